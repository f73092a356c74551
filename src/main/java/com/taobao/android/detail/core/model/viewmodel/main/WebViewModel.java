package com.taobao.android.detail.core.model.viewmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.ComponentViewModel;

/**
 * The main list's web module: the page it shows ("url") and the height it starts at in dp ("height"; 0 leaves
 * it to the page).
 */
public class WebViewModel extends ComponentViewModel {

    public String url;
    public int height;

    public WebViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        read();
    }

    public WebViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        read();
    }

    private void read() {
        url = fields().getString("url");
        height = fields().getIntValue("height");
    }
}
