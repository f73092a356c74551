// Stand-in for the Weex rendering engine: the cache of fonts by family name.
package com.taobao.weex.utils;

import java.util.HashMap;
import java.util.Map;

public class TypefaceUtil {

    private static final Map<String, FontDO> FONTS = new HashMap<>();

    public static void putFontDO(FontDO fontDO) {
        if (fontDO != null && fontDO.getFontFamilyName() != null) {
            FONTS.put(fontDO.getFontFamilyName(), fontDO);
        }
    }

    public static FontDO getFontDO(String fontFamilyName) {
        return FONTS.get(fontFamilyName);
    }
}
