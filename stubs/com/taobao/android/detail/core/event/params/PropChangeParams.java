// Stand-in for the detail SDK's PropChangeParams: A property value chosen or let go on the detail page.
package com.taobao.android.detail.core.event.params;

/**
 * A property value chosen or let go on the detail page.
 */
public class PropChangeParams {
    public String propValueId;
    public boolean selected;

    public PropChangeParams(String propValueId, boolean selected) {
        this.propValueId = propValueId;
        this.selected = selected;
    }
}
