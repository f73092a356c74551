/*
 * Tells other pages, in-process, that a comment or reply was added, removed or updated. send packs
 * the post, comment and reply ids, the comment text, the count and the pass-through extra data
 * into an Intent under ACTION_COMMENT. It then sends the Intent through LocalBroadcastManager, so
 * only receivers in this app process get it. Receivers can turn the type string back into a
 * TypeEnum with getEnumByAction.
 */
package com.taobao.android.cmykit.event;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

/**
 * 评论、回复；点击删除、新增时，需要通知其他页发布TOPIC/POST的页面发送本广播
 */
public class CommentOptBroadcast {
    /**
     * 删除还是新增：add、remove、update
     */
    public static final String PARAM_TYPE = "type";
    /**
     * POST ID
     */
    public static final String PARAM_POST_ID = "postId";
    /**
     * 评论ID
     */
    public static final String PARAM_COMMENT_ID = "commentId";
    /**
     * 回复ID
     */
    public static final String PARAM_REPLY_ID = "reply";
    /**
     * 透传扩展数据
     */
    public static final String PARAM_EXTRA = "extra";
    /**
     * 评论数
     */
    public static final String PARAM_COMMENTNUM = "num";

    /**
     * 评论的内容
     */
    public static final String PARAM_COMMENT_TYPE = "comment";

    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_REPLY = "reply";
    public static final String ACTION_COMMENT = "CommentOpt";

    /**
     * A null context returns without sending. The type must not be null, because its type string
     * is read directly.
     */
    public static void send(Context context, String comment,String postId, String commentId, String replyId, TypeEnum type, JSONObject extra,int num) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_COMMENT);
        intent.putExtra(PARAM_TYPE, type.type);
        intent.putExtra(PARAM_POST_ID, postId);
        intent.putExtra(PARAM_COMMENT_ID, commentId);
        intent.putExtra(PARAM_REPLY_ID, replyId);
        // The extra is sent as JSON text, and a null extra becomes an empty string, so receivers
        // always find a String under this key.
        intent.putExtra(PARAM_EXTRA, extra == null ? "" : extra.toJSONString());
        intent.putExtra(PARAM_COMMENT_TYPE,comment);
        // The count is stored as an int extra, so receivers must read it with the int getter.
        intent.putExtra(PARAM_COMMENTNUM,num);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public enum TypeEnum {
        ADD("add"),
        REMOVE("remove"),
        UPDATE("update");
        public String type;

        TypeEnum(String type) {
            this.type = type;
        }

        /**
         * Matching ignores letter case, so "ADD" gives ADD. An unknown or null action matches
         * nothing and returns null.
         */
        public static TypeEnum getEnumByAction(String action){
            TypeEnum[] values = TypeEnum.values();
            for (int i = 0;i<values.length; i++) {
                if (values[i].type.equalsIgnoreCase(action)) {
                    return values[i];
                }
            }
            return null;
        }
    }
}
