package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * A trade page's data: the answer's page data and its components.
 */
public interface DataModel extends UltronPageData {

    JSONObject getData();
}
