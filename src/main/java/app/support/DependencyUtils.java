/*
 * Decides whether a component JSON's dependency allows it: a null object or a missing "dependency"
 * key passes, an explicit null fails, a String passes only when non-empty, and any other value
 * passes.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class DependencyUtils {

    /**
     * 检查dependency，返回result
     * @param jsonObject
     */
    public static boolean isDependencyValid(JSONObject jsonObject){
        if (jsonObject == null) return true;
        //声明了组件依赖
        if (jsonObject.containsKey("dependency")) {
            //无依赖,不通过
            if (jsonObject.get("dependency") == null) {
                return false;
            }
            //string依赖
            if (jsonObject.get("dependency") instanceof String) {
                String dependenyValue = (String) jsonObject.get("dependency");
                return !TextUtils.isEmpty(dependenyValue);
            }

            // For example, {"dependency": ""} fails while {"dependency": []} passes.
            return true;
        }


        return true;
    }
}
