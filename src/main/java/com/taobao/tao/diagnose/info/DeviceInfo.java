/*
 * Plain holder of device details for the report; every field is a string except isRoot, whose
 * Boolean allows null for unknown.
 */
package com.taobao.tao.diagnose.info;

/**
 * The device part of a diagnose report.
 */
public class DeviceInfo {
    public String availableMemory;
    public String brand;
    public String country;
    public String cpu;
    public String deviceId;
    public String displayOs;
    public String imei;
    public String imsi;
    public Boolean isRoot;
    public String language;
    public String model;
    public String os;
    public String osVersion;
    public String platform;
    public String resolution;
    public String rom;
    public String sdAvailableSize;
    public String sdTotalSize;
    public String totalMemory;
    public String utdid;
}
