package com.taobao.taopai.business.request.faceswap;

/** Answer of TmapService.getDataByRequestId; algoData is the algorithm's output. */
public class AlgorithmInvocationStatus<T> {
    public String errCode;
    public Data<T> data;

    public static class Data<T> {
        public String algoErrCode;
        public String algoErrMsg;
        public T algoData;
    }
}
