/*
 * Serializable record of one reply, with the same commenter, content, interaction and role fields
 * as CommentData, plus parentId and the parent commenter's id and nick.
 */
package com.taobao.homeai.liquid_ext.business.comment.data;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class Reply implements Serializable {
    public static transient volatile IpChange $ipChange;
    public InteractData interactDatas;
    public String commentId;
    public String content;
    public String displayTime;
    public String parentId;// 目标id
    public String commenterLogo;// 评论者头像
    public String commenterNick;// 评论者昵称
    public String commenterId;// 评论者id
    public String userInfoList;
    public boolean highLight;
    /**
     * Reply holds two image lists of the same type; nothing here links picList and pics, so each
     * is filled and read on its own.
     */
    public List<CommentImg> picList;
    public List<CommentImg> pics;
    public String parentCommenterId;
    public String parentCommenterNick;
    public boolean groupAdmin;
    public boolean authorComment;
    public boolean official;
    public String groupId;
}
