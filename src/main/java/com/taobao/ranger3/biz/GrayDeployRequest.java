package com.taobao.ranger3.biz;

/**
 * 实验生效埋点；expId 为 yyyyMMdd_实验id_android
 */
public class GrayDeployRequest implements IDataObject {
    public String expId;
}
