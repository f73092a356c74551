/*
 * Toggles a like on a feed cell or a comment. A user without an id is sent to login, and the event
 * is replayed from the login callback. Otherwise the params list supplies the like view tag,
 * content id, current liked flag and count. The handler then flips the state, calls LikeManager,
 * updates the cell's "like" field, animates the view and may play a one-time like-guide animation.
 * Comment likes are also broadcast locally. Unless the tap came from a detail page, a tracking
 * event with the new mode follows. syncLikeState copies a stored like state back into a cell.
 */
package com.taobao.android.cmykit.event;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.InteractType;
import com.fenrinex.homeai.interaction.InteractionManager;
import com.fenrinex.homeai.interaction.component.like.LikeGuideStore;
import com.fenrinex.homeai.interaction.component.like.LikeManager;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.cmykit.R;
import com.taobao.android.cmykit.componentNew.GalleryPagerAdapter;
import com.taobao.android.cmykit.componentNew.IHEStateView;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.BizKeys;
import com.taobao.homeai.utils.ClickEventDispatcher;
import com.taobao.homeai.view.HomeToast;
import com.taobao.tao.log.TLog;
import com.taobao.tao.util.StringUtil;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.List;

import app.support.PageCallback;
import app.support.PraiseState;
import app.support.SmoothScrollRunner;
import app.support.TangramContainer;

public class PraiseEventHandler extends AbstractEventHandler {

    /**
     * Set by handleLikeClick. handleEvent and handleEventWithFlag read these fields for the cell's
     * data, its view and scrolling, so handleLikeClick must run for a given cell before those
     * paths reach them.
     */
    private com.tmall.wireless.tangram3.structure.BaseCell cell;

    private TangramContainer renderer;
    /**
     * 点赞事件
     */
    public void handleLikeClick(View view, final String eventType, final Object params, final Object type, final Object extra,
                          BaseCell cell, TangramContainer renderer, boolean isFromDetail) {
        this.cell = cell;
        this.renderer = renderer;
        handleEventWithFlag(view, eventType, params, type, extra, isFromDetail);
    }

    @Override
    public void handleEvent(final View view, final String eventType, final Object params, final Object type, final Object extra) {
        handleEventWithFlag(view, eventType, params, type, extra,false);
    }

    @Override
    public void handleEventWithFlag(final View view, final String eventType, final Object params, final Object type, final Object extra, boolean isFromDetail) {
        if (TextUtils.isEmpty(ServiceLocator.getConfigProvider().getUserId())) {
            LoginHelper.getInstance().loginWithCallbackFlag(true, new PageCallback() {
                @Override
                public void onStart() {
                    // The replay goes through handleEvent, so it always runs with isFromDetail
                    // false.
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
        if (params instanceof List) {
            List<Object> list = (List<Object>) params;
            if (!list.isEmpty()) {
                // isComment becomes true only when type is a JSON object whose "resourceName" is
                // "comment"; any other type leaves it false.
                boolean isComment = false;
                try {
                    isComment = "comment".equals(((JSONObject) type).getString("resourceName"));
                } catch (Exception e){
                }

                // The like view is looked up first under the clicked view, then under its parent.
                View likeView = view.findViewWithTag(list.get(0));
                if (likeView == null) {
                    likeView = ((ViewGroup) view.getParent()).findViewWithTag(list.get(0));
                }
                // Expected layout: index 1 is the content id, 2 the liked flag as a Boolean or
                // String, 3 the count as a numeric string, 5 the tracking data, and the optional 7
                // and 8 are the resource type and a guide flag string. A list with fewer than four
                // entries throws below; the catch logs it, and tracking still runs.
                boolean isLiked = false;
                try {
                    String id = (String) list.get(1);
                    if (list.get(2) instanceof Boolean) {
                        isLiked = (Boolean) list.get(2);
                    } else if (list.get(2) instanceof String) {
                        isLiked = Boolean.parseBoolean((String) list.get(2));
                    }
                    // A disabled account may still unlike but not like. A like attempt shows the
                    // banned toast and returns before any tracking.
                    if (LoginHelper.getInstance().isLoginDisabled() && !isLiked) {
                        HomeToast.makeToast(view.getContext(), view.getContext().getResources().getString(R.string.taounion_tlog_account_banned), 1820).show();
                        return;
                    }

                    int praiseNums = 0;
                    if (list.get(3) != null) {
                        praiseNums = Integer.parseInt((String) list.get(3));
                    }
                    if (list.get(4) != null) {
                        list.get(4);
                    }
                    // Comments always use "CommunityComment", overriding any type given at index
                    // 7.
                    String resType = "CppContent";
                    if(list.size() >= 8){
                        resType = (String)list.get(7);
                    }
                    if(isComment){
                        resType = "CommunityComment";
                    }
                    // For example, a count of "12" with isLiked false gives liked true and
                    // likeCount 13, while LikeManager still receives the original "12".
                    PraiseState state = new PraiseState();
                    // The cell's "like" field takes the new value before LikeManager is called.
                    cell.l.put("like", !isLiked);
                    if (isLiked) {
                        state.liked = !isLiked;
                        state.likeCount = praiseNums - 1;
                        new LikeManager(view.getContext()).removeLikeWithCount(id, resType,String.valueOf(praiseNums), null, null);
                    } else {
                        // Only a like made outside the detail page vibrates, for 10 ms.
                        if (!isFromDetail) {
                            Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(10);
                        }
                        state.liked = !isLiked;
                        state.likeCount = praiseNums + 1;
                        new LikeManager(view.getContext()).addLikeWithCount(id, resType, String.valueOf(praiseNums),null, null);

                        // 点赞蒙层
                        if (list.size() >= 9 && (Boolean.parseBoolean(((String) list.get(8)))) && LikeGuideStore.getInstance().shouldShowLikeGuide()) {
                            //点赞头动画
                            try {
                                // This guide animation runs only when index 8 is "true" and
                                // LikeGuideStore still allows it. The Lottie view comes from the
                                // current gallery page when the cell has a view pager, otherwise
                                // from the view tagged "TPGestureLottieView".
                                LottieAnimationView lav;
                                ViewPager viewPager = (ViewPager) renderer.createView(cell).findViewById(R.id.viewPager);
                                if(viewPager != null){
                                    GalleryPagerAdapter adapter = (GalleryPagerAdapter)viewPager.getAdapter();
                                    View primaryView = adapter.getPrimaryView();
                                    lav = (LottieAnimationView) primaryView.findViewById(R.id.like_animation_view);
                                }else {
                                    lav = (LottieAnimationView) renderer.createView(cell).findViewWithTag("TPGestureLottieView");
                                }
                                // If the animation view's top is at or above the window top, the
                                // cell is scrolled to the top first.
                                scrollCellToTop(lav, cell, renderer);
                                // Playback is posted 100 ms later. It restarts from progress zero
                                // without looping and marks the guide as shown in LikeGuideStore.
                                if(!lav.isAnimating()){
                                lav.setAnimation(R.raw.ihome_detail_likehand);
                                final LottieAnimationView likeAnimationView = lav;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        likeAnimationView.setVisibility(View.VISIBLE);
                                        likeAnimationView.cancelAnimation();
                                        likeAnimationView.setProgress(0.0f);
                                        likeAnimationView.loop(false);
                                        likeAnimationView.playAnimation();
                                        LikeGuideStore.getInstance().markLikeGuideShown();
                                    }
                                }, 100);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    ((IHEStateView)likeView).doAnim(state.liked);
                    // Comment likes send a local "ACTION_NOTIFY_CHANGE" broadcast carrying
                    // originalData, action code 1, and the new liked flag and count as strings.
                    if(isComment) {
                        Intent intent = new Intent("ACTION_NOTIFY_CHANGE");
                        intent.putExtra("PARAMS_NEW_DATA", (JSONObject)originalData);
                        intent.putExtra("PARAMS_ACTION_WANT", 1);
                        intent.putExtra("isLiked", "" + state.liked);
                        intent.putExtra("likeCount", "" + state.likeCount);
                        LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("cmyPraise", Log.getStackTraceString(e));
                    TLog.loge("PraiseEventHandler", "", e);
                }

                // Detail-page taps end here without sending the tracking event.
                if(isFromDetail){
                    return;
                }
                // The tracking data at index 5 gets "mode" set in its "args", "1" for a new like
                // and "0" for an unlike, and the cell's UT params are merged in before dispatch.
                try {
                    eventData = (JSONObject)((List) params).get(5);
                    if (eventData != null) {
                        JSONObject jsonObject = eventData.getJSONObject("args");
                        jsonObject.put("mode", !isLiked ? "1" : "0");
                        UtTracker.mergeUtParams(cell.l, eventData);
                        ClickEventDispatcher.handleClickEvent(eventData);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Reads the view's window position. When its top is at or above zero, the container scrolls so
     * that the cell's index sits at offset zero.
     */
    private void scrollCellToTop(View view,  BaseCell cell, TangramContainer mRender) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        String t = location[0] + " " + location[1];
        if(location[1] <= 0) {
            mRender.scrollToPosition(mRender.indexOfCell(cell), 0, (SmoothScrollRunner.OnTargetReachedListener) null);
        }
    }

    /**
     * Copies a like state held in StateHubManager back into the cell. The key joins the dimension
     * type for the cell's content type, using the default when "contentTypeName" is empty, with
     * its "postId". Returns true when such a state exists and false otherwise.
     */
    public static boolean syncLikeState(BaseCell cell){
        String contentId = cell.l.getString("postId");
        String contentType = cell.l.getString("contentTypeName");
        if(StringUtil.isEmpty(contentType)){
            contentType = InteractionManager.DEF_LIKE_RES_TYPE;
        }
        String dimensionType = InteractionManager.getInstance().getDimensionType(contentType, InteractType.LIKE,contentType);
        String uniqueKey = BizKeys.join(dimensionType, contentId);
        Object data = StateHubManager.getInstance().getState("like",uniqueKey);
        if(data != null){
            JSONObject object = (JSONObject)data;
            String id = object.getString("id");
            String count = object.getString("likeCount");
            String isLiked = object.getString("isLiked");
            String type = object.getString("type");
            // An empty stored count is derived from the cell's old "praiseNum": "7" with isLiked
            // "true" becomes "8", and otherwise "6". If parsing fails, count stays empty and
            // "praiseNum" is left unchanged.
            if("".equalsIgnoreCase(count)){
                try {
                    String preNum = cell.l.getString("praiseNum");
                    if(Boolean.valueOf(isLiked) == true){
                        count = String.valueOf(Integer.parseInt(preNum) + 1);
                    } else {
                        count = String.valueOf(Integer.parseInt(preNum) - 1);
                    }
                } catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
            if(!"".equalsIgnoreCase(count)){
                cell.l.put("praiseNum", count);
            }
            // "like" is stored as the string from the state, not as a Boolean.
            cell.l.put("like", isLiked);
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldTrackClick() {
        return false;
    }
}
