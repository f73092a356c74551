package com.taobao.taopai.business.util;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * Hands a page the window insets its decor view receives, so it can keep its controls clear of a
 * display cutout.
 */
public class WindowInsetsHelper {

    public interface WindowInsetsListener {
        /**
         * @return the insets the view goes on with
         */
        InsetsInfo onApplyWindowInsets(View view, InsetsInfo insets);
    }

    /**
     * The insets as the listener reads them.
     */
    public static class InsetsInfo {

        private final WindowInsets insets;

        InsetsInfo(WindowInsets insets) {
            this.insets = insets;
        }

        /**
         * The cutout, or null when the display has none (or the system reports none).
         */
        public DisplayCutout getDisplayCutout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || insets == null) {
                return null;
            }
            return insets.getDisplayCutout();
        }
    }

    public static void setOnApplyWindowInsetsListener(View view, WindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            InsetsInfo result = listener.onApplyWindowInsets(v, new InsetsInfo(insets));
            WindowInsets out = result == null ? insets : result.insets;
            return v.onApplyWindowInsets(out);
        });
    }

    /**
     * Called with the params a page was opened with, before its window is set up. No query key of
     * this version asks for an insets treatment, so the pages keep the window as their theme sets
     * it.
     */
    public static void apply(TaopaiParams params) {
    }
}
