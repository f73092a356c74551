package com.taobao.taopai.business.request.faceswap;

/** Answer of TmapService.asyncCallAlgorithm: the id to ask the status with. */
public class AlgorithmInvocation {
    public String errCode;
    public String requestId;
}
