/*
 * Holds a request id whose status is asked for, plus src.
 */
package com.taobao.taopai.business.request.faceswap;

public class InvocationStatusQuery {
    public String requestId;
    public String src;
}
