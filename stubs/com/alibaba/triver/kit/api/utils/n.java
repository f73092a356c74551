// Stand-in for the mini-app engine (Triver kit, a host this build has not): compares dotted version numbers.
package com.alibaba.triver.kit.api.utils;

public class n {

    /** Whether version is higher than base, part by part (a missing part counts 0); false for no version. */
    public static boolean a(String version, String base) {
        if (version == null) {
            return false;
        }
        String[] left = version.split("\\.");
        String[] right = base.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i].trim()) : 0;
            int r = i < right.length ? Integer.parseInt(right[i].trim()) : 0;
            if (l != r) {
                return l > r;
            }
        }
        return false;
    }
}
