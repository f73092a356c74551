// Stand-in for the detail SDK's title view model: the item's title module and the kinds of
// share the detail page offers. Its values come from the module's fields (or template mapping).
package com.taobao.android.detail.datasdk.model.viewmodel.main;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.Props2Node;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;

public class TitleViewModel extends MainViewModel2 {

    public enum ShareType {
        SHARE_TYPE_DEFAULT, SHARE_TYPE_PRESENT, SHARE_TYPE_GIFT, SHARE_TYPE_AWARD
    }

    /** A word of the title drawn highlighted (none by default). */
    public static String highlightKeywords;

    public String title;
    public String titleIconUrl;
    public String label;
    public String propsTitle;
    public ArrayList<Props2Node.PropItem> props = new ArrayList<>();
    public String tag;
    public boolean tagVisible;
    public String bannerUrl;
    public String shareText;
    public ShareType shareType = ShareType.SHARE_TYPE_DEFAULT;

    public TitleViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        read();
    }

    public TitleViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        read();
    }

    private void read() {
        JSONObject fields = fields();
        title = fields.getString("title");
        if (title == null && nodeBundle != null && nodeBundle.itemNode != null) {
            title = nodeBundle.itemNode.title;
        }
        titleIconUrl = fields.getString("titleIconUrl");
        label = fields.getString("label");
        propsTitle = fields.getString("propsTitle");
        JSONArray items = fields.getJSONArray("props");
        for (int i = 0; items != null && i < items.size(); i++) {
            props.add(new Props2Node.PropItem(items.getJSONObject(i)));
        }
        tag = fields.getString("tag");
        tagVisible = fields.getBooleanValue("tagVisible");
        bannerUrl = fields.getString("bannerUrl");
        shareText = fields.getString("shareText");
        int type = fields.getIntValue("shareType");
        if (type > 0 && type < ShareType.values().length) {
            shareType = ShareType.values()[type];
        }
    }
}
