/*
 * Implements IDialogHelper by showing alert dialogs, progress dialogs, toasts and snackbars. The
 * alert and progress methods build their dialog inside a Runnable posted with
 * Activity.runOnUiThread. They keep the shown dialog in an instance field, so a later call or an
 * explicit dismiss method can close it; one alert and one progress dialog are tracked per
 * instance. Short overloads fill in defaults and forward to the full ones. The static accessors
 * take the instance explicitly, and the anonymous Runnables reach the fields through them.
 */
package com.taobao.homeai.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ali.user.mobile.helper.IDialogHelper;
import com.ali.user.mobile.ui.widget.AUProgressDialog;
import com.android.alibaba.ip.runtime.IpChange;

public class DialogHelperImpl implements IDialogHelper {
    // Hot-patch hook: when set, each method forwards its call to the patch instead of running its own body.
    public static transient volatile IpChange $ipChange;
    /**
     * Builder from the most recent alert call; it is replaced on each alert and never cleared, so
     * it only matters while that alert is being built.
     */
    private AlertDialog.Builder alertBuilder;
    /**
     * Progress dialog last created by showProgressDialog; it is set back to null only when
     * dismissProgressDialog finds it showing.
     */
    private AUProgressDialog progressDialog;
    /**
     * Alert returned by the last builder show(); dismissAlertDialog closes it and sets this back
     * to null.
     */
    private AlertDialog alertDialog;

    /**
     * Static accessor used by the anonymous Runnables; with no patch it returns the field of the
     * given helper, which must be non-null.
     */
    public static AlertDialog.Builder getAlertBuilder(DialogHelperImpl helper) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? helper.alertBuilder : (AlertDialog.Builder) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/fragment/a;)Landroid/app/AlertDialog$Builder;", new Object[]{helper});
    }

    /**
     * Stores the builder on the helper and returns the same builder, so a caller can chain on the
     * result.
     */
    public static AlertDialog.Builder setAlertBuilder(DialogHelperImpl helper, AlertDialog.Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            helper.alertBuilder = builder;
            return builder;
        }
        return (AlertDialog.Builder) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/fragment/a;Landroid/app/AlertDialog$Builder;)Landroid/app/AlertDialog$Builder;", new Object[]{helper, builder});
    }

    /**
     * Same store-and-return pattern as setAlertBuilder, applied to the progress dialog field.
     */
    public static AUProgressDialog setProgressDialog(DialogHelperImpl helper, AUProgressDialog aUProgressDialog) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            helper.progressDialog = aUProgressDialog;
            return aUProgressDialog;
        }
        return (AUProgressDialog) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/fragment/a;Lcom/ali/user/mobile/ui/widget/AUProgressDialog;)Lcom/ali/user/mobile/ui/widget/AUProgressDialog;", new Object[]{helper, aUProgressDialog});
    }

    /**
     * Returns null before any progress dialog is shown, and after one is dismissed while showing.
     */
    public static AUProgressDialog getProgressDialog(DialogHelperImpl helper) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? helper.progressDialog : (AUProgressDialog) ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/fragment/a;)Lcom/ali/user/mobile/ui/widget/AUProgressDialog;", new Object[]{helper});
    }

    @Override
    public void alert(Activity activity, String str, String str2, String str3, DialogInterface.OnClickListener onClickListener, String str4, DialogInterface.OnClickListener onClickListener2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Forwards to the full overload with true for both flags, which makes the alert
            // cancelable, and with no cancel listener.
            alert(activity, str, str2, str3, onClickListener, str4, onClickListener2, true, true, null);
        } else {
            ipChange.ipc$dispatch("alert.(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/content/DialogInterface$OnClickListener;Ljava/lang/String;Landroid/content/DialogInterface$OnClickListener;)V", new Object[]{this, activity, str, str2, str3, onClickListener, str4, onClickListener2});
        }
    }

    @Override
    public void alert(final Activity activity, final String str, final String str2, final String str3, final DialogInterface.OnClickListener onClickListener, final String str4, final DialogInterface.OnClickListener onClickListener2, final boolean z, final boolean z2, final DialogInterface.OnCancelListener onCancelListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Closes any tracked alert on the calling thread before the new one is posted; this
            // happens even when the activity check below then shows nothing.
            dismissAlertDialog();
            // A null or finishing activity means no new alert is shown, so the call then only
            // dismisses the old one.
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    // Each anonymous Runnable has its own hook, so its run body can be patched
                    // separately from the enclosing method.
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // A fresh builder is made for each call, so title, buttons and
                            // listeners from a previous alert never carry over.
                            DialogHelperImpl.setAlertBuilder(DialogHelperImpl.this, new AlertDialog.Builder(activity));
                            DialogHelperImpl.getAlertBuilder(DialogHelperImpl.this).setTitle(str);
                            DialogHelperImpl.getAlertBuilder(DialogHelperImpl.this).setMessage(str2);
                            DialogHelperImpl.getAlertBuilder(DialogHelperImpl.this).setPositiveButton(str3, onClickListener);
                            DialogHelperImpl.getAlertBuilder(DialogHelperImpl.this).setNegativeButton(str4, onClickListener2);
                            // z2 decides whether the alert can be cancelled; when it is cancelled,
                            // onCancelListener is told.
                            DialogHelperImpl.getAlertBuilder(DialogHelperImpl.this).setCancelable(z2);
                            DialogHelperImpl.getAlertBuilder(DialogHelperImpl.this).setOnCancelListener(onCancelListener);
                            // show() creates and displays the dialog in one step; the result is
                            // kept so that dismissAlertDialog can close it later.
                            DialogHelperImpl.this.alertDialog = DialogHelperImpl.getAlertBuilder(DialogHelperImpl.this).show();
                            // -1 is DialogInterface.BUTTON_POSITIVE; the button is only looked up
                            // after show(), and the null check skips recoloring if none is
                            // returned.
                            Button button = DialogHelperImpl.this.alertDialog.getButton(-1);
                            if (button != null) {
                                button.setTextColor(Color.parseColor("#111111"));
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("alert.(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/content/DialogInterface$OnClickListener;Ljava/lang/String;Landroid/content/DialogInterface$OnClickListener;ZZLandroid/content/DialogInterface$OnCancelListener;)V", new Object[]{this, activity, str, str2, str3, onClickListener, str4, onClickListener2, new Boolean(z), new Boolean(z2), onCancelListener});
        }
    }

    /**
     * Variant that shows a custom view in place of message text; the cancelable flag is a boxed
     * Boolean here.
     */
    @Override
    public void alert(final Activity activity, final String str, final View view, final String str2, final DialogInterface.OnClickListener onClickListener, final String str3, final DialogInterface.OnClickListener onClickListener2, final Boolean bool, final DialogInterface.OnCancelListener onCancelListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            dismissAlertDialog();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            DialogHelperImpl.setAlertBuilder(DialogHelperImpl.this, new AlertDialog.Builder(activity));
                            DialogHelperImpl.getAlertBuilder(DialogHelperImpl.this).setTitle(str);
                            // A null view leaves the alert with only its title and buttons, since
                            // this overload sets no message.
                            if (view != null) {
                                DialogHelperImpl.getAlertBuilder(DialogHelperImpl.this).setView(view);
                            }
                            DialogHelperImpl.getAlertBuilder(DialogHelperImpl.this).setPositiveButton(str2, onClickListener);
                            DialogHelperImpl.getAlertBuilder(DialogHelperImpl.this).setNegativeButton(str3, onClickListener2);
                            // bool is unboxed here, so a null bool throws NullPointerException on
                            // the UI thread rather than in the caller.
                            DialogHelperImpl.getAlertBuilder(DialogHelperImpl.this).setCancelable(bool.booleanValue());
                            DialogHelperImpl.getAlertBuilder(DialogHelperImpl.this).setOnCancelListener(onCancelListener);
                            DialogHelperImpl.this.alertDialog = DialogHelperImpl.getAlertBuilder(DialogHelperImpl.this).show();
                            Button button = DialogHelperImpl.this.alertDialog.getButton(-1);
                            if (button != null) {
                                button.setTextColor(Color.parseColor("#111111"));
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("alert.(Landroid/app/Activity;Ljava/lang/String;Landroid/view/View;Ljava/lang/String;Landroid/content/DialogInterface$OnClickListener;Ljava/lang/String;Landroid/content/DialogInterface$OnClickListener;Ljava/lang/Boolean;Landroid/content/DialogInterface$OnCancelListener;)V", new Object[]{this, activity, str, view, str2, onClickListener, str3, onClickListener2, bool, onCancelListener});
        }
    }

    @Override
    public void toast(Context context, String str, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Runs on the calling thread, unlike the alert methods; i is the Toast duration, such
            // as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
            Toast.makeText(context, str, i).show();
        } else {
            ipChange.ipc$dispatch("toast.(Landroid/content/Context;Ljava/lang/String;I)V", new Object[]{this, context, str, new Integer(i)});
        }
    }

    @Override
    public void snackBar(View view, String str, int i, String str2, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // i is the Snackbar duration; str2 and onClickListener become its single action
            // button, and view is where Snackbar starts looking for a parent to attach to.
            Snackbar.make(view, str, i).setAction(str2, onClickListener).show();
        } else {
            ipChange.ipc$dispatch("snackBar.(Landroid/view/View;Ljava/lang/String;ILjava/lang/String;Landroid/view/View$OnClickListener;)V", new Object[]{this, view, str, new Integer(i), str2, onClickListener});
        }
    }

    @Override
    public void showProgressDialog(Activity activity, String str, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Defaults to canceled-on-touch-outside true with no cancel listener; z is passed
            // through as the progress visibility flag.
            showProgressDialog(activity, str, true, null, z);
        } else {
            ipChange.ipc$dispatch("showProgressDialog.(Landroid/app/Activity;Ljava/lang/String;Z)V", new Object[]{this, activity, str, new Boolean(z)});
        }
    }

    @Override
    public void showProgressDialog(final Activity activity, final String str, final boolean z, final DialogInterface.OnCancelListener onCancelListener, final boolean z2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unlike alert, nothing is dismissed when the activity is null or finishing, so an
            // existing progress dialog stays open.
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Closes the previous progress dialog on the UI thread first, so two
                            // quick calls leave only the newer dialog tracked.
                            DialogHelperImpl.this.dismissProgressDialog();
                            DialogHelperImpl.setProgressDialog(DialogHelperImpl.this, new AUProgressDialog(activity));
                            DialogHelperImpl.getProgressDialog(DialogHelperImpl.this).setMessage(str);
                            DialogHelperImpl.getProgressDialog(DialogHelperImpl.this).setOnCancelListener(onCancelListener);
                            // z sets whether a touch outside the dialog cancels it; z2 sets
                            // whether the progress indicator is shown.
                            DialogHelperImpl.getProgressDialog(DialogHelperImpl.this).setCanceledOnTouchOutside(z);
                            DialogHelperImpl.getProgressDialog(DialogHelperImpl.this).setProgressVisiable(z2);
                            DialogHelperImpl.getProgressDialog(DialogHelperImpl.this).show();
                            return;
                        }
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("showProgressDialog.(Landroid/app/Activity;Ljava/lang/String;ZLandroid/content/DialogInterface$OnCancelListener;Z)V", new Object[]{this, activity, str, new Boolean(z), onCancelListener, new Boolean(z2)});
        }
    }

    @Override
    public void dismissProgressDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AUProgressDialog aUProgressDialog = this.progressDialog;
            // A dialog that exists but is not showing stays in the field until the next
            // showProgressDialog replaces it.
            if (aUProgressDialog != null && aUProgressDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("dismissProgressDialog.()V", new Object[]{this});
    }

    @Override
    public void dismissAlertDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AlertDialog dialog = this.alertDialog;
            // Dismisses without checking isShowing and always clears the field, so a second call
            // does nothing.
            if (dialog != null) {
                dialog.dismiss();
                this.alertDialog = null;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("dismissAlertDialog.()V", new Object[]{this});
    }
}
