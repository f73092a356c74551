/*
 * Handles a gallery event on the main thread by choosing a view and passing it to a popup window
 * stored on the detail model. In single-popup mode a new gallery view model builds and binds the
 * view. Otherwise the event's existing popup view is moved out of its parent. The popup window is
 * created once and reused by later events.
 */
package com.taobao.tphome.detail.subscriber;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.ext.view.widget.base.MultiMediaPopupWindow;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.basic.l;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MultiMediaModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.tphome.detail.gallery.GalleryViewModelEx;
import com.taobao.tphome.detail.gallery.MultiMediaViewModel;

import app.support.DetailModel;

public class ActivityComponent implements Event2 {
    private DetailCoreActivity activity;
    private MultiMediaViewModel viewModel;
    public ActivityComponent(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // The cast assumes every event routed here is of type l; any other event type throws
        // ClassCastException.
        return showGallery((l) event);
    }

    public EventOutcome showGallery(l event){
        DetailModel detailModel = activity.m();
        MultiMediaModel param = (MultiMediaModel) event.getParam();

        View view;
        if(param.singlePopupMode){
            // Each single-mode event replaces the stored view model with a fresh one.
            viewModel = new GalleryViewModelEx(activity);

            view = viewModel.getViewHolder().a();
            viewModel.bindModel(param);
        } else{
            // Detach the existing popup view from its parent so it can be shown in the popup window
            ViewGroup popupParentView = (ViewGroup) param.popupParentView;
            // An Android view can have only one parent, so adding it to the popup without this
            // removal would throw IllegalStateException.
            if (popupParentView != null) {
                popupParentView.removeView(param.popupView);
            }
            view = param.popupView;
        }
        if(detailModel.i == null){
            detailModel.i = new MultiMediaPopupWindow(activity);
        }
        detailModel.i.popGallery(view, -1,-1, event.a);
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        // Main-thread delivery is required because showGallery creates views and shows a popup
        // window.
        return ThreadMode.MainThread;
    }
}
