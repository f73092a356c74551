// Stand-in for the user SDK's dialog hook (com.ali.user.mobile.helper.IDialogHelper): the alerts, toasts and progress dialogs the login screens show.
package com.ali.user.mobile.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public interface IDialogHelper {

    void alert(Activity activity, String title, String msg, String positive, DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener);

    void alert(Activity activity, String title, String msg, String positive, DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener, boolean cancelable, boolean cancelOnTouchOutside, DialogInterface.OnCancelListener cancelListener);

    void alert(Activity activity, String title, View view, String positive, DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener, Boolean cancelable, DialogInterface.OnCancelListener cancelListener);

    void toast(Context context, String msg, int duration);

    void snackBar(View view, String msg, int duration, String action, View.OnClickListener listener);

    void showProgressDialog(Activity activity, String msg, boolean cancelable);

    void showProgressDialog(Activity activity, String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener, boolean showProgress);

    void dismissProgressDialog();

    void dismissAlertDialog();
}
