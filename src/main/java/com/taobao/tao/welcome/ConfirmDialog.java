/*
 * Provides a base for two-button confirmation dialogs that cannot be cancelled and whose layout
 * and extra views come from subclasses. The constructor checks its inputs and locks the dialog
 * open. onCreate inflates the subclass layout, binds the two button texts and then lets the
 * subclass set up its own views. Button clicks go through the static onPositiveClick and
 * onNegativeClick helpers into the private fire methods, which forward to the registered
 * ConfirmListener. The dialog never dismisses itself on a click, so whatever closes it must come
 * from the listener.
 */
package com.taobao.tao.welcome;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class ConfirmDialog extends Dialog {

  /**
   * When this hook is set, each method below passes its call to it with a descriptor string and
   * its arguments and skips its own body; when it is null, the local code runs.
   */
  public static /* synthetic */ transient volatile IpChange $ipChange;

    private final String title;
    private final String[] buttonTexts;
    public ConfirmListener listener;
    
    /**
     * Static entry used by the positive button's click handler; it reaches the private
     * firePositive on the given dialog.
     */
    public static void onPositiveClick(ConfirmDialog dialog){
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("a.(Lcom/taobao/tao/welcome/c;)V", new Object[]{dialog});
      } else {
        dialog.firePositive();
      }
    }

    public static void onNegativeClick(ConfirmDialog dialog){
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("b.(Lcom/taobao/tao/welcome/c;)V", new Object[]{dialog});
      } else {
        dialog.fireNegative();
      }
    }

    /**
     * Layout resource inflated in onCreate; it must contain both button views looked up there as
     * TextViews, or the casts fail.
     */
    public abstract int getLayoutId();

    /**
     * Called at the end of onCreate, after the content view is set and both buttons are bound, so
     * subclass code can already look up views with findView.
     */
    public abstract void setupViews();

    /**
     * Exactly two button texts are required: index 0 labels the negative button and index 1 the
     * positive one, so {"仍不同意", "查看协议"} makes "查看协议" fire onPositive. A null title or array, or
     * any length other than 2, throws IllegalArgumentException before any field is set.
     */
    public ConfirmDialog(Context context, String title, String[] buttonTexts) {
        super(context, 2131820880);
        if (title == null || buttonTexts == null)
            throw new IllegalArgumentException();
        if (buttonTexts.length != 2)
            throw new IllegalArgumentException();
        this.title = title;
        this.buttonTexts = buttonTexts;
        // Runs in the constructor, so the dialog is already non-cancelable before it is first
        // shown.
        configure();
    }

    private void configure() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("c.()V", new Object[]{this});
      } else {
        // With both flags false, neither a touch outside nor the back key closes the dialog; only
        // a call to dismiss does.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
      }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
      } else {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findView calls below, which would otherwise find
        // nothing.
        setContentView(getLayoutId());
        // The negative button is bound to buttonTexts[0] and the positive one to buttonTexts[1].
        bindNegativeButton((TextView) this.findView(2131365103), buttonTexts[0]);
        bindPositiveButton((TextView) this.findView(2131365104), buttonTexts[1]);
        setupViews();
        Window window = this.getWindow();
        if (window != null) {
          View decorView = window.getDecorView();
          // Replaces the window background with a fully transparent color (0 is alpha 0), so only
          // the layout's own drawing shows.
          decorView.setBackgroundDrawable(new ColorDrawable(0));
        }
      }
    }

    private void bindPositiveButton(TextView positiveButton, String str) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("a.(Landroid/widget/TextView;Ljava/lang/String;)V", new Object[]{this, positiveButton, str});
      } else {
        positiveButton.setText(str);
        positiveButton.setOnClickListener(new View.OnClickListener() {


          public static /* synthetic */ transient volatile IpChange $ipChange;

          @Override
          public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
              ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            } else {
              // Goes through the static helper, which calls firePositive on the outer dialog.
              onPositiveClick(ConfirmDialog.this);
            }
          }
          
        });
      }
    }

    private void bindNegativeButton(TextView negativeButton, String str) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("b.(Landroid/widget/TextView;Ljava/lang/String;)V", new Object[]{this, negativeButton, str});
      } else {
        negativeButton.setText(str);
        negativeButton.setOnClickListener(new View.OnClickListener() {


          public static /* synthetic */ transient volatile IpChange $ipChange;

          @Override
          public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
              ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            } else {
              onNegativeClick(ConfirmDialog.this);
            }
          }
        });
      }
    }


    /**
     * The result is cast to the caller's target type without a check, so asking for the wrong view
     * type fails with ClassCastException at the assignment.
     */
    public <T extends View> T findView(int viewId){
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return (T)ipChange.ipc$dispatch("a.(I)Landroid/view/View;", new Object[]{this, new Integer(viewId)});
      } else {
        return findViewById(viewId);
      }
    }

    /**
     * Reports a click on one of the subclass's own views by action name and shown text. Nothing
     * happens by default.
     */
    public void onActionClick(String action, String text) {
    }

    /**
     * Can be called before or after show, because the fire methods read the field at click time; a
     * new call replaces the previous listener.
     */
    public void setListener(ConfirmListener listener) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("a.(Lcom/taobao/tao/welcome/c$a;)V", new Object[]{this, listener});
      } else {
        this.listener = listener;
      }
    }




    private void firePositive() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("d.()V", new Object[]{this});
      } else {
        // With no listener, a click does nothing and the dialog stays open.
        if (listener != null) {
          listener.onPositive();
        }
      }
    }





    private void fireNegative() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("e.()V", new Object[]{this});
      } else {
        if (listener != null) {
          listener.onNegative();
        }
      }
    }


    /**
     * Callback pair for the two buttons: onPositive is fired by the button labeled with
     * buttonTexts[1], and onNegative by the one labeled with buttonTexts[0].
     */
    public interface ConfirmListener {
        public void onPositive();

        public void onNegative();
    }

}
