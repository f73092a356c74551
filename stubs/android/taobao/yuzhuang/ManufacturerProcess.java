// Stand-in for the preinstall (manufacturer channel) SDK's launch step.
package android.taobao.yuzhuang;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

public class ManufacturerProcess implements Serializable {

    public void init(Application application, HashMap<String, Object> params) {
        // No SDK stands behind this stand-in: nothing is set up.
    }
}
