/*
 * Holds the one material id whose content is asked for.
 */
package com.taobao.taopai.business.request.areffects;

public class ArContentRequestParams {
    public String materialId;

    public ArContentRequestParams(String materialId) {
        this.materialId = materialId;
    }
}
