// Stand-in for the detail SDK's template component (com.taobao.android.detail.datasdk.model.datamodel.template):
// the component's data mapped for its view.
package com.taobao.android.detail.datasdk.model.datamodel.template;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ComponentModel {
    public JSONObject mapping;
    /** The component's key (its module's name, e.g. "title_share"). */
    public String key;
    /** The component's type (the navigation bar's parts are told apart by it). */
    public String type;
    /** The display rule the component's model was built for (e.g. "seckill"), or null. */
    public String rule;
    /** The component's style name, the prefix of its views' style keys. */
    public String style;
    /** A ${path} over the page data; the component is left out when it is true. */
    public String filter;
    /** The components inside this one. */
    public List<ComponentModel> children = new ArrayList<>();
    /** The component's actions (taps, tracking, exposure), in the template's order. */
    public List<ActionModel> actionModelList = new ArrayList<>();
    /** The experiment rule the component was chosen by; its data is kept under this id. */
    public String ruleId;

    /** The component's actions by key. */
    public app.support.ActionProtocolManager getProtocolManager() {
        return new app.support.ActionProtocolManager(actionModelList);
    }

    /** Sets the display rule the component's model is built for. */
    public void refreshRule(String rule) {
        this.rule = rule;
    }
}
