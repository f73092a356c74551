/*
 * Connects each detail-screen event type to its subscriber on the given detail layer, building
 * every subscriber with the same activity. One FloatWeexSubscriber instance serves both the
 * open-weex and the weex-popup events, so any state it keeps is shared between them. ViewItemModel
 * has its earlier subscriber unregistered first, and SharePopupSubscriber is registered in its
 * place.
 */
package com.taobao.tphome.detail.subscriber;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.basic.DescShowEvent;
import com.taobao.android.detail.core.event.basic.DetailActionEvent;
import com.taobao.android.detail.core.open.DetailOpenContext;
import com.taobao.tphome.detail.ultronengine.subscriber.WangxinChatSubscriber;

import app.support.BottomBarEvent;
import app.support.BuyNowEvent;
import app.support.ComponentParamHolder;
import app.support.ConfigParamHolder;
import app.support.DetailShareModel;
import app.support.EmptyEvent;
import app.support.GoBackEvent;
import app.support.OpenAreaChooserEvent;
import app.support.OpenRateEvent;
import app.support.OpenWangWangEvent;
import app.support.OpenWeexEvent;
import app.support.OpenWeexPopupEvent;
import app.support.RightsEvent;
import app.support.UpdateItemEvent;
import app.support.UrlParamEvent;
import app.support.ViewItemModel;

public class SubscriberRegistry {

    /**
     * Each subscriber keeps a reference to the activity passed in, and fullDetailLayer must be
     * non-null because it is used at once.
     */
    public static void registerSubscribers(DetailOpenContext fullDetailLayer, DetailCoreActivity activity) {
        fullDetailLayer.registerSubscriber(DetailActionEvent.class, new DetailActionSubscriber(activity));

        fullDetailLayer.registerSubscriber(DescShowEvent.class, new DescShowSubscriber(activity));

        fullDetailLayer.registerSubscriber(GoBackEvent.class, new CloseSubscriber(activity));
        fullDetailLayer.registerSubscriber(BottomBarEvent.class, new BottomBarSubscriber(activity));
        // BuySubscriber casts incoming events to BuyNowEvent, so it must stay registered under
        // this type.
        fullDetailLayer.registerSubscriber(BuyNowEvent.class, new BuySubscriber(activity));
        // AddCartSubscriber2 casts to ComponentParamHolder, so the event class here and its cast
        // must stay the same.
        fullDetailLayer.registerSubscriber(ComponentParamHolder.class, new AddCartSubscriber2(activity));
        fullDetailLayer.registerSubscriber(DetailShareModel.class, new ShareSubscriber(activity));
        fullDetailLayer.registerSubscriber(OpenAreaChooserEvent.class, new FullScreenVesselSubscriber(activity));
        fullDetailLayer.registerSubscriber(EmptyEvent.class, new PublishEntrySubscriber(activity));
        // DoFavSubscriber's constructor sets up the collection service's API names as soon as
        // registration happens.
        fullDetailLayer.registerSubscriber(ConfigParamHolder.class, new DoFavSubscriber(activity));
        fullDetailLayer.registerSubscriber(OpenWangWangEvent.class, new WangxinChatSubscriber(activity));
        fullDetailLayer.registerSubscriber(OpenRateEvent.class, new OpenRateSubscriber(activity));
        // One instance is kept in a local so the same object can be registered under both weex
        // event types.
        FloatWeexSubscriber openWeexSubscriber = new FloatWeexSubscriber(activity);
        fullDetailLayer.registerSubscriber(OpenWeexEvent.class, openWeexSubscriber);
        fullDetailLayer.registerSubscriber(OpenWeexPopupEvent.class, openWeexSubscriber);
        fullDetailLayer.registerSubscriber(RightsEvent.class, new RightsSubscriber(activity));
        fullDetailLayer.registerSubscriber(UrlParamEvent.class, new HpDetailUrlParamsEventHandler(activity));
        // replace the default subscriber of this event with the app's own
        fullDetailLayer.getEventManager().unregister(fullDetailLayer.getSubscriber(ViewItemModel.class));
        fullDetailLayer.registerSubscriber(ViewItemModel.class, new SharePopupSubscriber(activity));
        fullDetailLayer.registerSubscriber(UpdateItemEvent.class, new UpdateItemSubscriber(activity));

    }

}
