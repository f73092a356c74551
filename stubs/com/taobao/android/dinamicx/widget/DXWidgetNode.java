// Stand-in for the DinamicX card rendering engine: a node of a card's widget tree.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.u;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.support.DxEvent;

public class DXWidgetNode implements x {

    /** View tag key under which each rendered view holds its node. */
    public static final int TAG_WIDGET_NODE = com.taobao.android.dinamicx.R.id.dx_widget_node_tag;

    public static class DXMeasureSpec {
        public static int a(int measureSpec) {
            return View.MeasureSpec.getMode(measureSpec);
        }

        public static int b(int measureSpec) {
            return View.MeasureSpec.getSize(measureSpec);
        }
    }

    private u runtimeContext;
    private DXWidgetNode parent;
    private DXWidgetNode referenceNode;
    private final List<DXWidgetNode> children = new ArrayList<>();
    private String userId;
    private WeakReference<View> wrView;
    private int measuredWidth;
    private int left;
    private int top;
    private int measuredHeight;
    private int width;
    private int height;
    private int visibility = View.VISIBLE;
    private boolean needLayout;

    /** Common attributes of every node, set by the host from the template (pixels, ARGB). */
    int layoutWidth;
    int cornerRadius;
    int cornerRadiusLeftTop;
    int cornerRadiusRightTop;
    int cornerRadiusLeftBottom;
    int cornerRadiusRightBottom;
    int backGroundColor;

    @Override
    public DXWidgetNode build(Object context) {
        return new DXWidgetNode();
    }

    public u getDXRuntimeContext() {
        return runtimeContext;
    }

    public void setDXRuntimeContext(u context) {
        this.runtimeContext = context;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void addChild(DXWidgetNode child) {
        child.parent = this;
        children.add(child);
    }

    public List<DXWidgetNode> getChildren() {
        return children;
    }

    public DXWidgetNode queryRootWidgetNode() {
        DXWidgetNode node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        return node;
    }

    public DXWidgetNode queryWidgetNodeByUserId(String id) {
        if (id != null && id.equals(userId)) {
            return this;
        }
        for (DXWidgetNode child : children) {
            DXWidgetNode found = child.queryWidgetNodeByUserId(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The node this one was expanded from; a node that was not expanded is its own reference. */
    public DXWidgetNode getReferenceNode() {
        return referenceNode != null ? referenceNode : this;
    }

    public void setReferenceNode(DXWidgetNode node) {
        this.referenceNode = node;
    }

    public DXWidgetNode queryWTByUserId(String id) {
        return queryWidgetNodeByUserId(id);
    }

    public WeakReference<View> getWRView() {
        return wrView;
    }

    /** Creates the node's view, renders it and remembers it; the host calls this. */
    public View createAndRender(Context context) {
        View view = onCreateView(context);
        if (view != null) {
            wrView = new WeakReference<>(view);
            view.setTag(TAG_WIDGET_NODE, this);
            onRenderView(context, view);
        }
        return view;
    }

    public void requestLayout() {
        needLayout = true;
        View view = wrView != null ? wrView.get() : null;
        if (view != null) {
            view.requestLayout();
        }
    }

    public void setNeedLayout() {
        needLayout = true;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        View view = wrView != null ? wrView.get() : null;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public int getVisibility() {
        return visibility;
    }

    /** Hands an event to this node, then up to its parents until one handles it. */
    public boolean postEvent(DxEvent event) {
        DXWidgetNode node = this;
        while (node != null) {
            if (node.onEvent(event)) {
                return true;
            }
            node = node.parent;
        }
        return false;
    }

    protected boolean onEvent(DxEvent event) {
        return false;
    }

    protected View onCreateView(Context context) {
        return new View(context);
    }

    protected void onRenderView(Context context, View view) {
    }

    protected void onBeforeMeasure(TextView textView) {
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public void layout(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        width = right - left;
        height = bottom - top;
        needLayout = false;
        onLayout(true, left, top, right, bottom);
    }

    protected void onBindEvent(Context context, View view, long eventId) {
    }

    protected void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (widgetNode != null) {
            userId = widgetNode.userId;
            runtimeContext = widgetNode.runtimeContext;
            visibility = widgetNode.visibility;
            layoutWidth = widgetNode.layoutWidth;
            cornerRadius = widgetNode.cornerRadius;
            cornerRadiusLeftTop = widgetNode.cornerRadiusLeftTop;
            cornerRadiusRightTop = widgetNode.cornerRadiusRightTop;
            cornerRadiusLeftBottom = widgetNode.cornerRadiusLeftBottom;
            cornerRadiusRightBottom = widgetNode.cornerRadiusRightBottom;
            backGroundColor = widgetNode.backGroundColor;
        }
    }

    protected void onSetIntAttribute(long key, int value) {
    }

    protected void onSetStringAttribute(long key, String value) {
    }

    protected void onSetDoubleAttribute(long key, double value) {
    }

    protected void onSetListAttribute(long key, JSONArray value) {
    }

    protected void onSetMapAttribute(long key, JSONObject value) {
    }

    protected void onSetObjAttribute(long key, Object value) {
    }

    /** Sets one attribute of the template on the node, by the type of its value; the host calls this. */
    public void setAttribute(long key, Object value) {
        if (value instanceof JSONArray) {
            onSetListAttribute(key, (JSONArray) value);
        } else if (value instanceof JSONObject) {
            onSetMapAttribute(key, (JSONObject) value);
        } else if (value instanceof Integer || value instanceof Long) {
            onSetIntAttribute(key, ((Number) value).intValue());
        } else if (value instanceof Number) {
            onSetDoubleAttribute(key, ((Number) value).doubleValue());
        } else if (value instanceof String) {
            onSetStringAttribute(key, (String) value);
        } else if (value != null) {
            onSetObjAttribute(key, value);
        }
    }

    protected int getDefaultValueForIntAttr(long key) {
        return 0;
    }

    protected double getDefaultValueForDoubleAttr(long key) {
        return 0;
    }

    public static int resolveSize(int size, int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return specSize;
        }
        if (mode == View.MeasureSpec.AT_MOST) {
            return Math.min(size, specSize);
        }
        return size;
    }

    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    protected final void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getCornerRadiusLeftTop() {
        return cornerRadiusLeftTop;
    }

    /** Whether a radius is set for all corners or for any one of them. */
    public boolean hasCornerRadius() {
        return cornerRadius > 0 || cornerRadiusLeftTop > 0 || cornerRadiusRightTop > 0
                || cornerRadiusLeftBottom > 0 || cornerRadiusRightBottom > 0;
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
