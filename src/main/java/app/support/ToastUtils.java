/*
 * Shows text through one reused Toast, so each call replaces the previous toast's text instead of
 * creating a new toast. Null or empty text is ignored.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
   private static Toast toast = null;

   public static void showToast(Context context, CharSequence text) {
      if (!TextUtils.isEmpty(text)) {
         if (toast == null) {
            // The first caller's application context is kept for all later toasts.
            toast = Toast.makeText(context.getApplicationContext(), text, 0);
         } else {
            toast.setText(text);
         }

         toast.show();
      }

   }
}
