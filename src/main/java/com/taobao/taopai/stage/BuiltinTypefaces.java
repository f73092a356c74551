/*
 * Maps the two negative built-in typeface ids to normal-style system typefaces: default and
 * monospace. Any other id returns null, so callers must handle unknown ids themselves.
 */
package com.taobao.taopai.stage;

import android.graphics.Typeface;

public class BuiltinTypefaces {

    public static final int ID_BUILTIN_MONOSPACE = -2;
    public static final int ID_BUILTIN_DEFAULT = -1;

    public static Typeface getTypeface(int typefaceId) {
        switch (typefaceId) {
            case ID_BUILTIN_DEFAULT:
                return Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

            case ID_BUILTIN_MONOSPACE:
                return Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
        }
        return null;
    }

}
