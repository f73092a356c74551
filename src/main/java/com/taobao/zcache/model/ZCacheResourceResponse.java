package com.taobao.zcache.model;

import java.io.InputStream;
import java.util.Map;

/** A resource from the offline cache: status 0 none, 1 error, 2 hit (with its stream). */
public class ZCacheResourceResponse {

    public boolean isSuccess;
    public int status;
    public String zcacheInfo;
    public Map<String, String> headers;
    public InputStream inputStream;
}
