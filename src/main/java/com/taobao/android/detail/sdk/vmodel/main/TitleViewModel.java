package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The detail page's main module of type 30002 (ModuleTypes): its template component and the page's data nodes; the holder factory picks its holder by the type.
 */
public class TitleViewModel extends MainViewModel {
    /** The item's title (item.title, or the template's "title"). */
    public String title;
    /** The picture shown before the title's first line (the template's "iconUrl"), or null. */
    public String iconUrl;

    public TitleViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        title = mapping().containsKey("title") ? mapping().getString("title") : node("item").getString("title");
        iconUrl = mapping().getString("iconUrl");
    }

    @Override
    public int getViewModelType() {
        return 30002;
    }
}
