// Stand-in for the legacy buy SDK's toggle component (com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent):
// an on/off order option with its name.
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class ToggleComponent extends Component {

    public String getName() {
        return data.getString("name");
    }

    public boolean isChecked() {
        return data.getBooleanValue("checked");
    }

    public void setChecked(boolean checked) {
        data.put("checked", checked);
    }
}
