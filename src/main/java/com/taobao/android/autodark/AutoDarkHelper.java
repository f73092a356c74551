/*
 * prepareDialogDark accepts a possibly null dialog and checks whether the shared volatile
 * AutoDarkMarker instance is still unset.
 */
package com.taobao.android.autodark;

import android.app.Dialog;

import androidx.annotation.Nullable;

public final class AutoDarkHelper {
    private static volatile AutoDarkMarker darkInstance;

    public static void prepareDialogDark(@Nullable Dialog dialog) {
        if (darkInstance == null) {

        }
    }
}
