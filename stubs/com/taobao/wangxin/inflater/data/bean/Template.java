// Stand-in for the IM flex card renderer (wangxin inflater), a renderer this build has not: a parsed card template (its id and JSON).
package com.taobao.wangxin.inflater.data.bean;

import com.alibaba.fastjson.JSONObject;

public class Template {
    public final int id;
    public final JSONObject json;

    public Template(int id, JSONObject json) {
        this.id = id;
        this.json = json;
    }
}
