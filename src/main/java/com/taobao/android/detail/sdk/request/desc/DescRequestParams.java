/*
 * Carries a desc id and type. toMap hands back the private params map itself, not a copy, and does
 * not add either field to it.
 */
package com.taobao.android.detail.sdk.request.desc;

import com.taobao.android.detail.sdk.request.ParamMapSource;

import java.util.HashMap;

public class DescRequestParams implements ParamMapSource {
    public String descId;
    public String descType;

    private HashMap<String, String> params;

    @Override
    public HashMap<String, String> toMap() {
        return params;
    }
}
