/*
 * Adds a parent resource id, a file type, an offset and a count to the app and scene codes of
 * MaterialBaseRequestParams, all fixed at construction.
 */
package com.taobao.taopai.business.request.param;

public class MaterialCategoryRequestParams extends MaterialBaseRequestParams {
    public int parentResourceId;
    public long fileType;
    public int offset;
    public long count;

    public MaterialCategoryRequestParams(String appCode, String sceneCode, int parentResourceId, long fileType, int offset, long count) {
        super(appCode, sceneCode);
        this.parentResourceId = parentResourceId;
        this.fileType = fileType;
        this.offset = offset;
        this.count = count;
    }
}
