// Stand-in for the detail SDK's float panel parameters: open the panel with a page URL and its parameters, or dismiss it.
package com.taobao.android.detail.core.event.params;

public class FloatWeexParams {
    public String url;
    public String params;
    public boolean dismiss;
}
