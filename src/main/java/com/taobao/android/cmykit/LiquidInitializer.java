/*
 * Builds a Liquid instance at startup. A Builder receives adapters for the application, image
 * loading, navigation and monitoring, plus the widget-builder, click-handler, plugin and
 * data-parser maps produced by the private create methods. Two services are registered on the
 * built object afterwards. Several adapters are empty anonymous subclasses of their base types, so
 * only what those bases define applies to them. The image adapter carries most of the logic: it
 * decides when to clear a reused TPImageView, rebuilds its corner and stroke feature from each
 * load's config, and swaps the success callback on every load.
 */
package com.taobao.android.cmykit;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ihome.styled.parser.DXBizStyleParser;
import com.taobao.android.cmykit.componentNew.AitTextWidgetNode;
import com.taobao.android.cmykit.componentNew.ApngViewWidgetNode;
import com.taobao.android.cmykit.componentNew.CollectionWidgetNode;
import com.taobao.android.cmykit.componentNew.CommentTextWidget;
import com.taobao.android.cmykit.componentNew.DoubleFeedVideoWidget;
import com.taobao.android.cmykit.componentNew.ExpandableTextNode;
import com.taobao.android.cmykit.componentNew.FlexLabelLayoutNode;
import com.taobao.android.cmykit.componentNew.IHEStateViewNode;
import com.taobao.android.cmykit.componentNew.TPGestureView;
import com.taobao.android.cmykit.componentNew.TPGroupAnimationLogoView;
import com.taobao.android.cmykit.componentNew.TPGroupFeedVideoView;
import com.taobao.android.cmykit.componentNew.TPScrollerLayout;
import com.taobao.android.cmykit.componentNew.TPSingleFeedVideoView;
import com.taobao.android.cmykit.componentNew.TwoFormsWidgetNode;
import com.taobao.android.cmykit.liquid.LoginStateReceiver;
import com.taobao.android.cmykit.liquid.plugin.IdCache;
import com.taobao.android.cmykit.liquid.plugin.LuePlugin;
import com.taobao.android.dinamicx.widget.i;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.liquid_ext.plugin.TemplateDataPlugin;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.dinamic.HomeDinamicWidgetNode;
import com.taobao.homeai.view.dinamic.IHEImageViewWidgetNode;
import com.taobao.homeai.view.dinamic.TPAnimationImageWidgetNode;
import com.taobao.homeai.view.dinamic.TipsWidgetNode;
import com.taobao.homeai.view.dinamic.TpTextWidgetNode;
import com.taobao.homeai.view.dinamic.VideoViewWidgetNode;
import com.taobao.homeai.view.widgets.ImagePlaceholderConfig;
import com.taobao.homeai.view.widgets.RoundRectFeature;
import com.taobao.homeai.view.widgets.TPImageView;

import java.util.HashMap;
import java.util.Map;

import app.support.AbstractCellListener;
import app.support.ApplicationProvider;
import app.support.AvatarSpliceParser;
import app.support.Callback2;
import app.support.CellEvents;
import app.support.CellStateMarker;
import app.support.CmyEventDispatchAction;
import app.support.CmyEventDispatchWithFlagAction;
import app.support.CmyEventKAction;
import app.support.CollectionClickEvent;
import app.support.ConfigHubPlugin;
import app.support.DataParser;
import app.support.ExposureMarker;
import app.support.FeatureToggle;
import app.support.FollowActionHandler;
import app.support.GoFullVideoClickEvent;
import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageLoaderAdapter;
import app.support.ImageSuccessEvent;
import app.support.ItemEventHandler;
import app.support.LikeClickEvent;
import app.support.Liquid;
import app.support.MenuClickEvent;
import app.support.MoreOperateAction;
import app.support.PostGalleryEvent;
import app.support.RecommendAction;
import app.support.RouterAdapter;
import app.support.ScaleAnimEvent;
import app.support.ScrollListenerTag;
import app.support.ShareClickEvent;
import app.support.StatefulCellMarker;
import app.support.TrackerAdapter;
import app.support.TwoFormsAnimAction;

public class LiquidInitializer {

    public static void init() {
        // Every call builds a new Liquid with fresh adapter, map and service instances.
        Liquid liquid = new Liquid.Builder()
                .setAppAdapter(new ApplicationProvider() {
                    @Override
                    public Application getApplication() {
                        // The Application is looked up on each call rather than captured, so this
                        // returns whatever AppContext2 holds at that moment.
                        return AppContext2.getApplication();
                    }
                })
                .setConfigAdapter(new ExposureMarker() {
                })
                .setImageLoaderAdapter(new ImageLoaderAdapter() {
                    @Override
                    public ImageView createImageView(Context context, AttributeSet attrs) {
                        // attrs is not used. Every view is a TPImageView, which loadImage relies
                        // on when it casts.
                        return new TPImageView(context);
                    }

                    @Override
                    public void loadImage(ImageView imageView, String url, final i.c config) {
                        // The cast holds for views made by createImageView; any other ImageView
                        // type passed here throws ClassCastException.
                        final TPImageView image = (TPImageView) imageView;
                        image.setAutoRelease(false);
                        image.setWhenNullClearImg(false);
                        //图片路径变化时先清空旧图
                        try {
                            if (!TextUtils.isEmpty(image.getImageUrl()) && !TextUtils.isEmpty(url)) {
                                Uri uri = Uri.parse(image.getImageUrl());
                                Uri uri1 = Uri.parse(url);
                                if (!uri.getPath().equals(uri1.getPath())) {
                                    // Both the bitmap and the drawable are nulled, so no content
                                    // from the previous path stays set on the view.
                                    image.setImageBitmap(null);
                                    image.setImageDrawable(null);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        RoundRectFeature feature = new RoundRectFeature();
                        // The feature from any earlier load is removed first, so a reused view
                        // keeps no stale corners or strokes. A new feature is attached below only
                        // if at least one of the three config checks passes.
                        image.removeFeature(RoundRectFeature.class);
                        if (config.b()) {
                            // config.a is read in the order top-left, top-right, bottom-right,
                            // bottom-left, so it needs at least four entries whenever config.b()
                            // is true.
                            int[] r = config.a;
                            feature.setLeftTopRadius(r[0]);
                            feature.setRightTopRadius(r[1]);
                            feature.setRightBottomRadius(r[2]);
                            feature.setLeftBottomRadius(r[3]);
                        }

                        if (config.d()) {
                            feature.setStrokeEnable(true);
                            // Negative widths are clamped: -3 becomes 0 and 2 stays 2.
                            feature.setStrokeWidth(Math.max(0, config.c));
                        }

                        if (config.c()) {
                            // Either the width branch or the color branch enables the stroke on
                            // its own. When only the color branch runs, the width stays at
                            // whatever RoundRectFeature starts with.
                            feature.setStrokeEnable(true);
                            feature.setStrokeColor(config.b);
                        }

                        // Without this check an empty feature would be attached even when no
                        // corner or stroke was requested.
                        if (config.b() || config.d() || config.c()) {
                            image.addFeature(feature);
                        }
                        // The listener is replaced or cleared on every load, so a reused view
                        // never reports success to an earlier config's config.j.
                        if (config.j != null) {
                            image.succListener(new ImageEventListener() {
                                @Override
                                public boolean onHappen(ImageEvent event) {
                                    return handleSuccess((ImageSuccessEvent) event);
                                }

                                public boolean handleSuccess(ImageSuccessEvent event) {
                                    // The drawable from the success event is wrapped in a new i.d
                                    // and passed to config.j.
                                    i.d d = new i.d();
                                    d.a = event.getDrawable();
                                    config.j.a(d);
                                    return false;
                                }
                            });
                        } else {
                            image.succListener((ImageEventListener) null);
                        }

                        // Placeholder settings are applied on every load, before the URL is set
                        // and even when no URL is set.
                        ImagePlaceholderConfig.getInstance().applyTo(image);

                        // Only when config.a() is true does the view receive the URL. Otherwise
                        // the features and listener are set but nothing is loaded here.
                        if (config.a()) {
                            image.setImageUrl(url);
                        }

                    }

                })
                .setTrackAdapter(new ScrollListenerTag() {
                })
                .setExposureAdapter(new StatefulCellMarker() {
                })
                .setNavAdapter(new RouterAdapter() {
                    @Override
                    public void openWithBundles(Context context, String url, Bundle options, Bundle extras) {
                        //抽屉页面不带options打开
                        if (!TextUtils.isEmpty(url) && "/drawer".equalsIgnoreCase(Uri.parse(url).getPath())) {
                            Nav.from(context).withExtras(options).toUri(url);
                        } else {
                            Nav.from(context).withOptions(extras).withExtras(options).toUri(url);
                        }
                    }

                    @Override
                    public void open(Context context, String url) {
                        // This variant passes no bundles at all.
                        Nav.from(context).toUri(url);
                    }
                })
                .setNetworkAdapter(new CellStateMarker() {
                })
                .setMonitorAdapter(new TrackerAdapter() {

                    @Override
                    public void sendEventWithParams(final String pageName, final String eventId, final Map<String, String> args) {
                        // Tracking moves off the caller's thread onto the shared AsyncTask pool,
                        // so separate calls may be sent in any order. The args map is read later,
                        // so changes the caller makes to it after this returns affect what is
                        // sent.
                        new AsyncTask<String, String, Void>() {

                            @Override
                            protected Void doInBackground(String... strings) {
                                EventTrackUtils.trackOriginalEvent(pageName, eventId, args);
                                return null;
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    }

                    @Override
                    public void sendPageEvent(String pageName, String eventId, Map<String, String> args) {
                        // Unlike sendEventWithParams, this runs synchronously on the caller's
                        // thread.
                        EventTrackUtils.trackClickEvent(pageName, eventId, args);
                    }

                    /**
                     * iHome Alarm
                     */
                    @Override
                    public void sendLegacyEvent(String module, String errorCode, HashMap<String, String> value) {
                        try {
                            // An empty or null errorCode becomes "default", and the alarm and the
                            // tracking event both use that replaced value. The whole body catches
                            // Throwable, so a monitoring failure never reaches the caller.
                            errorCode = TextUtils.isEmpty(errorCode) ? "default" : errorCode;
                            //监控
                            AlarmUtil.commitFailWithModule("iHome", "Liquid", module, errorCode, "default");
                            //打点
                            EventTrackUtils.trackCustomEvent("Liquid", errorCode, value);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }

                    @Override
                    public void sendEventWithValue(String module, String errorCode, String errorMsg) {
                        try {
                            // Only errorMsg is defaulted here; errorCode is passed as given, even
                            // when it is empty.
                            errorMsg = TextUtils.isEmpty(errorMsg) ? "default" : errorMsg;
                            AlarmUtil.commitFailWithModule("iHome", module, errorCode, errorMsg, "default");
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }

                    @Override
                    public void sendEvent(String module, String errorCode) {
                        try {
                            // Commits a success rather than a failure, with no message or value
                            // attached.
                            AlarmUtil.commitSuccessWithModule("iHome", module, errorCode);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                })
                .setWidgetBuilders(createViewConstructors())
                .setEventHandlers(createEventHandlers())
                .setPlugins(createPlugins())
                .setDebuggable(FeatureToggle.isEnabled())
                .setDataParsers(createStyleParsers())
                .build();
        // The services are registered only after build returns, each keyed by its own class.
        liquid.registerService(LoginStateReceiver.class, new LoginStateReceiver());
        liquid.registerService(IdCache.class, new IdCache());
    }

    private static ArrayMap<String, AbstractCellListener> createPlugins() {
        // Each plugin extends AbstractCellListener, the same base as ExposureTracker, so it can
        // override the cell mount callbacks. "blink" maps to RecyclerItemAnimatorSetter from this
        // package.
        ArrayMap<String, AbstractCellListener> plugins = new ArrayMap<>();
        plugins.put("blink", new RecyclerItemAnimatorSetter());
        plugins.put("lue", new LuePlugin());
        plugins.put("confighub_plugin", new ConfigHubPlugin());
        plugins.put("commonData", new TemplateDataPlugin());

        return plugins;
    }

    private static ArrayMap<String, CellEvents.ClickListener> createEventHandlers() {
        // The keys "ugc_share", "ugc_like" and "ugc_more" also appear in ComponentRegistry, but
        // that registration is separate and uses different handler types under them.
        ArrayMap<String, CellEvents.ClickListener> handlers = new ArrayMap<>();
        handlers.put("follow_author", new FollowActionHandler());
        handlers.put("ugc_more", new MoreOperateAction());
        handlers.put("browse_comment", new ItemEventHandler());
        handlers.put("ugc_share", new CmyEventKAction());
        handlers.put("ugc_like", new CmyEventDispatchWithFlagAction());
        handlers.put("ugc_recommend", new RecommendAction());
        handlers.put("publish_comment", new CmyEventDispatchAction());
        handlers.put("collectClick", new CollectionClickEvent()); //合集卡片的收藏
        handlers.put("doubleTapLike", new LikeClickEvent()); //feed卡片双击点赞
        handlers.put("browser_images", new PostGalleryEvent()); //feed卡片打开飞图事件
        handlers.put("share_feed", new ShareClickEvent()); //feed图文卡片分享
        handlers.put("showBottomPanel", new MenuClickEvent()); //显示分享更多
        handlers.put("openVideo", new GoFullVideoClickEvent()); //进入会场视频全屏
        handlers.put("expand_cards", new ScaleAnimEvent()); //合集关注按钮放大动画
        handlers.put("play_state_animation", new TwoFormsAnimAction()); //视频播放状态动画
        return handlers;
    }

    private static Callback2<x> createViewConstructors() {
        // Each key registered in DXPreviewInterfaceImpl appears here with the same factory class.
        // This map adds eight more entries, so a key changed here without the matching change
        // there pairs differently in the two places.
        Callback2<x> constructors = new Callback2<>();
        constructors.put(-4856657784458459742L, new FlexLabelLayoutNode.FlexLabelLayoutNodeFactory());
        constructors.put(-3304571227072648468L, new ExpandableTextNode.ExpandableTextNodeFactory());

        constructors.put(-8175032111084061340L, new AitTextWidgetNode.AitTextBuilder());
        constructors.put(3986336991079075567L, new TwoFormsWidgetNode.TwoFormsBuilder());
        constructors.put(-6784233687200322155L, new CollectionWidgetNode.CollectionBuilder());
        constructors.put(3914625342721007342L, new TpTextWidgetNode.TpTextWidgetNodeBuilder());
        constructors.put(-5229024232068910527L, new VideoViewWidgetNode.VideoViewWidgetNodeBuilder());
        constructors.put(7883103603153610L, new TipsWidgetNode.TipsWidgetNodeBuilder());
        constructors.put(-8924724180206072480L, new IHEImageViewWidgetNode.IHEImageViewBuilder());
        constructors.put(-55508373075906858L, new TPAnimationImageWidgetNode.TPAnimationImageBuilder());
        constructors.put(-98256866072848017L, new ApngViewWidgetNode.ApngViewBuilder());
        constructors.put(-4583714389640800314L, new HomeDinamicWidgetNode.HomeDinamicWidgetNodeBuilder());
        constructors.put(-5859958693140184456L, new TPScrollerLayout.TPScrollerLayoutFactory());
        constructors.put(1815064997257636122L, new DoubleFeedVideoWidget.DoubleFeedVideoWidgetFactory());
        constructors.put(-6951240103839273951L, new TPSingleFeedVideoView.TPSingleFeedVideoViewFactory());
        constructors.put(4548376798589275083L, new TPGroupFeedVideoView.TPGroupFeedVideoViewFactory());

        constructors.put(-3326740238502442453L, new TPGestureView.TPGestureViewFactory());
        constructors.put(-943229243901302743L, new CommentTextWidget.CommentTextWidgetFactory());
        constructors.put(7710231853668102014L, new IHEStateViewNode.NodeFactory());
        // Unlike every other entry, this value is a TPGroupAnimationLogoView instance itself
        // rather than a nested factory or builder.
        constructors.put(-4657690033139302507L, new TPGroupAnimationLogoView());
        return constructors;
    }

    private static Callback2<DataParser> createStyleParsers() {
        // Holds two parsers keyed by long ids and is passed to setDataParsers.
        Callback2 parsers = new Callback2<>();
        parsers.put(1454951703516753246L, new DXBizStyleParser());
        parsers.put(-1094530233982106133L, new AvatarSpliceParser());
        return parsers;
    }
}
