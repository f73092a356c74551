package com.taobao.pha.core.utils;

import java.util.Map;

/**
 * A resource a PHA page asks for, as its request headers are filled from it: the query parameters
 * of the resource and then of the page.
 */
public class ResourceInfo {

    public final Map<String, String> params;

    public ResourceInfo(Map<String, String> params) {
        this.params = params;
    }
}
