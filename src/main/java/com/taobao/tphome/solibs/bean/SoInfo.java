/*
 * Serializable description of a native library or font: install type, name, download URL and
 * checksum.
 */
package com.taobao.tphome.solibs.bean;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class SoInfo implements Serializable {
    public static transient volatile IpChange $ipChange;
    public int type;
    public String name, ossUrl, md5;
}
