/*
 * Publishes comment-list changes as broadcasts inside this app process. Each static send method
 * builds an Intent with action "CommentOpt", fills extras under the PARAM_* keys and sends it
 * through LocalBroadcastManager, so only receivers registered for that action in this process get
 * it. The "type" extra carries a TypeEnum string that tells receivers which kind of event arrived,
 * and TypeEnum.getEnumByAction maps it back. Every method first checks the static $ipChange field:
 * when it holds an IpChange, the call and its arguments go to ipc$dispatch and the local body is
 * skipped. A null Context makes any send a silent no-op.
 */
package com.taobao.homeai.liquid_ext.business.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 评论列表发生变化之后发送广播
 *
 */
public class CommentOptBroadcast {

    /**
     * While this is null each method runs its own body; once set, every method hands its call to
     * it instead.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * The Intent action shared by every broadcast here; a receiver must register an IntentFilter
     * for this exact string on the same LocalBroadcastManager to get any of these events.
     */
    public final static String ACTION_COMMENT = "CommentOpt";

    /**
     * Key for the TypeEnum.type string (add, remove, update or scroll), which every broadcast
     * sets; receivers branch on it.
     */
    public final static String PARAM_TYPE = "type";
    public final static String PARAM_POST_ID = "postId";
    public final static String PARAM_COMMENT_ID = "commentId";
    /**
     * Carries the comment argument passed to the four comment-send methods.
     */
    public final static String PARAM_COMMENT_TYPE = "comment";
    public final static String PARAM_REPLY_ID = "reply";
    /**
     * Carries the extra JSONObject serialized with toJSONString, or an empty string when none was
     * given, so after a comment event receivers always find a String here rather than nothing.
     */
    public final static String PARAM_EXTRA = "extra";

    /**
     * Holds an int count and is set only by sendNumOpt.
     */
    public final static String PARAM_COMMENTNUM = "num";

    /**
     * Set only by sendScrollOpt, together with the two keys below, as int, int and boolean extras.
     */
    public final static String PARAM_SCROLLY = "scrollY";
    public final static String PARAM_BOTTOM_MARGIN = "bottomMargin";
    public final static String PARAM_HAS_BOTTOM_CONTENT = "has_bottom_content";

    /**
     * Set only by the two WithTopId senders and absent from every other broadcast.
     */
    public final static String PARAM_TOPID = "topId";

    public final static String REPLY_IDS = "replyIds";
    //区分在dialog发的评论
    public final static String PARAM_INDIALOG = "indialog";

    public final static String TYPE_COMMENT = "comment";
    public final static String TYPE_REPLY = "reply";

    /**
     * Broadcasts the adding, removing or updating of a comment or reply. typeEnum must be non-null
     * because its type field is read unconditionally. The id and text strings may be null and are
     * then stored as null extras.
     */
    public static void sendCommentOpt(final Context context, final String comment, final String postId, final String commentId, final String replyId, final TypeEnum typeEnum, final JSONObject extra) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/homeai/liquid_ext/business/comment/CommentOptBroadcast$TypeEnum;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{context, comment, postId, commentId, replyId, typeEnum, extra});
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_COMMENT);
        intent.putExtra(PARAM_TYPE, typeEnum.type);

        intent.putExtra(PARAM_POST_ID, postId);
        intent.putExtra(PARAM_COMMENT_ID, commentId);
        intent.putExtra(PARAM_REPLY_ID, replyId);
        intent.putExtra(PARAM_EXTRA, extra == null ? "" : extra.toJSONString());
        intent.putExtra(PARAM_COMMENT_TYPE, comment);
        // getInstance returns the process-wide manager, and sendBroadcast queues the intent for
        // asynchronous delivery on the main thread, so receivers run after this method returns.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //区分在dialog里发的评论
    public static void sendCommentOptInDialog(final Context context, final String comment, final String postId, final String commentId, final String replyId,
                                              final TypeEnum typeEnum, final JSONObject extra, boolean indialog) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/homeai/liquid_ext/business/comment/CommentOptBroadcast$TypeEnum;Lcom/alibaba/fastjson/JSONObject;Z)V", new Object[]{context, comment, postId, commentId, replyId, typeEnum, extra, new Boolean(indialog)});
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_COMMENT);
        intent.putExtra(PARAM_TYPE, typeEnum.type);

        intent.putExtra(PARAM_POST_ID, postId);
        intent.putExtra(PARAM_COMMENT_ID, commentId);
        intent.putExtra(PARAM_REPLY_ID, replyId);
        intent.putExtra(PARAM_EXTRA, extra == null ? "" : extra.toJSONString());
        intent.putExtra(PARAM_COMMENT_TYPE, comment);
        // The payload is the same as in sendCommentOpt plus the boolean indialog flag. Broadcasts
        // from the other senders lack this key, so a receiver must supply its own default when it
        // reads the flag.
        intent.putExtra(PARAM_INDIALOG, indialog);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The payload is the same as in sendCommentOpt plus topId; a null topId is stored as a null
     * String extra.
     */
    public static void sendCommentOptWithTopId(final Context context, final String comment, final String postId, final String commentId, final String replyId, final TypeEnum typeEnum, final JSONObject extra, String topId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/homeai/liquid_ext/business/comment/CommentOptBroadcast$TypeEnum;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;)V", new Object[]{context, comment, postId, commentId, replyId, typeEnum, extra, topId});
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_COMMENT);
        intent.putExtra(PARAM_TYPE, typeEnum.type);

        intent.putExtra(PARAM_POST_ID, postId);
        intent.putExtra(PARAM_COMMENT_ID, commentId);
        intent.putExtra(PARAM_REPLY_ID, replyId);
        intent.putExtra(PARAM_EXTRA, extra == null ? "" : extra.toJSONString());
        intent.putExtra(PARAM_COMMENT_TYPE, comment);
        intent.putExtra(PARAM_TOPID, topId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Combines both variants: the sendCommentOpt payload plus topId and indialog.
     */
    public static void sendCommentOptWithTopIdInDialog(final Context context, final String comment, final String postId, final String commentId, final String replyId, final TypeEnum typeEnum, final JSONObject extra, String topId, boolean indialog) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/homeai/liquid_ext/business/comment/CommentOptBroadcast$TypeEnum;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Z)V", new Object[]{context, comment, postId, commentId, replyId, typeEnum, extra, topId, new Boolean(indialog)});
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_COMMENT);
        intent.putExtra(PARAM_TYPE, typeEnum.type);

        intent.putExtra(PARAM_POST_ID, postId);
        intent.putExtra(PARAM_COMMENT_ID, commentId);
        intent.putExtra(PARAM_REPLY_ID, replyId);
        intent.putExtra(PARAM_EXTRA, extra == null ? "" : extra.toJSONString());
        intent.putExtra(PARAM_COMMENT_TYPE, comment);
        intent.putExtra(PARAM_TOPID, topId);
        intent.putExtra(PARAM_INDIALOG, indialog);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends only type, postId and the int num, with no comment text or ids; for example,
     * sendNumOpt(ctx, "p1", 5, TypeEnum.UPDATE) yields type "update", postId "p1" and num 5.
     */
    public static void sendNumOpt(final Context context, final String postId, int num, final TypeEnum typeEnum) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;ILcom/taobao/homeai/liquid_ext/business/comment/CommentOptBroadcast$TypeEnum;)V", new Object[]{context, postId, new Integer(num), typeEnum});
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_COMMENT);
        intent.putExtra(PARAM_TYPE, typeEnum.type);
        intent.putExtra(PARAM_POST_ID, postId);
        intent.putExtra(PARAM_COMMENTNUM, num);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Always tags the broadcast as TypeEnum.SCOROLL and carries only the three scroll values.
     */
    public static void sendScrollOpt(final Context context, final String postId, int scrollY, boolean hasBottomContent, int bottomMargin) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;IZI)V", new Object[]{context, postId, new Integer(scrollY), new Boolean(hasBottomContent), new Integer(bottomMargin)});
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_COMMENT);
        intent.putExtra(PARAM_TYPE, TypeEnum.SCOROLL.type);
        intent.putExtra(PARAM_SCROLLY, scrollY);
        intent.putExtra(PARAM_BOTTOM_MARGIN, bottomMargin);
        intent.putExtra(PARAM_HAS_BOTTOM_CONTENT, hasBottomContent);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The event kinds; each constant's type string is what goes into the PARAM_TYPE extra.
     */
    public enum TypeEnum {
        ADD("add"),             //新增评论
        REMOVE("remove"),       //删除评论或回复
        UPDATE("update"),       //更新评论
        SCOROLL("scroll");      //Scroll滚动的位置

        public static transient volatile IpChange $ipChange;

        /**
         * This field is public and non-final, so assigning to it changes the string that every
         * later broadcast of that constant carries.
         */
        public String type;

        TypeEnum(String type) {
            this.type = type;
        }

        /**
         * Reverse lookup from a received type string. It scans values() in declaration order and
         * returns the first case-insensitive match, so "ADD" and "add" both give ADD. Unknown or
         * null input returns null, since equalsIgnoreCase is false for null.
         */
        public static TypeEnum getEnumByAction(String action) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (TypeEnum) ipChange.ipc$dispatch("getEnumByAction.(Ljava/lang/String;)Lcom/taobao/homeai/liquid_ext/business/comment/CommentOptBroadcast$TypeEnum;", new Object[]{action});
            }
            for (TypeEnum anEnum : values()) {
                if (anEnum.type.equalsIgnoreCase(action)) {
                    return anEnum;
                }
            }
            return null;
        }

        /**
         * No signature is handled here: the hash is computed and discarded, and every call ends in
         * an InstantReloadException naming the signature, its hash and this enum.
         */
        public static Object ipc$super(TypeEnum receiver, String methodSignature, Object... args) throws InstantReloadException {
            methodSignature.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()),
                    "com/taobao/homeai/liquid_ext/business/comment/CommentOptBroadcast$TypeEnum"));
        }

    }
}
