package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

/**
 * A main module drawn by the Dinamic engine (type 30045): the template its mapping names ("template": name,
 * version, url), the rule that hides it ("hiddenRule", a ${path} over the page data) and its events
 * ("event").
 */
public class DinamicViewModel extends MainViewModel {

    /** The Dinamic template a module is drawn with. */
    public static class TemplateInfo {
        public String name;
        public String version;
        public String url;
    }

    public TemplateInfo templateInfo;
    public String hiddenRule;
    public JSONObject events;

    public DinamicViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        JSONObject mapping = component == null ? null : component.mapping;
        if (mapping == null) {
            return;
        }
        JSONObject template = mapping.getJSONObject("template");
        if (template != null) {
            templateInfo = new TemplateInfo();
            templateInfo.name = template.getString("name");
            templateInfo.version = template.getString("version");
            templateInfo.url = template.getString("url");
        }
        hiddenRule = mapping.getString("hiddenRule");
        events = mapping.getJSONObject("event");
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_DINAMIC;
    }
}
