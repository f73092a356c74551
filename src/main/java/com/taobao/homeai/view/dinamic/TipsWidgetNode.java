/*
 * Runs a DinamicX widget node for a tip that is shown once per preference key. The key arrives as
 * a string attribute and is checked against the app's default SharedPreferences, which also record
 * that the tip was seen. Int attributes set an auto-hide duration, a delay, and an unconditional
 * hide. onRenderView schedules the timed hide on a main-looper handler and adds a click listener
 * that hides the node. Each override runs its own body only when the static $ipChange field holds
 * no handler; otherwise it forwards the call, with this as the first argument, through
 * ipc$dispatch.
 */
package com.taobao.homeai.view.dinamic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.ac;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.g;
import com.taobao.android.dinamicx.widget.x;

import app.support.AppContextHolder;
import app.support.DensityUtils3;

public class TipsWidgetNode extends g {

    public static transient volatile IpChange $ipChange;
    /**
     * Attribute keys that the setter overrides compare against: CDELAY and CDURATION in
     * onSetIntAttribute, CKEY in onSetStringAttribute.
     */
    public static final long DXTPTIPS_CDELAY = 8972845666526040L;
    public static final long DXTPTIPS_CDURATION = 714563835525580210L;
    public static final long DXTPTIPS_CKEY = 33243106960L;
    public static final long DXTPTIPS_TPTIPS = 7883103603153610L;

    /**
     * Filled from the DXTPTIPS_CDELAY int attribute and copied by onClone.
     */
    private int delay;

    /**
     * Auto-hide time in milliseconds, passed to postDelayed; onRenderView schedules a hide only
     * when it is above zero. Its starting value is 0 dp converted to pixels, the same expression
     * getDefaultValueForIntAttr returns for the duration key.
     */
    private int duration = DensityUtils3.dip2px(ac.d(), 0.0f);

    /**
     * Name of the boolean preference that records whether the tip still has to be shown; set from
     * the DXTPTIPS_CKEY string attribute.
     */
    private String tipsKey;

    /**
     * Bound to the application's main looper, so the delayed hide runs on the UI thread whichever
     * thread posted it.
     */
    public Handler handler = new Handler(AppContextHolder.getContext().getMainLooper());

    /**
     * Builder whose build ignores viewData and returns a new TipsWidgetNode unless a handler takes
     * the call.
     */
    public static class TipsWidgetNodeBuilder implements x {
        public static transient volatile IpChange $ipChange;

        @Override // com.taobao.android.dinamicx.widget.x
        public DXWidgetNode build(Object viewData) {
            IpChange ipChange = $ipChange;
            // instanceof is false for null, so the local body runs only when no handler is
            // installed.
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return new TipsWidgetNode();
            }
            return (DXWidgetNode) ipChange.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[]{this, viewData});
        }
    }

    @Override // com.taobao.android.dinamicx.widget.g, com.taobao.android.dinamicx.widget.DXWidgetNode
    public DXWidgetNode build(Object viewData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new TipsWidgetNode();
        }
        return (DXWidgetNode) ipChange.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[]{this, viewData});
    }

    @Override // com.taobao.android.dinamicx.widget.g, com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null or differently typed source is ignored without calling super.onClone, so
            // nothing at all is copied.
            if (widgetNode == null || !(widgetNode instanceof TipsWidgetNode)) {
                return;
            }
            // super copies the base node state first; the three tip fields follow, so a clone
            // keeps the key, duration and delay without rereading attributes.
            super.onClone(widgetNode, deepClone);
            TipsWidgetNode tipsWidgetNode = (TipsWidgetNode) widgetNode;
            this.delay = tipsWidgetNode.delay;
            this.duration = tipsWidgetNode.duration;
            this.tipsKey = tipsWidgetNode.tipsKey;
            return;
        }
        ipChange.ipc$dispatch("onClone.(Lcom/taobao/android/dinamicx/widget/DXWidgetNode;Z)V", new Object[]{this, widgetNode, new Boolean(deepClone)});
    }

    @Override // com.taobao.android.dinamicx.widget.g, com.taobao.android.dinamicx.widget.DXWidgetNode
    public View onCreateView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.e("DXTPTipsWidgetNode", "onCreateView");
            return super.onCreateView(context);
        }
        return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
    }

    @Override // com.taobao.android.dinamicx.widget.g, com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onRenderView(Context context, View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onRenderView(context, view);
            Log.e("DXTPTipsWidgetNode", "onRenderView");
            // With a duration of 0 nothing is scheduled and only a click hides the tip. For
            // example, a duration of 3000 hides it about three seconds after rendering. Each
            // render with a positive duration posts its own delayed hide.
            if (this.duration > 0) {
                this.handler.postDelayed(new Runnable() {

                    public static transient volatile IpChange $ipChange;

                    @Override // java.lang.Runnable
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            // Sets visibility 8 on the node from the runtime context's c(), then
                            // calls setNeedLayout on it so the change is laid out again.
                            TipsWidgetNode.this.getDXRuntimeContext().c().setVisibility(8);
                            TipsWidgetNode.this.getDXRuntimeContext().c().setNeedLayout();
                            return;
                        }
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }, this.duration);
            }
            // The click listener does the same hide as the timer, so a tap dismisses the tip
            // without waiting for the duration.
            view.setOnClickListener(new View.OnClickListener() {

                public static transient volatile IpChange $ipChange;

                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        TipsWidgetNode.this.getDXRuntimeContext().c().setVisibility(8);
                        TipsWidgetNode.this.getDXRuntimeContext().c().setNeedLayout();
                        return;
                    }
                    ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view2});
                }
            });
            return;
        }
        ipChange.ipc$dispatch("onRenderView.(Landroid/content/Context;Landroid/view/View;)V", new Object[]{this, context, view});
    }

    @Override // com.taobao.android.dinamicx.widget.g, com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onBindEvent(Context context, View view, long eventId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onBindEvent(context, view, eventId);
            return;
        }
        ipChange.ipc$dispatch("onBindEvent.(Landroid/content/Context;Landroid/view/View;J)V", new Object[]{this, context, view, new Long(eventId)});
    }

    @Override // com.taobao.android.dinamicx.widget.g, com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            Log.e("DXTPTipsWidgetNode", "onMeasure");
            return;
        }
        ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
    }

    @Override // com.taobao.android.dinamicx.widget.g, com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
    }

    @Override // com.taobao.android.dinamicx.widget.g, com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onSetStringAttribute(long attrKey, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.e("DXTPTipsWidgetNode", "onSetStringAttribute");
            // Only the CKEY attribute is handled here; every other key goes to
            // super.onSetStringAttribute.
            if (attrKey == DXTPTIPS_CKEY) {
                this.tipsKey = value;
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
                // A missing entry reads as true. The first binding with a given key therefore
                // shows the tip and stores false, and every later binding reads false and sets
                // visibility 8. For example, a new key shows the tip, and a second node with the
                // same key hides itself.
                if (!defaultSharedPreferences.getBoolean(this.tipsKey, true)) {
                    setVisibility(8);
                    return;
                }
                setVisibility(0);
                SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                edit.putBoolean(this.tipsKey, false);
                // commit writes synchronously before it returns, so a node bound next with the
                // same key already reads false.
                edit.commit();
                return;
            }
            super.onSetStringAttribute(attrKey, value);
            return;
        }
        ipChange.ipc$dispatch("onSetStringAttribute.(JLjava/lang/String;)V", new Object[]{this, new Long(attrKey), value});
    }

    @Override // com.taobao.android.dinamicx.widget.g, com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onSetIntAttribute(long key, int value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Plain int attributes: the value is stored unchanged, with no unit conversion here.
            if (key == DXTPTIPS_CDELAY) {
                this.delay = value;
            } else if (key == DXTPTIPS_CDURATION) {
                this.duration = value;
            } else if (key == 5802348655878590802L) {
                setVisibility(8);
            } else {
                super.onSetIntAttribute(key, value);
            }
        } else {
            ipChange.ipc$dispatch("onSetIntAttribute.(JI)V", new Object[]{this, new Long(key), new Integer(value)});
        }
    }

    @Override // com.taobao.android.dinamicx.widget.g, com.taobao.android.dinamicx.widget.DXWidgetNode
    public int getDefaultValueForIntAttr(long key) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Gives the duration key the same 0 dp pixel value the field starts with; other keys
            // use the superclass default.
            return key == DXTPTIPS_CDURATION ? DensityUtils3.dip2px(ac.d(), 0.0f) : super.getDefaultValueForIntAttr(key);
        }
        return ((Number) ipChange.ipc$dispatch("getDefaultValueForIntAttr.(J)I", new Object[]{this, new Long(key)})).intValue();
    }

    /**
     * Maps methodName.hashCode() to the matching private super$ helper and unboxes each argument
     * from args: Numbers become int or long, and Booleans are auto-unboxed. Void targets return
     * null, and getDefaultValueForIntAttr returns a boxed Integer. A name that matches no case
     * throws InstantReloadException with the name, its hash and the class path.
     */
    public static Object ipc$super(TipsWidgetNode node, String methodName, Object... args) throws InstantReloadException {
        switch (methodName.hashCode()) {
            case -1814733277:
                return node.super$onCreateView((Context) args[0]);
            case -1775895211:
                node.super$onBindEvent((Context) args[0], (View) args[1], ((Number) args[2]).longValue());
                return null;
            case -1133248269:
                {
                    int defaultValueForIntAttr = node.super$getDefaultValueForIntAttr(((Number) args[0]).longValue());
                    return new Integer(defaultValueForIntAttr);
                }
            case -740240234:
                node.super$onSetIntAttribute(((Number) args[0]).longValue(), ((Number) args[1]).intValue());
                return null;
            case -303753557:
                node.super$onRenderView((Context) args[0], (View) args[1]);
                return null;
            case -244855388:
                node.super$onLayout((Boolean) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue(),
                        ((Number) args[3]).intValue(), ((Number) args[4]).intValue());
                return null;
            case 650865254:
                node.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                return null;
            case 1115049375:
                node.super$onSetStringAttribute(((Number) args[0]).longValue(), (String) args[1]);
                return null;
            case 2119721610:
                node.super$onClone((DXWidgetNode) args[0], (Boolean) args[1]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/view/dinamic/f"));
        }
    }

    /**
     * These helpers exist because the static ipc$super cannot write super.x on a node; each one
     * only calls the superclass version.
     */
    private View super$onCreateView(Context context) {
        return super.onCreateView(context);
    }

    private void super$onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    private int super$getDefaultValueForIntAttr(long key) {
        return super.getDefaultValueForIntAttr(key);
    }

    private void super$onSetIntAttribute(long key, int value) {
        super.onSetIntAttribute(key, value);
    }

    private void super$onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    private void super$onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void super$onSetStringAttribute(long attrKey, String value) {
        super.onSetStringAttribute(attrKey, value);
    }

    private void super$onClone(DXWidgetNode widgetNode, boolean deepClone) {
        super.onClone(widgetNode, deepClone);
    }
}
