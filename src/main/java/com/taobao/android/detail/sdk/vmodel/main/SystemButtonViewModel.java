package com.taobao.android.detail.sdk.vmodel.main;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * A system button of the bottom bar (type 10001): its text from the template ("text", "subtitle" at "subtitleSize" dp), the default text and whether it can be tapped ("disabled").
 */
public class SystemButtonViewModel extends MainViewModel {
    public String text;
    public String subtitle;
    public String defaultText;
    public boolean enabled;
    public int subtitleSize;

    public SystemButtonViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        text = mapping().getString("text");
        subtitle = mapping().getString("subtitle");
        defaultText = mapping().getString("defaultText");
        enabled = !mapping().getBooleanValue("disabled");
        subtitleSize = mapping().containsKey("subtitleSize") ? mapping().getIntValue("subtitleSize") : 10;
    }

    @Override
    public int getViewModelType() {
        return 10001;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(text) || !TextUtils.isEmpty(defaultText);
    }
}
