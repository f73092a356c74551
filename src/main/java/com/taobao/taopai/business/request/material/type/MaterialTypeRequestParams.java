/*
 * Carries a category query: scene, page number, an optional resource id as a nullable Long, and a
 * count.
 */
package com.taobao.taopai.business.request.material.type;

public class MaterialTypeRequestParams {
    public String scene;
    public int page;
    public Long resourceId;
    public int count;

    public MaterialTypeRequestParams(String scene, int page, Long resourceId, int count) {
        this.scene = scene;
        this.page = page;
        this.resourceId = resourceId;
        this.count = count;
    }
}
