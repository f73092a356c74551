/*
 * Runs a DinamicX text widget node that renders into an IHomeTextView and chooses its typeface
 * from template attributes. Those attributes are a fontName string plus isPuhuiBold, isPuhuiHeavy
 * and isSfHeavy flags, set through int attributes. The same font rules are applied in
 * onBeforeMeasure to the TextView passed in, and again in onRenderView to the created view.
 * onClone copies the four font fields so a copy renders alike. As in the tips node, an installed
 * $ipChange handler takes over each override, and ipc$super routes dispatched calls back to the
 * superclass.
 */
package com.taobao.homeai.view.dinamic;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.w;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.homeai.view.IHomeTextView;

public class TpTextWidgetNode extends w {

    public static transient volatile IpChange $ipChange;
    /**
     * Attribute keys compared in onSetStringAttribute (FONTNAME) and onSetIntAttribute
     * (ISPUHUIBOLD, ISPUHUIHEAVY, ISSFHEAVY).
     */
    public static final long DXTPTEXTVIEW_FONTNAME = 2639694824232449600L;
    public static final long DXTPTEXTVIEW_ISPUHUIBOLD = 612205499476499059L;
    public static final long DXTPTEXTVIEW_ISPUHUIHEAVY = -2687262668527421456L;
    public static final long DXTPTEXTVIEW_ISSFHEAVY = -6109947548116021637L;
    public static final long DXTPTEXTVIEW_TPTEXTVIEW = 3914625342721007342L;

    /**
     * Compared exactly, case-sensitively, with "puhuiHeavy" and "puhuiBold", and by substring with
     * "SFUIText"; a null or empty value skips these rules.
     */
    private String fontName;

    /**
     * Each flag is true for any non-zero int attribute value; isPuhuiBold and isPuhuiHeavy are
     * applied after the fontName rules.
     */
    private boolean isPuhuiBold;

    private boolean isPuhuiHeavy;

    private boolean isSfHeavy;

    /**
     * Builder whose build ignores viewData and returns a new TpTextWidgetNode unless a handler
     * takes the call.
     */
    public static class TpTextWidgetNodeBuilder implements x {
        public static transient volatile IpChange $ipChange;

        @Override // com.taobao.android.dinamicx.widget.x
        public DXWidgetNode build(Object viewData) {
            IpChange ipChange = $ipChange;
            // instanceof is false for null, so the local body runs only when no $ipChange handler
            // is installed.
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return new TpTextWidgetNode();
            }
            return (DXWidgetNode) ipChange.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[]{this, viewData});
        }
    }

    @Override // com.taobao.android.dinamicx.widget.w, com.taobao.android.dinamicx.widget.DXWidgetNode
    public DXWidgetNode build(Object viewData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new TpTextWidgetNode();
        }
        return (DXWidgetNode) ipChange.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[]{this, viewData});
    }

    @Override // com.taobao.android.dinamicx.widget.w, com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null or foreign source is skipped entirely, including super.onClone.
            if (widgetNode == null || !(widgetNode instanceof TpTextWidgetNode)) {
                return;
            }
            super.onClone(widgetNode, deepClone);
            TpTextWidgetNode tpTextWidgetNode = (TpTextWidgetNode) widgetNode;
            // Copied after super.onClone so the copy keeps the base text state plus the same font
            // choice.
            this.fontName = tpTextWidgetNode.fontName;
            this.isPuhuiBold = tpTextWidgetNode.isPuhuiBold;
            this.isPuhuiHeavy = tpTextWidgetNode.isPuhuiHeavy;
            this.isSfHeavy = tpTextWidgetNode.isSfHeavy;
            return;
        }
        ipChange.ipc$dispatch("onClone.(Lcom/taobao/android/dinamicx/widget/DXWidgetNode;Z)V", new Object[]{this, widgetNode, new Boolean(deepClone)});
    }

    @Override // com.taobao.android.dinamicx.widget.w, com.taobao.android.dinamicx.widget.DXWidgetNode
    public View onCreateView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The node creates an IHomeTextView, which is what later lets onRenderView pass its
            // instanceof check and apply fonts.
            return new IHomeTextView(context);
        }
        return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
    }

    @Override // com.taobao.android.dinamicx.widget.w, com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onRenderView(Context context, View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onRenderView(context, view);
            // Font rules run only on an IHomeTextView; any other view gets only the superclass
            // rendering.
            if (view instanceof IHomeTextView) {
                if (!TextUtils.isEmpty(this.fontName)) {
                    // Steps run in order: fontName, then isPuhuiBold, then isPuhuiHeavy, and each
                    // later step overwrites the typeface and type set before it. For example,
                    // fontName "SFUIText-Medium" with isPuhuiHeavy set first gets DEFAULT_BOLD and
                    // type -1, and ends with setTypeFace 1 and type 1.
                    if (this.fontName.equals("puhuiHeavy")) {
                        TextView textView = (TextView) view;
                        IHomeTextView.setTypeFace(textView, 1);
                        ((IHomeTextView) view).setType(1);
                    } else if (this.fontName.equals("puhuiBold")) {
                        TextView textView2 = (TextView) view;
                        IHomeTextView.setTypeFace(textView2, 0);
                        ((IHomeTextView) view).setType(0);
                    } else if (this.fontName.contains("SFUIText")) {
                        TextView textView3 = (TextView) view;
                        textView3.setTypeface(Typeface.DEFAULT_BOLD);
                        ((IHomeTextView) view).setType(-1);
                    }
                }
                // Applied even when fontName already set a typeface, so this flag overrides the
                // name.
                if (this.isPuhuiBold) {
                    TextView textView4 = (TextView) view;
                    IHomeTextView.setTypeFace(textView4, 0);
                    ((IHomeTextView) view).setType(0);
                }
                // Applied last, so when both flags are set the heavy face and type 1 win.
                if (this.isPuhuiHeavy) {
                    TextView textView5 = (TextView) view;
                    IHomeTextView.setTypeFace(textView5, 1);
                    ((IHomeTextView) view).setType(1);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onRenderView.(Landroid/content/Context;Landroid/view/View;)V", new Object[]{this, context, view});
    }

    @Override // com.taobao.android.dinamicx.widget.w, com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onBindEvent(Context context, View view, long eventId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onBindEvent(context, view, eventId);
            return;
        }
        ipChange.ipc$dispatch("onBindEvent.(Landroid/content/Context;Landroid/view/View;J)V", new Object[]{this, context, view, new Long(eventId)});
    }

    @Override // com.taobao.android.dinamicx.widget.w, com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
    }

    @Override // com.taobao.android.dinamicx.widget.w, com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onSetIntAttribute(long key, int value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (key == DXTPTEXTVIEW_ISPUHUIBOLD) {
                // Any non-zero value counts as true; for example, 2 sets the flag and 0 clears it.
                this.isPuhuiBold = value != 0;
                return;
            } else if (key == DXTPTEXTVIEW_ISPUHUIHEAVY) {
                this.isPuhuiHeavy = value != 0;
                return;
            } else if (key == DXTPTEXTVIEW_ISSFHEAVY) {
                this.isSfHeavy = value != 0;
                return;
            } else {
                super.onSetIntAttribute(key, value);
                return;
            }
        }
        ipChange.ipc$dispatch("onSetIntAttribute.(JI)V", new Object[]{this, new Long(key), new Integer(value)});
    }

    @Override // com.taobao.android.dinamicx.widget.w, com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onSetStringAttribute(long key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (key == DXTPTEXTVIEW_FONTNAME) {
                // Only stored here; the typeface is applied later, in onBeforeMeasure and
                // onRenderView.
                this.fontName = value;
            } else {
                super.onSetStringAttribute(key, value);
            }
        } else {
            ipChange.ipc$dispatch("onSetStringAttribute.(JLjava/lang/String;)V", new Object[]{this, new Long(key), value});
        }
    }

    @Override // com.taobao.android.dinamicx.widget.w
    public void onBeforeMeasure(TextView textView) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onBeforeMeasure(textView);
            if (!TextUtils.isEmpty(this.fontName)) {
                if (this.fontName.equals("puhuiHeavy")) {
                    IHomeTextView.setTypeFace(textView, 1);
                    if (textView instanceof IHomeTextView) {
                        ((IHomeTextView) textView).setType(1);
                    }
                } else if (this.fontName.equals("puhuiBold")) {
                    IHomeTextView.setTypeFace(textView, 0);
                    if (textView instanceof IHomeTextView) {
                        ((IHomeTextView) textView).setType(0);
                    }
                } else if (this.fontName.contains("SFUIText")) {
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    if (textView instanceof IHomeTextView) {
                        ((IHomeTextView) textView).setType(-1);
                    }
                }
            }
            if (this.isPuhuiBold) {
                IHomeTextView.setTypeFace(textView, 0);
                if (textView instanceof IHomeTextView) {
                    ((IHomeTextView) textView).setType(0);
                }
            }
            // As in onRenderView, this runs last, so heavy overrides both fontName and
            // isPuhuiBold.
            if (this.isPuhuiHeavy) {
                IHomeTextView.setTypeFace(textView, 1);
                if (textView instanceof IHomeTextView) {
                    ((IHomeTextView) textView).setType(1);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onBeforeMeasure.(Landroid/widget/TextView;)V", new Object[]{this, textView});
    }

    /**
     * Maps methodName.hashCode() to one of the private super$ helpers, including onBeforeMeasure.
     * It unboxes Number and Boolean arguments and returns null, since every target is void. An
     * unmatched name throws InstantReloadException with the name, its hash and the class path.
     */
    public static Object ipc$super(TpTextWidgetNode node, String methodName, Object... args) throws InstantReloadException {
        switch (methodName.hashCode()) {
            case -1775895211:
                node.super$onBindEvent((Context) args[0], (View) args[1], ((Number) args[2]).longValue());
                return null;
            case -740240234:
                node.super$onSetIntAttribute(((Number) args[0]).longValue(), ((Number) args[1]).intValue());
                return null;
            case -732824995:
                node.super$onBeforeMeasure((TextView) args[0]);
                return null;
            case -303753557:
                node.super$onRenderView((Context) args[0], (View) args[1]);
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
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/view/dinamic/e"));
        }
    }

    /**
     * These exist because the static ipc$super cannot call super methods on a node directly; each
     * forwards to the superclass.
     */
    private void super$onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    private void super$onSetIntAttribute(long key, int value) {
        super.onSetIntAttribute(key, value);
    }

    private void super$onBeforeMeasure(TextView textView) {
        super.onBeforeMeasure(textView);
    }

    private void super$onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void super$onSetStringAttribute(long key, String value) {
        super.onSetStringAttribute(key, value);
    }

    private void super$onClone(DXWidgetNode widgetNode, boolean deepClone) {
        super.onClone(widgetNode, deepClone);
    }
}
