/*
 * Toggles a like shown by a two-state image. Users without an id are sent to login, and the event
 * is replayed afterwards. Otherwise it reads the id, liked flag and count from the params list,
 * calls LikeManager and animates the view tagged "TwoForms". It then publishes the new state, as
 * pending field updates for content and as a local broadcast for comments. A tracking event with
 * the new mode follows.
 */
package com.taobao.android.cmykit.event;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.component.like.LikeManager;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.cmykit.R;
import com.taobao.android.community.common.animation.AnimationState;
import com.taobao.android.community.common.animation.TwoStatusAnimationImageView;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.view.HomeToast;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;

import app.support.PageCallback;
import app.support.PraiseState;

public class TwoFormsPraiseEventHandler extends AbstractEventHandler {

    /*
    * 多状态图片点赞
    * */
    @Override
    public void handleEvent(final View view, final String eventType, final Object params, final Object type, final Object extra) {
        if (TextUtils.isEmpty(ServiceLocator.getConfigProvider().getUserId())){
            LoginHelper.getInstance().loginWithCallbackFlag(true, new PageCallback() {
                @Override
                public void onStart() {
                    handleEvent(view, eventType, params, type, extra);
                }

                @Override
                public void onStop() {

                }

                @Override
                public void onRefresh() {

                }
            }, true);
            return;
        }
        // params must be an ArrayList. A comment carries a JSON object at index 0 whose
        // "resourceName" is "comment"; any other first element leaves isComment false.
        ArrayList<Object> list = (ArrayList<Object>) params;
        boolean isComment = false;
        try {
            isComment = "comment".equals(((JSONObject) list.get(0)).getString("resourceName"));
        } catch (Exception e){
        }

        View imageView = view.findViewWithTag("TwoForms");
        boolean isLiked = false;
        try {
            String id;
            int praiseNums = 0;
            // Comments shift the layout by one: id, flag and count sit at indices 1 to 3 instead
            // of 0 to 2. Flags are parsed as strings, so "true" in any letter case means liked and
            // anything else means not liked.
            if(isComment){
                id = (String) list.get(1);
                isLiked = Boolean.parseBoolean((String) list.get(2));
                praiseNums = Integer.parseInt((String) list.get(3));
            } else {
                id = (String) list.get(0);
                isLiked = Boolean.parseBoolean((String) list.get(1));
                praiseNums = Integer.parseInt((String) list.get(2));
            }

            // A disabled account can unlike but not like. A like attempt shows the banned toast
            // and returns before tracking.
            if (LoginHelper.getInstance().isLoginDisabled() && !isLiked) {
                HomeToast.makeToast(view.getContext(), view.getContext().getResources().getString(R.string.taounion_tlog_account_banned), 1820).show();
                return;
            }
            // Index 4 overrides the content resource type, but comments always use
            // "CommunityComment".
            String resType = "CppContent";
            if(list.size() >= 5){
                resType = (String)list.get(4);
            }
            if(isComment){
                resType = "CommunityComment";
            }
            PraiseState state = new PraiseState();
            // For example, "5" with "false" gives liked true and likeCount 6, and "5" with "true"
            // gives false and 4.
            if(isLiked){
                state.liked = !isLiked;
                state.likeCount = praiseNums - 1;
                new LikeManager(view.getContext()).removeLike2(id, resType,null, null);
            } else {
                state.liked = !isLiked;
                state.likeCount = praiseNums + 1;
                new LikeManager(view.getContext()).addLike2(id, resType,null,null);
            }

            TwoStatusAnimationImageView animationImageView = (TwoStatusAnimationImageView)imageView;
            animationImageView.doAnimation(new AnimationState(state.liked));

            if(!isComment){
                // Content likes write the new flag and count into the "content.like" and
                // "content.praiseNum" edit positions and flush them at once.
                pendingUpdates.put("{\"editPosition\":\"content.like\"}", "" + state.liked);
                pendingUpdates.put("{\"editPosition\":\"content.praiseNum\"}", "" + state.likeCount);
                flushPendingUpdates();
            } else {
                Intent intent = new Intent("ACTION_NOTIFY_CHANGE");
                intent.putExtra("PARAMS_NEW_DATA", (JSONObject)originalData);
                intent.putExtra("PARAMS_ACTION_WANT", 1);
                intent.putExtra("isLiked", "" + state.liked);
                intent.putExtra("likeCount", "" + state.likeCount);
                LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
            }

        } catch (Exception e) {
            TLog.loge("PraiseEventHandler", "", e);
        }

        // For comments, the JSON object at index 0 becomes the tracking data. Otherwise the
        // existing eventData is reused, or a new object is created. In every case "mode" is then
        // set to "1" for a like and "0" for an unlike.
        try {
            if (list.get(0) instanceof JSONObject) {
                eventData = (JSONObject)list.get(0);
            } else if (eventData == null) {
                eventData = new JSONObject();
            }
            eventData.put("mode", !isLiked ? "1" : "0");
            trackClick();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean shouldTrackClick() {
        return false;
    }
}
