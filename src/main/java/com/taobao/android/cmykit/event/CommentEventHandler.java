/*
 * Turns a comment click into navigation to the ihome comment URI built from the post id, content
 * type, localIds, groupId and source page. It then scrolls the bound cell to the top of its
 * container when the cell sits below the status bar plus 48dp, and reports the click through
 * ClickEventDispatcher. Each instance registers commentUpdateReceiver with the app-wide
 * LocalBroadcastManager in its constructor. It stays registered until an update arrives whose
 * postId matches the postId of cell.l; the receiver then writes the returned count and refreshes
 * the cell. handleWithCell must run first, because both the URI building and the receiver read
 * cell.l.
 */
package com.taobao.android.cmykit.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.InteractType;
import com.fenrinex.homeai.interaction.InteractionManager;
import com.taobao.android.cmykit.utils.JsonPathUtils;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.ClickEventDispatcher;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;
import java.util.List;

import app.support.AppContextHolder;
import app.support.DisplayUtils2;
import app.support.SmoothScrollRunner;
import app.support.TangramContainer;

/**
 * Opens the comment page for a post and writes the count that the page's PARAMS_COMMENT_UPDATE
 * broadcast brings back into the bound cell's commentNum.
 */
public class CommentEventHandler extends AbstractEventHandler {
    /**
     * Held weakly, so refreshing and scrolling are skipped once the container has been collected.
     */
    private WeakReference<TangramContainer> cellRef;

    private BaseCell cell;

    /**
     * Registration happens at construction, so the handler is listening before any event is
     * handled.
     */
    public CommentEventHandler() {
        registerReceiver2();
    }

    public void handleWithCell(View view, String eventType, Object eventArgs, Object data, Object extra, TangramContainer tangramContainer, BaseCell cell) {
        this.cellRef = new WeakReference<>(tangramContainer);
        this.cell = cell;
        handleEvent(view, eventType, eventArgs, data, extra);
    }

    @Override
    public void handleEvent(View view, String eventType, Object itemList, Object data, Object extra) {
        // Index 0 holds the post id, index 4 the click data and index 6 an optional action scm.
        if (!(((Object) itemList instanceof List)) || ((List) itemList).isEmpty()) {
            return;
        }
        String postId = (String) ((List) itemList).get(0);
        String contentType = "post";
        // The content type defaults to "post" unless data is a JSONObject with a non-empty
        // contentTypeName.
        if (((Object) data instanceof JSONObject) && !TextUtils.isEmpty(((JSONObject) data).getString("contentTypeName"))) {
            contentType = ((JSONObject) data).getString("contentTypeName");
        }
        if (TextUtils.isEmpty(postId)) {
            return;
        }

        String actionScm = null;

        // A null element is skipped, leaving actionScm null so nothing is written to
        // arg1.
        if (((List) itemList).size() >= 7 && ((List) itemList).get(6) != null) {
            actionScm = String.valueOf(((List) itemList).get(6));
        }
        // This lookup is outside the try, so a list shorter than five elements, or a
        // non-JSONObject at index 4, throws out of handleEvent.
        eventData = (JSONObject) ((List) itemList).get(4);

        try {

            Bundle args = new Bundle();
            args.putString("postId", postId);
            args.putString("targetType", contentType);
            /**
             * ihome://m.taobao.com/comment?postId=xxx&targetType=XXX&localIds=XXX&groupId=XXX&sourcePage=XXX
             */
            Uri.Builder builder = Uri.parse("ihome://m.taobao.com/comment").buildUpon()
                .appendQueryParameter("postId", postId)
                .appendQueryParameter("targetType", InteractionManager.getInstance().getTargetType(contentType, InteractType.COMMENT, contentType));
            // localIds from the click data take priority; the data object is used only when the
            // click data has none.
            if (eventData != null && eventData.getString("localIds") != null) {
                builder.appendQueryParameter("localIds", eventData.getString("localIds"));
            } else if (data instanceof JSONObject && ((JSONObject) data).getString("localIds") != null) {
                builder.appendQueryParameter("localIds", ((JSONObject) data).getString("localIds"));
            }
            // The cell must be bound here; otherwise this throws, is caught below, and navigation
            // never happens.
            if (cell.l.containsKey("groupId")) {
                builder.appendQueryParameter("groupId", cell.l.getString("groupId"));
            }
            if (eventData != null && !TextUtils.isEmpty(eventData.getString("pageName"))) {
                builder.appendQueryParameter("sourcePage", eventData.getString("pageName"));
            }

            Uri target = builder.build();

            // The extras carry the raw content type, while the URI carries the value mapped by
            // InteractionManager.
            Nav.from(view.getContext()).withExtras(args).toUri(target);

            /** 调整卡片在列表中的位置 **/
            if (cellRef != null && cellRef.get() != null) {
                adjustScrollForCell(cellRef.get().createView(cell), cell, cellRef.get());
            }
            if (!TextUtils.isEmpty(actionScm)) {
                eventData.put("arg1", actionScm);
            }
            UtTracker.mergeUtParams(cell.l, eventData);
            ClickEventDispatcher.handleClickEvent(eventData);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void registerReceiver2() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CommentEventHandler.PARAMS_COMMENT_UPDATE);

        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).registerReceiver(commentUpdateReceiver, intentFilter);
    }

    BroadcastReceiver commentUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!PARAMS_COMMENT_UPDATE.equals(intent.getAction())) {
                return;
            }

            try {
                // A missing or non-numeric commentNum throws into the catch below, leaving the
                // cell unchanged and the receiver registered.
                final int commentNum = Integer.parseInt(intent.getStringExtra("commentNum"));
                String postId = intent.getStringExtra("postId");

                // Only the cell whose postId matches is rewritten and refreshed. Its count has then
                // come back, so the receiver lets go of this handler.
                if (cell.l != null && TextUtils.equals(postId, cell.l.getString("postId"))) {
                    JsonPathUtils.setJsonValue(cell.l, "{\"editPosition\":\"commentNum\"}", commentNum + "");
                    if (cellRef != null && cellRef.get() != null) {
                        cellRef.get().refreshCell(cell);
                    }
                    // Unregistered only on a match, so updates for other posts keep this handler
                    // listening.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void adjustScrollForCell(final View target, final BaseCell cell, final TangramContainer tangramContainer) {

        if (target == null) {
            return;
        }

        try {
            int location[] = new int[2];
            target.getLocationInWindow(location);
            String where = location[0] + " " + location[1];
            int keyHeight = com.taobao.android.cmykit.utils.StatusBarUtil.getStatusBarHeight(target.getContext());
            // The cell is scrolled to offset 0 only when its top sits below the status bar plus
            // 48dp. For example, with a 72px status bar and 48dp at density 3 (144px), the
            // threshold is 216px: a view at y=500 scrolls, while one at y=200 stays where it is.
            if (location[1] > keyHeight + DisplayUtils2.dpToPx(48.0F)) {
                tangramContainer.scrollToPosition(tangramContainer.indexOfCell(cell), 0, (SmoothScrollRunner.OnTargetReachedListener) null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean shouldTrackClick(){
        return false;
    }
}
