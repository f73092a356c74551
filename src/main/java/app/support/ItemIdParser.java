/*
 * Finds a product item id in an Intent and returns the first non-empty hit. It tries extras first,
 * then data-URI query parameters, then patterns over the data string. It also decides whether an
 * activity name counts as a detail page.
 */
package app.support;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemIdParser {
   public static String getItemId(Intent intent) {
      String itemId = "";
      // A null intent gives "". Otherwise a failed search returns the last lookup's value, which
      // may be null or empty. Any exception, such as one from a null data URI, ends the search
      // here.
      if (intent != null) {
         try {
            itemId = intent.getStringExtra("itemId");
            if (!TextUtils.isEmpty(itemId)) {
               return itemId;
            }

            itemId = intent.getStringExtra("item_id");
            if (!TextUtils.isEmpty(itemId)) {
               return itemId;
            }

            itemId = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(itemId)) {
               return itemId;
            }

            itemId = intent.getData().getQueryParameter("id");
            if (!TextUtils.isEmpty(itemId)) {
               return itemId;
            }

            itemId = intent.getData().getQueryParameter("itemId");
            if (!TextUtils.isEmpty(itemId)) {
               return itemId;
            }

            itemId = intent.getData().getQueryParameter("item_id");
            if (!TextUtils.isEmpty(itemId)) {
               return itemId;
            }

            itemId = extractItemIdFromUrl(intent.getDataString());
            if (!TextUtils.isEmpty(itemId)) {
               return itemId;
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      return itemId;
   }

   /**
    * Tries the short path form first, so "//a.m.taobao.com/i12345.htm" gives "12345". Then it
    * tries an id or item_id query parameter on the same hosts, so "//a.wapa.tmall.com/x?id=678"
    * gives "678". Returns null when neither matches.
    */
   private static String extractItemIdFromUrl(String url) {
      Matcher matcher = Pattern.compile("//a\\.(?:m|wapa|waptest)\\.(?:taobao|tmall)\\.com/i(\\d+)\\.htm").matcher(url);
      if (matcher.find()) {
         return matcher.group(1);
      } else {
         matcher = Pattern.compile("//a\\.(?:m|wapa|waptest)\\.(?:taobao|tmall)\\.com.*[?|&](?:id|item_id)=(\\d+)").matcher(url);
         return matcher.find() ? matcher.group(1) : null;
      }
   }

   public static boolean isDetailPage(String activityName) {
      if (TextUtils.isEmpty(activityName)) {
         return false;
      } else {
         // Besides the two fixed names, a name passes if it appears anywhere inside the remote
         // config string, so this is a substring test rather than an exact list match.
         return DetailPageConfig.detailActivity.equals(activityName) || DetailPageConfig.otherDetailActivity.equals(activityName) || OrangeConfig.getInstance().getConfig("android_share", "DetailPageActivitys", "").contains(activityName);
      }
   }
}
