// Stand-in for the legacy buy SDK's input component (com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponent): a
// titled text field with hint, value and plugin (contacts and the like)
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class InputComponent extends Component {

    public String getTitle() {
        return data.getString("title");
    }

    public String getHint() {
        return data.getString("placeholder");
    }

    public String getValue() {
        return data.getString("value");
    }

    public InputComponentPlugin getPlugin() {
        return InputComponentPlugin.of(data.getString("plugin"));
    }

    public void setValue(String value) {
        data.put("value", value);
    }
}
