/*
 * Renders a list of data entries as image bubbles inside a PhysicsView and opens an entry's
 * clickUrl when its bubble is tapped. The list arrives through onSetListAttribute and is carried
 * to copies of the node by onClone. onRenderView reads it, resets the view and adds one bubble per
 * entry, for at most ten entries. onCreateView builds the view and its tap callback once, and
 * rendering may then run again on that same view with new data. Each overridden method first
 * checks the static $ipChange field and, when it holds an IpChange, forwards the call to it
 * instead of running its own body.
 */
package com.taobao.tphome.common.dxcomponent;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.nav.Nav;
import com.taobao.tphome.common.physicsview.BodyHolder;
import com.taobao.tphome.common.physicsview.BubbleSprite;
import com.taobao.tphome.common.physicsview.PhysicsView;

public class CategoryView extends DXWidgetNode {
    /**
     * onSetListAttribute compares incoming keys against this value, and a list attribute with this
     * key fills the list field.
     */
    public static final long DXTPHOMECATEGORYVIEW_LIST = 35873965760L;
    public static final long DXTPHOMECATEGORYVIEW_TPHOMECATEGORYVIEW = -2898299294942488808L;
    /**
     * addShapes reads the same index from this array and from shapeHeights for bubble i, and
     * multiplies each value by the screen density before passing it on.
     */
    private static final float[] shapeOffsets = new float[]{50.0F, 174.0F, 260.5F, 260.5F, 347.0F, 447.0F, 571.0F, 657.5F, 657.5F, 744.0F, 844.0F};
    private static final float[] shapeHeights = new float[]{116.0F, 116.0F, 66.0F, 166.0F, 116.0F, 116.0F, 116.0F, 66.0F, 166.0F, 116.0F, 116.0F};
    /**
     * Entries to show. Each entry becomes a BodyHolder's data, so its clickUrl is what a tap
     * opens. It stays null until the list attribute is set, and while null, rendering adds no
     * bubbles.
     */
    private JSONArray list;
    /**
     * Set by onCreateView. onRenderView works on the view it is handed rather than on this field.
     */
    private PhysicsView physicsView;
    public static transient volatile IpChange $ipChange;

    public CategoryView() {
    }

    public DXWidgetNode build(Object object) {
        IpChange change = $ipChange;
        // Returns a new, empty node whose list stays null until the list is set or cloned in.
        return (change instanceof IpChange) ? (DXWidgetNode)change.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[]{this, object}) : new CategoryView();
    }

    public void onClone(DXWidgetNode node, boolean deepClone) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onClone.(Lcom/taobao/android/dinamicx/widget/DXWidgetNode;Z)V", new Object[]{this, node, new Boolean(deepClone)});
        } else {
            // Only a CategoryView source is copied. Any other node, or null, leaves this node
            // untouched, and super.onClone is skipped as well.
            if (node != null && node instanceof CategoryView) {
                super.onClone(node, deepClone);
                CategoryView source = (CategoryView)node;
                // Only the reference is copied, so the clone and the source share one JSONArray
                // whatever deepClone says.
                this.list = source.list;
            }

        }
    }

    public View onCreateView(Context context) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (View)change.ipc$dispatch("onCreateView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
        } else {
            this.physicsView = new PhysicsView(context);
            this.physicsView.setTag("phy");
            // A tap reads clickUrl from the entry that addShapes stored in the tapped body's data,
            // then navigates there using the context the view was created with.
            this.physicsView.setCallback(new PhysicsView.ItemCallback() {
                public transient volatile IpChange $ipChange;

                @Override
                public void onItemTap(BodyHolder body) {
                    IpChange callbackChange = $ipChange;
                    if (callbackChange instanceof IpChange) {
                        callbackChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/physicsview/b;)V", new Object[]{this, body});
                    }else {

                        Nav.from(context).toUri(body.data.getString("clickUrl"));
                    }

                }
            });
            return this.physicsView;
        }
    }

    public void onRenderView(Context context, View view) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onRenderView.(Landroid/content/Context;Landroid/view/View;)V", new Object[]{this, context, view});
        } else {
            super.onRenderView(context, view);
            // Bubbles are added only when the view is a PhysicsView. Any other view gets just the
            // superclass rendering.
            if (view != null && view instanceof PhysicsView) {
                PhysicsView renderedView = (PhysicsView)view;
                // On every render, reset runs first and the list as it is now is added after it.
                renderedView.reset();
                this.addShapes(this.list, renderedView);
            }

        }
    }

    public void onBindEvent(Context context, View view, long l) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onBindEvent.(Landroid/content/Context;Landroid/view/View;J)V", new Object[]{this, context, view, new Long(l)});
        } else {
            super.onBindEvent(context, view, l);
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }


    public void onSetListAttribute(long key, JSONArray value) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onSetListAttribute.(JLcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, new Long(key), value});
        } else if (key == 35873965760L) {
            this.list = value;
        } else {
            super.onSetListAttribute(key, value);
        }
    }

    // Places a bubble for each of the list's first ten entries, at fixed positions scaled by the
    // screen density.
    private void addShapes(JSONArray array, PhysicsView physicsView) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONArray;Lcom/taobao/tphome/common/physicsview/PhysicsView;)V", new Object[]{this, array, physicsView});
        } else {
            // The null check sits in the loop condition, so a null or empty list adds nothing. A
            // list of 15 entries adds 10.
            for(int i = 0; array != null && i < array.size() && i < 10; ++i) {
                float density = this.getDXRuntimeContext().j().getResources().getDisplayMetrics().density;
                BodyHolder bodyHolder = new BodyHolder();
                bodyHolder.data = array.getJSONObject(i);

                // The size is scaled in float and truncated only after multiplying, so a density of
                // 2.75 gives 137, and 3.0 gives 150.
                BubbleSprite bubbleSprite = new BubbleSprite((int) (density * 50));
                bodyHolder.tag = "https://cdn.example/images/bubble-400-400.png";
                bubbleSprite.loadImage(bodyHolder.tag);
                // Both position values are scaled first and then truncated. For index 0 at density
                // 3.0 they are (int)(50 * 3.0) = 150 and (int)(116 * 3.0) = 348. For index 2 at
                // density 2.75 the first is (int)(260.5 * 2.75) = 716.
                physicsView.addShape(bodyHolder, bubbleSprite, (int)(shapeOffsets[i] * density), (int)(shapeHeights[i] * density));
            }

        }
    }

    // Lets patched code reach the superclass implementations by signature hash.
    public static Object ipc$super(CategoryView instance, String signature, Object... args) throws InstantReloadException {
        // Dispatches on the signature's hash code to the matching super$ helper, unboxing each
        // argument from args. Every handled case returns null.
        switch (signature.hashCode()) {
            case -1775895211:
                instance.super$onBindEvent((Context) args[0], (View) args[1], ((Number) args[2]).longValue());
                return null;
            case -879570230:
                instance.super$onSetListAttribute(((Number) args[0]).longValue(), (JSONArray) args[1]);
                return null;
            case -303753557:
                instance.super$onRenderView((Context) args[0], (View) args[1]);
                return null;
            case 650865254:
                instance.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                return null;
            case 2119721610:
                instance.super$onClone((DXWidgetNode) args[0], (Boolean) args[1]);
                return null;
            default:
                // A signature with no case here, such as one for build or onCreateView, fails with
                // InstantReloadException.
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        signature, Integer.valueOf(signature.hashCode()), "com/taobao/tphome/common/dxcomponent/d"));
        }
    }

    /**
     * The super$ helpers exist so that ipc$super, a static method, can run the superclass version
     * of an override for a given instance.
     */
    private void super$onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    private void super$onSetListAttribute(long key, JSONArray value) {
        super.onSetListAttribute(key, value);
    }

    private void super$onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void super$onClone(DXWidgetNode node, boolean deepClone) {
        super.onClone(node, deepClone);
    }

}
