/*
 * Lets a parameter object give its request values as a string-keyed map.
 */
package com.taobao.android.detail.sdk.request;

import java.util.HashMap;

public interface ParamMapSource {

    HashMap<String, String> toMap();

}
