/*
 * A DinamicX widget node that drives a HomeArchIndicator view. It reads its type, color and page
 * count from int attributes, and getDefaultValueForIntAttr reports the same defaults as the field
 * initializers. onRenderView sets up the view and draws a starting progress. After that, onEvent
 * turns scroll offsets or page indexes into a progress fraction. Each refresh passes that fraction
 * to the view together with a measured width and height.
 */
package com.taobao.tphome.common.dxcomponent.indicator;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;

import app.support.ActionEvent2;
import app.support.DxEvent;
import app.support.IndexChangeEvent;

public class HomeArchIndicatorNode extends DXWidgetNode {

    public static final long DXHAINDICATORVIEW_HAINDICATORVIEW = 7907342704305604048L;
    /**
     * These values are equal to the color and type keys in HomeArchBannerNode.
     */
    public static final long DXHAINDICATORVIEW_INDICATORCOLOR = -5151416374116397110L;
    public static final long DXHAINDICATORVIEW_INDICATORTYPE = -3712229458776935060L;
    public static final long DXHAINDICATORVIEW_NUMBEROFPAGES = 8301019087255545147L;

    /**
     * 指示器类型
     */
    private int indicatorType = 10;
    /**
     * 指示器颜色
     */
    private int indicatorColor = Color.parseColor("#111111");

    /**
     * 页数，可以动态修改
     */
    private int numberOfPages;


    @Override
    public DXWidgetNode build(Object o) {
        return new HomeArchIndicatorNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean enableCache) {
        if (dxWidgetNode == null || !(dxWidgetNode instanceof HomeArchIndicatorNode)) {
            return;
        }
        super.onClone(dxWidgetNode, enableCache);
        HomeArchIndicatorNode node = (HomeArchIndicatorNode) dxWidgetNode;

        indicatorColor = node.indicatorColor;
        indicatorType = node.indicatorType;
        numberOfPages = node.numberOfPages;
    }

    @Override
    public View onCreateView(Context context) {
        return new HomeArchIndicator(context);
    }


    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        // Both casts throw ClassCastException if the objects are of other types; the measured size
        // for the first refresh comes from this node object, not from this.
        HomeArchIndicatorNode node = (HomeArchIndicatorNode) getDXRuntimeContext().c();
        HomeArchIndicator indicator = (HomeArchIndicator) view;


        indicator.setScrollBarThumbColor(indicatorColor);
        indicator.setNumberOfPages(numberOfPages);
        // If TYPE.getType throws or finds no match for the stored value, the indicator falls back to NORMAL_LINEAR.
        try {
            HomeArchIndicator.TYPE type = HomeArchIndicator.TYPE.getType(indicatorType);
            indicator.setIndicatorType(type != null ? type : HomeArchIndicator.TYPE.NORMAL_LINEAR);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            indicator.setIndicatorType(HomeArchIndicator.TYPE.NORMAL_LINEAR);
        }

        // Only PROGRESS_PAGE starts partly filled, for example 4 pages gives 1.0 / 4 = 0.25; zero
        // pages is guarded to 0, and every other type starts at 0.
        double progress = 0;
        if (HomeArchIndicator.TYPE.PROGRESS_PAGE == indicator.getIndicatorType()) {
            progress = numberOfPages == 0 ? 0 : 1.0 / numberOfPages;
        }
        indicator.refreshScrollIndicator(progress, node.getMeasuredWidth(), node.getMeasuredHeight());
    }

    @Override
    public void onBindEvent(Context context, View view, long bindId) {
        super.onBindEvent(context, view, bindId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onEvent(DxEvent dxEvent) {
        // An event the base class handled, or any event while there are no pages, is reported as
        // consumed.
        if (super.onEvent(dxEvent) || numberOfPages <= 0) {
            return true;
        }
        HomeArchIndicator indicator = (HomeArchIndicator) getDXRuntimeContext().q();
        if (indicator == null) {
            return false;
        }
        // scroll change event
        if (5288751146867425108L == dxEvent.getEventId()) {
            // The cast assumes this event id always comes as an ActionEvent2.
            ActionEvent2 event = (ActionEvent2) dxEvent;
            if (event.getSource() == null) {
                return false;
            }
            if (HomeArchIndicator.TYPE.PROGRESS_LINEAR == indicator.getIndicatorType()) {
                // Progress counts the visible end of the content: visible 300, content 1200,
                // offset 300 gives (300 + 300) / 1200 = 0.5.
                int min = event.getVisibleSize().length;
                int max = event.getContentSize().length;
                int curPos = event.getOffset();
                indicator.refreshScrollIndicator((max > 0 ? 1.0d * (curPos + min) / max : 0), getMeasuredWidth(), getMeasuredHeight());
            } else if (HomeArchIndicator.TYPE.NORMAL_LINEAR == indicator.getIndicatorType()) {
                int min = event.getVisibleSize().length;
                // Progress is the offset over the scrollable range: content 1200 minus visible 300
                // leaves 900, so offset 300 gives about 0.33; content no longer than the view
                // gives max <= 0 and progress 0.
                int max = event.getContentSize().length - min;
                int curPos = event.getOffset();
                indicator.refreshScrollIndicator((max > 0 ? 1.0d * (curPos) / max : 0), getMeasuredWidth(), getMeasuredHeight());
            }
            // The scroll event is reported as consumed even when the type is neither linear type
            // and nothing was refreshed.
            return true;
        // page change event
        } else if (-8975195222378757716L == dxEvent.getEventId()) {
            IndexChangeEvent event = (IndexChangeEvent) dxEvent;
            double progress = 0;
            if (HomeArchIndicator.TYPE.PROGRESS_PAGE == indicator.getIndicatorType()) {
                // With 4 pages and index 2, PROGRESS_PAGE gives 3 / 4 = 0.75 and NORMAL_PAGE gives
                // 2 / 4 = 0.5; any other type refreshes with 0.
                progress = 1.0 * (event.index + 1) / numberOfPages;
            } else if (HomeArchIndicator.TYPE.NORMAL_PAGE == indicator.getIndicatorType()){
                progress = 1.0 * event.index / numberOfPages;
            }

            indicator.refreshScrollIndicator(progress, getMeasuredWidth(), getMeasuredHeight());
            return true;
        }
        // Event ids other than these two are not consumed.
        return false;
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        // Unknown keys fall through to the base class; none of these setters checks the value's
        // range.
        if (key == DXHAINDICATORVIEW_INDICATORCOLOR) {
            indicatorColor = value;
            return;
        }

        if (key == DXHAINDICATORVIEW_INDICATORTYPE) {
            indicatorType = value;
            return;
        }

        if (key == DXHAINDICATORVIEW_NUMBEROFPAGES) {
            numberOfPages = value;
            return;
        }
        super.onSetIntAttribute(key, value);
    }

    @Override
    public int getDefaultValueForIntAttr(long key) {
        if (key == DXHAINDICATORVIEW_INDICATORTYPE) {
            return 10;
        }

        if (key == DXHAINDICATORVIEW_INDICATORCOLOR) {
            return Color.parseColor("#111111");
        }

        return super.getDefaultValueForIntAttr(key);

    }

    /**
     * Builds a new node with field defaults, the same result as build.
     */
    public static class HomeArchIndicatorNodeFactory implements x {

        @Override
        public DXWidgetNode build(Object o) {
            return new HomeArchIndicatorNode();
        }
    }
}
