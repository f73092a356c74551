/*
 * createJson builds an empty JSONObject in a local variable and returns nothing.
 */
package com.taobao.taopai.business.bizrouter;

import org.json.JSONObject;

final public class JsonHelper {
    public void createJson() {
        JSONObject jsonObject = new JSONObject();
    }
}
