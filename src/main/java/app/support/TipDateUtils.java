/*
 * Records and checks the day the share tip was last marked shown, as a yyyy-MM-dd string in the
 * default time zone.
 */
package app.support;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TipDateUtils {
   public static boolean isTipShownToday() {
      boolean shownToday = false;
      String savedDate = SharePrefs.getString("tipView");
      if (!TextUtils.isEmpty(savedDate)) {
         if (savedDate.equals((new SimpleDateFormat("yyyy-MM-dd")).format(new Date()))) {
            shownToday = true;
         }
      }

      return shownToday;
   }

   public static void markTipShownToday() {
      // Uses commit, which blocks the calling thread until the date is stored.
      SharePrefs.putStringSync("tipView", (new SimpleDateFormat("yyyy-MM-dd")).format(new Date()));
   }
}
