/*
 * Attaches a click listener to a view that posts a fixed list of Event objects through the
 * EventCenter of a given Context. On each click the listener first offers the click to
 * TStudioHelper, passing the view model's component, and posts nothing when that call reports the
 * click as intercepted.
 */
package com.taobao.android.detail.core.detail.kit.utils;

import android.content.Context;
import android.view.View;

import com.taobao.android.detail.core.utils.tstudio.TStudioHelper;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 绑定事件
 */
public class ClickEventBinder {
    /**
     * A null view, or a null or empty event list, leaves the view's existing click listener
     * untouched.
     */
    public static void bindClickEvents(final Context context, final MainViewModel2 viewModel, final View view, final List<Event> events){
        if(view == null){
            return;
        }

        if(events!=null && !events.isEmpty()){
            view.setOnClickListener(new EventClickListener(context, viewModel, events));
        }
    }

    public static class EventClickListener implements View.OnClickListener {
        protected Context context;
        protected List<Event> events;
        protected WeakReference<Object> targetRef;
        protected MainViewModel2 viewModel;

        public EventClickListener(Context context, MainViewModel2 mainViewModel2, List<Event> events) {
            this.context = context;
            this.events = events;
            viewModel = mainViewModel2;
        }


        @Override
        public void onClick(View v) {
            // component stays null when no view model was given; it is still passed to the
            // interception check.
            IDMComponent component = null;
            if (viewModel != null) {
                component = viewModel.dmComponent;
            }
            if (TStudioHelper.getInstance().interceptClick(DXRootView.class, v, component, true)) {
                return;
            }

            // Guards against an empty list even though bindClickEvents never attaches one, since
            // the listener class is public and can be constructed directly.
            if(events== null || events.isEmpty()){
                return;
            }

            // Events are posted one by one in list order.
            for(Event event: events){
                EventCenter.getInstance(context).postEvent(event);
            }

            if(targetRef != null){
                targetRef.get();
            }
        }
    }

}
