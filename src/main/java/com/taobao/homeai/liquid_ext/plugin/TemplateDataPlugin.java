/*
 * Stores common data for each template from a payload and merges it into matching cells before
 * they are shown. updateData reads info.data, where each item has a template name array and a
 * commonData object, and fills templates from it. beforeMountView checks each item's array for the
 * name from cell.k.d() and copies that item's commonData into cell.l.
 */
package com.taobao.homeai.liquid_ext.plugin;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

import app.support.AbstractCellListener;

public class TemplateDataPlugin extends AbstractCellListener {
    public List<TemplateItem2> templates = new ArrayList<TemplateItem2>();

    @Override
    public void updateData(String data) {
        // If any step of info.data is missing, the method returns before clearing, so the previous
        // templates stay in use.
        JSONObject jo = JSON.parseObject(data);
        if (jo == null) {
            return;
        }
        JSONObject info = jo.getJSONObject("info");
        if (info == null) {
            return;
        }
        JSONArray dataArray = info.getJSONArray("data");
        if (dataArray == null) {
            return;
        }
        templates.clear();
        for (int i = 0; i<dataArray.size(); i++) {
            TemplateItem2 templateItem = new TemplateItem2();
            // An item missing template or commonData is stored with null there and never matches
            // in beforeMountView.
            templateItem.template = dataArray.getJSONObject(i).getJSONArray("template");
            templateItem.commonData = dataArray.getJSONObject(i).getJSONObject("commonData");
            templates.add(templateItem);
        }
    }

    @Override
    public void beforeMountView(BaseCell cell, View view) {
        super.beforeMountView(cell, view);
        if (cell != null && cell.k != null) {
            if (templates == null) {
                return;
            }

            String templateName = cell.k.d();
            // Every matching item is applied in list order, so when two items list the same
            // template and share a key, the later item's value wins.
            for (TemplateItem2 i : templates) {
                if (i.template != null && i.template.contains(templateName) && i.commonData != null) {
                    cell.l.putAll(i.commonData);
                }
            }
        }
    }

    /**
     * Inner class pairing a template name array with the data merged into cells that use one of
     * those templates.
     */
    public class TemplateItem2 {
        public JSONArray template;
        public JSONObject commonData;
    }
}
