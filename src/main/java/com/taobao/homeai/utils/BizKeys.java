/*
 * Joins two strings into a "left:right" key and splits such a key back into a BizKey pair. The
 * three type names are shared string constants.
 */
package com.taobao.homeai.utils;

import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;

public class BizKeys {
    public static transient volatile IpChange $ipChange;

    public static String contentType = "content";
    public static String itemType = "item";
    public static String imageTextType = "imageText";

    public static class BizKey {
        public static transient volatile IpChange $ipChange;
        public String left;
        public String right;
    }

    /**
     * No escaping is done, so a left part that holds ':' will not split back into the same pair.
     */
    public static String join(@NonNull String left, @NonNull String right) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{left, right});
        }

        return left + ":" + right;
    }

    @NonNull
    public static BizKey parse(@NonNull String bizKey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (BizKey) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Lcom/taobao/homeai/utils/b$a;", new Object[]{bizKey});
        }

        BizKey result = new BizKey();
        // split drops trailing empty strings. So "a:" gives one element and leaves both fields
        // null, while "a:b:c" keeps only a and b. Input without two parts still returns a non-null
        // BizKey.
        String[] strings = bizKey.split(":");
        if (null != strings && strings.length > 1) {
            result.left = strings[0];
            result.right = strings[1];
        }
        return result;



    }
}
