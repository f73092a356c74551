/*
 * Serializable interaction state shared by comments and replies: like count, reply count and a
 * like flag.
 */
package com.taobao.homeai.liquid_ext.business.comment.data;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class InteractData  implements Serializable {
    public static transient volatile IpChange $ipChange;
    public int likeCount;
    public int replyCount;
    public boolean likeStatus;
}
