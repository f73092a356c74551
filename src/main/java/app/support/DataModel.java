package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * A trade page's data: the answer's page data and its components.
 */
public interface DataModel extends UltronPageData {

    JSONObject getData();

    /** The component under the key, or null. */
    default IDMComponent a(String key) {
        for (IDMComponent component : getComponents()) {
            if (key.equals(component.getKey())) {
                return component;
            }
        }
        return null;
    }
}
