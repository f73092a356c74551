package com.taobao.android.detail.sdk.vmodel.main;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.model.network.endorsement.EndorsementModel;

import app.support.ModuleTypes;

/**
 * The advert row of the detail page: its icon, tag icon, badge or endorsement, title, and a banner, arrow or
 * rank, as the component's mapping gives them (ModuleTypes names no type for it).
 */
public class AdvertViewModel extends MainViewModel {

    public String iconUrl;
    public String tagIconUrl;
    public String badgeUrl;
    public String title;
    public String bannerUrl;
    /** 2 puts a banner in the arrow's place; any other shows the rank and banner. */
    public int displayType;
    public boolean hideArrow;
    public int rankLevel;
    public EndorsementModel endorsement;

    public AdvertViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        JSONObject mapping = component == null ? null : component.mapping;
        if (mapping == null) {
            return;
        }
        iconUrl = mapping.getString("iconUrl");
        tagIconUrl = mapping.getString("tagIconUrl");
        badgeUrl = mapping.getString("badgeUrl");
        title = mapping.getString("title");
        bannerUrl = mapping.getString("bannerUrl");
        displayType = mapping.getIntValue("displayType");
        hideArrow = mapping.getBooleanValue("hideArrow");
        rankLevel = mapping.getIntValue("rankLevel");
        JSONObject endorsementData = mapping.getJSONObject("endorsement");
        endorsement = endorsementData == null ? null : new EndorsementModel(endorsementData);
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_UNKNOWN;
    }
}
