/*
 * Parses the root JSON object of a page response into a list of component entries, one for each
 * element of its "data" array. Each ComponentItem keeps its raw JSON and wraps its known
 * sub-objects in item types. Actions, exposure and bind data start as items built from an empty
 * object, so they are never null after construction. Template and title stay null when their keys
 * are absent. isEqual matches two entries by template name.
 */
package com.taobao.android.bifrost.data.model.node;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.data.model.node.item.ActionsItem;
import com.taobao.android.bifrost.data.model.node.item.BindDataItem;
import com.taobao.android.bifrost.data.model.node.item.ExposureParamItem;
import com.taobao.android.bifrost.data.model.node.item.TemplateItem;
import com.taobao.android.bifrost.data.model.node.item.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;

import app.support.Converter;
import app.support.JsonCollectionUtils;

//数据根节点
public class DataNode extends BaseNode {
    public ArrayList<ComponentItem> componentItems;

    public DataNode(JSONObject rootJson) {
        super(rootJson);
        JSONArray up_array = rootJson.getJSONArray("data");
        // Every element of the "data" array must be a JSONObject, or the cast in toComponentItem
        // throws ClassCastException out of this constructor.
        componentItems = JsonCollectionUtils.mapArray(up_array, new Converter() {
            @Override
            public Object convert(Object value) {
                return toComponentItem(value);
            }

            public ComponentItem toComponentItem(Object value) {
                return new ComponentItem((JSONObject) value);
            }
        });
    }

    public static class ComponentItem implements Serializable {
        public JSONObject rootJson;
        public ActionsItem actionsParam = new ActionsItem(new JSONObject());
        public ExposureParamItem exposureParam = new ExposureParamItem(new JSONObject());
        public BindDataItem bindDataItem = new BindDataItem(new JSONObject());
        public TemplateItem template;
        public String sectionTag;

        TitleItem title;

        public ComponentItem(JSONObject rootJson) {
            this.rootJson = rootJson;
            //解析出actions
            JSONObject actions = rootJson.getJSONObject("actions");
            // sectionTag is read whether or not actions exists, and is null when the key is
            // missing.
            sectionTag = rootJson.getString("sectionTag");
            if (null != actions) {
                actionsParam = new ActionsItem(actions);
            }
            //解析出exposureParam
            JSONObject exposureParam_json = rootJson.getJSONObject("exposureParam");
            if (null != exposureParam_json) {
                exposureParam = new ExposureParamItem(exposureParam_json);
            }
            JSONObject bindData_json = rootJson.getJSONObject("bindData");
            if (null != bindData_json) {
                bindDataItem = new BindDataItem(bindData_json);
            }
            //解析出itemJson
            JSONObject template_json = rootJson.getJSONObject("template");
            if (null != template_json) {
                template = new TemplateItem(template_json);
            }

            JSONObject title_json = rootJson.getJSONObject("title");
            if (null != title_json) {
                title = new TitleItem(title_json);
            }
        }

        /**
         * Two entries match only when both have a template, and names compare ignoring case, so
         * "Banner" and "banner" match. An entry without a template never matches anything, not
         * even itself.
         */
        public boolean isEqual(ComponentItem other) {
            if (other == null || this.template == null || other.template == null) {
                return false;
            }
            return this.template.name.equalsIgnoreCase(other.template.name);
        }
    }
}
