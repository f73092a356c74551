/*
 * Shows a two-button message dialog whose text and click handlers can be set before or after its
 * view exists. Each setter stores the value in a public field and, once onCreateView has found the
 * widgets, also pushes it straight to the widget. onCreateView applies the stored fields, so
 * values set earlier are not lost. onResume sizes the window to nine tenths of the screen width
 * and makes the dialog non-cancelable. Each method first forwards to $ipChange when it is set and
 * then returns without running its own body.
 */
package com.taobao.homeai.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.R;

public class AlertDialogFragment extends DialogFragment {
  public static transient volatile IpChange $ipChange;
  /**
   * Null until onCreateView runs; the setters check this to decide whether to update the view now.
   */
  private Button mConfirmBtn;
  private TextView mMessageTv;
  private Button mCancelBtn;
  
  public CharSequence message;
  public String confirmText;
  public String cancelText;

  public View.OnClickListener cancelListener;
  public View.OnClickListener confirmListener;

  /**
   * Returns this so calls can be chained, e.g.
   * setMessage(m).setConfirmText(c).setConfirmListener(l).
   */
  public AlertDialogFragment setMessage(CharSequence msg) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {

      return (AlertDialogFragment) change.ipc$dispatch("setMessage.(Ljava/lang/CharSequence;)Lcom/taobao/homeai/view/dialog/AlertDialogFragment;", new Object[]{this, msg});
    }
    message = msg;
    if (mMessageTv != null) {
      mMessageTv.setText(msg);
    }
    return this;
  }

  public AlertDialogFragment setConfirmText(String msg) {

    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {

      return (AlertDialogFragment) change.ipc$dispatch("setConfirmText.(Ljava/lang/String;)Lcom/taobao/homeai/view/dialog/AlertDialogFragment;", new Object[]{this, msg});
    }
    // Stored even when the button exists, so a later onCreateView, such as after the view is
    // rebuilt, applies it again.
    confirmText = msg;
    if (mConfirmBtn != null) {
      mConfirmBtn.setText(msg);
    }
    return this;
  }

  public AlertDialogFragment setCancelText(String msg) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {

      return (AlertDialogFragment) change.ipc$dispatch("setCancelText.(Ljava/lang/String;)Lcom/taobao/homeai/view/dialog/AlertDialogFragment;", new Object[]{this, msg});
    }
    cancelText = msg;
    if (mCancelBtn != null) {
      mCancelBtn.setText(msg);
    }
    return this;
  }

  public AlertDialogFragment setConfirmListener(View.OnClickListener listener) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {

      return (AlertDialogFragment) change.ipc$dispatch("setConfirmListener.(Landroid/view/View$OnClickListener;)Lcom/taobao/homeai/view/dialog/AlertDialogFragment;", new Object[]{this, listener});
    }
    confirmListener = listener;
    if (mConfirmBtn != null) {
      mConfirmBtn.setOnClickListener(listener);
    }
    return this;
  }

  public AlertDialogFragment setCancelListener(View.OnClickListener listener) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {

      return (AlertDialogFragment) change.ipc$dispatch("setCancelListener.(Landroid/view/View$OnClickListener;)Lcom/taobao/homeai/view/dialog/AlertDialogFragment;", new Object[]{this, listener});
    }
    cancelListener = listener;
    if (mCancelBtn != null) {
      mCancelBtn.setOnClickListener(listener);
    }
    return this;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {

      change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
      return;
    }
    super.onCreate(savedInstanceState);
    // Uses the no-title style with a theme passed as a raw resource id.
    this.setStyle(DialogFragment.STYLE_NO_TITLE, 2131821261);
  }

  @Override
  public void onResume() {

    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {

      change.ipc$dispatch("onResume.()V", new Object[]{this});
      return;
    }
    super.onResume();
    if (getDialog() != null) {
      int width;
      DisplayMetrics metrics = getResources().getDisplayMetrics();
      // Integer math: a 1080-pixel-wide screen gives 1080 * 9 / 10 = 972 pixels, and the height
      // wraps the content.
      width = metrics.widthPixels * 9 / 10;
      if (getDialog().getWindow() != null) {
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
      }
      // Neither the back key nor a touch outside closes the dialog; it stays until code dismisses
      // it.
      getDialog().setCancelable(false);
      getDialog().setCanceledOnTouchOutside(false);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {

      return (View) change.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
    }
    // Inflated without attaching to container; the dialog framework attaches the returned view
    // itself.
    View view = inflater.inflate(R.layout.layout_dialog, container, false);
    mMessageTv = (TextView) view.findViewById(R.id.dialog_message);
    mCancelBtn = (Button) view.findViewById(R.id.cancel_btn);
    mConfirmBtn = (Button) view.findViewById(R.id.confirm_btn);

    // Fields set before the view existed are applied here; a null text leaves the widget empty and
    // a null listener gives no click action.
    mMessageTv.setText(message);
    mConfirmBtn.setText(confirmText);
    mCancelBtn.setText(cancelText);

    mConfirmBtn.setOnClickListener(confirmListener);
    mCancelBtn.setOnClickListener(cancelListener);
    return view;
  }

  /**
   * Runs a superclass method by name for the $ipChange path: the name's hash code picks
   * super.onResume, or super.onCreate with args[0] as its Bundle, and any other name throws
   * InstantReloadException.
   */
  public static Object ipc$super(AlertDialogFragment fragment, String name, Object... args) throws InstantReloadException {
    int hashCode = name.hashCode();
    if (hashCode != -1512649357) {
      if (hashCode != -641568046) {
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
            name, Integer.valueOf(name.hashCode()), "com/taobao/homeai/view/dialog/AlertDialogFragment"));
      }
      fragment.super$onCreate((Bundle) args[0]);
      return null;
    }
    fragment.super$onResume();
    return null;
  }

  /**
   * Gives ipc$super access to the superclass onCreate, which a static method cannot reach through
   * super.
   */
  private void super$onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private void super$onResume() {
    super.onResume();
  }
}
