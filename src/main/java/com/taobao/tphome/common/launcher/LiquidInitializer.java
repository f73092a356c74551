/*
 * Builds and configures the Liquid framework. init chains anonymous adapters into a
 * Liquid.Builder: the Application, TPImageView creation and loading, routing through Nav, and
 * event tracking through EventTrackUtils and UtTracker2. It then builds the instance, registers
 * two services and passes TPImageViewerPlugin to m.a. The static getters each return a fresh
 * registry: plugins and actions keyed by string names, and components, ah handlers and data
 * parsers keyed by long literals. init feeds plugins and actions to the builder, and the
 * Releasable2 adapter's release feeds the other three into an i.a_2 configuration. Every method
 * first checks its $ipChange field.
 */
package com.taobao.tphome.common.launcher;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.taobao.windvane.jsbridge.m;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.RecyclerItemAnimatorSetter;
import com.taobao.android.cmykit.componentNew.AitTextWidgetNode;
import com.taobao.android.cmykit.componentNew.ApngViewWidgetNode;
import com.taobao.android.cmykit.componentNew.CollectionWidgetNode;
import com.taobao.android.cmykit.componentNew.CommentTextWidget;
import com.taobao.android.cmykit.componentNew.IHEStateViewNode;
import com.taobao.android.cmykit.componentNew.DoubleFeedVideoWidget;
import com.taobao.android.cmykit.componentNew.ExpandableTextNode;
import com.taobao.android.cmykit.componentNew.FlexLabelLayoutNode;
import com.taobao.android.cmykit.componentNew.TPGestureView;
import com.taobao.android.cmykit.componentNew.TPGroupAnimationLogoView;
import com.taobao.android.cmykit.componentNew.TPGroupFeedVideoView;
import com.taobao.android.cmykit.componentNew.TPScrollerLayout;
import com.taobao.android.cmykit.componentNew.TPSingleFeedVideoView;
import com.taobao.android.cmykit.componentNew.TwoFormsWidgetNode;
import com.taobao.android.cmykit.liquid.LoginStateReceiver;
import com.taobao.android.cmykit.liquid.plugin.IdCache;
import com.taobao.android.cmykit.liquid.plugin.LuePlugin;
import com.taobao.android.dinamic.c;
import com.taobao.android.dinamicx.ac;
import com.taobao.android.dinamicx.af;
import com.taobao.android.dinamicx.ah;
import com.taobao.android.dinamicx.ak;
import com.taobao.android.dinamicx.d;
import com.taobao.android.dinamicx.i;
import com.taobao.android.dinamicx.j;
import com.taobao.android.dinamicx.o;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.android.dinamicx.widget.y;
import com.taobao.android.dinamicx.z;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.liquid_ext.plugin.TemplateDataPlugin;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.dinamic.IHEImageViewWidgetNode;
import com.taobao.homeai.view.dinamic.QuestionnaireNode;
import com.taobao.homeai.view.dinamic.TPAnimationImageWidgetNode;
import com.taobao.homeai.view.dinamic.TPHPrefetchImageDXNode;
import com.taobao.homeai.view.dinamic.TipsWidgetNode;
import com.taobao.homeai.view.dinamic.TpTextWidgetNode;
import com.taobao.homeai.view.dinamic.VideoViewWidgetNode;
import com.taobao.homeai.view.widgets.ImagePlaceholderConfig;
import com.taobao.homeai.view.widgets.RoundRectFeature;
import com.taobao.homeai.view.widgets.TPImageView;
import com.taobao.tphome.common.dxcomponent.CategoryView;
import com.taobao.tphome.common.dxcomponent.ImageGalleryWidgetNode;
import com.taobao.tphome.common.dxcomponent.SingleFeedVideoWidget;
import com.taobao.tphome.common.dxcomponent.SliderLayout;
import com.taobao.tphome.common.dxcomponent.TPHPagingImageNode;
import com.taobao.tphome.common.dxcomponent.TextInput;
import com.taobao.tphome.common.dxcomponent.indicator.HomeArchBannerNode;
import com.taobao.tphome.common.dxcomponent.indicator.HomeArchIndicatorNode;
import com.taobao.tphome.common.dxcomponent.magnetic.MagneticPagerWidget;
import com.taobao.tphome.common.userinfo.jsbridge.TPImageViewerPlugin;

import java.util.HashMap;
import java.util.Map;

import app.support.AbstractCellListener;
import app.support.Add2RequestParamEvent;
import app.support.AvatarSpliceParser;
import app.support.ApplicationProvider;
import app.support.Callback2;
import app.support.CellStateMarker;
import app.support.ClickListenerHolder;
import app.support.CmyEventDispatchAction;
import app.support.CmyEventDispatchWithFlagAction;
import app.support.CmyEventKAction;
import app.support.CollectEvent;
import app.support.ConfigHubPlugin;
import app.support.DataParser;
import app.support.DirectSaleStoreClickEvent;
import app.support.DxExposeEvent;
import app.support.DxOpen3DPageEvent;
import app.support.DxUtTrackEvent;
import app.support.ExposureMarker;
import app.support.FeatureToggle;
import app.support.FeedDataParser;
import app.support.FollowActionHandler;
import app.support.GoFullVideoClickEvent;
import app.support.HomeDataParser;
import app.support.HomeVideoPlugin;
import app.support.ImageClickHandler;
import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageLoaderAdapter;
import app.support.ImageSuccessEvent;
import app.support.ItemEventHandler;
import app.support.LikeClickEvent;
import app.support.Liquid;
import app.support.MenuClickEvent;
import app.support.MoreOperateAction;
import app.support.PanoViewNode;
import app.support.PostGalleryEvent;
import app.support.RecommendAction;
import app.support.Releasable2;
import app.support.RouterAdapter;
import app.support.ScaleAnimEvent;
import app.support.ShareClickEvent;
import app.support.TrackerAdapter;
import app.support.TwoFormsAnimAction;
import app.support.UtTracker2;

public class LiquidInitializer {
    /**
     * Set to true only near the end of init, after build() and both service registrations; an
     * exception thrown earlier in init leaves it false.
     */
    public static boolean initialized = false;
    /**
     * When this holds an IpChange, init and each static getter pass their arguments to its
     * ipc$dispatch and return that result instead of running their own body; every anonymous class
     * repeats the same check on its own field.
     */
    public static transient volatile IpChange $ipChange;

    public static void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[0]);
            return;
        }
        // Paired with the end log below; the two millisecond stamps give init's duration, e.g.
        // start 1000 and end 1250 mean 250 ms, and the TPImageViewer registration after the end
        // log is not counted.
        Log.e("LiquidInit", "init start: " + System.currentTimeMillis());
        // Builder calls run in source order; getActions and getPlugins are evaluated while the
        // chain is assembled, before build(), and the debuggable flag is the same FeatureToggle
        // value that release later gives configBuilder.
        Liquid build = new Liquid.Builder().setAppAdapter(new ApplicationProvider() {
            public static transient volatile IpChange $ipChange;

            @Override
            public Application getApplication() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (Application) ipChange.ipc$dispatch("a.()Landroid/app/Application;", new Object[]{this});
                }
                // Returns AppContext2's Application on each call instead of one captured when the
                // builder ran.
                return AppContext2.getApplication();
            }
        }).setConfigAdapter(new ExposureMarker() {
            // Declares only its dispatch field, so Liquid's config adapter gets ExposureMarker's
            // inherited behavior unchanged.
            public static transient volatile IpChange $ipChange;
        }).setImageLoaderAdapter(new ImageLoaderAdapter() {
            public static transient volatile IpChange $ipChange;

            @Override
            public ImageView createImageView(Context context, AttributeSet attributeSet) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (ImageView) ipChange.ipc$dispatch("a.(Landroid/content/Context;Landroid/util/AttributeSet;)Landroid/widget/ImageView;", new Object[]{this, context, attributeSet});
                }
                // loadImage relies on this, because it casts every view it receives to
                // TPImageView.
                return new TPImageView(context);
            }

            // Prepares a possibly reused TPImageView for a new URL: clears a stale image, rebuilds
            // rounding and stroke from cVar, swaps the success listener, applies placeholders and
            // fade-in, and calls setImageUrl last, after every other setting is in place.
            @Override
            public void loadImage(ImageView imageView, String str, final com.taobao.android.dinamicx.widget.i.c cVar) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Landroid/widget/ImageView;Ljava/lang/String;Lcom/taobao/android/dinamicx/widget/i$c;)V", new Object[]{this, imageView, str, cVar});
                    return;
                }
                TPImageView tPImageView = (TPImageView) imageView;
                tPImageView.setAutoRelease(false);
                tPImageView.setWhenNullClearImg(false);
                // An empty or null URL leaves parse null, which skips both the stale-image check
                // and the fadeIn lookup below; such a URL still reaches setImageUrl when cVar.a()
                // is true.
                Uri parse = !TextUtils.isEmpty(str) ? Uri.parse(str) : null;
                // Only the paths are compared, so two URLs that differ only in their query keep
                // the current image on the view.
                try {
                    // A reused view drops its old image when the new URL points to another path
                    if (!TextUtils.isEmpty(tPImageView.getImageUrl()) && !TextUtils.isEmpty(str) && parse != null
                            && !Uri.parse(tPImageView.getImageUrl()).getPath().equals(parse.getPath())) {
                        tPImageView.setImageBitmap(null);
                        tPImageView.setImageDrawable(null);
                    }
                } catch (Throwable th) {
                    // Any failure in the check, such as Uri.getPath returning null for an opaque
                    // URI, is printed and loading continues.
                    th.printStackTrace();
                }
                // A fresh feature is built on each call and the old one removed first, so corners
                // or strokes from the view's previous use never carry over.
                RoundRectFeature roundRectFeature = new RoundRectFeature();
                tPImageView.removeFeature(RoundRectFeature.class);
                if (cVar.b()) {
                    // The four entries of cVar.a set the corners clockwise from top-left: index 0
                    // left-top, 1 right-top, 2 right-bottom, 3 left-bottom.
                    int[] iArr = cVar.a;
                    roundRectFeature.setLeftTopRadius(iArr[0]);
                    roundRectFeature.setRightTopRadius(iArr[1]);
                    roundRectFeature.setRightBottomRadius(iArr[2]);
                    roundRectFeature.setLeftBottomRadius(iArr[3]);
                }
                if (cVar.d()) {
                    roundRectFeature.setStrokeEnable(true);
                    // The width is clamped at zero, so a value of -2 becomes 0 while the stroke
                    // stays enabled.
                    roundRectFeature.setStrokeWidth(Math.max(0, cVar.c));
                }
                // Either a width or a color enables the stroke; with only a color, the width stays
                // at the feature's own default.
                if (cVar.c()) {
                    roundRectFeature.setStrokeEnable(true);
                    roundRectFeature.setStrokeColor(cVar.b);
                }
                // The feature is attached only when at least one of the three checks passed, so a
                // plain image gets no RoundRectFeature at all.
                if (cVar.b() || cVar.d() || cVar.c()) {
                    tPImageView.addFeature(roundRectFeature);
                }
                // With cVar.j set, each success builds a new result holding the loaded image and
                // passes it to cVar.j.a; otherwise the listener is set to null, so a reused view
                // stops notifying the callback of an earlier load.
                if (cVar.j != null) {
                    tPImageView.succListener(new ImageEventListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public boolean onHappen(ImageEvent event) {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                return ((Boolean) ipChange.ipc$dispatch("onHappen.(Ltb/dod;)Z", new Object[]{this, event})).booleanValue();
                            }
                            // The cast assumes succListener delivers only ImageSuccessEvent
                            // instances to this listener.
                            return handleSuccess((ImageSuccessEvent) event);
                        }

                        public boolean handleSuccess(ImageSuccessEvent successEvent) {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                return ((Boolean) ipChange.ipc$dispatch("a.(Ltb/dog;)Z", new Object[]{this, successEvent})).booleanValue();
                            }
                            com.taobao.android.dinamicx.widget.i.d result = new com.taobao.android.dinamicx.widget.i.d();
                            result.a = successEvent.getImage();
                            cVar.j.a(result);
                            return false;
                        }
                    });
                } else {
                    tPImageView.succListener((ImageEventListener) null);
                }
                // Placeholder settings come from the shared ImagePlaceholderConfig instance and
                // are applied on every load, after the features and before the URL.
                ImagePlaceholderConfig.getInstance().applyTo(tPImageView);
                if (parse != null) {
                    // The image URL may ask for a fade-in through its query
                    String queryParameter = parse.getQueryParameter("fadeIn");
                    // Only a present, non-empty fadeIn value changes the view: "true" turns
                    // fade-in on, while any other value such as "1" or "TRUE" turns it off,
                    // because equals is case-sensitive; with no parameter, the earlier setting
                    // stays.
                    if (!TextUtils.isEmpty(queryParameter)) {
                        tPImageView.setFadeIn("true".equals(queryParameter));
                    }
                }
                // When cVar.a() is false, setImageUrl is skipped and the view keeps only the
                // settings applied above.
                if (cVar.a()) {
                    tPImageView.setImageUrl(str);
                }
            }
        }).setNavAdapter(new RouterAdapter() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void open(Context context, String str) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{this, context, str});
                    return;
                }
                // Routes through Nav with the caller's context and no extras or options.
                Nav.from(context).toUri(str);
            }

            // bundle always becomes the Nav extras; bundle2 becomes the options, except for URLs
            // whose path equals "/drawer" ignoring case, so "/Drawer" also drops them. An empty
            // URL skips the path check and takes the general branch with both bundles.
            @Override
            public void openWithBundles(Context context, String str, Bundle bundle, Bundle bundle2) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Landroid/os/Bundle;Landroid/os/Bundle;)V", new Object[]{this, context, str, bundle, bundle2});
                } else if (!TextUtils.isEmpty(str) && "/drawer".equalsIgnoreCase(Uri.parse(str).getPath())) {
                    // The drawer page is opened without the navigation options
                    Nav.from(context).withExtras(bundle).toUri(str);
                } else {
                    Nav.from(context).withOptions(bundle2).withExtras(bundle).toUri(str);
                }
            }
        }).setNetworkAdapter(new CellStateMarker() {
            // Declares only its dispatch field, so the network adapter keeps CellStateMarker's
            // inherited behavior.
            public static transient volatile IpChange $ipChange;
        }).setMonitorAdapter(new TrackerAdapter() {
            public static transient volatile IpChange $ipChange;

            // Hands tracking to an AsyncTask on THREAD_POOL_EXECUTOR, so the caller returns at
            // once and several events may be tracked in parallel, in no fixed order; the task's
            // tracking call uses the str, str2 and map captured from this call.
            @Override
            public void sendEventWithParams(final String str, final String str2, final Map<String, String> map) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, str, str2, map});
                    return;
                }
                AsyncTask trackTask = new AsyncTask() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public Object doInBackground(Object[] objArr) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            return ipChange.ipc$dispatch("doInBackground.([Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, objArr});
                        }
                        // The cast to String[] holds only because executeOnExecutor below is given
                        // a String array.
                        return doTrack((String[]) objArr);
                    }

                    public Void doTrack(String... strArr) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            return (Void) ipChange.ipc$dispatch("a.([Ljava/lang/String;)Ljava/lang/Void;", new Object[]{this, strArr});
                        }
                        EventTrackUtils.trackOriginalEvent(str, str2, map);
                        return null;
                    }
                };
                // Passing a String[] keeps the cast in doInBackground valid; an Object[] here
                // would make that cast throw ClassCastException inside the task.
                trackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
            }

            // Unlike sendEventWithParams, this runs trackClickEvent on the caller's thread, and
            // any exception reaches the caller.
            @Override
            public void sendPageEvent(String str, String str2, Map<String, String> map) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, str, str2, map});
                    return;
                }
                EventTrackUtils.trackClickEvent(str, str2, map);
            }

            // Records one UtTracker2 event with the fixed values "iHome" and "Liquid", then passes
            // the same str2 and the map to trackCustomEvent under "Liquid"; an empty or null str2
            // becomes "default" for both calls.
            @Override
            public void sendLegacyEvent(String str, String str2, HashMap<String, String> hashMap) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;)V", new Object[]{this, str, str2, hashMap});
                    return;
                }
                try {
                    if (TextUtils.isEmpty(str2)) {
                        str2 = "default";
                    }
                    // Both calls share one try, so if record throws, trackCustomEvent is skipped
                    // and the Throwable is only printed.
                    UtTracker2.record("iHome", "Liquid", str, str2, "default");
                    EventTrackUtils.trackCustomEvent("Liquid", str2, hashMap);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }

            // Only str3 is defaulted: ("a", "b", "") records ("iHome", "a", "b", "default",
            // "default"), while an empty str or str2 is passed on as is.
            @Override
            public void sendEventWithValue(String str, String str2, String str3) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, str, str2, str3});
                    return;
                }
                try {
                    if (TextUtils.isEmpty(str3)) {
                        str3 = "default";
                    }
                    UtTracker2.record("iHome", str, str2, str3, "default");
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }

            // Forwards both strings under "iHome" without defaulting them; a failure is printed
            // and not rethrown.
            @Override
            public void sendEvent(String str, String str2) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, str, str2});
                    return;
                }
                try {
                    UtTracker2.recordSimple("iHome", str, str2);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }).setDebugAdapter(new Releasable2() {
            public static transient volatile IpChange $ipChange;

            // Each run builds a configuration through i.a_2 from a delegating image loader, the
            // debuggable flag, fresh registries from the three static getters and four further
            // objects. It then passes the result, together with the application, to ac.a.
            @Override
            public void release() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.()V", new Object[]{this});
                    return;
                }
                i.a_2 configBuilder = new i.a_2();
                // DinamicX image views are created and loaded through the Liquid image loader
                configBuilder.a(new y() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public ImageView a(Context context) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            return (ImageView) ipChange.ipc$dispatch("a.(Landroid/content/Context;)Landroid/widget/ImageView;", new Object[]{this, context});
                        }
                        // The loader is looked up through Liquid.getInstance() on every call, so
                        // it is read when a view is needed rather than when release runs; the
                        // attribute set passed on is null.
                        return Liquid.getInstance().getImageLoaderAdapter().createImageView(context, null);
                    }

                    @Override
                    public void a(ImageView imageView, String str, com.taobao.android.dinamicx.widget.i.c cVar) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("a.(Landroid/widget/ImageView;Ljava/lang/String;Lcom/taobao/android/dinamicx/widget/i$c;)V", new Object[]{this, imageView, str, cVar});
                            return;
                        }
                        // Delegates to the same adapter lookup, so DinamicX images get the
                        // TPImageView rounding, listener and fade-in handling from loadImage.
                        Liquid.getInstance().getImageLoaderAdapter().loadImage(imageView, str, cVar);
                    }
                });
                configBuilder.a(FeatureToggle.isDebuggable());
                // These three getters each build new maps here, so the configuration does not
                // share them with any other caller.
                configBuilder.c(LiquidInitializer.getComponents());
                configBuilder.a(LiquidInitializer.getWidgetFactories());
                configBuilder.b(LiquidInitializer.getProviders());
                configBuilder.a(new d());
                configBuilder.a(new o());
                configBuilder.a(new j());
                configBuilder.a(new z());
                // Only Exception is caught: such a failure in these five calls is logged under
                // "DinamicException" and ac.a below still runs, while an Error leaves release
                // before ac.a.
                try {
                    c.a(AppContext2.getApplication(), FeatureToggle.isDebuggable());
                    com.taobao.android.dinamic.a_2.a().a(new af());
                    com.taobao.android.dinamic.a_2.a().a(new com.taobao.android.dinamicx.a_2());
                    com.taobao.android.dinamic.a_2.a().a(new com.taobao.android.dinamicx.b());
                    com.taobao.android.dinamic.a_2.a().a(new ak());
                } catch (Exception e) {
                    Log.e("DinamicException", "AliDinamicX v2 init failed", e);
                }
                // Runs after the try block whether or not those calls succeeded.
                ac.a(AppContext2.getApplication(), configBuilder.a());
            }
        }).setHandlers(getActions()).setExtensions(getPlugins()).setDebuggable(FeatureToggle.isDebuggable()).build();
        // Both services are registered on the built instance before initialized is set, each under
        // its own class as the key.
        build.registerService(LoginStateReceiver.class, new LoginStateReceiver());
        build.registerService(IdCache.class, new IdCache());
        initialized = true;
        Log.e("LiquidInit", "init end: " + System.currentTimeMillis());
        // Runs after the end log, so its time is not in the logged span; the plugin is passed as a
        // class under the name "TPImageViewer".
        m.a("TPImageViewer", TPImageViewerPlugin.class);
    }

    /**
     * Each call returns a new ArrayMap of newly created plugins under fixed string names; ArrayMap
     * keeps one value per key, so a repeated name would replace the earlier entry.
     */
    public static ArrayMap<String, AbstractCellListener> getPlugins() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ArrayMap) ipChange.ipc$dispatch("b.()Landroid/support/v4/util/ArrayMap;", new Object[0]);
        }
        ArrayMap<String, AbstractCellListener> plugins = new ArrayMap<>();
        plugins.put("blink", new RecyclerItemAnimatorSetter());
        plugins.put("lue", new LuePlugin());
        plugins.put("confighub_plugin", new ConfigHubPlugin());
        plugins.put("commonData", new TemplateDataPlugin());
        plugins.put("videoPlugin", new HomeVideoPlugin());
        return plugins;
    }

    /**
     * Returns a new ArrayMap of event names to listeners on each call; every listener is newly
     * created except add2RequestParam, which is the shared Add2RequestParamEvent instance, so its
     * state outlives any single map.
     */
    public static ArrayMap<String, ClickListenerHolder.CellEventListener> getActions() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ArrayMap) ipChange.ipc$dispatch("c.()Landroid/support/v4/util/ArrayMap;", new Object[0]);
        }
        ArrayMap<String, ClickListenerHolder.CellEventListener> actions = new ArrayMap<>();
        actions.put("follow_author", new FollowActionHandler());
        actions.put("ugc_more", new MoreOperateAction());
        actions.put("browse_comment", new ItemEventHandler());
        actions.put("ugc_share", new CmyEventKAction());
        actions.put("ugc_like", new CmyEventDispatchWithFlagAction());
        actions.put("publish_comment", new CmyEventDispatchAction());
        actions.put("collectClick", new CollectEvent());
        actions.put("doubleTapLike", new LikeClickEvent());
        actions.put("browser_images", new PostGalleryEvent());
        actions.put("share_feed", new ShareClickEvent());
        actions.put("showBottomPanel", new MenuClickEvent());
        actions.put("openVideo", new GoFullVideoClickEvent());
        actions.put("add2RequestParam", Add2RequestParamEvent.getInstance());
        actions.put("browser_imageviewer", new ImageClickHandler());
        actions.put("open_3d_page", new DxOpen3DPageEvent());
        actions.put("clickedDirectSaleStore", new DirectSaleStoreClickEvent());
        actions.put("ugc_recommend", new RecommendAction());
        actions.put("expand_cards", new ScaleAnimEvent()); //合集关注按钮放大动画
        actions.put("play_state_animation", new TwoFormsAnimAction()); //视频播放状态动画
        return actions;
    }

    /**
     * Maps fixed long literals to builders in a new Callback2 per call; most entries are nested
     * builder or factory objects, but TPGroupAnimationLogoView, CategoryView, PanoViewNode and
     * TextInput are registered as instances of the classes themselves.
     */
    public static Callback2<x> getComponents() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Callback2) ipChange.ipc$dispatch("d.()Ltb/byj;", new Object[0]);
        }
        Callback2<x> components = new Callback2<>();
        components.put(-8732398082305976987L, new ImageGalleryWidgetNode.GalleryNodeBuilder());
        components.put(-4856657784458459742L, new FlexLabelLayoutNode.FlexLabelLayoutNodeFactory());
        components.put(-3304571227072648468L, new ExpandableTextNode.ExpandableTextNodeFactory());
        components.put(-8175032111084061340L, new AitTextWidgetNode.AitTextBuilder());
        components.put(3986336991079075567L, new TwoFormsWidgetNode.TwoFormsBuilder());
        components.put(-6784233687200322155L, new CollectionWidgetNode.CollectionBuilder());
        components.put(3914625342721007342L, new TpTextWidgetNode.TpTextWidgetNodeBuilder());
        components.put(-5229024232068910527L, new VideoViewWidgetNode.VideoViewWidgetNodeBuilder());
        components.put(7883103603153610L, new TipsWidgetNode.TipsWidgetNodeBuilder());
        components.put(-8924724180206072480L, new IHEImageViewWidgetNode.IHEImageViewBuilder());
        components.put(-55508373075906858L, new TPAnimationImageWidgetNode.TPAnimationImageBuilder());
        components.put(-98256866072848017L, new ApngViewWidgetNode.ApngViewBuilder());
        components.put(-4583714389640800314L, new TPHPrefetchImageDXNode.Factory());
        components.put(-5859958693140184456L, new TPScrollerLayout.TPScrollerLayoutFactory());
        components.put(1815064997257636122L, new DoubleFeedVideoWidget.DoubleFeedVideoWidgetFactory());
        components.put(-6951240103839273951L, new TPSingleFeedVideoView.TPSingleFeedVideoViewFactory());
        components.put(4548376798589275083L, new TPGroupFeedVideoView.TPGroupFeedVideoViewFactory());
        components.put(-3326740238502442453L, new TPGestureView.TPGestureViewFactory());
        components.put(-943229243901302743L, new CommentTextWidget.CommentTextWidgetFactory());
        components.put(7710231853668102014L, new IHEStateViewNode.NodeFactory());
        components.put(-4657690033139302507L, new TPGroupAnimationLogoView());
        components.put(-2898299294942488808L, new CategoryView());
        components.put(-3044220667649743643L, new PanoViewNode());
        components.put(1897675730847785645L, new TextInput());
        // These four entries are a_2 types nested in classes of the dinamicx.widget package,
        // placed among the app's own builders.
        components.put(-4224482009255257824L, new com.taobao.android.dinamicx.widget.z.a_2());
        components.put(-2740032205478963263L, new com.taobao.android.dinamicx.widget.n.a_2());
        components.put(-911702450770524810L, new com.taobao.android.dinamicx.widget.ac.a_2());
        components.put(-2187661613928500626L, new com.taobao.android.dinamicx.widget.o.a_2());
        components.put(-6424086537209512238L, new TPHPagingImageNode.Factory());
        components.put(3095504018082608604L, new SliderLayout.SliderLayoutFactory());
        components.put(5341899904182615217L, new SingleFeedVideoWidget.SingleFeedVideoWidgetBuilder());
        components.put(7907342704305604048L, new HomeArchIndicatorNode.HomeArchIndicatorNodeFactory());
        components.put(-2635630447416170851L, new MagneticPagerWidget.WidgetFactory());
        components.put(-3891600402897947885L, new HomeArchBannerNode.HomeArchBannerNodeFactory());
        components.put(8483668384908625418L, new QuestionnaireNode.Builder());
        return components;
    }

    /**
     * Holds two entries typed as ah, DxExposeEvent and DxUtTrackEvent, under fixed long literals;
     * release passes this map to configBuilder.a right after the components.
     */
    public static Callback2<ah> getWidgetFactories() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Callback2) ipChange.ipc$dispatch("e.()Ltb/byj;", new Object[0]);
        }
        Callback2<ah> handlers = new Callback2<>();
        handlers.put(9133353102591770L, new DxExposeEvent());
        handlers.put(6700878251250314032L, new DxUtTrackEvent());
        return handlers;
    }

    /**
     * The data parsers are stored under fixed long keys and rebuilt on each call.
     */
    public static Callback2<DataParser> getProviders() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Callback2) ipChange.ipc$dispatch("f.()Ltb/byj;", new Object[0]);
        }
        Callback2<DataParser> parsers = new Callback2<>();
        parsers.put(-4910321926597179039L, new FeedDataParser());
        parsers.put(-3536948596548552968L, new HomeDataParser());
        // Unlike the two literal keys above, this key comes from AvatarSpliceParser's own
        // DX_PARSER_SPLICEAVATAR constant, so it follows that class.
        parsers.put(AvatarSpliceParser.DX_PARSER_SPLICEAVATAR, new AvatarSpliceParser());
        return parsers;
    }
}
