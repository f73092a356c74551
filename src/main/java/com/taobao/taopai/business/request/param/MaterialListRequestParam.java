/*
 * Adds a parent id, a timestamp, a count, a tenant id and the dataSource and mapping ints to the
 * app and scene codes of MaterialBaseRequestParams. Nothing here checks their ranges; the values
 * stay as given.
 */
package com.taobao.taopai.business.request.param;

public class MaterialListRequestParam extends MaterialBaseRequestParams {
    public int parentId;
    public long timeStamp;
    public int count;
    public long tenantId;
    public int dataSource;
    public int mapping;

    public MaterialListRequestParam(String appCode, String sceneCode, int parentId, long timeStamp, int count, long tenantId, int dataSource, int mapping) {
        super(appCode, sceneCode);
        this.parentId = parentId;
        this.timeStamp = timeStamp;
        this.count = count;
        this.tenantId = tenantId;
        this.dataSource = dataSource;
        this.mapping = mapping;
    }
}
