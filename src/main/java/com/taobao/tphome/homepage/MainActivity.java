/*
 * Hosts the homepage with a single MainFragment as root and routes incoming links. onCreate and
 * onNewIntent feed routeIntent, which picks a target URL from AppConfig.lastUrl, the activity
 * intent's extras or the data URI query, then either navigates to it or hands the URI to the
 * existing MainFragment. onResume retries routing while AppConfig.lastUrl is still set, and it
 * runs a one-time phone-state permission prompt whose flag lives in shared preferences. The root
 * fragment is published in FragmentRegistry on creation and withdrawn on destroy, and pre-inflated
 * async views are released on low memory and on destroy.
 */
package com.taobao.tphome.homepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.foundation.base.BaseFragmentActivity;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.fragment.CustomSsoFragment;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tao.Globals;
import com.taobao.tphome.common.launcher.LauncherStageTime;
import com.taobao.tphome.homepage.fragment.MainFragment;
import com.ut.mini.UTAnalytics;
import com.youku.asyncview.AsyncViewHelper;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import app.support.ActivityStackManager;
import app.support.PageLifecycleHelper;

/**
 * 当前界面直接由MainFragment承载
 */
@com.alibaba.poplayer.PopLayer.PopupAllowedFromFragment
public class MainActivity extends BaseFragmentActivity {

    /**
     * Request code passed with the READ_PHONE_STATE permission request.
     */
    public static final int REQUEST_APP_SETTINGS = 123;

    private final String resetPilotModeKey = "resetPilotMode";

    @Override
    public ISupportFragment createRootFragment(Intent intent) {
        MainFragment mainFragment = MainFragment.newInstance(intent);
        // Replaces any earlier entry under this key; onDestroy removes it only while it still
        // points at this activity's fragment.
        FragmentRegistry.fragmentsByUrl.put("tphome://m.tphome.com/main?tab=[tab]", mainFragment);
        return mainFragment;
    }


    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        MainFragment.setUpTransparentFullscreenStatusBar(getWindow());
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragment transitions in this activity use horizontal animations.
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stamped before any other startup work, so the recorded time comes before super.onCreate.
        LauncherStageTime.ACTIVITY_ONCREATE_TIME = System.currentTimeMillis();
        // The homepage starts here only when isProvisionNeeded returns true; otherwise the
        // activity is created and launchWelcome is called, with no routing, view pre-inflation or
        // activity-stack push.
        if (WelcomeProvision.isProvisionNeeded()) {
            // The helper obtained here is the one that releaseAsyncViews and
            // AsyncViewHelper.destroy later look up for this activity.
            bindAsyncViews();
            super.onCreate(savedInstanceState);
            UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
            // Routing is skipped only when a CustomSsoFragment is present and no MainFragment is;
            // for example, with MainFragment present it routes, and with neither fragment present
            // it also routes.
            if (findFragmentByClass(MainFragment.class) != null || findFragmentByClass(CustomSsoFragment.class) == null) {
                // releaseCurrent is false, so a missing MainFragment never pops the back stack at
                // creation.
                routeIntent(getIntent(), false);
            }
            // Paired with popFromActivityStack in onDestroy.
            ActivityStackManager.getInstance().pushToActivityStack(this);
        } else {
            super.onCreate(savedInstanceState);
            WelcomeProvision.launchWelcome(this);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        PageLifecycleHelper.of(this).onStart();
    }

    @Override
    public void onActivityReenter(int requestCode, Intent data) {
        super.onActivityReenter(requestCode, data);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first: routeIntent reads the targetUrl and from extras through
        // getIntent(), not from its parameter, so without it the previous intent's extras would be
        // used.
        setIntent(intent);
        // Passing true lets routeIntent pop to the root when nothing else handles the intent.
        routeIntent(intent, true);
    }

    private void routeIntent(Intent intent, boolean releaseCurrent) {

        String targetUrl;
        if (!TextUtils.isEmpty(AppConfig.lastUrl)) {
            targetUrl = AppConfig.lastUrl;
        } else {
            targetUrl = getIntent().getStringExtra("targetUrl");
            // from is replaced by the query value only when the targetUrl extra was empty and a
            // data URI exists.
            String from = getIntent().getStringExtra("from");
            if (TextUtils.isEmpty(targetUrl)) {
                if (intent.getData() != null) {
                    targetUrl = intent.getData().getQueryParameter("targetUrl");
                    from = intent.getData().getQueryParameter("from");
                }
            }
            //来自其他app的跳转
            if (TextUtils.equals("otherapp", from)) {
                // This branch runs only when lastUrl was empty, so a pending lastUrl never changes
                // isTestEnv.
                AppConfig.isTestEnv = true;
            }
        }
        Log.e("MainActivityV2", "targetUrl:" + targetUrl);
        if (!TextUtils.isEmpty(targetUrl)) {
            // Cleared before navigating, so the retry in onResume does not route the same URL
            // again.
            AppConfig.lastUrl = "";
            Log.e("MainActivityV2", "targetUrl set null");
            // Navigation starts from the application context, not from this activity.
            Nav.from(Globals.getApplication()).toUri(targetUrl);
        } else {
            //首页Fragment存在时把uri交给它处理
            MainFragment mainFragment = (MainFragment) findFragmentByClass(MainFragment.class);
            // Without a data URI there is nothing to forward, so even an existing fragment is
            // skipped and the pop-to-root branch applies.
            if (mainFragment != null && intent.getData() != null) {
                Bundle bundle = new Bundle();
                // The fragment receives the whole URI string under the full_path key.
                bundle.putString("full_path", intent.getData().toString());
                mainFragment.onNewBundle(bundle);
            } else {
                if (releaseCurrent) {
                    // Only onNewIntent asks for this; creation and onResume leave the back stack
                    // alone.
                    popToRoot();
                }

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the activity is finishing, every key event is consumed without further handling.
        if (isFinishing()) {
            return true;
        }
        //调试模式下长按音量下键打开调试页
        if (event.getRepeatCount() > 0 && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && AppConfig.isDebug) {
            // A repeat count above zero means the key is being held, so a single press still goes
            // to normal handling; navigation failures are printed and the key is consumed either
            // way.
            try {
                Nav.from(this).toUri("test://debug");
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Broadcast locally on every resume, not only the first.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_welcome_need_finish"));
        Log.e("MainActivityV2", "targetUrl onresume");
        //check phone state permission first
        checkPhonePermission();
        //处理遗留的url任务
        if (!TextUtils.isEmpty(AppConfig.lastUrl)) {
            // Passes false so a retry never pops to root; the pending lastUrl takes priority over
            // anything in the current intent.
            routeIntent(getIntent(), false);
        }
        PageLifecycleHelper.of(this).onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the page as gone to the analytics tracker on each pause.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
        PageLifecycleHelper.of(this).onPause();
    }

    @Override
    public void onDestroy() {
        // Identity check: the entry is removed only if it is still this activity's MainFragment,
        // so a newer instance's registration survives; this runs before super.onDestroy.
        if (FragmentRegistry.fragmentsByUrl.get("tphome://m.tphome.com/main?tab=[tab]") == findFragmentByClass(MainFragment.class)) {
            FragmentRegistry.fragmentsByUrl.remove("tphome://m.tphome.com/main?tab=[tab]");
        }
        super.onDestroy();
        ActivityStackManager.getInstance().popFromActivityStack(this);
        // Pre-inflated views are released first, then the helper bound to this activity is
        // destroyed.
        releaseAsyncViews();
        AsyncViewHelper.destroy(this);
    }

    private void bindAsyncViews() {
        AsyncViewHelper asyncViewHelper = AsyncViewHelper.obtain(this);
        //首页共用类
        asyncViewHelper.preInflate(R.layout.async_view_fragment_home);
        //默认模板
        asyncViewHelper.preInflate(R.layout.async_view_cmy_pic_list);
        asyncViewHelper.preInflate(R.layout.async_view_cmy_corrent);
        asyncViewHelper.preInflate(R.layout.async_view_cmy_rectangle_ad);
        asyncViewHelper.preInflate(R.layout.async_view_cmy_square_two_ad);
        asyncViewHelper.preInflate(R.layout.async_view_cmy_pic);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Pre-inflated views are dropped under memory pressure; the helper itself is only
        // destroyed in onDestroy.
        releaseAsyncViews();
    }

    private void releaseAsyncViews() {
        AsyncViewHelper asyncViewHelper = AsyncViewHelper.get(this);
        // Null is checked because get may find no helper for this activity.
        if (asyncViewHelper != null)
            asyncViewHelper.release();
    }

    /**
     * Called on every resume; the stored readPhoneState flag stops the dialog from reappearing
     * once a request has been made, whatever the user answered.
     */
    public void checkPhonePermission() {
        int permissionCheck = ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            //没有权限
            String requestFlag = SharedPreferencesUtils.getString4("ihomeHP", "readPhoneState", "");
            if (TextUtils.isEmpty(requestFlag)) {
                showPermissionDialog();
            }
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("极有家需要使用您的设备信息，\n" +
                "为您更好的提供搜索、推荐等服务");
        builder.setTitle("极有家想访问您的以下权限，来为您提供服务");
        // The button only dismisses; the permission request itself is made by the dismiss
        // listener.
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Any dismissal, whether by the button, the back key or a touch outside, triggers the
        // permission request.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onPermissionDialogDismissed(MainActivity.this);
            }
        });
        builder.show();
    }

    private static void onPermissionDialogDismissed(MainActivity activity) {
        activity.requestPhoneStatePermission();
    }

    private void requestPhoneStatePermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                android.Manifest.permission.READ_PHONE_STATE}, REQUEST_APP_SETTINGS);
        // The flag is written right after the request is issued, regardless of the user's answer,
        // which is what keeps checkPhonePermission from prompting again.
        SharedPreferencesUtils.putString("ihomeHP", "readPhoneState", "1");
    }

}
