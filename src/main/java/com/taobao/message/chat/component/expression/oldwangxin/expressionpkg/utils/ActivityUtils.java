package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * The expression screens' page name (for tracking) and how they put their fragment in place.
 */
public class ActivityUtils {
    public static String currentPage;

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }

    /** The value itself; a missing one is a programming error. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
