// Stand-in for the Weex render engine's font bridge (a renderer, not rebuilt): keeps, per page, the file of each font family
// the page was given.
package com.taobao.weex.render.bridge;

import java.util.HashMap;
import java.util.Map;

public class WXFontBridge {
    private static final Map<String, Map<String, String>> PAGE_FONTS = new HashMap<>();

    public static synchronized void addPageFont(String pageUrl, String fontFamily, String filePath) {
        Map<String, String> fonts = PAGE_FONTS.get(pageUrl);
        if (fonts == null) {
            fonts = new HashMap<>();
            PAGE_FONTS.put(pageUrl, fonts);
        }
        fonts.put(fontFamily, filePath);
    }
}
