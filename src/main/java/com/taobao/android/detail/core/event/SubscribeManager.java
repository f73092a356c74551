/*
 * Registers every event subscriber of a DetailCoreActivity with the dispatcher that EventCenter
 * keeps for that activity, in a single call. Each registration resolves an integer id from a class
 * through EventIdResolver and binds it to a new subscriber built around the same activity. An
 * event dispatched with that id then reaches that subscriber. Two registrations also attach an
 * EventThrottleFilter, and one registration uses a literal id instead of a resolved one.
 */
package com.taobao.android.detail.core.event;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.basic.BackEvent;
import com.taobao.android.detail.core.event.basic.CloseDetailEvent;
import com.taobao.android.detail.core.event.basic.DismissSkuPopupEvent;
import com.taobao.android.detail.core.event.basic.GetCommonTrackArgsEvent;
import com.taobao.android.detail.core.event.basic.ImageClickEvent;
import com.taobao.android.detail.core.event.basic.ProductInfoEvent;
import com.taobao.android.detail.core.event.basic.RefreshEvent;
import com.taobao.android.detail.core.event.basic.TaxDescEvent;
import com.taobao.android.detail.core.event.subscriber.jhs.JoinJhsSubscriber;
import com.taobao.android.detail.core.event.subscriber.market.MarketAddCartSubscriber;
import com.taobao.android.detail.core.event.subscriber.trade.AchieveCouponAfterCartSubscriber;
import com.taobao.android.detail.core.event.subscriber.trade.AddCartSubscriber;
import com.taobao.android.detail.core.event.subscriber.trade.BuyNowSubscriber;
import com.taobao.android.detail.core.event.subscriber.trade.TradeSubscriber;
import com.taobao.android.trade.event.EventDispatcher;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.tphome.detail.subscriber.DoFavSubscriber;
import com.taobao.tphome.detail.subscriber.SharePopupSubscriber;

import app.support.AchieveCouponAfterCartEvent;
import app.support.EventThrottleFilter;
import app.support.ShopNavEvent;
import app.support.TrackEvent;
import app.support.PropChangeEvent;
import app.support.ClearFragmentsEvent;
import app.support.ActionEvent;
import app.support.OpenTargetEvent;
import app.support.FavoriteEvent;
import app.support.JoinJhsEvent;
import app.support.MarketAddCartEvent;
import app.support.ParamEvent;
import app.support.OcrManagerEvent;
import app.support.OpenPopupEvent;
import app.support.BackSubscriber;
import app.support.DefaultActionSubscriber;
import app.support.GetCommonTrackArgsSubscriber;
import app.support.DismissSkuPopupSubscriber;
import app.support.RefreshSubscriber;
import app.support.OpenPageSubscriber;
import app.support.CloseDetailSubscriber;
import app.support.ImageOcrHandler;
import app.support.ToastEventHandler;
import app.support.OpenUrlEventHandler;
import app.support.ShopNavEventHandler;
import app.support.PropValueChangeHandler;
import app.support.ClearFragmentsHandler;
import app.support.TaxDescEventHandler;
import app.support.ActionEventHandler;
import app.support.OpenTargetEventHandler;
import app.support.ProductInfoEventHandler;
import app.support.BuildOrderSubscriber;
import app.support.ParamEventSubscriber;
import app.support.OcrManagerSubscriber;
import app.support.PopupSubscriber;
import app.support.SkuChoiceSubscriber;
import app.support.TrackingSubscriber;
import app.support.PageIndexSubscriber;
import app.support.ViewItemModel;
import app.support.ParamsModelHolder;
import app.support.TradeEvent;
import app.support.StringMapModel;
import app.support.PageIndexState;
import app.support.EventIdResolver;
import app.support.DefaultActionEvent;
import app.support.OpenPageEvent;
import app.support.ToastEvent;
import app.support.OpenUrlEvent;
import app.support.SkuChoiceRequestEvent;

/**
 * DetailCoreActivity所有订阅者，对应一个EventDispatcher。
 * 从这里可以很清楚的看到本页面有哪些订阅者。
 */

public class SubscribeManager {
    public static final String TAG = "SubscribeManager";

    public static void registerAll(DetailCoreActivity activity) {
        // The dispatcher is used without a null check, so it must already be available for this
        // activity when registerAll is called.
        EventDispatcher eventDispatcher = EventCenter.getDispatcher(activity);

        // OpenPageEvent gets a filter built with the no-argument constructor. OpenUrlEvent is
        // registered without a filter.
        eventDispatcher.register(EventIdResolver.getEventId(OpenPageEvent.class), new OpenPageSubscriber(activity), new EventThrottleFilter());
        eventDispatcher.register(EventIdResolver.getEventId(OpenUrlEvent.class), new OpenUrlEventHandler(activity));

        // These keys are resolved from model classes rather than event classes: ViewItemModel,
        // StringMapModel and ParamsModelHolder. Whatever is dispatched must carry the id resolved
        // for those classes to reach these subscribers.
        eventDispatcher.register(EventIdResolver.getEventId(ViewItemModel.class), new SharePopupSubscriber(activity));
        // This filter is built with 400L, unlike the no-argument filter on OpenPageEvent.
        eventDispatcher.register(EventIdResolver.getEventId(StringMapModel.class), new BuyNowSubscriber(activity), new EventThrottleFilter(400L));
        eventDispatcher.register(EventIdResolver.getEventId(JoinJhsEvent.class), new JoinJhsSubscriber(activity));
        eventDispatcher.register(EventIdResolver.getEventId(ParamsModelHolder.class), new AddCartSubscriber(activity));
        // Market add-cart, shop navigation and property-change events each go to their own
        // handler, keyed by their own event class.
        eventDispatcher.register(EventIdResolver.getEventId(MarketAddCartEvent.class), new MarketAddCartSubscriber(activity));
        eventDispatcher.register(EventIdResolver.getEventId(ShopNavEvent.class), new ShopNavEventHandler(activity));
        eventDispatcher.register(EventIdResolver.getEventId(PropChangeEvent.class), new PropValueChangeHandler(activity));

        // Close and refresh requests for the detail page are registered next to each other, each
        // with its own subscriber.
        eventDispatcher.register(EventIdResolver.getEventId(CloseDetailEvent.class), new CloseDetailSubscriber(activity));
        eventDispatcher.register(EventIdResolver.getEventId(RefreshEvent.class), new RefreshSubscriber(activity));

        eventDispatcher.register(EventIdResolver.getEventId(ClearFragmentsEvent.class), new ClearFragmentsHandler(activity));

        // SKU choice, default action, back and common tracking-argument requests are each bound to
        // one subscriber constructed here.
        eventDispatcher.register(EventIdResolver.getEventId(SkuChoiceRequestEvent.class), new SkuChoiceSubscriber(activity));
        eventDispatcher.register(EventIdResolver.getEventId(DefaultActionEvent.class), new DefaultActionSubscriber(activity));
        eventDispatcher.register(EventIdResolver.getEventId(BackEvent.class), new BackSubscriber(activity));
        eventDispatcher.register(EventIdResolver.getEventId(GetCommonTrackArgsEvent.class), new GetCommonTrackArgsSubscriber(activity));

        // FavoriteEvent is handled by a subscriber from the separate tphome detail package.
        eventDispatcher.register(EventIdResolver.getEventId(FavoriteEvent.class), new DoFavSubscriber(activity));

        // This is the only registration whose id is a literal rather than one resolved from a
        // class, so a dispatch must use exactly this number to reach BuildOrderSubscriber.
        eventDispatcher.register(9999, new BuildOrderSubscriber(activity));
        // Image clicks are routed to ImageOcrHandler. Product info, action, toast, tracking and
        // trade events each follow with their own handler.
        eventDispatcher.register(EventIdResolver.getEventId(ImageClickEvent.class), new ImageOcrHandler(activity));
        eventDispatcher.register(EventIdResolver.getEventId(ProductInfoEvent.class), new ProductInfoEventHandler(activity));
        eventDispatcher.register(EventIdResolver.getEventId(ActionEvent.class), new ActionEventHandler(activity));
        eventDispatcher.register(EventIdResolver.getEventId(ToastEvent.class), new ToastEventHandler(activity));
        eventDispatcher.register(EventIdResolver.getEventId(TrackEvent.class), new TrackingSubscriber(activity));
        eventDispatcher.register(EventIdResolver.getEventId(TradeEvent.class), new TradeSubscriber(activity));

        // ParamEvent and TaxDescEvent are bound to single subscribers here.
        eventDispatcher.register(EventIdResolver.getEventId(ParamEvent.class), new ParamEventSubscriber(activity));

        eventDispatcher.register(EventIdResolver.getEventId(TaxDescEvent.class), new TaxDescEventHandler(activity));

        // PageIndexState is a state class used as an event key, resolved like the event classes.
        eventDispatcher.register(EventIdResolver.getEventId(PageIndexState.class), new PageIndexSubscriber(activity));

        // The remaining registrations cover SKU popup dismissal, OCR management, popups,
        // open-target requests and coupon collection after adding to cart. Each gets one
        // subscriber holding the activity.
        eventDispatcher.register(EventIdResolver.getEventId(DismissSkuPopupEvent.class), new DismissSkuPopupSubscriber(activity));
        eventDispatcher.register(EventIdResolver.getEventId(OcrManagerEvent.class), new OcrManagerSubscriber(activity));
        eventDispatcher.register(EventIdResolver.getEventId(OpenPopupEvent.class), new PopupSubscriber(activity));
        eventDispatcher.register(EventIdResolver.getEventId(OpenTargetEvent.class), new OpenTargetEventHandler(activity));
        eventDispatcher.register(EventIdResolver.getEventId(AchieveCouponAfterCartEvent.class), new AchieveCouponAfterCartSubscriber(activity));

    }

}
