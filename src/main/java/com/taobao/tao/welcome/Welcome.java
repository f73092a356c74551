/*
 * Runs the startup gate in front of the main screen. onCreate arms a one-shot flag, and the first
 * onStart uses it to run checkMemoryAndContinue. That step may show a blocking low-storage dialog;
 * otherwise it goes through forwarding methods to checkProvisionState. Depending on
 * WelcomeProvision, startup either runs an agreement flow first or goes straight to polling every
 * 100 ms until UTBeanBuffer reports it is initialized. It then starts MainActivity and registers
 * for a local broadcast that finishes it. Dialog displays and choices are reported as authorize
 * events, and most methods defer to $ipChange when it is set.
 */
package com.taobao.tao.welcome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.homeai.ut.UTBeanBuffer;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tao.Globals;
import com.taobao.tao.log.TLog;
import com.taobao.tao.util.BuiltConfig;
import com.taobao.tao.util.TaoHelper;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.Theme;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

public class Welcome extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * When set, each method that reads it passes its arguments to ipc$dispatch under a signature
     * string and returns that result instead of running its own body. Being static and volatile,
     * one write redirects all instances and is visible on every thread.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Request code for the app-settings screen. showPermissionSettingsDialog and onActivityResult
     * use the literal 123, so all three must stay equal.
     */
    public static final int REQUEST_APP_SETTINGS = 123;
    /**
     * When true, onStop removes the decor view's background drawable.
     */
    private boolean clearBackgroundOnStop;
    /**
     * Runs the 100 ms UT polling; onDestroy clears all of its pending callbacks, so no poll
     * outlives the activity.
     */
    private Handler handler;
    /**
     * Registered in startMainWithFinishListener and set to null once unregistered, either by its
     * own onReceive or by onDestroy. Whichever path comes second finds null and skips a repeat
     * unregister.
     */
    private BroadcastReceiver finishReceiver;
    /**
     * Wall-clock time at onCreate, used to log how long startup took when gotoMainActivity runs.
     */
    private long startTime;
    /**
     * True when WelcomeProvision.isProvisionNeeded() returned false, which routes startup through
     * requestAgreement; otherwise startup goes straight to the UT check.
     */
    private boolean shouldCreateProvision;
    /**
     * One-shot flag: set in onCreate and cleared by the next onStart, so the startup sequence runs
     * once per creation. An onStop followed by another onStart on the same instance does not run
     * it again.
     */
    private boolean startDispatchPending;

    public Welcome() {
        super();
        this.clearBackgroundOnStop = false;
        this.shouldCreateProvision = false;
        this.handler = new Handler();
        this.startDispatchPending = false;
        this.startTime = 0;
        // Finishes this activity when the local finish broadcast arrives, then unregisters itself
        // through the static accessors. Any exception is printed so it does not escape onReceive.
        this.finishReceiver = new BroadcastReceiver() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onReceive(final Context context, final Intent intent) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[] { this, context, intent });
                    return;
                }
                try {
                    Welcome.this.finish();
                    if (Welcome.getFinishReceiver(Welcome.this) != null) {
                        LocalBroadcastManager.getInstance((Context)Welcome.this).unregisterReceiver(Welcome.getFinishReceiver(Welcome.this));
                        Welcome.setFinishReceiver(Welcome.this, null);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onCreate(final Bundle bundle) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[] { this, bundle });
            return;
        }

        // Taken before the theme and super.onCreate, so the cost logged in gotoMainActivity covers
        // the whole activity setup.
        startTime = System.currentTimeMillis();
        Log.e("devuser.abc","onCreate: " + this.startTime + " DURING APP START TIME: " + (this.startTime - LauncherRuntime.a));
        // The theme and system UI flags are applied before super.onCreate, ahead of any content.
        this.setTheme(2131821235);
        this.getWindow().getDecorView().setSystemUiVisibility(1280);
        super.onCreate(bundle);
        this.startDispatchPending = true;
        // If the launch intent carries the flag bit tested by isBroughtToFront, the activity
        // finishes at once instead of going through startup again.
        if (isBroughtToFront()) {
            this.finish();
        }
    }

    @Override
    public void onStart() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onStart.()V", new Object[] { this });
            return;
        }
        super.onStart();
        // Clearing the flag before the call keeps a later or re-entrant onStart from starting the
        // sequence twice.
        if (this.startDispatchPending) {
            this.startDispatchPending = false;
            this.checkMemoryAndContinue();
        }
    }

    private void checkMemoryAndContinue() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("b.()V", new Object[] { this });
            return;
        }
        // A build-config boolean decides whether free memory is checked first; when it is false,
        // startup continues directly.
        if (BuiltConfig.getBoolean(2131757005)) {
            showLowStorageDialog();
        }
        else {
            this.advanceStartup();
        }
        // The intent and its extras are logged after startup has begun, in both branches. Any
        // exception while logging, such as the one a null intent causes in toString, is swallowed.
        try {
            final Intent intent = this.getIntent();
            final Bundle extras = intent.getExtras();
            TLog.loge("Welcome", intent.toString() + ((extras == null) ? "null" : extras.toString()));
        }
        catch (Exception ex) {}
    }

    private boolean isBroughtToFront() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean)change.ipc$dispatch("c.()Z", new Object[] { this });
        }
        final Intent intent = this.getIntent();
        // False for a null intent; otherwise true only when that single flag bit is set. For
        // example, flags 0x10400000 masked with 0x400000 give 0x400000, which is > 0. The bit is
        // below the sign bit, so > 0 means the same as != 0 here.
        return intent != null && (intent.getFlags() & 0x400000) > 0;
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onResume.()V", new Object[] { this });
            return;
        }
        super.onResume();
        // The tracker's page name is updated only when isProvisionNeeded() returns true, and the
        // check runs again on every resume.
        final boolean provisionNeeded = WelcomeProvision.isProvisionNeeded();
        Log.e("Welcome","provisioned:" +provisionNeeded);
        if (provisionNeeded) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName((Activity)this, "Page_Welcome");
        }
    }

    @Override
    public void onStop() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onStop.()V", new Object[] { this });
            return;
        }
        super.onStop();
        try {
            // Each window part is null-checked before use, and only the flag decides whether the
            // background is removed. Exceptions are ignored so a failure here never breaks onStop.
            if (this.getWindow() != null && this.getWindow().getDecorView() != null && this.clearBackgroundOnStop) {
                this.getWindow().getDecorView().setBackgroundDrawable(null);
            }
        }
        catch (Exception ex) {}
    }

    /**
     * advanceStartup, advanceStartupStage and advanceStartupStep each only forward to the next,
     * ending at checkProvisionState. Each has its own dispatch key, so any one of them can be
     * redirected separately.
     */
    private void advanceStartup() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("d.()V", new Object[] { this });

            return;
        }
        this.advanceStartupStage();
    }

    private void advanceStartupStage() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("e.()V", new Object[] { this });
            return;
        }
        this.advanceStartupStep();
    }

    private void advanceStartupStep() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("f.()V", new Object[] { this });
            return;
        }
        this.checkProvisionState();
    }

    private void checkProvisionState() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("g.()V", new Object[] { this });
            return;
        }
        // Example: isProvisionNeeded() false gives shouldCreateProvision true and the agreement
        // flow runs; true skips the flow and polls for UT at once.
        this.shouldCreateProvision = !WelcomeProvision.isProvisionNeeded();
        if (this.shouldCreateProvision) {
            this.requestAgreement();
        }
        else {
            this.startUtCheck();
        }
    }

    /**
     * The home key is passed to super.onKeyDown, not onKeyUp, and that call's result is returned.
     */
    @Override
    public boolean onKeyUp(final int n, final KeyEvent keyEvent) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean)change.ipc$dispatch("onKeyUp.(ILandroid/view/KeyEvent;)Z", new Object[] { this, n, keyEvent });
        }
        // Only the home key (code 3) is passed on while not finishing; everything else is consumed.
        return this.isFinishing() || n != 3 || super.onKeyDown(n, keyEvent);
    }

    @Override
    public Resources getResources() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Resources)change.ipc$dispatch("getResources.()Landroid/content/res/Resources;", new Object[] { this });
        }
        // Falls back to the application's Resources when the activity's own lookup returns null.
        final Resources resources = super.getResources();
        if (resources == null) {
            return Globals.getApplication().getResources();
        }
        return resources;
    }

    private void checkUtInitialized() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("h.()V", new Object[] { this });
            return;
        }
        Log.e("WELCOME111", "ShouldCreateProvision:" + this.shouldCreateProvision + " UTINITED:" + UTBeanBuffer.instance.initialized);
        // Polling has no attempt limit; it stops only once initialized is true or onDestroy clears
        // the handler. Example: if initialization ends at 250 ms, checks run at 0, 100, 200 and
        // 300 ms, and the fourth one proceeds.
        if (UTBeanBuffer.instance.initialized) {
            this.gotoMainActivityIfReady();
        }
        else {
            // Poll again until UT is initialized.
            this.handler.postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("run.()V", new Object[] { this });
                        return;
                    }
                    // Goes through the static accessor, so the repeated check can also be
                    // redirected by the dispatcher.
                    Welcome.invokeCheckUtInitialized(Welcome.this);
                }
            }, 100L);
        }
    }

    /**
     * Entry point reached from checkProvisionState, from the agreement flow's positive choice,
     * from permission results and from the settings return.
     */
    private void startUtCheck() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("i.()V", new Object[] { this });
            return;
        }
        this.checkUtInitialized();
    }

    /**
     * Only forwards. No readiness test is needed here, because checkUtInitialized calls it only
     * after initialized is true.
     */
    private void gotoMainActivityIfReady() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("j.()V", new Object[] { this });
            return;
        }
        this.gotoMainActivity();
    }

    private void gotoMainActivity() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("k.()V", new Object[] { this });
            return;
        }
        Log.e("devuser.abc","gotoMainActivity start cost time:" + (System.currentTimeMillis() - this.startTime));
        // uid stays null if getIntent() or the lookup throws, and a null or empty value is left
        // out of the bundle.
        String stringExtra = null;
        try {
            stringExtra = this.getIntent().getStringExtra("uid");
        }
        catch (Exception ex) {}
        final Bundle bundle = new Bundle(4);
        if (!TextUtils.isEmpty((CharSequence)stringExtra)) {
            bundle.putString("uid", stringExtra);
        }
        // show_welcome is always false. startByLauncher is added only when this was a launcher
        // intent and the "isFirstLaunch" value, read with default false, is true; a home-icon
        // launch with that value true adds it.
        bundle.putBoolean("show_welcome", false);
        final boolean launcherIntent = this.isLauncherIntent(this.getIntent());
        final boolean getBooleanValue = com.taobao.application.common.c.a().a("isFirstLaunch", false);
        if (launcherIntent && getBooleanValue) {
            bundle.putBoolean("startByLauncher", true);
        }
        // The main screen is started and the finish receiver registered before the transition
        // override; passing 0 and 0 turns off the enter and exit animations.
        this.startMainWithFinishListener(bundle);
        this.overridePendingTransition(0, 0);
    }

    private void startMainActivity(final Bundle bundle) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Landroid/os/Bundle;)V", new Object[] { this, bundle });
            return;
        }

        try {
            // The target is loaded by name. If the class is missing, the exception is printed,
            // nothing is started and this activity is not finished here.
            final Intent intent = new Intent((Context)this, Class.forName("com.taobao.tphome.homepage.MainActivity"));
            intent.putExtras(bundle);
            intent.addFlags(67108864);
            intent.setData(Uri.parse("tphome://m.home.example/main"));
            this.startActivity(intent);
        }
        catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    private void startMainWithFinishListener(final Bundle bundle) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("b.(Landroid/os/Bundle;)V", new Object[] { this, bundle });
            return;
        }
        // The receiver is registered only after startActivity returns. From then on, a local
        // broadcast with action action_welcome_need_finish closes Welcome.
        this.startMainActivity(bundle);
        LocalBroadcastManager.getInstance((Context)this).registerReceiver(this.finishReceiver, new IntentFilter("action_welcome_need_finish"));
    }

    private boolean isLauncherIntent(final Intent intent) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean)change.ipc$dispatch("a.(Landroid/content/Intent;)Z", new Object[] { this, intent });
        }
        // Requires all of the following: a non-null intent, a non-empty action equal to
        // android.intent.action.MAIN, and a non-null category set containing
        // android.intent.category.LAUNCHER. "^ true" just negates isEmpty, so a VIEW action
        // returns false.
        return intent != null && (TextUtils.isEmpty(intent.getAction()) ^ true) && intent.getAction().equals("android.intent.action.MAIN") && intent.getCategories() != null && intent.getCategories().contains("android.intent.category.LAUNCHER");
    }

    private void showLowStorageDialog() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("l.()V", new Object[] { this });
            return;
        }
        // The dialog appears when the reported available size is 10240 or less. At 10241 or more
        // it is skipped and startup continues.
        if (10240L >= TaoHelper.getSystemAvailableMemorySize()) {
            // The dialog cannot be cancelled, and its only button finishes the activity and
            // reports the choice, so startup never continues from this branch.
            final TBMaterialDialog show = new TBMaterialDialog.Builder((Context) this).content(2131759535).cancelable(false).theme(Theme.LIGHT).positiveText(2131759531).onPositive(new TBMaterialDialog.SingleButtonCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(final TBMaterialDialog tbMaterialDialog, final DialogAction dialogAction) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onClick.(Lcom/taobao/uikit/extend/component/unify/Dialog/TBMaterialDialog;Lcom/taobao/uikit/extend/component/unify/Dialog/DialogAction;)V", new Object[] { this, tbMaterialDialog, dialogAction });
                        return;
                    }
                    Welcome.this.finish();
                    Welcome.invokeReportAuthorizeEvent(Welcome.this, Welcome.this, Welcome.this.getClass().getName(), "\u5b58\u50a8\u7a7a\u95f4\u63d0\u793a", "\u540c\u610f");
                }
            }).build();
            // Returning true for every key consumes back and all other keys, so the dialog can
            // only be left through its button.
            show.setOnKeyListener((DialogInterface.OnKeyListener)new DialogInterface.OnKeyListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean onKey(final DialogInterface dialogInterface, final int n, final KeyEvent keyEvent) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        return (Boolean)change.ipc$dispatch("onKey.(Landroid/content/DialogInterface;ILandroid/view/KeyEvent;)Z", new Object[] { this, dialogInterface, n, keyEvent });
                    }
                    return true;
                }
            });
            show.show();
            // The display is reported under the same dialog label that the button uses.
            this.reportAuthorizeEvent((Context) this, this.getClass().getName(), "\u5b58\u50a8\u7a7a\u95f4\u63d0\u793a", "\u663e\u793a");
        }
        else {
            this.advanceStartup();
        }
    }

    private void requestAgreement() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("m.()V", new Object[] { this });
            return;
        }
        // The flow's positive choice records provision as done before starting the UT check; the
        // negative choice only finishes the activity.
        ProvisionFlowFactory.createFlow(this, (ConfirmDialog.ConfirmListener)new ConfirmDialog.ConfirmListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onPositive() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("a.()V", new Object[] { this });
                    return;
                }
                WelcomeProvision.markProvisionDone();
                invokeStartUtCheck(Welcome.this);
            }

            @Override
            public void onNegative() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("b.()V", new Object[] { this });
                    return;
                }
                Welcome.this.finish();
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onRequestPermissionsResult.(I[Ljava/lang/String;[I)V", new Object[] { this, n, array, array2 });
            return;
        }
        // A null or empty result array counts as denied, and the request code is not checked.
        // Either way the result is reported and startup continues with the UT check, so a denial
        // does not block startup.
        if (array2 != null && array2.length > 0 && array2[0] == 0) {
            this.reportAuthorizeEvent((Context) this, this.getClass().getName(), "\u62e8\u6253\u7535\u8bdd", "\u540c\u610f");
        }
        else {
            this.reportAuthorizeEvent((Context) this, this.getClass().getName(), "\u62e8\u6253\u7535\u8bdd", "\u4e0d\u540c\u610f");
        }
        this.startUtCheck();
    }

    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[] { this, n, n2, intent });
            return;
        }
        super.onActivityResult(n, n2, intent);
        // Only request code 123 is handled, and the result code is ignored. When the phone-state
        // permission check returns 0, startup continues; otherwise the settings dialog is shown
        // again. This repeats on each return until the check passes.
        if (n == 123) {
            if (ActivityCompat.checkSelfPermission((Context) this, "android.permission.READ_PHONE_STATE") == 0) {
                this.startUtCheck();
            }
            else {
                this.showPermissionSettingsDialog();
            }
        }
    }

    /**
     * Shows a non-cancellable dialog whose only button opens this app's details page in system
     * settings with request code 123, so onActivityResult re-checks the permission on return. The
     * button also dismisses the dialog and reports the choice.
     */
    public void showPermissionSettingsDialog() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.()V", new Object[] { this });
            return;
        }
        new TBMaterialDialog.Builder((Context) this).positiveText("\u53bb\u8bbe\u7f6e").theme(Theme.LIGHT).cancelable(false).customView(2131493831, false).onPositive(new TBMaterialDialog.SingleButtonCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(final TBMaterialDialog tbMaterialDialog, final DialogAction dialogAction) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onClick.(Lcom/taobao/uikit/extend/component/unify/Dialog/TBMaterialDialog;Lcom/taobao/uikit/extend/component/unify/Dialog/DialogAction;)V", new Object[] { this, tbMaterialDialog, dialogAction });
                    return;
                }
                final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + Welcome.this.getPackageName()));
                intent.addCategory("android.intent.category.DEFAULT");
                Welcome.this.startActivityForResult(intent, 123);
                tbMaterialDialog.dismiss();
                Welcome.invokeReportAuthorizeEvent(Welcome.this, Welcome.this, Welcome.this.getClass().getName(), "\u6253\u5f00\u8bbe\u7f6e", "\u540c\u610f");
            }
        }).show().show();
        // Reports the display after the dialog has been built and shown.
        this.reportAuthorizeEvent((Context) this, this.getClass().getName(), "\u6253\u5f00\u8bbe\u7f6e", "\u663e\u793a");
    }

    /**
     * Builds an authorize event from the page name, dialog label and action label. The event is
     * handed on only while isProvisionNeeded() is true; otherwise it is built and dropped.
     */
    private void reportAuthorizeEvent(final Context context, final String s, final String str, final String str2) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[] { this, context, s, str, str2 });
            return;
        }
        // An Activity context is swapped for its application context so the Activity itself is
        // never passed on; other contexts are used as given.
        Context applicationContext = context;
        if (context instanceof Activity) {
            applicationContext = context.getApplicationContext();
        }
        final com.alibaba.ha.bizerrorreporter.module.a_2 bizErrorEvent = new com.alibaba.ha.bizerrorreporter.module.a_2();
        bizErrorEvent.b = AggregationType.CONTENT;
        bizErrorEvent.a = "TEMP_USER_GROWTH_AUTHORIZE_EVENT";
        // Example: ("com.taobao.tao.welcome.Welcome", dialogLabel, actionLabel) becomes a JSON
        // object with keys PageName, Dialog and Action holding those three strings.
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("PageName", s);
        hashMap.put("Dialog", str);
        hashMap.put("Action", str2);
        final JSONObject jsonObject = new JSONObject();
        jsonObject.putAll(hashMap);
        bizErrorEvent.d = jsonObject.toJSONString();
        final boolean provisionNeeded = WelcomeProvision.isProvisionNeeded();
        Log.e("Page_Welcome","shouldCreateProvision:" + provisionNeeded);
        if (provisionNeeded) {
            com.alibaba.ha.bizerrorreporter.c.a().a(applicationContext, bizErrorEvent);
        }
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onDestroy.()V", new Object[] { this });
            return;
        }
        // Pending UT polls are removed first so none runs on a destroyed activity, and the
        // receiver is unregistered only if onReceive has not already done so.
        this.handler.removeCallbacksAndMessages(null);
        if (this.finishReceiver != null) {
            LocalBroadcastManager.getInstance((Context)this).unregisterReceiver(this.finishReceiver);
            this.finishReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * These static accessors let the anonymous listeners reach private members, and each can also
     * be redirected by the dispatcher. setFinishReceiver returns the value it assigned.
     */
    public static void invokeReportAuthorizeEvent(final Welcome welcome, final Context context, final String s, final String s2, final String s3) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Lcom/taobao/tao/welcome/Welcome;Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[] { welcome, context, s, s2, s3 });
            return;
        }
        welcome.reportAuthorizeEvent(context, s, s2, s3);
    }

    public static void invokeCheckUtInitialized(final Welcome welcome) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Lcom/taobao/tao/welcome/Welcome;)V", new Object[] { welcome });
            return;
        }
        welcome.checkUtInitialized();
    }

    public static BroadcastReceiver setFinishReceiver(final Welcome welcome, final BroadcastReceiver finishReceiver) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (BroadcastReceiver)change.ipc$dispatch("a.(Lcom/taobao/tao/welcome/Welcome;Landroid/content/BroadcastReceiver;)Landroid/content/BroadcastReceiver;", new Object[] { welcome, finishReceiver });
        }
        return welcome.finishReceiver = finishReceiver;
    }

    public static void invokeStartUtCheck(final Welcome welcome) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("c.(Lcom/taobao/tao/welcome/Welcome;)V", new Object[] { welcome });
            return;
        }
        welcome.startUtCheck();
    }

    public static BroadcastReceiver getFinishReceiver(final Welcome welcome) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (BroadcastReceiver)change.ipc$dispatch("b.(Lcom/taobao/tao/welcome/Welcome;)Landroid/content/BroadcastReceiver;", new Object[] { welcome });
        }
        return welcome.finishReceiver;
    }

    /**
     * Lets a dispatcher call this class's superclass implementations: the name's hash picks the
     * super$ wrapper, and arguments are unboxed by position. For example, onKeyDown takes args[0]
     * as a Number for the key code and args[1] as the KeyEvent, then returns a boxed Boolean.
     * Unknown names throw InstantReloadException.
     */
    public static Object ipc$super(final Welcome welcome, final String methodName, final Object... args) throws InstantReloadException {
        switch (methodName.hashCode()) {
            case -1512649357:
                welcome.super$onResume();
                return null;
            case -1504501726:
                welcome.super$onDestroy();
                return null;
            case -884160602:
                {
                    boolean onKeyDown = welcome.super$onKeyDown(((Number) args[0]).intValue(), (KeyEvent) args[1]);
                    return new Boolean(onKeyDown);
                }
            case -641568046:
                welcome.super$onCreate((Bundle) args[0]);
                return null;
            case 188604040:
                welcome.super$onStop();
                return null;
            case 922616583:
                return welcome.super$getResources();
            case 1257714799:
                welcome.super$onActivityResult(((Number) args[0]).intValue(), ((Number) args[1]).intValue(), (Intent) args[2]);
                return null;
            case 2133689546:
                welcome.super$onStart();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/welcome/Welcome"));
        }
    }

    /**
     * The super$ wrappers exist because a static method cannot use super on an instance; each one
     * just runs the Activity implementation.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private boolean super$onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void super$onStop() {
        super.onStop();
    }

    private Resources super$getResources() {
        return super.getResources();
    }

    private void super$onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void super$onStart() {
        super.onStart();
    }

}
