package com.taobao.android.detail.core.model.viewmodel.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * A system button of the bottom bar: its "text" (or "defaultText"), a second line "specialText" at
 * "specialTextSize" dp, and whether it can be tapped ("disabled" turns it off).
 */
public class SysButtonViewModel extends MainViewModel2 {

    public String text;
    public String specialText;
    public String defaultText;
    public boolean clickable;
    public int specialTextSize;

    public SysButtonViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        JSONObject fields = fields();
        text = fields.getString("text");
        specialText = fields.getString("specialText");
        defaultText = fields.getString("defaultText");
        clickable = !fields.getBooleanValue("disabled");
        specialTextSize = fields.containsKey("specialTextSize") ? fields.getIntValue("specialTextSize") : 10;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(text) || !TextUtils.isEmpty(defaultText);
    }
}
