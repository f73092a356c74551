/*
 * Serializable data holder for one city: a display name plus two separate city code strings, all
 * public.
 */
package com.taobao.tphome.common.city.bean;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class TPHPilotCityVO implements Serializable {
    public static transient volatile IpChange $ipChange;
    public String gbCityCode;
    public String name;
    public String tbCityCode;
}
