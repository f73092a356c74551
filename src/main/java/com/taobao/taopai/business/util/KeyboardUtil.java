/*
 * Shows or hides the soft keyboard for one view through the system InputMethodManager. A missing
 * manager makes either call do nothing.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for one input view. Written from MusicSearchView's calls.
 */
public class KeyboardUtil {

    /**
     * The view is focused first because the input method only attaches to a focused view;
     * SHOW_IMPLICIT makes this a request the system may decline.
     */
    public static void showSoftInput(View view, Context context) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hiding is by the view's window token, so the view must be attached to a window for this to
     * take effect.
     */
    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
