/*
 * Handles an event by opening a publish-entry page for the current detail item, on the main
 * thread. The activity given at construction supplies the detail model, and handleEvent passes the
 * event to openPublishEntry. That method reads the item id and selected SKU id, builds a URI with
 * them as query parameters, and navigates with Nav.
 */
package com.taobao.tphome.detail.subscriber;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.android.nav.Nav;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.android.trade.event.i;
import com.taobao.android.trade.event.j;

import app.support.DetailModel;
import app.support.EmptyEvent;

/**
 * 描述：跳转 我要发布 事件
 */
public class PublishEntrySubscriber implements j {
    /**
     * Serves both as the source of the detail model and as the context Nav navigates from.
     */
    private DetailCoreActivity activity;

    /**
     * 构造函数，注入activity
     */
    public PublishEntrySubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public i handleEvent(final Event event) {
        // Every event routed here must be an EmptyEvent; any other type fails this cast with a
        // ClassCastException.
        return openPublishEntry((EmptyEvent) event);
    }

    @Override
    public ThreadMode getThreadMode() {
        // Event handling runs on the main thread, so navigation starts there.
        return ThreadMode.MainThread;
    }

    /**
     * 跳转到发布入口页，带上商品id和sku id（无sku时为"0"）
     */
    public i openPublishEntry(EmptyEvent event){
        DetailModel modle = activity.m();
        String itemId = modle.r.h();
        String skuId;
        SkuPageModel skuModel = modle.c();
        if(skuModel != null) {
            skuId = skuModel.getSkuId();
        } else {
            skuId = "";
        }
        String skuItem = TextUtils.isEmpty(skuId) ? "0" : skuId;
        String uri = "m.taobao.com/ihome/publishEntry";
        // The string has no scheme, so Uri.parse yields a relative URI. The builder encodes each
        // appended query value.
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        builder.appendQueryParameter("itemId", itemId);
        builder.appendQueryParameter("skuId", skuItem);
        Nav.from(activity).toUri(builder.build());
        // SUCCESS is returned once navigation has been requested.
        return i.SUCCESS;
    }

}
