/*
 * Static helpers for the comment widget: the display item for a newly posted comment, an attached
 * picture, the bottom menu, server-side delete, and the styled text of comments and replies.
 * showCommentMenu builds its entries with buildMenuItems and, on delete, asks for confirmation
 * before deleteComment sends a DeletePostRequest whose success notifies the caller's
 * DeleteCallback. The text builders chain: buildContentSpannable calls buildAitSpannable, which
 * flattens mentions through an AitTextView and then hands the plain string to buildReplySpannable
 * for the grey nick prefix.
 */
package com.taobao.homeai.liquid_ext.business.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.componentNew.AitParser;
import com.taobao.android.cmykit.mtop.DataRepository;
import com.taobao.android.cmykit.mtop.DeletePostRequest;
import com.taobao.android.cmykit.mtop.JsonResponseCallback;
import com.taobao.android.community.comment.ait.model.AitData;
import com.taobao.android.community.comment.view.AitTextView;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.HomeToast;
import com.taobao.homeai.view.dialog.BottomMenuDialog;
import com.taobao.homeai.view.dialog.OnMenuItemClickListener;
import com.taobao.android.cmykit.view.BottomMenuHelper;
import com.taobao.tao.Globals;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.support.AssetReader;

public class CommentUtils {

    /**
     * buildReportUrl appends the comment ID straight after the trailing slash, with no encoding.
     */
    private static String reportUrlPrefix = "https://h5.shop.example/app/baqcenter/index.html?source=911#ihomeReport/forum/comment/";

    public static final String ORANGE_NAME_SPACE = "community";
    public static final String FIELD_COMMENT_TEXT_LENGTH_MAX = "comment_text_length_max";
    public static final String COMMENT_PLACEHOLDER_NAME = "回复 %s :";
    public static final String TYPE_COMMENT_LIKE = "CommunityComment";

    public static final String SPMB = "13092200";
    public static final String PAGENAME = "Page_iHomeAPP_CommentWidget";
    public static final String HIGHLIGHT = "highLight";
    public static final String OP_DELETE = "delete";
    public static final String OP_REPORT = "report";
    public static final String OP_CLOSE = "close";
    public static final String NAMESPACE_IHOME = "iHome";

    /**
     * The callback fires only after the server reports success.
     */
    public static void deleteComment(String id, DeleteCallback callback) {
        requestDelete(id, callback);
    }

    /**
     * Loads the comment_itemv2.json asset as a template and merges the comment's fields into the
     * first entry of its items array, so matching template keys are overwritten. commenterNick is
     * then forced to the logged-in user's display nick and id is copied from commentId. The result
     * is a one-element array wrapping the whole template object, not just the item.
     */
    public static JSONArray buildCommentItems(JSONObject comment) {
        JSONObject newTab = JSONObject.parseObject(AssetReader.readAssetText(Globals.getApplication(), "comment_itemv2.json"));

        JSONObject item0 = newTab.getJSONArray("items").getJSONObject(0);
        item0.putAll(comment);
        item0.put("commenterNick", LoginHelper.getInstance().getDisplayNick());
        item0.put("id",item0.getString("commentId"));

        JSONArray comments = new JSONArray();
        comments.add(newTab);
        return comments;
    }

    /**
     * 图片上传附加
     */
    public static void addPicList(JSONObject opentapinfo, JSONArray picInfos) {
        // Only the first entry of type "PIC" is used, so "picList" never holds more than one
        // picture. Any exception, such as a non-numeric width, is logged and leaves opentapinfo
        // untouched.
        try {
            for (int i = 0; i < picInfos.size(); i++) {
                JSONObject pic = picInfos.getJSONObject(i);
                if (TextUtils.equals(pic.getString("type"), "PIC")) {
                    JSONArray picList = new JSONArray();
                    JSONObject picInfo = new JSONObject();
                    picInfo.put("image", pic.getString("path"));
                    picInfo.put("width", pic.getString("width"));
                    picInfo.put("height", pic.getString("height"));
                    // Adding 0.0 forces floating-point division: width 300 and height 200 give 1.5
                    // instead of integer 1. A height of 0 gives Infinity rather than an exception,
                    // since the division is on doubles.
                    picInfo.put("ratio", (Integer.parseInt(pic.getString("width")) / (0.0 + Integer.parseInt(pic.getString("height")))));
                    picList.add(picInfo);
                    // Each call builds a new list, so an existing picList on opentapinfo is
                    // replaced, not extended.
                    opentapinfo.put("picList", picList);
                    break;
                }
            }
        } catch (Exception e) {
            TLog.loge("addPicList", "", e);
        }
    }

    private static String buildReportUrl(String commentId) {
        return reportUrlPrefix + commentId;
    }

    /**
     * 弹出评论选项
     *
     * @param commentId          评论ID
     */
    public static void showCommentMenu(final Context context, String commentOwnerUserId, String style, final String commentId, final boolean isReply, final DeleteCallback callback) {
        try {
            // Built once before the dialog opens and captured by the listener below.
            final String commentReportUrl = buildReportUrl(commentId);
            final List<BottomMenuDialog.MenuItem> items = buildMenuItems(commentOwnerUserId, style, isReply);

            final BottomMenuDialog dialog = new BottomMenuDialog(context, items);
            dialog.show();
            // The listener is attached after show(); taps map to entries by position, so positions
            // must match the list built above.
            dialog.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    dialog.dismiss();
                    BottomMenuDialog.MenuItem item = items.get(position);
                    HashMap<String, String> eventTrackArgs = new HashMap<>();
                    eventTrackArgs.put("type", isReply ? "reply" : "comment");
                    switch (item.type) {
                        // Deletion needs a second confirmation; the click is tracked as soon as
                        // the entry is chosen, whether or not the user then confirms.
                        case CommentUtils.OP_DELETE:
                            BottomMenuHelper bottomMenuHelper = new BottomMenuHelper();
                            bottomMenuHelper.show(context, "确认删除", new BottomMenuHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    deleteComment(commentId, callback);
                                }
                            });
                            EventTrackUtils.trackClickEvent(PAGENAME, "remove", eventTrackArgs);
                            break;
                        case CommentUtils.OP_REPORT:
                            // Navigates from the application context, not the context passed in.
                            Nav.from(AppContext2.getApplication().getApplicationContext()).toUri(commentReportUrl);
                            EventTrackUtils.trackClickEvent(PAGENAME, OP_REPORT, eventTrackArgs);
                            break;
                        // Cancel needs nothing more, since the dialog was dismissed above.
                        case CommentUtils.OP_CLOSE:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            TLog.loge("commentDialog", "", e);
        }
    }

    /**
     * 评论选项
     */
    public static List<BottomMenuDialog.MenuItem> buildMenuItems(String commentOwnerUserId, String style, boolean isReply) {
        List<BottomMenuDialog.MenuItem> items = new ArrayList<>();
        // Both checks compare against the logged-in user ID; TextUtils.equals treats two nulls as
        // equal. Example: a viewer who wrote the comment but whose ID differs from style gets
        // delete, report and cancel; a viewer whose ID equals style gets delete and cancel only.
        boolean isCommentOwner = TextUtils.equals(commentOwnerUserId, LoginHelper.getInstance().getUserId());
        boolean isTabOwner = TextUtils.equals(style, LoginHelper.getInstance().getUserId());
        if (isCommentOwner || isTabOwner) {
            String title = isReply ? "删除回复" : "删除评论";
            String desc = isReply ? "" : "删除评论后，评论下的回复也会被删除";
            items.add(new BottomMenuDialog.MenuItem(CommentUtils.OP_DELETE, title, "#3C3C3C", desc, "#BBBBBB"));
        }
        if (!isTabOwner) {
            items.add(new BottomMenuDialog.MenuItem(CommentUtils.OP_REPORT, "举报", "", "#FF5959"));
        }
        // Cancel is always the last entry, whatever the ownership.
        items.add(new BottomMenuDialog.MenuItem(CommentUtils.OP_CLOSE, "取消", "", ""));
        return items;
    }

    private static void requestDelete(final String id, final DeleteCallback callback) {
        // On success a toast is shown and then callback.onDeleted runs; on failure only a toast
        // appears and the callback is never called.
        DataRepository.fetch(new DeletePostRequest(id), new JsonResponseCallback() {
            @Override
            public void onTacSuccess(JSONObject mtopData) {
                HomeToast.makeToast(Globals.getApplication(), "已删除", 0).show();
                callback.onDeleted();
            }

            @Override
            public void onTacFailure(JSONObject errorData) {
                HomeToast.makeToast(AppContext2.getApplication().getApplicationContext(), "删除失败，请稍后再试", 1).show();
            }
        });
    }

    public static String getUserHomeUrl(String userId) {
        // The userId is inserted as-is, with no URL encoding.
        return String.format("ihome://m.home.example/userhome?userId=%s", userId);
    }

    /**
     * 构建At
     */
    public static SpannableString buildAitSpannable(String commenterNick, final String commentContent, String atInfo) {
        String content = commentContent;

        // A non-empty comment gets a trailing zero-width space (U+200B) before mention parsing;
        // null or empty content is left alone.
        if (!TextUtils.isEmpty(content)) {
            content = new StringBuilder(content).append("\u200b").toString();
        }

        // Stays empty if any step below throws, so callers get an empty string rather than an
        // exception.
        SpannableString targetContent = new SpannableString("");

        try {
            AitData aitData = new AitData();
            aitData.aitItemList = AitParser.parseAitItems(JSONArray.parseArray(atInfo));
            aitData.content = content;

            AitTextView aitTextView = new AitTextView(Globals.getApplication());
            aitTextView.needHighLight(false);
            aitTextView.setAitLinkState(false);
            aitTextView.setContent(aitData);
            // toString keeps only the text the AitTextView rendered and drops its spans; the reply
            // prefix and its colour are added afterwards.
            content = aitTextView.getText().toString();
            targetContent = buildReplySpannable(commenterNick, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return targetContent;
    }

    /**
     * 构建At
     */
    public static AitData buildAitData(String commenterNick, final String commentContent, String atInfo) {
        // Returns null for null or empty atInfo. Unlike buildAitSpannable, parse errors are not
        // caught and reach the caller.
        if (TextUtils.isEmpty(atInfo)) {
            return null;
        }
        String content = commentContent;
        if (!TextUtils.isEmpty(content)) {
            content = new StringBuilder(content).append("\u200b").toString();
        }

        AitData aitData = new AitData();
        aitData.aitItemList = AitParser.parseAitItems(JSONArray.parseArray(atInfo));
        // Only the text of the reply prefix is kept; toString drops its colour span.
        aitData.content = buildReplySpannable(commenterNick, content).toString();
        return aitData;
    }

    /**
     * 构建二级评论，意思就是回复评论的评论者
     */
    public static SpannableString buildReplySpannable(String commenterNick, String commentContent) {

        // An empty nick leaves the content unprefixed, which is how buildContentSpannable passes
        // plain content through.
        if (TextUtils.isEmpty(commenterNick)) {
            return new SpannableString(commentContent);
        }

        String content = "回复 " + commenterNick + ": " + commentContent;
        SpannableString foregroundColorSpan = new SpannableString(content);
        // The prefix's first two characters take indices 0 and 1, so the grey span starts at the
        // space and covers it plus the nick. Example: nick "Ann" gives "回复 Ann: hi" with the span
        // on [2, 6), that is " Ann"; the colon stays uncoloured.
        foregroundColorSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#9E9E9E")), 2, 2 + 1 + commenterNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return foregroundColorSpan;
    }

    public static SpannableString buildContentSpannable(String content, String atInfo) {
        // Passing an empty nick means buildReplySpannable adds no reply prefix.
        return buildAitSpannable("", content, atInfo);
    }

    public interface DeleteCallback {
        void onDeleted();
    }

    public static void updateCountViewDelayed(final TextView view, final boolean isLike, final int count, boolean delay) {
        if (delay) {
            // new Handler() binds to the calling thread's Looper, so this needs a thread that has
            // one, normally the main thread; the update runs 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateCountView(view, isLike, count);
                }
            }, 200);
        } else {
            updateCountView(view, isLike, count);
        }
    }

    public static void updateCountView(final TextView view, boolean isLike, int count) {
        // The count is shown as plain digits in a fixed grey; zero hides the view with GONE, so it
        // also gives up its layout space.
        view.setText(String.valueOf(count));
        view.setTextColor(Color.parseColor("#BFBFBF"));
        view.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

}
