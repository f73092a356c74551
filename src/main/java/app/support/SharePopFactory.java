/*
 * Singleton that creates the online banner pop only when overlay display is judged allowed;
 * otherwise it logs an event and returns null.
 */
package app.support;

import android.content.Context;
import android.os.Build;

import com.taobao.share.core.globalpop.GlobalPop;
import com.taobao.share.multiapp.ShareBizAdapter;
import com.taobao.statistic.TBS;

public class SharePopFactory {
   public static SharePopFactory getInstance() {
      return SharePopFactory.InstanceHolder.INSTANCE;
   }

   /**
    * Granted pop permission always passes. Without it, API 23 and above fail, and older versions
    * pass except on Xiaomi devices.
    */
   private boolean hasPermission() {
      if (ShareAvailability.hasPopPermission(ShareBizAdapter.getInstance().getAppEnv().getApplication())) {
         return true;
      } else if (Build.VERSION.SDK_INT >= 23) {
         return false;
      } else {
         return !DeviceUtils2.isXiaomi();
      }
   }

   public GlobalPop createPop(Context context) {
      if (!this.hasPermission()) {
         TBS.Ext.commitEvent("Page_Share", 19999, "chatPopHasNoPermission", "");
         return null;
      } else {
         return new OnlineBannerPop(context);
      }
   }

   /**
    * The holder delays building the instance until getInstance first runs, and class
    * initialization makes that creation happen once.
    */
   private static class InstanceHolder {
      private static SharePopFactory INSTANCE = new SharePopFactory();
   }
}
