/*
 * Serializable record of one comment, holding its text, time, target, commenter, interaction
 * counts, replies, images and role flags. Other code reads and writes the public fields directly.
 */
package com.taobao.homeai.liquid_ext.business.comment.data;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class CommentData implements Serializable {
    /**
     * When this static hook is set, calls in instrumented methods go to it; as a static field it
     * is never part of serialized state.
     */
    public static transient volatile IpChange $ipChange;
    public InteractData interactDatas;
    public String commentId;
    public String content;
    public String displayTime;
    public String targetId;// 目标id
    public String targetType;// 目标类型
    public String targetAccountId;// 目标账号
    public String commenterLogo;// 评论者头像
    public String commenterNick;// 评论者昵称
    public String commenterId;// 评论者id
    public String userInfoList;
    public String commentNum;
    public List<Reply> replys;
    public String replyCount;
    public String sourcePage;// 来源页面
    public List<CommentImg> picList;
    public boolean isAuthor;//是否为op
    /**
     * highLight is explicitly false; every other field keeps the Java default (null or false)
     * until filled.
     */
    public boolean highLight = false;
    public String likeIcon;
    public String unlikeIcon;
    public String groupId;
    public boolean groupAdmin;
    public boolean authorComment;
    public boolean official;
}
