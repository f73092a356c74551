package com.taobao.tao.diagnose.info;

/**
 * The network part of a diagnose report.
 */
public class NetworkInfo {
    public String ip;
    public String accessType;
    public String carrier;
    public String networkSpeed;
}
