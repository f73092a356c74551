/*
 * Loads an item's image-and-text description for the recommendation tab and shows it in the
 * inherited list. onShow starts a request built once from item id, seller id and a source value
 * ("recCube" when none is given), then shows loading. The callback either shows an error or builds
 * a DescRecycleEngine from the static components, marks the content loaded and posts the model's
 * DefaultActionEvent entries. A later dynamic result feeds new components into the same engine.
 * descState drives onReloadClick, which either restarts the whole load or asks only for dynamic
 * data.
 */
package com.taobao.android.detail.core.detail.widget.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import anetwork.channel.h;

import com.taobao.android.detail.core.detail.fragment.desc.DescNativeController;
import com.taobao.android.detail.core.detail.kit.view.holder.DescRecycleEngine;
import com.taobao.android.detail.core.detail.kit.view.widget.desc.DESCErrorView;
import com.taobao.android.detail.core.utils.DetailLogger;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenter;

import java.util.HashMap;

import app.support.BaseViewModel;
import app.support.DefaultActionEvent;
import app.support.DescRecmdViewModel;
import app.support.DescResult;

/**
 * 描述tab推荐的控制类，负责请求并展示图文描述
 */
public class DescRecommendController extends AbstractDescRecommendView implements DESCErrorView.OnReloadClickListener {
    /**
     * Set only when setData receives a DescRecmdViewModel; any other model leaves the previous
     * value.
     */
    private DescRecmdViewModel data;

    /**
     * Built on the first requestDesc call and reused for every later start, reload and cancel.
     */
    private com.taobao.android.detail.core.request.desc.DescRequest descRequest;
    private DescResult descResult = null;

    /**
     * Stays null until a static result arrives; INITIALIZED is set only when no dynamic data is
     * needed.
     */
    private DescNativeController.DESCState descState = null;
    /**
     * Keeps onShow from starting a second request while one is pending; both static callbacks
     * clear it.
     */
    private boolean requesting = false;

    private com.taobao.android.detail.core.request.desc.DescRequestCallback requestCallback = new com.taobao.android.detail.core.request.desc.DescRequestCallback() {
        @Override
        public void onStaticSuccess(DescResult descResult) {
            //无论是否成功，标记当前已不在请求中
            requesting = false;

            try {
                //判断静态描述是否返回成功
                if (descResult == null || descResult.components == null || descResult.components.isEmpty()) {
                    descState = DescNativeController.DESCState.STATIC_FAIL;
                    DescRecommendController.this.descResult = null;
                    showError(2131758007, 2131755893, false, null, activity.getString(2131755892));
                } else {
                    // When dynamic data is still needed, descState keeps its earlier value.
                    if (!descResult.needsDynamicData()) {
                        descState = DescNativeController.DESCState.INITIALIZED;
                    }
                    showOnly(listView);
                    //静态描述请求成功
                    DescRecommendController.this.descResult = descResult;
                    // Each static success builds a new engine from the new components and sets the
                    // adapter on the list again.
                    descViewHolder = new DescRecycleEngine(activity, DescRecommendController.this.descResult.components);
                    descAdapter.setDescRecyleEngine(descViewHolder);
                    listView.setAdapter(descAdapter);
                    // Tells the outer container that this child's content changed.
                    if (scrollListener != null){
                        scrollListener.onChildUpdated(false, DescRecommendController.this);
                    }
                    if (data != null && data.events != null) {
                        for (Event event : data.events) {
                            if (event instanceof DefaultActionEvent) {
                                EventCenter.postEvent(activity, event);
                            }
                        }
                    }

                    // Set last, so the base class scroll checks treat the list as real content
                    // only after its adapter is in place.
                    descLoaded = true;
                }
            } catch (Exception e) {
                // Any exception while building the list turns into a static failure with a reload
                // button, which routes back to onReloadClick.
                descState = DescNativeController.DESCState.STATIC_FAIL;
                showError(2131758012, 2131755894, true, DescRecommendController.this, null);
                DetailLogger.logError("DetailRecommendController", "onStaticRequestSuccess", e);
            }
        }

        @Override
        public void onStaticFailure(h error) {
            requesting = false;
            descState = DescNativeController.DESCState.STATIC_FAIL;
            DescRecommendController.this.descResult = null;
            showError(2131758012, 2131755894, true, DescRecommendController.this, null);
        }

        @Override
        public void onDynamicSuccess(DescResult descResult) {
            // A result without components, or a missing view or adapter, is ignored and the
            // current content stays.
            if (activity == null || descAdapter == null || listView == null || descResult == null || descResult.components == null) {
                return;
            }
            DescRecommendController.this.descResult = descResult;
            descViewHolder.updateData(descResult.components);
            descAdapter.setDescRecyleEngine(descViewHolder);
            // The engine decides whether the existing adapter can just be refreshed or must be set
            // on the list again.
            if (descViewHolder.canReuseAdapter()) {
                descAdapter.notifyDataSetChanged();
            } else {
                listView.setAdapter(descAdapter);
            }
            showOnly(listView);
        }
    };

    public DescRecommendController(Activity activity) {
        super(activity);
    }

    @Override
    public void setData(BaseViewModel data) {
        super.setData(data);
        if (data instanceof DescRecmdViewModel){
            this.data = (DescRecmdViewModel)data;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Skipped while a request is pending or before a model has been set.
        if (!requesting && data != null) {
            requestDesc();
        }
    }

    private void requestDesc(){
        if (descRequest == null){
            // Returning here leaves loadStarted false, so the base onResume calls onShow again and
            // retries.
            if (data == null || TextUtils.isEmpty(data.itemId)){
                return;
            }
            com.taobao.android.detail.core.request.desc.DescRequestParams requestParams = new com.taobao.android.detail.core.request.desc.DescRequestParams(
                    data.itemId,
                    data.sellerId,
                    null
            );
            requestParams.extraParams = new HashMap<>();
            requestParams.extraParams.put("itemId", data.itemId);
            requestParams.extraParams.put("from", TextUtils.isEmpty(data.from) ? "recCube" : data.from);
            descRequest = new com.taobao.android.detail.core.request.desc.DescRequest(activity, requestParams, requestCallback, true);
        }
        // Starts the same request object on every call, then marks the load as started and pending
        // and shows the loading view.
        descRequest.start();
        loadStarted = true;
        requesting = true;
        showLoading();
    }

    @Override
    public void onReloadClick(View view) {
        // After a static failure the whole load is restarted through onShow.
        if (descState == DescNativeController.DESCState.STATIC_FAIL && data != null){
            onShow();
            return;
        }
        // Otherwise only the dynamic part is requested again; a visible error view switches to a
        // message without a button.
        if (descResult != null && descResult.needsDynamicData()){
            if (descRequest != null){
                descRequest.requestDynamic();
                if (errorView != null && errorView.isShown()){
                    showError(2131758007, 2131755891, false, null, null);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once content is loaded, the model's DefaultActionEvent entries are posted on every
        // resume, as well as once on static success.
        if (descLoaded){
            if (data != null && data.events != null) {
                for (Event event : data.events) {
                    if (event instanceof DefaultActionEvent) {
                        EventCenter.postEvent(activity, event);
                    }
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean becomeVisibleByUser, boolean isFullyVisible) {
        super.onVisibilityChanged(becomeVisibleByUser, isFullyVisible);
        if (descLoaded){
            if (data != null && data.events != null) {
                for (Event event : data.events) {
                    if (event instanceof DefaultActionEvent) {
                        // Each copy shares the original event's params object rather than
                        // duplicating it.
                        com.taobao.android.detail.core.event.basic.BasicActionEvent eventCopy = new com.taobao.android.detail.core.event.basic.BasicActionEvent(null);
                        eventCopy.params = ((DefaultActionEvent) event).params;
                        EventCenter.postEvent(activity, eventCopy);
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Cancels any pending request before the base class handles stop.
        if (descRequest != null) {
            descRequest.cancel();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending request before the base class releases auto-play and the holders.
        if (descRequest != null){
            descRequest.cancel();
        }
        super.onDestroy();
    }
}
