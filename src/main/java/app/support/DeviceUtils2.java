/*
 * Reports whether the manufacturer string exactly equals "Xiaomi"; the match is case-sensitive.
 */
package app.support;

import android.os.Build;

public class DeviceUtils2 {
   public static boolean isXiaomi() {
      return Build.MANUFACTURER.equals("Xiaomi");
   }
}
