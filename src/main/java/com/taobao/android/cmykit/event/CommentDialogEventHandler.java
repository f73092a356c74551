/*
 * Opens the shared comment dialog for a target described by the event list. A successful post
 * closes the dialog, raises the bound cell's commentNum by one, refreshes that cell and broadcasts
 * the new comment; a failed post closes the dialog and raises an alarm. handleWithCell stores the
 * cell and its container and then delegates to handleEvent. Because shouldTrackClick is false, the
 * base class reports nothing, and the click goes through ClickEventDispatcher instead.
 */
package com.taobao.android.cmykit.event;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.InteractType;
import com.fenrinex.homeai.interaction.InteractionManager;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.community.comment.CommentBizComponent;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.utils.ClickEventDispatcher;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.Globals;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.TangramContainer;

public class CommentDialogEventHandler extends AbstractEventHandler {

    /**
     * Both fields are set only by handleWithCell and keep their last values between calls; while
     * either one is null, a successful post skips the cell update.
     */
    private BaseCell cell;

    private TangramContainer cellAdapter;

    public void handleWithCell(View view, String eventType, Object eventArgs, Object data, Object extra, BaseCell cell, TangramContainer cellAdapter) {
        this.cell = cell;
        this.cellAdapter = cellAdapter;
        handleEvent(view, eventType, eventArgs, data, extra);
    }

    @Override
    public void handleEvent(View view, String eventType, Object eventArgs, Object data, Object extra) {
        // The list needs at least four elements: targetId, targetAccountId, placeholder and a
        // screenshot flag. Index 4 holds click data, index 5 the content type and index 6 the
        // action scm. With exactly four elements, contentType and actionScm stay null, and the
        // get(4) lookup below throws inside its try, so no click is reported.
        if ((!(eventArgs instanceof List)) || (((List)eventArgs).size() <= 3)) {
            return;
        }
        final String targetId = (String) ((List)eventArgs).get(0);
        final String targetAccountId = (String) ((List)eventArgs).get(1);
        String placeHolder = (String) ((List)eventArgs).get(2);
        Object needScreenshot = ((List)eventArgs).get(3);
        String contentType = null;
        if (((List)eventArgs).size() >= 6) {
            contentType = (String) ((List)eventArgs).get(5);
        }
        String actionScm = null;
        if (((List)eventArgs).size() >= 7 && ((List)eventArgs).get(6) != null) {
            actionScm = String.valueOf(((List)eventArgs).get(6));
        }
        int commentNum = 0;
        String groupId = "";
        JSONObject dicModel = null;
        // A missing or non-numeric commentNum leaves the count at 0 and also skips groupId,
        // because both reads share one try. For example, "12" gives baseCount 12, and a successful
        // post then writes "13".
        if (data != null && data instanceof JSONObject) {
            dicModel = (JSONObject) data;
        }
        if (dicModel != null) {
            try{
                commentNum = Integer.parseInt(dicModel.getString("commentNum"));
                if (dicModel.containsKey("groupId")) {
                    groupId = dicModel.getString("groupId");
                }
            }catch (Exception e){

            }
        }

        final int baseCount = commentNum;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("namespace", "iHome");
        params.put("targetId", targetId);
        params.put("targetAccountId", targetAccountId);
        params.put("placeholder", placeHolder);
        params.put("groupId", groupId);
        // targetType is sent only for a non-empty contentType, which is mapped through
        // InteractionManager with contentType also passed as the last argument.
        if (!TextUtils.isEmpty(contentType)) {
            params.put("targetType", InteractionManager.getInstance().getTargetType(contentType, InteractType.COMMENT, contentType));
        }

        // The view's context must be an Activity. The callback captures view, targetId and
        // baseCount from this call.
        CommentBizComponent.getInstance((Activity) (view.getContext())).setRequestCallback(new RequestCallback2() {
            @Override
            public void onFailure(Object p) {
                onCommentFailed((JSONObject)p);
            }

            @Override
            public void onSuccess(Object p) {
                onCommentAdded((JSONObject)p);
            }

            public void onCommentAdded(JSONObject jsonObject) {
                // 关闭对话框
                CommentBizComponent.getInstance((Activity) (view.getContext())).dismiss();
                if (cell != null && cellAdapter != null) {
                    // The count is written as a string through the editPosition path JSON, so the
                    // cell shows baseCount + 1 without a reload.
                    com.taobao.android.cmykit.utils.JsonPathUtils.setJsonValue(cell.l, "{\"editPosition\":\"commentNum\"}", (baseCount + 1) +"");
                    cellAdapter.refreshCell(cell);
                }

                try {
                    // A missing level in resultDict.data.model skips only the broadcast; the count
                    // of a bound cell was already updated above.
                    JSONObject resultDict = jsonObject.getJSONObject("resultDict").getJSONObject("data").getJSONObject("model");
                    String acmId = resultDict.getString("commentId");
                    // The broadcast carries the server's resultDict and the new count so that
                    // other screens can apply the same change.
                    CommentOptBroadcast.send(Globals.getApplication(), "comment", targetId, acmId, "", CommentOptBroadcast.TypeEnum.ADD, jsonObject.getJSONObject("resultDict"), baseCount + 1);
                } catch(Exception e){
                    e.printStackTrace();
                }
            }

            public void onCommentFailed(JSONObject jsonObject) {
                // 关闭对话框
                CommentBizComponent.getInstance((Activity) (view.getContext())).dismiss();
                HashMap<String, String> errorParams = new HashMap<String, String>();
                errorParams.put("retMsg", jsonObject.toJSONString());
                com.taobao.homeai.foundation.alarm.AlarmUtil.commitXflushAlarm("100102", "add_comment", errorParams);
            }
        });
        // An empty config value leaves the component's text limit untouched.
        String textLength = OrangeConfig.getInstance().getConfig("community", "comment_text_length_max", "");
        if(!TextUtils.isEmpty(textLength)){
            CommentBizComponent.getInstance((Activity) (view.getContext()))
                    .setCommentFontLimit(Integer.parseInt(textLength));
        }

        try {
            // The click data from index 4 is merged with the UT params of cell.l, and arg1 is
            // overridden by a non-empty action scm. A failure anywhere in this block skips the
            // click report, but the dialog still opens below.
            eventData = (JSONObject) ((List) eventArgs).get(4);

            /** 统一使用此类上报点击事件 **/
            UtTracker.mergeUtParams(cell.l, eventData);
            if (!TextUtils.isEmpty(actionScm)) {
                eventData.put("arg1", actionScm);
            }
            ClickEventDispatcher.handleClickEvent(eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // sourcepage stays "" when no click data was read.
        String sourcepage = "";
        try{
            sourcepage = eventData.getString("pageName");
        }catch(Exception e){
        }
        HashMap<String, String> utParams = new HashMap<>();
        // The action scm "QuickCommentTh" is tracked as source "minicomment"; every other value,
        // including null, is tracked as "feedbar".
        if ("QuickCommentTh".equals(actionScm)) {
            utParams.put("source", "minicomment");
            if (eventData != null) {
                utParams.put("sourcepage", eventData.getString("pageName"));
            }
        } else {
            utParams.put("source", "feedbar");
            if (eventData != null) {
                utParams.put("sourcepage", eventData.getString("pageName"));
            }
        }

        CommentBizComponent.getInstance((Activity) (view.getContext())).show(view.getContext(), params, true, sourcepage, utParams);
    }

    @Override
    public boolean shouldTrackClick(){
        return false;
    }
}
