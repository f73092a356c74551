/*
 * Carries one material data query: a count, an optional id range as nullable Longs, a scene code,
 * the parent resource id, an offset and a search type. Unlike the int fields, the boxed startId
 * and endId may stay null.
 */
package com.taobao.taopai.business.request.material.data;

public class MaterialDataRequestParam {
    public int count;
    public Long startId;
    public Long endId;
    public String sceneCode;
    public int parentResourceId;
    public int offset;
    public int searchType;

    public MaterialDataRequestParam(int count, Long startId, Long endId, String sceneCode, int parentResourceId, int offset, int searchType) {
        this.count = count;
        this.startId = startId;
        this.endId = endId;
        this.sceneCode = sceneCode;
        this.parentResourceId = parentResourceId;
        this.offset = offset;
        this.searchType = searchType;
    }
}
