/*
 * Handles tap events from template views. After attach supplies a weakly held page and a
 * PluginManager, each event looks up the tapped cell and notifies before-click listeners. An
 * "openUrl" event with a URL argument is debounced, navigates through Liquid's nav adapter, with
 * shared-element transitions when possible, reports tracking and notifies click listeners; any
 * other event goes to the ItemClickListener given at construction. Events before attach, or after
 * the page is collected, are ignored.
 */
package app.support;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import app.support.ClickListenerHolder.ItemClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class TapEventHandler extends com.taobao.android.dinamicx.c {

    public static transient volatile IpChange $ipChange;

    /**
     * Hash of the event name "cTap", computed once at class load with HashUtil.hash.
     */
    public static final long DX_EVENT_FTAP = HashUtil.hash("cTap");


    public static final String sEventName = "cTap";
    /**
     * Weak so this handler does not keep the page alive; once cleared, handleEvent ignores events.
     */
    private WeakReference<EngineContext> pageRef;
    private ItemClickListener eventCallback;
    private PluginManager cellListener;
    /**
     * Time in milliseconds of the last accepted openUrl tap; it starts at 0 so the first tap
     * always passes.
     */
    private long lastClickTime;

    public TapEventHandler(ItemClickListener eventCallback) {
        this.eventCallback = eventCallback;
    }

    /**
     * Must run before events are handled; a null listener skips every listener dispatch below.
     */
    public void attach(EngineContext page, PluginManager listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ltb/fnn;Ltb/ddf;)V", new Object[]{this, page, listener});
        } else {
            this.pageRef = new WeakReference<>(page);
            this.cellListener = listener;
        }
    }


    @Override
    public void handleEvent(DxEvent event, Object[] args, com.taobao.android.dinamicx.u context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleEvent.(Ltb/bxj;[Ljava/lang/Object;Lcom/taobao/android/dinamicx/u;)V", new Object[]{this, event, args, context});
        } else if (args != null && args.length != 0) {
            if (this.pageRef != null && this.pageRef.get() != null) {
                BaseCell cell = this.pageRef.get().a().a(context.o());
                if (this.cellListener != null) {
                    this.cellListener.dispatchBeforeClick(cell, context.o(), args);
                }

                // openUrl uses args[1] as the URL and an optional args[2] as a JSON string of
                // tracking parameters.
                if (args != null && args.length > 1 && "openUrl".equals(args[0])) {
                    //500毫秒内的重复点击不处理
                    if (System.currentTimeMillis() - lastClickTime < 500) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();

                    JSONArray animViews = cell.l.getJSONArray("animViews");
                    if (animViews != null && animViews.size() > 0) {
                        boolean needAnim = false;
                        // Sized to the whole animViews list; pairCount counts filled slots, and
                        // Arrays.copyOf trims the null tail before the transition is built.
                        Pair<View, String>[] pairs = new Pair[animViews.size()];
                        int pairCount = 0;
                        for (int i = 0; i < animViews.size(); i++) {
                            String userId = animViews.getJSONObject(i).getString("userId");
                            String value = animViews.getJSONObject(i).getString("transitionName");
                            // Entries whose transitionName is empty or the literal text "null" are
                            // skipped, as are ones whose widget node or view cannot be found.
                            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                                DXWidgetNode widgetNode = context.o().getFlattenWidgetNode().queryWidgetNodeByUserId(userId);
                                if (widgetNode != null && widgetNode.getWRView() != null) {
                                    View dxView = (View) widgetNode.getWRView().get();
                                    if (dxView != null) {
                                        dxView.setTag(value);
                                        pairs[pairCount++] = new Pair<>(dxView, value);
                                        needAnim = true;
                                    }
                                }
                            }
                        }
                        //有共享元素时带转场动画跳转
                        if (needAnim) {
                            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.
                                    makeSceneTransitionAnimation((Activity) context.j(), Arrays.copyOf(pairs, pairCount));
                            Uri uri = Uri.parse(((String) args[1])).buildUpon().build();
                            try {
                                //保存 cell 原始数据 "origindata"
                                ParamStore.getInstance().put("origindata", cell.l.toString());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            // The URL is passed through Uri parse and rebuild, and the options
                            // bundle carries the shared-element pairs.
                            Liquid.getInstance().getNavAdapter().openWithBundles(context.j(), uri.toString(), null, activityOptions.toBundle());
                        } else {
                            Liquid.getInstance().getNavAdapter().open(context.j(), (String) args[1]);
                        }

                    } else {
                        Liquid.getInstance().getNavAdapter().open(context.j(), (String) args[1]);
                    }

                    // A malformed third argument throws inside the try and is silently ignored, so
                    // tracking never blocks the click.
                    if (args.length > 2) {
                        try {
                            ExposureReporter.reportUtEvent(cell, JSON.parseObject(args[2].toString()));
                        } catch (Exception e) {
                        }
                    }

                    if (this.cellListener != null) {
                        // args are handed to cell.a with a fixed id before the cell-click and
                        // after-click listeners run with context.o().
                        cell.a(2131364308, args);
                        this.cellListener.dispatchCellClick(cell, context.o());
                        this.cellListener.dispatchAfterClick(cell, context.o(), args);
                    }

                    // The openUrl path never reaches eventCallback.
                    return;
                }

                // Non-openUrl events, or openUrl without a URL, go to eventCallback with
                // context.q(); here the after-click call also receives context.q(), while the
                // openUrl path passes context.o().
                this.eventCallback.onItemClick(context.q(), args, cell);
                if (this.cellListener != null) {
                    this.cellListener.dispatchCellClick(cell, context.o());
                    this.cellListener.dispatchAfterClick(cell, context.q(), args);
                }

                String text = "handleEvent: " + context.d();
            }
        }
    }

    /**
     * Always throws InstantReloadException naming the requested method and its hash code.
     */
    public static Object ipc$super(TapEventHandler handler, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "tb/ddk"));
    }
}
