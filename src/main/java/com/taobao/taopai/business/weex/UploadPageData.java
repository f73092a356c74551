package com.taobao.taopai.business.weex;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The upload manager page's first data: one row per queued task (taskKey, title, cover, progress, status).
 */
public class UploadPageData {
    public List<JSONObject> bizData;
}
