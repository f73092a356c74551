/*
 * Keeps comment data in a Tangram list in step with comment actions sent as local broadcasts. The
 * receiver reads the action type, the ids and a JSON model from each CommentOpt intent. It then
 * finds the cell whose l holds the matching postId and removes, inserts or recounts comments in
 * place. After that it takes the changed cell out of the container and reports localIds, commentId
 * and the count to the optional listener. The receiver is registered at construction and is
 * unregistered only through unregisterReceiver2.
 */
package com.taobao.homeai.liquid_ext.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.community.comment.CommentBizComponent;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.liquid_ext.business.comment.CommentOptBroadcast;
import com.taobao.homeai.liquid_ext.weex.MiniCommentComponent;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import app.support.AbstractCellListener;
import app.support.JsonPathUtil;
import app.support.TangramContainer;

public class CommentOptPlugin extends AbstractCellListener {

    /**
     * Ids of comments added locally, kept across broadcasts. Only ADD changes it, but every
     * broadcast that gets past the early checks reports it.
     */
    private String localIds;
    /**
     * If set, each added comment's model gets it as targetAccountId before it is turned into list
     * items.
     */
    private String targetAccountId;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals(intent.getAction(), "CommentOpt")) {
                return;
            }

            String type = intent.getStringExtra("type");
            String commentId = intent.getStringExtra("commentId");
            String comment = intent.getStringExtra("comment");
            // Count sent by the sender. UPDATE writes it unchanged, REMOVE replaces it with the
            // new total, and ADD may replace it with the list size.
            int num = intent.getIntExtra("num", 0);
            String customerID = intent.getStringExtra("postId");
            JSONObject extraData = null;
            // The useful payload is the extra JSON's data.model object. Parse errors are only
            // printed; if extraData ends up null, ADD returns early and REMOVE skips reply-id
            // removal.
            try {
                extraData = JSON.parseObject(intent.getStringExtra("extra"));
                extraData = extraData.getJSONObject("data").getJSONObject("model");
            } catch (Exception e) {
                e.printStackTrace();
            }

            TangramContainer container = getLayoutContainer();
            // Without a container or a postId nothing is changed and the listener is not called.
            if (null == container || TextUtils.isEmpty(customerID)) {
                return;
            }
            // The one cell that gets removed from the container after the update; it stays null if
            // no cell matches.
            BaseCell targetCell = null;
            // 删除
            if (TextUtils.equals(type,CommentOptBroadcast.TypeEnum.REMOVE.type) && !TextUtils.isEmpty(commentId)) {
                List<BaseCell> cells = container.getCells();
                if (null == cells || cells.size() == 0) {
                    return;
                }
                JSONArray replyJSONArray = null;
                if (extraData != null) {
                    replyJSONArray = extraData.getJSONArray("replyIds");
                }
                // When a reply is deleted, the id to remove comes from the reply extra rather than
                // commentId.
                String removeId = commentId;
                if (TextUtils.equals(comment, "reply")) {
                    removeId = intent.getStringExtra("reply");
                }
                Iterator<BaseCell> iterator = cells.iterator();
                while (iterator.hasNext()) {
                    BaseCell cell = iterator.next();
                    if (cell.l.containsKey("postId") && customerID.equals(cell.l.getString("postId"))) {
                        if (cell.l.containsKey("comments")) {
                            JSONArray commentJSONArray = cell.l.getJSONArray("comments");
                            if (commentJSONArray != null && commentJSONArray.size() > 0) {
                                Iterator<Object> itt = commentJSONArray.iterator();
                                int removeNum = 0;
                                while (itt.hasNext()) {
                                    // Each entry in comments is a JSONArray whose first object
                                    // carries commentId and, for ADD, isReply.
                                    JSONArray itemJson = (JSONArray) itt.next();
                                    String id = itemJson.getJSONObject(0).getString("commentId");
                                    if (!TextUtils.isEmpty(id) && id.equals(removeId)) {
                                        itt.remove();
                                        removeNum++;
                                    }
                                    // Entries whose id is listed in replyIds are also dropped, so
                                    // replies are removed together with a deleted comment.
                                    if (replyJSONArray != null && !replyJSONArray.isEmpty()) {
                                        for (int i = 0; i < replyJSONArray.size(); i++) {
                                            if (id.equals(replyJSONArray.getString(i))) {
                                                itt.remove();
                                                removeNum++;
                                            }
                                        }
                                    }
                                }
                                // Only the first cell with a removal stops the scan.
                                if (removeNum > 0) {
                                    targetCell = cell;
                                    // The stored commentNum minus the removed count. For example,
                                    // a stored value of 5 with two entries removed gives 3,
                                    // written back as the string "3".
                                    num = cell.l.getIntValue("commentNum") - removeNum;
                                    JsonPathUtil.putNestedValue(cell.l, "commentNum", String.valueOf(num));
                                    break;
                                }
                            }
                        }
                        // A matching cell with no removed entry is still recorded, and the scan
                        // goes on, so a later cell with the same postId takes its place.
                        targetCell = cell;
                        continue;
                    }
                }
            }
            // 添加
            else if (TextUtils.equals(type,CommentOptBroadcast.TypeEnum.ADD.type)) {
                if (extraData == null) {
                    return;
                }
                boolean replyFlag = false;
                if(TextUtils.equals(comment, "reply")) {
                    replyFlag = true;
                }
                // Only the comment values "comment" and "reply" update a cell, but the
                // notification prompt below is shown for every ADD that has extraData.
                if (TextUtils.equals(comment, "comment") || replyFlag) {
                    List<BaseCell> cells = container.getCells();
                    if (null == cells || cells.size() == 0) {
                        return;
                    }
                    Iterator<BaseCell> itt = cells.iterator();
                    while (itt.hasNext()) {
                        BaseCell cell = itt.next();
                        if (cell.l.containsKey("postId") && customerID.equals(cell.l.getString("postId"))) {
                            targetCell = cell;
                            break;
                        }
                    }

                    // The first cell with the postId gets the new item, and its comments list is
                    // created if it is missing.
                    if(null != targetCell) {
                        JSONArray array = targetCell.l.getJSONArray("comments");
                        if (array == null) {
                            array = new JSONArray();
                            targetCell.l.put("comments", array);
                        }

                        // localIds is kept inside clickParams.commentParam when that exists,
                        // otherwise at the top level of l. commentId is added to the end of the
                        // stored string with no separator.
                        if (targetCell.l.get("clickParams")!=null && targetCell.l.getJSONObject("clickParams").containsKey("commentParam")) {
                            JSONObject commentParam = targetCell.l.getJSONObject("clickParams").getJSONObject("commentParam");
                            localIds = commentParam.getString("localIds");
                            if(TextUtils.isEmpty(localIds)) {
                                localIds = commentId;
                            } else {
                                localIds += "" + commentId;
                            }
                            commentParam.put("localIds", localIds);
                        } else {
                            localIds = targetCell.l.getString("localIds");
                            if(TextUtils.isEmpty(localIds)) {
                                localIds = commentId;
                            } else {
                                localIds += "" + commentId;
                            }
                            targetCell.l.put("localIds", localIds);
                        }
                        if(!TextUtils.isEmpty(targetAccountId)) {
                            extraData.put("targetAccountId", targetAccountId);
                        }
                        // Turns the model into the item array that is stored in comments. The
                        // flags mark it as local and say whether it is a reply.
                        JSONArray commentList = MiniCommentComponent.processCommentItem(extraData, true, replyFlag);
                        if (replyFlag) {
                            String parentId = extraData.getString("parentId");
                            // A reply goes right after the last entry whose commentId equals
                            // parentId, or at index 0 if none does. For example, with [A, r1, B]
                            // and parent B, insertIndex is 3. A and B are not replies, so
                            // mainCount is 2 and the reply is not inserted.
                            int insertIndex = 0;
                            int mainCount = 0;
                            for (int i = 0; i < array.size(); i++) {
                                JSONArray itemJson = array.getJSONArray(i);
                                if (itemJson.getJSONObject(0).getString("commentId").equals(parentId)) {
                                    insertIndex = i + 1;
                                }
                                if (!itemJson.getJSONObject(0).getBooleanValue("isReply")) {
                                    mainCount += 1;
                                }
                            }
                            if (mainCount < 2) {
                                array.add(insertIndex, commentList);
                            }
                        } else {
                            // A new top-level comment always goes first.
                            array.add(0, commentList);
                        }
                        // Small counts from the sender (3 or less, including the default 0) are
                        // replaced with the list size after the insert.
                        if (num <= 3) {
                            num = array.size();
                        }
                    }
                }
                // Opens a local pop-up that asks the user to turn on notifications, with an action
                // that leads to the push settings page.
                String uri = "app://m.app.example/pop?type=localPush&params=" + Uri.encode("{\"dataType\":\"notifySingle\",\"mainTitle\":\"评论成功，快打开通知及时获取消息吧\"" +
                        ",\"marginTop\":" + 44 + ",\"action\":\"app://m.app.example/systemPushSetting\"}");
                Nav.from(context).toUri(uri);
            }

            else if(TextUtils.equals(type,CommentOptBroadcast.TypeEnum.UPDATE.type)){
                // UPDATE only writes the sender's count into the first cell that has the postId.
                List<BaseCell> cells = container.getCells();
                if (null == cells || cells.size() == 0) {
                    return;
                }
                Iterator<BaseCell> itt = cells.iterator();
                while (itt.hasNext()) {
                    BaseCell cell = itt.next();
                    if (cell.l.containsKey("postId") && customerID.equals(cell.l.getString("postId"))) {
                        JsonPathUtil.putNestedValue(cell.l, "commentNum", String.valueOf(num));
                        targetCell = cell;
                        break;
                    }
                }
            }

            // The changed cell is taken out of the container. Errors while removing are ignored so
            // the listener still gets called.
            if (targetCell != null) {
                try {
                    container.removeCell(targetCell);
                } catch (Exception e) {
                    //quiet
                }
            }

            // localIds may still hold a value from an earlier ADD broadcast.
            if (null != listener) {
                listener.onCommentOpt(localIds, commentId, num);
            }
        }
    };

    /**
     * Held weakly so the plugin does not keep the context alive; it is used only in onRelease.
     */
    private WeakReference<Context> contextRef;

    public CommentOptPlugin(Context context) {
        this.contextRef = new WeakReference<>(context);
        // Listens only for local broadcasts with action CommentOpt inside this process until
        // unregisterReceiver2 is called.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("CommentOpt"));
    }

    private CommentOptListener listener;

    public void setListener(CommentOptListener listener) {
        this.listener = listener;
    }

    public void unregisterReceiver2(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void setTargetAccountId(String targetAccountId) {
        this.targetAccountId = targetAccountId;
    }

    public interface CommentOptListener {
        void onCommentOpt(String localIds, String commentId, int num);
    }

    @Override
    public void onRelease() {
        try {
            // CommentBizComponent is released only while the context is still alive and is an
            // Activity. Its errors are printed and do not stop the rest of the cleanup.
            if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof Activity) {
                CommentBizComponent.getInstance(contextRef.get()).release(contextRef.get());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRelease();
        listener = null;
        // Drops the listener and the context reference so later callbacks do nothing and the
        // context can be collected.
        contextRef.clear();
    }
}
