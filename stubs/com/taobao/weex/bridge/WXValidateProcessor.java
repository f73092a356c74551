// Stand-in for the Weex rendering engine: the hook that validates a page's module calls and components before they
// run. The stand-in engine runs no page script, so it calls no processor.
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

public interface WXValidateProcessor {

    class WXModuleValidateResult {
        public boolean isSuccess;
        public JSONObject validateInfo;
    }

    class WXComponentValidateResult {
        public boolean isSuccess;
        public String replacedComponent;
        public JSONObject validateInfo;
    }

    WXModuleValidateResult onModuleValidate(WXSDKInstance instance, String moduleName, String method, JSONArray params, JSONObject options);

    boolean needValidate(String url);

    WXComponentValidateResult onComponentValidate(WXSDKInstance instance, String type, WXComponent component);
}
