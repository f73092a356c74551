// Stand-in for the unit center's DinamicX card: a template with the data it binds.
package com.taobao.unit.center.mdc.dinamicx.widget;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.f;

public class DXTemplateVO {
    final f template;
    final JSONObject data;

    public DXTemplateVO(f template, JSONObject data) {
        this.template = template;
        this.data = data;
    }
}
