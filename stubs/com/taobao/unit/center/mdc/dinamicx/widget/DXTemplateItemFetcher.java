// Stand-in for the unit center's template lookup by template id: templates are known by id once put here (the unit center's sync puts none in this app).
package com.taobao.unit.center.mdc.dinamicx.widget;

import com.taobao.android.dinamicx.template.download.f;

import java.util.HashMap;
import java.util.Map;

public class DXTemplateItemFetcher {
    private static final Map<Integer, f> TEMPLATES = new HashMap<>();

    /** The template of the id, or null. */
    public static f fetchDXTemplateItem(int templateId) {
        return TEMPLATES.get(templateId);
    }
}
