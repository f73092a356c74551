package com.taobao.ranger3.biz;

/**
 * 按分桶 id 拉取测试实验
 */
public class TrainingRequest implements IDataObject {
    public String bucketId;
}
