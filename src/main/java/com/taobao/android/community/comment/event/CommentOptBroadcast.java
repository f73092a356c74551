/*
 * Announces comment changes inside the app through a local broadcast with action "CommentOpt". The
 * broadcast carries the post, comment and reply ids, a change type and optional JSON extras as
 * string extras. TypeEnum maps the change type to and from its lowercase string.
 */
package com.taobao.android.community.comment.event;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

public class CommentOptBroadcast {
    public final static String ACTION_COMMENT = "CommentOpt";

    public final static String PARAM_COMMENT_TYPE = "comment";
    public final static String PARAM_REPLY_ID = "reply";
    public final static String PARAM_POST_ID = "postId";
    public final static String PARAM_COMMENT_ID = "commentId";
    public final static String PARAM_COMMENTNUM = "num";
    public final static String PARAM_EXTRA = "extra";
    public final static String PARAM_TYPE = "type";

    public final static String TYPE_COMMENT = "comment";
    public final static String TYPE_REPLY = "reply";



    public static void sendCommentOpt(Context context, String commentType, String postId, String commentId, String replyId, TypeEnum typeEnum, JSONObject extra)
     {
        // Without a context there is no broadcast manager, so the call silently does nothing.
        if(context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(ACTION_COMMENT);

        // typeEnum must be non-null, because its type field is read here.
        intent.putExtra(PARAM_TYPE, typeEnum.type);
        intent.putExtra(PARAM_POST_ID, postId);
        intent.putExtra(PARAM_COMMENT_ID, commentId);
        intent.putExtra(PARAM_REPLY_ID, replyId);
        // Receivers always get a string: a null extra is sent as an empty string instead of JSON
        // text.
        intent.putExtra(PARAM_EXTRA, extra == null ? "": extra.toJSONString());

        intent.putExtra(PARAM_COMMENT_TYPE, commentType);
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

        public static TypeEnum getEnumByAction(String action) {
            for(TypeEnum e: TypeEnum.values()) {
                // The match ignores case, so "ADD" and "Add" both map to ADD; an unknown or null
                // action returns null.
                if(e.type.equalsIgnoreCase(action)) {
                    return e;
                }
            }

            return null;
        }
    }

}
