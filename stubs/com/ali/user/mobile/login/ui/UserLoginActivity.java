// Stand-in for the user SDK's login screen host (com.ali.user.mobile.login.ui.UserLoginActivity): shows the app's customised mobile or password login fragment and closes on the login result.
package com.ali.user.mobile.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.login4android.Login;

public class UserLoginActivity extends AppCompatActivity {

    private static final int CONTAINER_ID = 0x0fff0001;
    private boolean finishedByResult = false;

    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finishedByResult = true;
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        IntentFilter filter = new IntentFilter("com.ali.user.sdk.login.SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, filter);
        if (savedInstanceState == null) {
            if (getIntent().getBooleanExtra("forceNormalMode", false)) {
                gotoPwdLoginFragment(getIntent());
            } else {
                gotoMobileLoginFragment(getIntent());
            }
        }
    }

    public void gotoPwdLoginFragment(Intent intent) {
        LoginApprearanceExtensions ext = AliUserLogin.getAppreanceExtentions();
        Class clazz = ext != null && ext.getFullyCustomizeLoginFragment() != null ? ext.getFullyCustomizeLoginFragment() : AliUserLoginFragment.class;
        show(clazz, intent);
    }

    public void gotoMobileLoginFragment(Intent intent) {
        LoginApprearanceExtensions ext = AliUserLogin.getAppreanceExtentions();
        Class clazz = ext != null && ext.getFullyCustomizeMobileLoginFragment() != null ? ext.getFullyCustomizeMobileLoginFragment() : AliUserMobileLoginFragment.class;
        show(clazz, intent);
    }

    private void show(Class clazz, Intent intent) {
        try {
            Fragment fragment = (Fragment) clazz.newInstance();
            if (intent != null && intent.getExtras() != null) {
                fragment.setArguments(new Bundle(intent.getExtras()));
            }
            getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        if (!finishedByResult && isFinishing()) {
            Login.cancelLogin();
        }
        super.onDestroy();
    }
}
