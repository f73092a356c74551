/*
 * Linear search over an int array: indexOf gives the first matching index or -1, and contains is
 * true when that index is non-negative.
 */
package app.support;

import android.support.annotation.NonNull;

public class IntArrayUtils {

  public static boolean contains(@NonNull int[] haystack, int needle) {

    return 0 <= indexOf(haystack, needle);
  }

  public static int indexOf(@NonNull int[] haystack, int needle) {

    for (int i = 0; i < haystack.length; ++i) {
      if (needle == haystack[i]) {
        return i;
      }
    }

    return -1;
  }
}
