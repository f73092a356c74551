/*
 * Runs a one-time onboarding flow. It shows a looping loading animation, checks the login session,
 * asks the view model to load a set of switches seeded with clipboard text, and then routes on
 * those switches to a city picker, a demand picker or straight to a main tab. The flags
 * isSelfPilotCity, isIMDowngrade and isMarkCommunityChannel choose the path. A singleton stage
 * controller records the step and the chosen demand, and it is reset on destroy. Every exit to a
 * main tab goes through navigateAndFinish. In debug builds, holding a volume key opens a debug
 * page or a dialog that overrides the switches.
 */
package com.taobao.tphome.greet;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.proxy.abtest.biz.impl.AbTestManager;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.LoadingViewFactory;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.tphome.greet.fragment.TPHChooseCityFragment;
import com.taobao.tphome.greet.fragment.TPHChooseDemandFragment;
import com.taobao.tphome.greet.helper.GreetTracker;
import com.taobao.tphome.greet.helper.GreetUtils;
import com.taobao.tphome.greet.helper.TPHGreetStageController;
import com.taobao.tphome.greet.model.TPHGreetViewModel;
import com.taobao.tphome.greet.model.data.GreetSwitches;
import com.taobao.tphome.greet.model.data.TPHGreetDemand;

/**
 * Greet 流程容器 Activity。
 */
public class TPHGreetActivity extends AppCompatActivity {

    /**
     * Scoped to this activity by ViewModelProviders, so it survives configuration changes. It
     * holds the requested flag and the switch state that every routing method reads.
     */
    public TPHGreetViewModel viewModel;
    public FrameLayout contentLayout;
    /**
     * Kept as a field so the exact instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    public LoginStatusUpdateReceiver loginReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greet);

        viewModel = ViewModelProviders.of(this).get(TPHGreetViewModel.class);
        contentLayout = findViewById(R.id.flContent);

        SystemBarDecorator systemBarDecorator = new SystemBarDecorator(this);
        systemBarDecorator.enableImmersiveStatusBar(true);
        systemBarDecorator.enableFitsWindowsOnRoot(true);
        systemBarDecorator.setStatusBarColor(Color.WHITE, false);

        // The spinner is added into contentLayout before any data is requested, and showContent
        // makes sure it is visible.
        showLoadingAnimation();
        showContent();

        loginReceiver = new LoginStatusUpdateReceiver();
        // Registered before the login redirect, so a login-success broadcast that arrives after
        // the user signs in can resume loading through onLoginSuccess.
        LoginBroadcastHelper.registerLoginReceiver(AppContext2.getApplication(), loginReceiver);

        // Check login before loading data
        if (AbTestManager.getInstance().detectTphome() && !LoginHelper.getInstance().isSessionValid()) {
            // Not logged in, go to login page
            TPHGreetStageController.getInstance().setStep(TPHGreetStageController.Step.Login);
            // This activity stays alive behind the login page, and data loading waits until
            // onLoginSuccess.
            Bundle extras = new Bundle();
            extras.putString("target", "tphome://m.tphome.com/login");
            Nav.from(this).withExtras(extras).toUri("tphome://m.tphome.com/container");
        } else {
            // Already logged in (or abtest not enabled), proceed
            loadGreetData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not only the first one, so any in-app listener for this action is
        // told to close.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("action_welcome_need_finish"));
        // Paired with the false call in onStop, so the page tracker sees each visible period open
        // and close.
        GreetTracker.trackStepsPage(this, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        GreetTracker.trackStepsPage(this, false);
    }

    @Override
    public void onDestroy() {
        // The stage controller is a process-wide singleton, so resetting it here keeps the step
        // and demand from leaking into the next launch.
        LoginBroadcastHelper.unregisterLoginReceiver(AppContext2.getApplication(), loginReceiver);
        TPHGreetStageController.getInstance().reset();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored
    }

    public void onLoginSuccess() {
        // Guards against a second request when a login-success broadcast arrives after data was
        // already requested, for example when the session was valid from the start.
        if (!viewModel.isRequested()) {
            loadGreetData();
        }
    }

    private void loadGreetData() {
        TPHGreetStageController.getInstance().setStep(TPHGreetStageController.Step.Init);
        // The request is started before the observer is attached, and the observer only acts on
        // the first non-null value.
        viewModel.refresh(GreetUtils.getClipboardText(this));
        viewModel.getState().observe(this, new Observer<GreetSwitches>() {
            @Override
            public void onChanged(@Nullable GreetSwitches data) {
                if (data != null) {
                    // Self-removal makes routing run once, so later state updates cannot push
                    // another fragment. Null values, such as after clearState, are skipped without
                    // removing the observer.
                    viewModel.getState().removeObserver(this);
                    hideContent();
                    onGreetDataReady(data);
                }
            }
        });
    }

    private void onGreetDataReady(GreetSwitches data) {
        // Example: isSelfPilotCity false shows the city picker. With isSelfPilotCity true and
        // isIMDowngrade false, the flow goes to the demand picker. With both true, it jumps to a
        // main tab.
        if (data.isSelfPilotCity) {
            routeAfterData();
        } else {
            showChooseCity();
        }
    }

    public void routeAfterData() {
        // Reads the view model's current state rather than a passed value, so it can be called
        // from outside this class without arguments.
        if (viewModel.getCurrentState().isIMDowngrade) {
            routeToMain();
        } else {
            showChooseDemand();
        }
    }

    public void routeToMain() {
        // Example: isMarkCommunityChannel true opens the decoration tab with no targetUrl. False
        // opens the mall tab.
        if (viewModel.getCurrentState().isMarkCommunityChannel) {
            goToDecorationMain();
        } else {
            goToMallMain();
        }
    }

    public void onDemandSelected(TPHGreetDemand demand) {
        // When the downgrade flag is set, the chosen demand is dropped. No adviser URL is built
        // and the demand is not stored.
        if (viewModel.getCurrentState().isIMDowngrade) {
            routeToMain();
            return;
        }
        finishWithDemand(demand);
    }

    public void showChooseCity() {
        TPHChooseCityFragment fragment = TPHChooseCityFragment.newInstance(viewModel.getCurrentState());
        // Each step adds a back-stack entry. commitAllowingStateLoss lets the transaction commit
        // even after state has been saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(2131363401, fragment, TPHChooseCityFragment.class.getSimpleName())
                .addToBackStack("chooseCity")
                .commitAllowingStateLoss();
    }

    public void showChooseDemand() {
        TPHChooseDemandFragment fragment = TPHChooseDemandFragment.newInstance(viewModel.getCurrentState());
        getSupportFragmentManager().beginTransaction()
                .replace(2131363401, fragment, TPHChooseDemandFragment.class.getSimpleName())
                .addToBackStack("chooseDemand")
                .commitAllowingStateLoss();
    }

    private void finishWithDemand(TPHGreetDemand demand) {
        // Stored before navigating, because navigateAndFinish calls submitGreet right after.
        TPHGreetStageController.getInstance().setDemand(demand);

        // Both branches pass the same adviser URL; only the tab query differs.
        if (viewModel.getCurrentState().isMarkCommunityChannel) {
            // Decoration flow
            navigateAndFinish("tphome://m.tphome.com/main?tab=decoration",
                    GreetUtils.buildAdviserUrl(demand));
        } else {
            // Mall flow
            navigateAndFinish("tphome://m.tphome.com/main?tab=mall",
                    GreetUtils.buildAdviserUrl(demand));
        }
    }

    private void goToDecorationMain() {
        navigateAndFinish("tphome://m.tphome.com/main?tab=decoration", null);
    }

    private void goToMallMain() {
        navigateAndFinish("tphome://m.tphome.com/main?tab=mall", null);
    }

    public void navigateAndFinish(String target, String targetUrl) {
        // Makes the container visible again before leaving, since it was hidden when data arrived.
        showContent();
        // Called on every exit to a main tab, with or without a demand.
        TPHGreetStageController.getInstance().submitGreet();
        Bundle extras = new Bundle();
        // A null or empty URL leaves the bundle without the targetUrl key, so the main screen gets
        // empty extras.
        if (!TextUtils.isEmpty(targetUrl)) {
            extras.putString("targetUrl", targetUrl);
        }
        Nav.from(this).withExtras(extras).toUri(target);
        // Finishing removes this screen, so back from the main tab cannot return to the flow.
        finish();
    }

    /**
     * onBackPressed is overridden to do nothing, so this is the only way to get the default
     * behavior, such as popping the fragment back stack.
     */
    public void callSuperOnBackPressed() {
        super.onBackPressed();
    }

    // ------ UI helpers ------

    private void showLoadingAnimation() {
        com.taobao.homeai.view.HPAnimationView animationView =
                LoadingViewFactory.createLoadingAnimation(this);
        // Loops until the container is hidden, because load time is unknown.
        animationView.loop(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        contentLayout.addView(animationView, lp);
    }

    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    public void hideContent() {
        contentLayout.setVisibility(View.GONE);
    }

    // ------ Debug support ------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are consumed while finishing, so debug shortcuts cannot fire during teardown.
        if (isFinishing()) {
            return true;
        }
        // A repeat count above zero means the key is held. A single press falls through to super,
        // so the volume keys work normally.
        if (AppConfig.isDebug && event.getRepeatCount() > 0 && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            try {
                Nav.from(this).toUri("test://debug");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return true;
        }
        if (AppConfig.isDebug && event.getRepeatCount() > 0 && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            showDebugDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent sent by the debug dialog carries this extra, so normal new intents are
        // ignored.
        if (AppConfig.isDebug && intent.getBooleanExtra("debugNewIntent", false)) {
            // State is cleared first so the observer below waits for a fresh non-null value and
            // routes with the overridden flags. The loading container is not hidden on this path.
            viewModel.clearState();
            viewModel.getState().observe(this, new Observer<GreetSwitches>() {
                @Override
                public void onChanged(@Nullable GreetSwitches data) {
                    if (data != null) {
                        viewModel.getState().removeObserver(this);
                        onGreetDataReady(data);
                    }
                }
            });
        }
    }

    private void showDebugDialog() {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);

        AppCompatCheckBox cbPilot = new AppCompatCheckBox(this);
        AppCompatCheckBox cbMark = new AppCompatCheckBox(this);
        AppCompatCheckBox cbIM = new AppCompatCheckBox(this);

        cbPilot.setText("isSelfPilotCity");
        cbMark.setText("isMarkCommunityChannel");
        cbIM.setText("isIMDowngrade");

        container.addView(cbPilot);
        container.addView(cbMark);
        container.addView(cbIM);

        new AlertDialog.Builder(this)
                .setView(container)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // These are static fields of GreetSwitches.DebugFlags, so the values are
                        // shared across the whole process until changed again.
                        GreetSwitches.DebugFlags.isSelfPilotCity = cbPilot.isChecked();
                        GreetSwitches.DebugFlags.isMarkCommunityChannel = cbMark.isChecked();
                        GreetSwitches.DebugFlags.isIMDowngrade = cbIM.isChecked();

                        Bundle extras = new Bundle();
                        extras.putBoolean("debugNewIntent", true);
                        Nav.from(TPHGreetActivity.this)
                                .withExtras(extras)
                                .toUri("tphome://m.tphome.com/greet");
                    }
                })
                .show();
    }

    /**
     * Inner class so it can call onLoginSuccess on the enclosing activity. The private constructor
     * means only this activity creates it.
     */
    public class LoginStatusUpdateReceiver extends BroadcastReceiver {

        private LoginStatusUpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                LoginAction action = null;
                try {
                    // valueOf throws on a null or unknown action string. The catch leaves action
                    // null, so unrelated broadcasts are ignored.
                    action = LoginAction.valueOf(intent.getAction());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (action != null) {
                    // Only NOTIFY_LOGIN_SUCCESS is handled; every other login action is ignored.
                    switch (action) {
                        case NOTIFY_LOGIN_SUCCESS:
                            onLoginSuccess();
                            break;
                    }
                }
            }
        }
    }
}
