/*
 * Serializable record of one tag in a media item's tag list, holding display text, a link, float
 * coordinates, style entries and orientation.
 */
package com.taobao.tphome.imageviewer.core.data;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;

public class ImageTag implements Serializable{

    public transient static volatile IpChange $ipChange;

    public String icon;

    public String name;

    public String actionUrl;

    public float posX;

    public float posY;

    public String id;

    public HashMap<String,String> styleModel;

    public String orientation;
}
