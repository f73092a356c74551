// Stand-in for the Ultron data model's helper under its short name (com.taobao.android.ultron.datamodel.imp.e): where
// a component shows ("header", "footer", else the list), from its "position" field.
package com.taobao.android.ultron.datamodel.imp;

import com.taobao.android.ultron.common.model.IDMComponent;

public class e {

    public static String a(IDMComponent component) {
        return component == null || component.getData() == null ? null : component.getData().getString("position");
    }
}
