/*
 * Holds a response's raw fastjson JSONObject in the public mRoot field.
 */
package com.taobao.android.community.core;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    public JSONObject mRoot;

    public BaseResponse(JSONObject root) {
        mRoot = root;
    }
}
