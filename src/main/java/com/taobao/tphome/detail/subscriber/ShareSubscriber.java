/*
 * Builds a share payload from the page's loaded detail data and hands it to ShareAdapter. share
 * reads the title and images from the item node and the price text from the price node, builds the
 * item link with node.h() as its itemId, and copies the event's params into a tracking map.
 * Nothing is read or shared until the detail model and its node bundle exist.
 */
package com.taobao.tphome.detail.subscriber;

import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.protocol.model.share.ShareModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.tphome.detail.adapter.core.ShareAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.support.DetailShareModel;
import app.support.NodeAccessor;

/**
 * Registered for DetailShareModel. Shares the item through the app's share adapter, with the
 * event's share parameters as tracking parameters.
 */
public class ShareSubscriber implements Event2 {

    /**
     * The page whose detail model supplies the title, price, images and item id, and which is
     * passed to the adapter as the host of the share.
     */
    private DetailCoreActivity activity;

    public ShareSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // Assumes registration only for DetailShareModel; another type throws ClassCastException.
        return share((DetailShareModel) event);
    }

    /**
     * FAILURE only when the page has no detail data.
     */
    public EventOutcome share(DetailShareModel model) {
        // Both the model and its node bundle r must be loaded; the node accessors below read from
        // r.
        if (activity.getDetailModel() == null || activity.getDetailModel().r == null) {
            return EventResult.FAILURE;
        }
        NodeBundle node = activity.getDetailModel().r;
        ItemNode item = NodeAccessor.getItem(node);

        ShareModel shareModel = new ShareModel();
        shareModel.msg = item.data.getString("title");
        // The price text sits under the price node's "price" object; when that object is absent,
        // shareModel.price stays unset and the share goes ahead without it.
        JSONObject price = NodeAccessor.getPrice(node).data.getJSONObject("price");
        if (price != null) {
            shareModel.price = price.getString("priceText");
        }
        // The list is always created, so the adapter gets an empty list rather than null when
        // there are no images; urls keep their order, e.g. ["a","b"] gives [a, b].
        shareModel.picUrlList = new ArrayList<>();
        JSONArray images = item.data.getJSONArray("images");
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                shareModel.picUrlList.add(images.getString(i));
            }
        }
        // Parameters are appended in this order, so an item whose node.h() is "123" gets a link
        // ending in ?itemId=123&sourceType=item&wh_weex=true.
        shareModel.link = Uri.parse("https://shop.example/app/home/pages/item-detail").buildUpon()
                .appendQueryParameter("itemId", node.h())
                .appendQueryParameter("sourceType", "item")
                .appendQueryParameter("wh_weex", "true")
                .build().toString();

        // A model without params shares with an empty tracking map.
        HashMap<String, String> trackParams = new HashMap<>();
        if (model.params != null) {
            trackParams.putAll(model.params);
        }
        // A fresh adapter is made for each share; SUCCESS is returned once the payload is handed
        // over, whatever the share then does.
        new ShareAdapter().shareItem(activity, shareModel, trackParams);
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

}
