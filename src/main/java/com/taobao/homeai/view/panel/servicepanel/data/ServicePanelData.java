package com.taobao.homeai.view.panel.servicepanel.data;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * The customer-service panel's entries (TAC app_to_mp), one mini program each, with the fields the
 * mine panel's rows use: title, icon and actionUrl.
 */
public class ServicePanelData implements Serializable {
    public List<JSONObject> mpVoList;
}
