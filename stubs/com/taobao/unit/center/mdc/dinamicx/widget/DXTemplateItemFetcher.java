// Stand-in for the unit center's template lookup by template id: this app's unit center syncs its templates by name (UnitCenterServiceV2) and keeps none by id, so no id finds one.
package com.taobao.unit.center.mdc.dinamicx.widget;

import com.taobao.android.dinamicx.template.download.f;

public class DXTemplateItemFetcher {
    /** The template of the id, or null. */
    public static f fetchDXTemplateItem(int templateId) {
        return null;
    }
}
