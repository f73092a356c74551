// Stand-in for the UC web view's EmbedViewConfig: the attributes a page gives an embedded native view (its <embed> tag).
package com.uc.webview.export.extension;

import java.util.HashMap;
import java.util.Map;

public class EmbedViewConfig {
    public Map<String, Object> mObjectParam = new HashMap<>();
}
