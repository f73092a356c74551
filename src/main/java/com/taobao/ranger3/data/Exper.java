/*
 * Experiment id and name; of copies both from a bucket, which must not be null.
 */
package com.taobao.ranger3.data;

import com.taobao.ranger3.biz.IDataObject;

/**
 * 实验：id 与名称
 */
public class Exper implements IDataObject {
    public Long expId;
    public String name;

    /** 分桶自带的实验 id 与名称 */
    public static Exper of(Bucket bucket) {
        Exper exper = new Exper();
        exper.expId = bucket.expId;
        exper.name = bucket.expName;
        return exper;
    }
}
