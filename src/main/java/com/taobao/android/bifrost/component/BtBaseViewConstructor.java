/*
 * Base view constructor for Bifrost templates, built on h. setAttributes records the view and its
 * DataSource. If a subclass makes checkViewState return true, setAttributes also subscribes a
 * main-thread listener for item view-state events. That listener forwards ATTACHED and DETACHED
 * events to onViewAttachedToWindow and onViewDetachedFromWindow, but only when the event's item is
 * the very ComponentItem object held by the recorded DataSource. Subclasses get the session image
 * loader through getImageLoad.
 */
package com.taobao.android.bifrost.component;

import android.view.View;

import com.taobao.android.bifrost.data.model.node.DataNode;
import com.taobao.android.bifrost.event.ThreadMode;
import com.taobao.android.bifrost.event.ViewStateEvent;
import com.taobao.android.bifrost.event.EventCenterRegistry;
import com.taobao.android.bifrost.event.BifrostEventId;
import com.taobao.android.bifrost.event.ResultType;
import com.taobao.android.bifrost.event.EventSubscriber;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.dinamic.dinamic.h;

import java.util.ArrayList;
import java.util.Map;

import app.support.ComponentEventParams;
import app.support.ImageLoader2;
import app.support.DataSource;

/**
 * Bifrost模板View基类
 *
 */

public class BtBaseViewConstructor extends h {
    private View mView;
    private DataSource mDinamicParams;

    @Override
    public void setAttributes(View view, Map<String, Object> attributeNamesAndValues, ArrayList<String> setAttributes, DataSource dinamicParams) {
        super.setAttributes(view, attributeNamesAndValues, setAttributes, dinamicParams);
        this.mView = view;
        this.mDinamicParams = dinamicParams;

        // Subscribes only after mView and mDinamicParams are stored, so any event delivered
        // afterwards sees the current view and data.
        if (checkViewState()) {
            EventCenterRegistry.getInstance(view.getContext()).subscribe(BifrostEventId.EVENT_ID_ITEM_VIEW_STATE, subscriber);
        }
    }

    EventSubscriber subscriber = new EventSubscriber<ViewStateEvent>() {

        @Override
        public ResultType onEvent(ViewStateEvent event) {

            // Returns null, not FAILURE, for events that belong to another item or that arrive
            // before setAttributes has run.
            if (mView == null || mDinamicParams == null || !isTargetView(event.item, mDinamicParams)) {
                return null;
            }
            if (event.state == ViewStateEvent.State.ATTACHED) {
                onViewAttachedToWindow(mView);
                return ResultType.SUCCESS;
            } else if (event.state == ViewStateEvent.State.DETACHED) {
                onViewDetachedFromWindow(mView);
                return ResultType.SUCCESS;
            }
            return ResultType.FAILURE;
        }

        @Override
        public ThreadMode getThreadMode() {
            return ThreadMode.MainThread;
        }
    };

    private boolean isTargetView(DataNode.ComponentItem item, DataSource dinamicParams) {
        if (item == null || dinamicParams == null || dinamicParams.getData() == null) {
            return false;
        }
        // The data must be a ComponentEventParams, or the cast throws ClassCastException. The
        // comparison is by identity, so an equal but distinct item object does not match.
        ComponentEventParams componentEventParams = (ComponentEventParams) dinamicParams.getData();
        return item == componentEventParams.componentItem;
    }

    protected ImageLoader2 getImageLoad() {
        return ServiceLocator.getSessionProvider();
    }

    /**
     * Defaults to false, so no view-state subscription happens unless a subclass returns true.
     */
    public boolean checkViewState() {
        return false;
    }

    /**
     * 当View被添加到父View的时候，会调用这个方法
     *
     *
     * @param itemView
     */
    public void onViewAttachedToWindow(View itemView) {
    }

    /**
     * 当View从父View移除的时候，会调用这个方法
     *
     *
     * @param itemView
     */
    public void onViewDetachedFromWindow(View itemView) {
    }
}
