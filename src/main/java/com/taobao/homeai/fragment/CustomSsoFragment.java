/*
 * Drives a login screen that offers single sign-on through another installed app or account login,
 * and only lets either start once the user has ticked the agreement checkbox. A local broadcast
 * receiver, registered in onCreate and removed in onDestroy, hears login success or failure,
 * records events, and on success closes the page and notifies the stored PageCallback. The fields
 * isSsoLogin, doingAnimation and LoginHelper's loginInProgress are shared by onClick, onResume and
 * the animation listener. When an SSO attempt is declined or comes back without a login in
 * progress, the account-login entry pulses to draw attention to it.
 */
package com.taobao.homeai.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.utils.SharedPreferencesUtil;
import com.taobao.android.nav.Nav;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.R;
import com.taobao.homeai.activity.AlipaySSOResultActivity;
import com.taobao.homeai.activity.FragmentContainerActivity;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.mtop.BENMtopRequest;
import com.taobao.homeai.proxy.abtest.biz.impl.AbTestManager;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.utils.CommonOrangeConfig;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.router.annotation.RouterRule;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.support.ActivityStack;
import app.support.PageCallback;
import app.support.ConfigHolder;
import app.support.InstallTimeUtils;

@RouterRule(value = "tphome://m.tphome.com/login")
public class CustomSsoFragment extends SupportFragment implements View.OnClickListener {

    private static final String TAG = "CustomSsoFragment11";

    /**
     * Account-login entry view; it is both a click target and the view scaled by showAnimation.
     */
    private View mtbAccountLV;

    private TextView loginDesc;

    private ImageView mUserAgreeCheck;

    /**
     * 通知监听器
     */
    private BroadcastReceiver mLoginReceiver;

    private PageCallback mIHomeLoginListener;

    /**
     * Set once a success broadcast arrives; from then on onClick ignores every view except the
     * cancel button.
     */
    private boolean mHasSuccess = false;

    public static final String PAGE_NAME = "Page_LoginTPhome";
    private static final String SPMB = "b4073587";

    /**
     * True when the last login attempt went through SSO; it picks which events the receiver
     * records and gates showAnimation. The animation end listener resets it.
     */
    private boolean isSsoLogin = false;

    /**
     * Guards showAnimation so a second call cannot start overlapping animators while one is
     * running.
     */
    private boolean doingAnimation = false;

    /**
     * Length in milliseconds of each single scale step in showAnimation.
     */
    private long ANIM_DURATION = 300;

    /**
     * Agreement checkbox state, flipped by tapping the checkbox image or the agreement text; both
     * login entries refuse to start while it is false.
     */
    private boolean mIsChecked = false;

    public CustomSsoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and wires one listener, this fragment, to every tappable view, so
        // all taps are routed by view id in onClick.
        View root = inflater.inflate(R.layout.ihome_login_custom_layout, container, false);
        View ssoLoginView = root.findViewById(R.id.ihome_login_by_tbsso);
        this.mtbAccountLV = root.findViewById(R.id.ihome_login_by_tbaccount);
        View cancel = root.findViewById(R.id.login_cancel_bt);
        TextView loginByMobileBt = (TextView) root.findViewById(R.id.ihome_login_by_mobile1);
        TextView tbSSOBt = (TextView) root.findViewById(R.id.ihome_login_by_tbsso1);
        loginDesc = (TextView) root.findViewById(R.id.ihome_login_desc);
        mUserAgreeCheck = (ImageView) root.findViewById(R.id.user_agree_tip_iv);
        setHighLightText(loginDesc);
        loginByMobileBt.setText(CommonOrangeConfig.getInstance().getLoginByMobileText());
        tbSSOBt.setText(CommonOrangeConfig.getInstance().getLoginBySsoText());
        // Records whether the Alipay device token is empty at the moment the page opens.
        if (TextUtils.isEmpty(AlipayInfo.getInstance().getApdidToken())) {
            UserTrackAdapter.sendUT("Event_EmptyApdidToken");
        } else {
            UserTrackAdapter.sendUT("Event_NonEmptyApdidToken");
        }

        if (null != ssoLoginView) {
            ssoLoginView.setOnClickListener(this);
        }
        if (null != mtbAccountLV) {
            mtbAccountLV.setOnClickListener(this);
        }
        mUserAgreeCheck.setOnClickListener(this);
        loginDesc.setOnClickListener(this);
        // The SSO entry is only shown when the device supports SSO v2; INVISIBLE still reserves
        // its space, so the layout does not shift.
        if (SsoLogin.isSupportTBSsoV2(AppContext2.getApplication())) {
            ssoLoginView.setVisibility(View.VISIBLE);
        } else {
            ssoLoginView.setVisibility(View.INVISIBLE);
        }


        cancel.setOnClickListener(this);
        // Under forced login the cancel button is hidden, matching onBackPressedSupport, which
        // exits the app in that mode.
        cancel.setVisibility(AbTestManager.getInstance().isForceLogin() ? View.INVISIBLE : View.VISIBLE);

        EventTrackUtils.trackOriginalEvent(PAGE_NAME, "Show", null);
        // Stores "smsLogin" as the login type unless it is already that value, so an earlier value
        // of any other kind is overwritten.
        String loginType = (String) SharedPreferencesUtil.getData(getActivity().getApplicationContext(), "login_type", "");
        if (!"smsLogin".equals(loginType)) {
            SharedPreferencesUtil.saveData(getActivity().getApplicationContext(), "login_type", "smsLogin");
        }
        return root;
    }

    /**
     * Turns the agreement sentence into two tappable links. The offsets count characters: 7 to 15
     * covers 《平台服务协议》 and 15 to 21 covers 《隐私政策》, which ends at the string length of 21. Editing
     * the text means recounting both ranges.
     */
    private void setHighLightText(TextView tvContent) {
        String textContent = "我已阅读并同意《平台服务协议》《隐私政策》";
        SpannableString ss = new SpannableString(textContent);
        ClickableSpan providerSpan = new AgreementClickableSpan(true, "https://legal.example/terms/service.html");
        ss.setSpan(providerSpan, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacySpan = new AgreementClickableSpan(true, "https://legal.example/terms/privacy.html");
        ss.setSpan(privacySpan, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what makes ClickableSpans respond to taps; the transparent
        // highlight stops the tapped span being tinted.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(ss);
        tvContent.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Keeps the callback for this fragment and also hands it to ConfigHolder. The fragment fires
     * it at most once, clearing it after onStart or onRefresh.
     */
    public void setLoginListener(PageCallback listener) {
        this.mIHomeLoginListener = listener;
        ConfigHolder.getInstance().setConfig(mIHomeLoginListener);
    }

    /**
     * Span used for agreement links: drawn as grey bold text without underline, and opening its
     * URL through Nav on tap.
     */
    public static class AgreementClickableSpan extends ClickableSpan
    {
        private boolean clickable;
        private String linkUrl;

        public AgreementClickableSpan(boolean clickable, String linkUrl)
        {
            this.clickable = clickable;
            this.linkUrl = linkUrl;
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            super.updateDrawState(ds);
            int color = Color.parseColor("#666666");
            ds.setColor(color);
            ds.setFakeBoldText(true);
            ds.setUnderlineText(false);// 去掉下划线
        }

        @Override
        public void onClick(View widget)
        {
            // A span built with clickable false draws the same but ignores taps.
            if (clickable == false) return;
            final String url = this.linkUrl;
            try {
                // Prefers the top activity as the navigation context and falls back to the
                // application context when there is none. Any failure while navigating is
                // swallowed, so a bad link does nothing visible.
                ContextWrapper topActivity = IHomeAppEnv.getInstance().getTopActivity();
                Context context = topActivity != null ? topActivity : AppContext2.getApplication();
                Nav.from(context).toUri(url);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here so a recreated fragment starts out accepting login clicks again.
        mHasSuccess = false;
        //注册广播，接受登录成功的通知
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Failure path: only records an alarm and an event, labelled SSO or account by
                // isSsoLogin; the page stays open.
                if ("ihome.login.fail.action".equals(intent.getAction()) || "com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    Log.e(TAG, "LoginReceiver fail isSsoLogin:" + isSsoLogin);
                    if (isSsoLogin) {
                        String desc = "sso登录失败";
                        AlarmUtil.commitXflushAlarm("IHome_SSO_Login_Failed", desc, null);
                        TBS.Ext.commitEvent(PAGE_NAME, 19999, "IHome_SSO_Login_Failed", null, null);
                    } else {
                        String desc = "账号登录失败";
                        AlarmUtil.commitXflushAlarm("IHome_Account_Login_Failed", desc, null);
                        TBS.Ext.commitEvent(PAGE_NAME, 19999, "IHome_Account_Login_Failed", null, null);
                    }
                } else if ("ihome.login.success.action".equals(intent.getAction()) || "com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    TLog.logi(TAG, "LoginReceiver success");
                    Map<String, String> args = new HashMap<String, String>();
                    // Success event carries the number of days since install as a string, for
                    // example "3".
                    int dayAfterDeviceActive = InstallTimeUtils.getDaysSinceInstall();
                    args.put("dayAfterDeviceActive", String.valueOf(dayAfterDeviceActive));
                    EventTrackUtils.trackClickEvent(PAGE_NAME, "Success", args);
                    Log.e(TAG, "LoginReceiver success isSsoLogin:" + isSsoLogin);
                    if (isSsoLogin) {
                        TBS.Ext.commitEvent(PAGE_NAME, 19999, "IHome_SSO_Login_Success", null, null);
                    } else {
                        TBS.Ext.commitEvent(PAGE_NAME, 19999, "IHome_Account_Login_Success", null, null);
                    }

                    // Order matters: follow-up work is triggered and mHasSuccess set before the
                    // page closes, so later clicks are already blocked.
                    boundExploreNeed();
                    mHasSuccess = true;

                    goBack();
                   // When the success intent carries goSelectInterest=true, the callback is not
                   // invoked and stays stored.
                   if(!intent.getBooleanExtra("goSelectInterest",false)) {
                       if (mIHomeLoginListener != null) {
                           mIHomeLoginListener.onStart();
                           mIHomeLoginListener = null;
                       }
                   }
                } else {
                    // Only logs for any other action; nothing is recorded.
                    Log.e(TAG, "LoginReceiver other isSsoLogin:" + isSsoLogin);
                }
            }
        };
        // The filter registers only the two ihome actions on the local broadcast manager of the
        // application; onDestroy must unregister with the same manager.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ihome.login.success.action");
        filter.addAction("ihome.login.fail.action");
        LocalBroadcastManager.getInstance(AppContext2.getApplication()).registerReceiver(mLoginReceiver, filter);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back press counts as a cancel: it broadcasts the SDK cancel action and gives the
        // callback a single onRefresh, clearing it so it cannot fire again.
        Map<String, String> args = new HashMap<String, String>();
        args.put("physical_back", "true");
        EventTrackUtils.trackCustomEvent(PAGE_NAME, "cancel", args);
        Intent intent = new Intent("com.ali.user.sdk.login.CANCEL");
        LocalBroadcastManager.getInstance(AppContext2.getApplication()).sendBroadcast(intent);
        if (mIHomeLoginListener != null) {
            mIHomeLoginListener.onRefresh();
            mIHomeLoginListener = null;
        }
        // Under forced login, leaving the login page finishes every activity on the stack, and
        // returning true consumes the back press.
        if(AbTestManager.getInstance().isForceLogin()){
            ActivityStack.getInstance().finishAll();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver created in onCreate so no success or failure callback reaches a
        // destroyed fragment.
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(AppContext2.getApplication()).unregisterReceiver(mLoginReceiver);
        }
        // Clearing the text and the movement method drops the clickable spans held by the
        // TextView.
        if (loginDesc != null) {
            loginDesc.setText("");
            loginDesc.setMovementMethod(null);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // After a successful login only the cancel button still reacts, which prevents a second
        // login from being started.
        if (id != R.id.login_cancel_bt && mHasSuccess) {
            return;
        }
        if (id == R.id.ihome_login_by_tbsso) {
            // 判断是否勾选了服务条款
            if(!mIsChecked){
                Toast.makeText(getContext(), "请先勾选下方登录相关服务", Toast.LENGTH_SHORT).show();
                return;
            }
            // isSsoLogin is set before the dialog opens, so a later onResume or a dialog dismissal
            // can trigger the attention animation.
            isSsoLogin = true;
            if (SsoLogin.isSupportTBSsoV2(AppContext2.getApplication())) {
                showOpenDialog();
            } else {
                showDownloadDialog();
            }
            EventTrackUtils.trackCustomEvent(PAGE_NAME, "clickTaobaoLogin", null);
        } else if (id == R.id.ihome_login_by_tbaccount) {
            // 判断是否勾选了服务条款
            if(!mIsChecked){
                Toast.makeText(getContext(), "请先勾选下方登录相关服务", Toast.LENGTH_SHORT).show();
                return;
            }
            // 调用LoginHelper的基本唤起方法。
            isSsoLogin = false;
            // Account login goes through LoginHelper with a null argument; its result comes back
            // through the broadcast receiver.
            LoginHelper.getInstance().login(null);
            EventTrackUtils.trackCustomEvent(PAGE_NAME, "clickVerificationLogin", null);
        } else if (id == R.id.login_cancel_bt) {
            EventTrackUtils.trackCustomEvent(PAGE_NAME, "cancel", null);
            // Cancel reuses the hardware back path by injecting a back key event, which ends in
            // onBackPressedSupport.
            backPress();
        }else if(id == R.id.user_agree_tip_iv || id==R.id.ihome_login_desc){
            // Toggles the agreement state and swaps the checkbox image to match.
            if (!mIsChecked) {
                mUserAgreeCheck.setImageResource(R.drawable.ihome_login_checkbox_normal);
                mIsChecked = true;
            } else {
                mUserAgreeCheck.setImageResource(R.drawable.ihome_login_checkbox_disable);
                mIsChecked = false;
            }
        }
    }

    /**
     * Runs a shell command that injects key code 4, the Android back key; if the process cannot be
     * started the IOException is logged and nothing else happens.
     */
    private void backPress() {
        try {
            Runtime.getRuntime().exec("input keyevent 4");//模拟按键
        } catch (IOException e) {
            TLog.loge("Exception when doBack", e.toString());
        }
    }



    /**
     * Inside FragmentContainerActivity the whole host activity is finished; in any other host the
     * fragment is only popped from the fragment stack.
     */
    private void goBack() {
        if (_mActivity instanceof FragmentContainerActivity) {
            _mActivity.finish();
        } else {
            pop();
        }
    }

    private void showOpenDialog() {

        FragmentActivity activity = getActivity();
        // Does nothing when the fragment is detached, because the dialog needs an activity
        // context.
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("极有家想打开手机淘宝")
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EventTrackUtils.trackClickEvent(PAGE_NAME, "TbSSO", null);
                        // Confirming starts the SSO hand-off to the other app.
                        CustomSsoFragment.this.onTbLoginClick();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EventTrackUtils.trackCustomEvent(PAGE_NAME, "CancelSSOBt", null);
                        if (dialog != null) dialog.dismiss();
                        // Declining by button or by cancelling the dialog falls back to pulsing
                        // the account-login entry.
                        showAnimation();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                EventTrackUtils.trackCustomEvent(PAGE_NAME, "OnCancelSSO", null);
                showAnimation();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showDownloadDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Shown when SSO v2 is not supported; the only button just dismisses the dialog.
        EventTrackUtils.trackCustomEvent(PAGE_NAME, "NoTaobaoApp", null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("暂未找到手机淘宝")
                .setMessage("请先下载[手机淘宝]后进行授权登录")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null) dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds the parameter object that SsoLogin reads when launching the other app and names
     * AlipaySSOResultActivity as the activity that receives the result.
     */
    public void onTbLoginClick() {
        try {

            // Each getter reads its value from the data providers when it is called, not when this
            // object is built.
            ISsoRemoteParam taoParams = new ISsoRemoteParam() {

                @Override
                public String getTtid() {
                    return DataProviderFactory.getDataProvider().getTTID();
                }

                @Override
                public String getImei() {
                    return DataProviderFactory.getDataProvider().getImei();
                }

                @Override
                public String getImsi() {
                    return DataProviderFactory.getDataProvider().getImsi();
                }

                @Override
                public String getDeviceId() {
                    return DataProviderFactory.getDataProvider().getDeviceId();
                }

                @Override
                public String getAppKey() {
                    return DataProviderFactory.getDataProvider().getAppkey();
                }

                @Override
                public String getApdid() {
                    return AlipayInfo.getInstance().getApdid();
                }

                @Override
                public String getUmidToken() {
                    return AppInfo.getInstance().getUmidToken();
                }


                @Override
                public String getAtlas() {
                    // 测试环境返回daily
                    if (AppPackageInfo.getEnv() == AppPackageInfo.Env.TEST || AppPackageInfo.getEnv() == AppPackageInfo.Env.TEST_2) {
                        return "daily";
                    }
                    return "";
                }

                @Override
                public String getServerTime() {
                    // Returns the four-letter text "null", not a null reference.
                    return "null";
                }
            };
            SsoLogin.launchTao(getActivity(), taoParams, AlipaySSOResultActivity.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent("com.ali.user.sdk.login.NETWORK_ERROR");
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
            try {
                Toast.makeText(DataProviderFactory.getApplicationContext(), DataProviderFactory.getApplicationContext().getString(R.string.aliuser_network_failed), Toast.LENGTH_SHORT).show();
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume:" + isSsoLogin + " ===" + !LoginHelper.getInstance().loginInProgress);
        // Coming back to this page after an SSO attempt while no login is in progress triggers the
        // attention pulse on the account-login entry.
        if (isSsoLogin && !LoginHelper.getInstance().loginInProgress) {
            showAnimation();
        }
        Map<String, String> args = new HashMap<String, String>();
        int dayAfterDeviceActive = InstallTimeUtils.getDaysSinceInstall();
        args.put("dayAfterDeviceActive", String.valueOf(dayAfterDeviceActive));
        // Page appear event with the install-age argument; onPause sends the matching disappear
        // event.
        EventTrackUtils.trackPageEvent(getActivity(), PAGE_NAME, true, SPMB, args);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTrackUtils.trackPageEvent(getActivity(), PAGE_NAME, false, SPMB);
    }

    /**
     * Does nothing if an animation is running, the account view is missing, or the last attempt
     * was not SSO.
     */
    private void showAnimation() {
        if (doingAnimation || mtbAccountLV == null || !isSsoLogin) {
            return;
        }

        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animated value is applied to both axes, so the view scales evenly around
                // its pivot.
                float scale = (float) animation.getAnimatedValue();
                mtbAccountLV.setScaleX(scale);
                mtbAccountLV.setScaleY(scale);
            }
        };

        // Each pulse step moves the scale 1 to 1.05 or 1.05 to 1 over ANIM_DURATION.
        ValueAnimator anA1 = ValueAnimator.ofFloat(1f, 1.05f);
        ValueAnimator anB1 = ValueAnimator.ofFloat(1f, 1.05f);
        anA1.setDuration(ANIM_DURATION);
        anB1.setDuration(ANIM_DURATION);
        anA1.addUpdateListener(listener);
        anB1.addUpdateListener(listener);

        ValueAnimator anA2 = ValueAnimator.ofFloat(1.05f, 1f);
        ValueAnimator anB2 = ValueAnimator.ofFloat(1.05f, 1f);
        anA2.setDuration(ANIM_DURATION);
        anB2.setDuration(ANIM_DURATION);
        anA2.addUpdateListener(listener);
        anB2.addUpdateListener(listener);

        AnimatorSet setA = new AnimatorSet();
        AnimatorSet setB = new AnimatorSet();
        AnimatorSet setC = new AnimatorSet();

        // Each sequence lists four steps of 300 ms, two grow-and-shrink pulses, 1200 ms in total.
        setA.playSequentially(anA1, anA2, anB1, anB2);
        setB.playSequentially(anA1, anA2, anB1, anB2);
        // setB is scheduled 6 × 300 = 1800 ms into setC, while setA is added to start at setC's
        // beginning.
        setC.play(setB).after(ANIM_DURATION * 6);
        setC.play(setA);
        setAListener(setC);
        // The whole set waits 300 ms before its first step.
        setC.setStartDelay(300);
        setC.start();
    }

    /**
     * Ties the shared flags to the animation lifecycle: start sets doingAnimation, end clears it
     * and also resets loginInProgress and isSsoLogin, so one SSO attempt yields one pulse run.
     */
    private void setAListener(AnimatorSet set) {
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                Log.e(TAG, "onAnimationStart");
                doingAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.e(TAG, "onAnimationRepeat");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e(TAG, "onAnimationEnd");
                // Cancelling does not reset these flags; only a normal end does.
                doingAnimation = false;
                LoginHelper.getInstance().loginInProgress = false;
                isSsoLogin = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.e(TAG, "onAnimationCancel");
            }
        });
    }

    /**
     * Sends a follow-up request only when the shared preference needAddNeeds equals 1 (default 0).
     * Its callbacks only log the outcome, so a failure changes nothing on screen.
     */
    private void boundExploreNeed() {
        int needAddNeeds = SharedPreferencesUtils.getInt2("welcome_novice_sp", "needAddNeeds", 0);
        if (needAddNeeds != 1) {
            return;
        }
        BENMtopRequest mtopRequest = new BENMtopRequest();
        RequestFactory.create(mtopRequest, new IRemoteBaseListener() {

            @Override
            public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDO, Object o) {
                Log.e(TAG, "onSuccess");
            }

            @Override
            public void onError(int id, MtopResponse mtopResponse, Object o) {
                Log.e(TAG, "onError:" + mtopResponse.getRetCode());
            }

            @Override
            public void onSystemError(int id, MtopResponse mtopResponse, Object o) {
                Log.e(TAG, "onSystemError:" + mtopResponse.getRetCode());
            }
        }).startRequest();
    }
}
