/*
 * Body of the test-experiment reply, wrapping TrainingResponseData in data.
 */
package com.taobao.ranger3.biz;

public class TrainingResponse implements IDataObject {
    public TrainingResponseData data;
}
