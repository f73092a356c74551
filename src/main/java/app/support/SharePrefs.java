/*
 * Reads and writes strings in one preferences file, with asynchronous and synchronous writers and
 * a sweep that drops timestamped entries past their expiry.
 */
package app.support;

import android.content.SharedPreferences;

import com.taobao.homeai.AppContext2;
import com.taobao.tphome.share.ShareConfig;

import java.util.Iterator;
import java.util.Map;

public class SharePrefs {
   private static SharedPreferences getPrefs() {
      return AppContext2.getApplication().getSharedPreferences("taobao_android_share", 0);
   }

   public static String getString(String key) {
      return getPrefs().getString(key, null);
   }

   public static void putStringAsync(String key, String value) {
      // A null key is ignored and a null value deletes the key. apply writes to disk in the
      // background, while putStringSync uses commit, which blocks until the write finishes.
      if (key != null) {
         SharedPreferences.Editor editor = getPrefs().edit();
         if (value == null) {
            editor.remove(key);
         } else {
            editor.putString(key, value);
         }

         editor.apply();
      }
   }

   public static void putStringSync(String key, String value) {
      if (key != null) {
         SharedPreferences.Editor editor = getPrefs().edit();
         if (value == null) {
            editor.remove(key);
         } else {
            editor.putString(key, value);
         }

         editor.commit();
      }
   }

   // removes entries whose stored timestamp is older than the expiry; the tip date is kept
   public static void clearExpired() {
      SharedPreferences prefs = getPrefs();
      Map all = prefs.getAll();
      SharedPreferences.Editor editor = prefs.edit();
      Iterator iterator = all.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();

         try {
            // Values must be strings holding milliseconds since the epoch. A non-string or
            // non-numeric value throws, is logged, and that entry is left alone. A stored 1000000
            // with now at 4600000 gives 3600 seconds, so it is removed when expireSeconds is 3600
            // or less.
            String value = (String)entry.getValue();

            if ("tipView".equals(entry.getKey())) {
               continue;
            }

            if ((System.currentTimeMillis() - Long.parseLong(value)) / 1000L >= ShareConfig.expireSeconds) {
               editor.remove((String)entry.getKey());
               editor.apply();
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

   }
}
