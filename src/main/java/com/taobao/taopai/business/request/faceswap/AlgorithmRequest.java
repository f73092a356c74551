/*
 * Holds a service id, its params as a single string, and src.
 */
package com.taobao.taopai.business.request.faceswap;

public class AlgorithmRequest {
    public String serviceId;
    public String params;
    public String src;
}
