/*
 * Carries one page query for material styles: page index, page size and the scene.
 */
package com.taobao.taopai.business.request.mediatype;

public class MaterialStyleRequestParams {
    public int pageIndex;
    public String scene;
    public int pageSize;

    public MaterialStyleRequestParams(int pageIndex, String scene, int pageSize) {
        this.pageIndex = pageIndex;
        this.scene = scene;
        this.pageSize = pageSize;
    }
}
