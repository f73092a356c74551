/*
 * Process-wide singleton that keeps at most one current pop. show replaces any existing pop with a
 * new one from the factory, while dismiss, setHidden and updateContent forward to whichever pop is
 * current. shown tracks whether the last show or dismiss left a pop up.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.share.core.globalpop.GlobalPop;
import com.taobao.statistic.TBS;

public class SharePopManager {
   public boolean shown = false;
   private GlobalPop currentPop = null;
   private Context context;

   private SharePopManager() {
      this.context = AppContextProvider2.getContext();
   }

   public static SharePopManager getInstance() {
      return SharePopManager.InstanceHolder.INSTANCE;
   }

   /**
    * The pop reference is kept after dismiss, so later setHidden and updateContent calls still
    * reach it until the next show replaces it.
    */
   public void dismiss() {
      if (this.currentPop != null) {
         this.currentPop.dismiss();
         this.shown = false;
      }
   }

   public void setHidden(boolean hidden) {
      if (this.currentPop != null) {
         this.currentPop.setHidden(hidden);
      }
   }

   public void show(String iconUrl, String name, final String eventName, final View.OnClickListener listener) {
      // When pops are disabled nothing happens, and any existing pop is left as it is.
      if (AppContextProvider2.isPopEnabled()) {
         if (this.currentPop != null) {
            this.currentPop.dismiss();
            this.currentPop = null;
            this.shown = false;
         }

         // Without permission this is null, so currentPop stays null and shown stays false.
         this.currentPop = SharePopFactory.getInstance().createPop(this.context);
         if (this.currentPop != null) {
            // The wrapper accepts a null listener; taps on the banner then do nothing.
            this.currentPop.bindData(iconUrl, name, new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  if (listener != null) {
                     listener.onClick(view);
                  }

               }
            });
            if (!TextUtils.isEmpty(eventName)) {
               TBS.Ext.commitEvent("Page_Share", 19999, eventName, "");
            }

            this.currentPop.show();
            this.shown = true;
         }

      }
   }

   public void updateContent(String iconUrl, String name) {
      if (this.currentPop != null) {
         this.currentPop.updateContent(iconUrl, name);
      }

   }

   private static class InstanceHolder {
      private static SharePopManager INSTANCE = new SharePopManager();
   }
}
