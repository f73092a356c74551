/*
 * Body of the deploy reply; data carries the page settings and the operations sent with them, and
 * getData returns it as is, null included.
 */
package com.taobao.ranger3.biz;

import com.taobao.ranger3.data.OperationData;

import java.util.List;

public class DeployResponse implements IDataObject {

    public static class Data implements IDataObject {
        public List<DeployData> pages;
        /** 随前置实验一起下发的实验操作 */
        public List<OperationData> operations;
    }

    public Data data;

    public Data getData() {
        return data;
    }
}
