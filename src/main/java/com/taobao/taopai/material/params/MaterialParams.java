package com.taobao.taopai.material.params;

import com.taobao.taopai.material.request.base.MaterialRequestParams;

/**
 * The older material params: one material's id and type over the common request fields.
 */
public class MaterialParams extends MaterialRequestParams {
    private final String mid;
    private final long type;

    public MaterialParams(String mid, long type) {
        this.mid = mid;
        this.type = type;
    }

    public String getMid() {
        return mid;
    }

    public long getType() {
        return type;
    }
}
