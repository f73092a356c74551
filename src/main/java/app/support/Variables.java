package app.support;

import android.support.annotation.Nullable;

public class Variables {

    /**
     * Like ColorVariables.of: the variable when it is named, else null.
     */
    @Nullable
    public static <T> Variable<T> variableOf(@Nullable Variable<T> variable) {
        return null != variable && null != variable.getName() ? variable : null;
    }
}
