/*
 * Shows a two-button confirmation dialog whose message, button texts and click listeners are set
 * through chainable setters. Each setter stores its value in a public field and, if onCreateView
 * has already bound the views, also applies it to the view, so values set before or after display
 * both take effect. onCreate picks an untitled style, onCreateView inflates the layout and fills
 * it from the fields, and onResume sizes the window and makes the dialog non-cancelable. When
 * $ipChange is set, each method defers to ipc$dispatch, and ipc$super reaches the superclass
 * lifecycle methods for that path.
 */
package com.taobao.homeai.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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
   * The three view fields stay null until onCreateView runs, which is why every setter checks them
   * before touching a view.
   */
  private TextView mMessageTv;

  private Button mCancelBtn;

  private Button mConfirmBtn;

  /**
   * These public fields hold what the setters were given, so onCreateView can apply values that
   * were set before the dialog was shown.
   */
  public String cancelText;

  public String confirmText;

  public CharSequence message;

  public View.OnClickListener confirmListener;

  public View.OnClickListener cancelListener;

  /**
     * 消息内容
     */
    public AlertDialogFragment setMessage(CharSequence text) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (AlertDialogFragment) ipChange.ipc$dispatch("setMessage.(Ljava/lang/CharSequence;)Lcom/taobao/homeai/dialog/AlertDialogFragment;", new Object[]{this, text});
        }
        // Example: calling setMessage("Delete?").setConfirmText("OK") before show only fills the
        // fields. Called after display, the same chain also updates the TextView and Button at
        // once.
        this.message = text;
        if (mMessageTv != null) {
            mMessageTv.setText(text);
        }
        return this;
    }

  /**
     * 确认文本
     */
    public AlertDialogFragment setConfirmText(String text) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (AlertDialogFragment) ipChange.ipc$dispatch("setConfirmText.(Ljava/lang/String;)Lcom/taobao/homeai/dialog/AlertDialogFragment;", new Object[]{this, text});
        }
        this.confirmText = text;
        if (mConfirmBtn != null) {
            mConfirmBtn.setText(text);
        }
        return this;
    }

  /**
     * 取消文本
     */
    public AlertDialogFragment setCancelText(String text) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (AlertDialogFragment) ipChange.ipc$dispatch("setCancelText.(Ljava/lang/String;)Lcom/taobao/homeai/dialog/AlertDialogFragment;", new Object[]{this, text});
        }
        this.cancelText = text;
        if (mCancelBtn != null) {
            mCancelBtn.setText(text);
        }
        return this;
    }

  /**
     * 确认监听器
     */
    public AlertDialogFragment setConfirmListener(View.OnClickListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (AlertDialogFragment) ipChange.ipc$dispatch("setConfirmListener.(Landroid/view/View$OnClickListener;)Lcom/taobao/homeai/dialog/AlertDialogFragment;", new Object[]{this, listener});
        }
        this.confirmListener = listener;
        if (mConfirmBtn != null) {
            mConfirmBtn.setOnClickListener(listener);
        }
        return this;
    }

  /**
     * 取消监听器
     */
    public AlertDialogFragment setCancelListener(View.OnClickListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (AlertDialogFragment) ipChange.ipc$dispatch("setCancelListener.(Landroid/view/View$OnClickListener;)Lcom/taobao/homeai/dialog/AlertDialogFragment;", new Object[]{this, listener});
        }
        this.cancelListener = listener;
        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(listener);
        }
        return this;
    }

  @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            // STYLE_NO_TITLE drops the dialog's title bar, and R.style.Dialog is the theme applied
            // to the window.
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

  @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            // getDialog is null when the fragment is not shown as a dialog, and then the sizing
            // and cancel rules are skipped.
            if (getDialog() != null) {
                int width = getResources().getDimensionPixelSize(R.dimen.home_dialog_common_width);
                int hight = getResources().getDimensionPixelSize(R.dimen.home_dialog_common_height);
                if (getDialog().getWindow() != null) {
                    getDialog().getWindow().setLayout(width, hight);
                }
                // With both set to false, back presses and outside taps cannot close the dialog.
                // Nothing here dismisses it on a button click, so closing is left to the supplied
                // listeners.
                getDialog().setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

  @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // attachToRoot is false because the fragment adds the returned view itself.
        View view = inflater.inflate(R.layout.image_comment_dialog, container, false);
        mMessageTv = (TextView) view.findViewById(R.id.tv_message);
        mCancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        mConfirmBtn = (Button) view.findViewById(R.id.btn_ensure);
        // Fields that were never set are null here. setText(null) shows empty text, and a null
        // listener leaves the button with no click action.
        mMessageTv.setText(message);
        mConfirmBtn.setText(confirmText);
        mCancelBtn.setText(cancelText);
        mConfirmBtn.setOnClickListener(confirmListener);
        mCancelBtn.setOnClickListener(cancelListener);
        return view;
    }

  // hot-patch entry that routes to the super implementations by method signature hash
  public static Object ipc$super(AlertDialogFragment fragment, String name, Object... args) throws InstantReloadException {
        // Picks the superclass method by the hash of the given name. Any name other than the two
        // handled here ends in InstantReloadException.
        int hashCode = name.hashCode();
        if (hashCode == -1512649357) {
            fragment.super$onResume();
            return null;
        }
        if (hashCode == -641568046) {
            fragment.super$onCreate((Bundle) args[0]);
            return null;
        }
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/homeai/dialog/AlertDialogFragment"));
    }

  /**
   * A static method such as ipc$super cannot call super itself, so these private wrappers make
   * DialogFragment's onCreate and onResume reachable from it.
   */
  private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

  private void super$onResume() {
        super.onResume();
    }

}
