package com.taobao.android.detail.sdk.vmodel.main;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.Props2Node;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import java.util.ArrayList;

/**
 * The detail page's main module of type 30002 (ModuleTypes): its template component and the page's data nodes; the holder factory picks its holder by the type.
 */
public class TitleViewModel extends MainViewModel {
    /** The item's title (item.title, or the template's "title"). */
    public String title;
    /** The picture shown before the title's first line (the template's "iconUrl"), or null. */
    public String iconUrl;

    /** The kinds of share the title's share button offers. */
    public enum ShareType {
        SHARE_TYPE_DEFAULT, SHARE_TYPE_PRESENT, SHARE_TYPE_GIFT, SHARE_TYPE_AWARD
    }

    /** Comma-separated words of the title drawn highlighted (none by default). */
    public static String highlightKeywords;

    /** The template's "titleIconUrl", "newTitle" over the item's "importantProps", the tag
     * ("titleTag", shown when "showTitleTag"), the trailing picture, the share text and type
     * (0 default, 1 present, 2 gift, 3 award), and the data a long press passes on ("extraData"). */
    public String titleIconUrl;
    public String newTitle;
    public ArrayList<Props2Node.PropItem> importantProps = new ArrayList<>();
    public boolean showTitleTag;
    public String titleTag;
    public String trailImageUrl;
    public String shareText;
    public ShareType shareType = ShareType.SHARE_TYPE_DEFAULT;
    public JSONObject extraData;

    public TitleViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        title = mapping().containsKey("title") ? mapping().getString("title") : node("item").getString("title");
        iconUrl = mapping().getString("iconUrl");
        titleIconUrl = mapping().getString("titleIconUrl");
        newTitle = mapping().getString("newTitle");
        JSONArray props = mapping().getJSONArray("importantProps");
        for (int i = 0; props != null && i < props.size(); i++) {
            importantProps.add(new Props2Node.PropItem(props.getJSONObject(i)));
        }
        showTitleTag = mapping().getBooleanValue("showTitleTag");
        titleTag = mapping().getString("titleTag");
        trailImageUrl = mapping().getString("trailImageUrl");
        shareText = mapping().getString("shareText");
        int type = mapping().getIntValue("shareType");
        if (type > 0 && type < ShareType.values().length) {
            shareType = ShareType.values()[type];
        }
        extraData = mapping().getJSONObject("extraData");
    }

    @Override
    public int getViewModelType() {
        return 30002;
    }
}
