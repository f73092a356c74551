/*
 * Carries one page query for a material list: the page number and size, plus pageCode, the
 * material type id and the material code, all set once by the constructor.
 */
package com.taobao.taopai.business.request.areffects;

public class ArTemplateListRequestParams {
    public int page;
    public int pageSize;
    public int pageCode;
    public String materialTypeId;
    public String materialCode;

    public ArTemplateListRequestParams(int page, int pageSize, int pageCode, String materialTypeId, String materialCode) {
        this.page = page;
        this.pageSize = pageSize;
        this.pageCode = pageCode;
        this.materialTypeId = materialTypeId;
        this.materialCode = materialCode;
    }
}
