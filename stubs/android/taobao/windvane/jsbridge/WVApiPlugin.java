// Stand-in for the WindVane hybrid web container SDK: base class of a JS bridge plugin.
package android.taobao.windvane.jsbridge;

import android.content.Context;

public abstract class WVApiPlugin {

    protected Context mContext;

    public void initialize(Context context) {
        this.mContext = context;
    }

    public abstract boolean execute(String action, String params, WVCallBackContext callBackContext);
}
