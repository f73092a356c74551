/*
 * Serializable record of one comment image: address, width, height, a separately stored ratio, and
 * an id.
 */
package com.taobao.homeai.liquid_ext.business.comment.data;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class CommentImg implements Serializable {
    public static transient volatile IpChange $ipChange;
    public String image;
    public int width;
    public int height;
    public float ratio;
    public String id;
}
