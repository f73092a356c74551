/*
 * Serializable data holder for one image tag: id, name, x/y position, orientation, icon, a string
 * style map and action URL.
 */
package com.taobao.android.community.imageviewer.data;

import java.io.Serializable;
import java.util.HashMap;

public class ImageTag implements Serializable {
    public String id;
    public String name;
    public float posX;
    public float posY;
    public String orientation;
    public String icon;
    public HashMap<String, String> styleModel;
    public String actionUrl;
}
