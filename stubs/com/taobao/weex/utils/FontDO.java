// Stand-in for the Weex rendering engine: a loaded font.
package com.taobao.weex.utils;

import android.graphics.Typeface;

public class FontDO {

    private final String fontFamilyName;
    private Typeface typeface;

    public FontDO(String fontFamilyName, Typeface typeface) {
        this.fontFamilyName = fontFamilyName;
        this.typeface = typeface;
    }

    public String getFontFamilyName() {
        return fontFamilyName;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
