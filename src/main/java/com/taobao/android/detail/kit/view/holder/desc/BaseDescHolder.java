/*
 * Defines the shared lifecycle for description-section holders. render stores the model and asks
 * the subclass to create the root view. update takes a new model and either hides the root when
 * isHidden says so, or shows it, rebinds events, posts at most one exposure event per model and
 * finally calls bindData. loadImage merges an optional display config and target size into
 * DisplayOptions before passing the request to the registered data adapter. Subclasses rely on the
 * activity, resources and model fields set here.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.EventBinder;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenter;

import java.util.ArrayList;

import app.support.AdapterRegistry;
import app.support.DisplayOptions;
import app.support.ImageDisplayConfig;
import app.support.ImageLoadCallback;
import app.support.Size2;

/**
 * 图文描述各个Holder的基类
 *
 */
public abstract class BaseDescHolder<T extends BaseViewModel> {

    protected Activity activity;

    /**
     * Last model passed to render or update; subclasses cast it to their own model type in click
     * handlers and layout code.
     */
    protected  T model;

    protected LayoutInflater inflater;

    protected View rootView;

    protected Resources resources;

    /**
     * Set by updateEvents from an event with id 20021 and consumed by update.
     */
    protected Event exposeEvent;
    /**
     * Position set through setIndex by the caller; nothing in this class reads it.
     */
    private int index;

    public BaseDescHolder(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        resources = this.activity.getResources();
    }

    /**
     * 绘制准备工作
     *
     * @return 最外层View
     */
    public View render(@Nullable T model) {
        this.model = model;
        // Any exception from createView leaves a null root view instead of propagating. update
        // then returns early for this holder.
        try {
            rootView = createView(model);
        } catch (Exception e) {
            rootView = null; // for safe
        }
        return rootView;
    }

    /**
     * 更新系列数据和事件
     *
     * @param data - 数据
     */
    public boolean update(T data) {
        this.model = data;
        // Every path returns true, including when there is no view or model to bind.
        if (rootView == null || this.model == null) {
            return true;
        }
        if (isHidden(data)) {
            rootView.setVisibility(View.GONE);
        } else {
            // Only a GONE root is switched back; an INVISIBLE root stays as it is.
            if (rootView.getVisibility() == View.GONE) {
                rootView.setVisibility(View.VISIBLE);
            }
            exposeEvent = null;
            updateEvents(data);
            // The exposure event is posted at most once per model, tracked by the model's exposed
            // flag. exposeEvent is cleared before each update, so only the current model's is used.
            if (null != exposeEvent && !data.exposed) {
                EventCenter.postEvent(activity, exposeEvent);
                data.exposed = true;
            }
            // Runs after the event binding above, so subclasses see the events already attached.
            bindData(data);
        }
        return true;
    }

    /**
     * 给rootView绑定事件
     *
     * @param data
     */
    protected void updateEvents(T data) {
        // Checks the stored model field; update assigns data to it beforehand, so both refer to
        // the same object there.
        if (model == null || model.component == null) {
            return;
        }
        ArrayList<Event> events = new ArrayList<Event>();
        for(Event event : data.events){
            if(event == null){
                continue;
            }
            // Ids 20001 and 20019 are bound to the root view. An event with id 20021 is kept as
            // the exposure event, and the last one wins if there are several. All other ids are
            // ignored.
            if(event.getEventId() == 20001 || event.getEventId() == 20019){
                events.add(event);
            }else if(event.getEventId() == 20021){
                exposeEvent = event;
            }
        }
        // Binding runs even when no event matched, with an empty list.
        EventBinder.bindEvents(activity, rootView, events);
    }

    /**
     * isHidden
     *
     * @param data - VM
     * @return bool
     */
    protected abstract boolean isHidden(T data);

    /**
     * 根据VM更新内容
     *
     * @param data - VM
     */
    protected abstract void bindData(T data);

    /**
     * 创建View
     *
     * @param data - VM
     * @return rootView
     */
    protected abstract View createView(T data);


    public void loadImage(AliImageView imageView, String imageUrl, Size2 size, ImageLoadCallback callback, ImageDisplayConfig config) {
        // A null view or empty URL makes this a no-op, so the callback is never invoked in that
        // case.
        if(imageView == null || TextUtils.isEmpty(imageUrl)){
            return;
        }
        DisplayOptions displayOptions = null;
        if(config != null){
            displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                    .setPlaceholderScale(config.getPlaceholderScale())
                    .setTargetHeight(config.getTargetHeight())
                    .setFallbackScale(config.getFallbackScale())
                    .setTargetWidth(config.getTargetWidth())
                    .setErrorScale(config.getErrorScale())
                    .build();
        }
        // The size overrides only width and height. With neither a config nor a size, null options
        // reach the adapter.
        if(size != null){
            if(displayOptions == null){
                displayOptions = new DisplayOptions.DisplayOptionsBuilder().setWidth(size.width)
                        .setHeight(size.height)
                        .build();
            }else {
                displayOptions.width = size.width;
                displayOptions.height = size.height;
            }
        }
        AdapterRegistry.getDataAdapter().loadImageWithCallback(imageUrl, imageView, displayOptions, callback);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
