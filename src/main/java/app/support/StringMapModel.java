/*
 * Returns the inherited buy params from getParam. It adds a name, empty by default, and a
 * string-to-string map; both start non-null under either constructor.
 */
package app.support;

import com.taobao.android.detail.datasdk.event.params.BuyParams;

import java.util.HashMap;

public class StringMapModel extends EventParamsHolder {
    public String name = "";
    public HashMap<String, String> extras = new HashMap<>();

    public StringMapModel() {
    }

    public StringMapModel(BuyParams params) {
        super(params);
    }

    @Override
    public Object getParam() {
        return params;
    }
}
