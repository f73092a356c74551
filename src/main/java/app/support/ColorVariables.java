package app.support;

import android.support.annotation.Nullable;

public class ColorVariables {

    /**
     * The variable to keep for a later binding: a named one, or null for null or a literal (a
     * literal has already been applied and needs no binding).
     */
    @Nullable
    public static ColorVariable of(@Nullable ColorVariable variable) {
        return null != variable && null != variable.getName() ? variable : null;
    }
}
