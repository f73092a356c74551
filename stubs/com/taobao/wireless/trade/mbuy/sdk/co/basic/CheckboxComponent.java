// Stand-in for the legacy buy SDK's check box component
// (com.taobao.wireless.trade.mbuy.sdk.co.basic.CheckboxComponent): a named choice with its tip, extra text and
// disabled flag
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

public class CheckboxComponent extends ToggleComponent {

    public String getTitle() {
        return data.getString("title");
    }

    public String getTip() {
        return data.getString("tip");
    }

    public String getExtra() {
        return data.getString("extra");
    }

    public boolean isDisabled() {
        return data.getBooleanValue("disabled");
    }
}
