// Stand-in for the Ultron cart SDK's data preparation (com.alibaba.android.alicart.core.utils):
// before a page is drawn, every item's fields carry isChecked (unchecked when the server left it out).
package com.alibaba.android.alicart.core.utils;

import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.DataModel;

public class DataModelUtils {

    public static void preprocess(DataModel model) {
        if (model == null) {
            return;
        }
        for (IDMComponent component : model.getComponents()) {
            if ("item".equals(component.getTag()) && !component.getFields().containsKey("isChecked")) {
                component.getFields().put("isChecked", false);
            }
        }
    }
}
