/*
 * Runs a chain of up to three dialogs asking the user to accept the privacy terms. start shows the
 * privacy dialog. Agreeing dismisses it and reports onPositive to the caller's listener, while
 * declining or cancelling opens a second dialog. The second dialog leads back to the privacy
 * dialog or on to a third dialog, which leads back again or reports onNegative. Each dialog is
 * built once, kept in a field and reused on later visits, and every show and click is recorded
 * through trackEvent.
 */
package com.taobao.tao.welcome;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.alibaba.ip.runtime.IpChange;

public class ProvisionDialogFlow extends ProvisionFlow {


   public static transient volatile IpChange $ipChange;

    public PrivacyDialog firstDialog;
    public ConfirmDialog secondDialog;
    public ConfirmDialog thirdDialog;

    public ProvisionDialogFlow(Activity activity, ConfirmDialog.ConfirmListener listener) {
      super(activity, listener);
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("a.()V", new Object[]{this});
        } else {
          this.showFirstDialog();
        }
    }

    private void showFirstDialog() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("b.()V", new Object[]{this});
      } else {

        // Button listeners are attached only when the dialog is first built; later calls reuse
        // them and just show it again.
        if (firstDialog == null) {
          firstDialog = new PrivacyDialog(activity);
          // Both buttons pass null text, so their labels come from the layout.
          firstDialog.setSecondButton(null, new PrivacyDialog.SecondButtonListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick() {
              IpChange ipChange = $ipChange;
              if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
              } else {
                // The privacy dialog is not dismissed here, so the second dialog opens on top of
                // it while it is still showing.
                openSecondDialog(ProvisionDialogFlow.this);
                trackEvent("tips1", "click", "不同意");
              }
            }
          });

          firstDialog.setFirstButton(null, new PrivacyDialog.FirstButtonListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick() {
              IpChange ipChange = $ipChange;
              if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
              } else {
                if (firstDialog != null) {
                  firstDialog.dismiss();
                }
                if (listener != null) {
                  listener.onPositive();
                }
                trackEvent("tips1", "click", "同意");
              }
            }

          });
        }
        // Set again on every call, replacing the earlier listener; a cancel (the back key) closes
        // the privacy dialog and opens the second one.
        firstDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {


          public static transient volatile IpChange $ipChange;

          @Override
          public void onCancel(DialogInterface dialog) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
              ipChange.ipc$dispatch("onCancel.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
            } else {
              openSecondDialog(ProvisionDialogFlow.this);
            }
          }
        });
        firstDialog.show();
        trackEvent("tips1", "show", "显示");
      }
    }

    /**
     * Static entry that lets the inner listeners reach the private showSecondDialog.
     */
    public static void openSecondDialog(ProvisionDialogFlow dialogFlow){
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("a.(Lcom/taobao/tao/welcome/f;)V", new Object[]{dialogFlow});
      } else {
        dialogFlow.showSecondDialog();
      }
    }

    private void showSecondDialog() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("c.()V", new Object[]{this});
      } else {
        if (secondDialog == null) {
          // By ConfirmDialog's text order, "仍不同意" is the negative button and "查看协议" the positive
          // one.
          secondDialog = new TitledTipsDialog(activity, "tips2", new String[]{"仍不同意", "查看协议"});
          secondDialog.setListener(new ConfirmDialog.ConfirmListener() {


            public static transient volatile IpChange $ipChange;

            @Override
            public void onPositive() {
              IpChange ipChange = $ipChange;
              if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
              } else {
                // "查看协议" closes this dialog and shows the privacy dialog again if it is no
                // longer showing beneath it.
                secondDialog.dismiss();
                // The privacy dialog is no longer showing only when the user left it with the back
                // key; a tap on its decline button keeps it open underneath, so it is not shown
                // twice.
                if (firstDialog == null || !firstDialog.isShowing()) {
                  showFirstDialog();
                }
                trackEvent("tips2", "click", "查看协议");
              }
            }

            @Override
            public void onNegative() {
              IpChange ipChange = $ipChange;
              if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("b.()V", new Object[]{this});
              } else {
                secondDialog.dismiss();
                // Closing this dialog first means the two tips dialogs never show at the same
                // time.
                openThirdDialog(ProvisionDialogFlow.this);
                trackEvent("tips2", "click", "仍不同意");
              }
            }
          });
        }
        secondDialog.show();
        trackEvent("tips2", "show", "显示");
      }
    }


    public static void openThirdDialog(ProvisionDialogFlow dialogFlow){
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("b.(Lcom/taobao/tao/welcome/f;)V", new Object[]{dialogFlow});
      } else {
        dialogFlow.showThirdDialog();
      }
    }

    private void showThirdDialog() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("d.()V", new Object[]{this});
      } else {
        if (thirdDialog == null) {
          // "退出应用" is the negative button and "再次查看" the positive one.
          thirdDialog = new DefaultTipsDialog(activity, new String[]{"退出应用", "再次查看"});
          thirdDialog.setListener(new ConfirmDialog.ConfirmListener() {


            public static transient volatile IpChange $ipChange;

            @Override
            public void onPositive() {
              IpChange ipChange = $ipChange;
              if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
              } else {
                thirdDialog.dismiss();
                // Same check as in the second dialog: the privacy dialog is shown again only if a
                // back-key cancel closed it.
                if (firstDialog == null || !firstDialog.isShowing()) {
                  showFirstDialog();
                }
                trackEvent("tips3", "click", "再次查看");
              }
            }

            @Override
            public void onNegative() {
              IpChange ipChange = $ipChange;
              if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("b.()V", new Object[]{this});
              } else {
                thirdDialog.dismiss();
                // ProvisionFlow's constructor rejects a null listener, so this call needs no
                // check; the privacy dialog is not dismissed here.
                listener.onNegative();
                trackEvent("tips3", "click", "退出应用");
              }
            }
          });
        }
        thirdDialog.show();
        trackEvent("tips3", "show", "显示");
      }
    }

}
