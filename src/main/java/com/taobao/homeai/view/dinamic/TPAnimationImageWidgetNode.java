/*
 * Drives a TPAnimationImageView from template attributes. Setters keyed by long ids store an image
 * list, album id, target URL, animation timing and a watermark flag, and onClone copies these onto
 * a new node. onRenderView pushes the namespace, images, corner radius, background color, timing
 * and album id onto the view. The timing defaults are 1 and 2 dp converted with
 * DensityUtils3.dip2px against ac.d(), both in the field initializers and in
 * getDefaultValueForDoubleAttr.
 */
package com.taobao.homeai.view.dinamic;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.ac;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.homeai.view.animateImageView.TPAnimationImageView;

import app.support.DensityUtils3;

public class TPAnimationImageWidgetNode extends DXWidgetNode {


    /**
     * Stateless factory returning a new blank node per call, the same as build.
     */
    public static class TPAnimationImageBuilder implements x {


        @Override
        public DXWidgetNode build(Object param) {

            return new TPAnimationImageWidgetNode();
        }
    }

    /**
     * Ids compared in the attribute setters. HIDEWATERMARK has the same value as the id in
     * IHEImageViewWidgetNode.
     */
    public static final long DXTPANIMATIONIMAGEVIEW_TPANIMATIONIMAGEVIEW = -55508373075906858L;
    public static final long DXTPANIMATIONIMAGEVIEW_IMAGES = 9421717623643260L;
    public static final long DXTPANIMATIONIMAGEVIEW_ALBUMID = 4655822683343848005L;
    public static final long DXTPANIMATIONIMAGEVIEW_ANIMATIONDURATION = 7542118000091127575L;
    public static final long DXTPANIMATIONIMAGEVIEW_ANIMATIONINTERVAL = -1916346414104578026L;
    public static final long DXTPANIMATIONIMAGEVIEW_TARGETURL = 3372745712653098179L;
    public static final long DXTPANIMATIONIMAGEVIEW_HIDEWATERMARK = -8064466047057364651L;

    private String albumId;
    /**
     * These initial values match getDefaultValueForDoubleAttr, so a fresh node and an unset
     * attribute give the same timing.
     */
    private double animationDuration = DensityUtils3.dip2px(ac.d(), 1.0f);
    private double animationInterval = DensityUtils3.dip2px(ac.d(), 2.0f);
    /**
     * Held by reference, so clones made by onClone share the same JSONArray instance.
     */
    private JSONArray images;
    private String targetUrl;
    private boolean hideWatermark = false;

    @Override
    public DXWidgetNode build(Object param) {
        return new TPAnimationImageWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isForCreate) {
        // A null or foreign node returns before super.onClone, leaving every field, base ones
        // included, uncopied.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof TPAnimationImageWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, isForCreate);
        TPAnimationImageWidgetNode oldImageViewWidgetNode = (TPAnimationImageWidgetNode) oldWidgetNode;
        this.albumId = oldImageViewWidgetNode.albumId;
        this.animationDuration = oldImageViewWidgetNode.animationDuration;
        this.animationInterval = oldImageViewWidgetNode.animationInterval;
        this.hideWatermark = oldImageViewWidgetNode.hideWatermark;
        this.images = oldImageViewWidgetNode.images;
        this.targetUrl = oldImageViewWidgetNode.targetUrl;

    }

    @Override
    public View onCreateView(Context context) {
        // A new view is created on every call; setup happens in onRenderView.
        return new TPAnimationImageView(context);
    }

    @Override
    public void onRenderView(Context context, View view) {
        // Other view types skip all setup but still reach super.onRenderView.
        if (null != view && view instanceof TPAnimationImageView) {
            TPAnimationImageView imageView = (TPAnimationImageView) view;
            if (getDXRuntimeContext() != null){
                // The namespace is set only when a runtime context exists.
                imageView.setNamespace(this.getDXRuntimeContext().v());
            }
            imageView.setImageArray(images);

            // Only the uniform getCornerRadius() value is passed on. Without a radius,
            // setCornerRadius is not called and the view keeps its previous radius.
            if (hasCornerRadius()) {
                String s = "onRenderView: CornerRadius"+getCornerRadius()+" left top "+getCornerRadiusLeftTop();
                imageView.setCornerRadius(getCornerRadius());
            }

            // The background color is copied from the base node's value on every render.
            imageView.setBackgroundColor(getBackGroundColor());
            imageView.setAnimationDuration(animationDuration);
            imageView.setAnimationInterval(animationInterval);
            imageView.setAlbumId(albumId);
        }

        super.onRenderView(context, view);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onSetListAttribute(long key, JSONArray value) {

        // Only the images key is stored here; other list attributes go to the base class.
        if (key == DXTPANIMATIONIMAGEVIEW_IMAGES) {

            this.images = value;
        } else {
            super.onSetListAttribute(key, value);
        }

    }

    @Override
    public void onSetStringAttribute(long key, String value) {

        // Album id and target URL are stored as given; other string keys are delegated.
        if (key == DXTPANIMATIONIMAGEVIEW_ALBUMID) {
            this.albumId = value;
        } else if (key == DXTPANIMATIONIMAGEVIEW_TARGETURL) {
            this.targetUrl = value;
        } else {
            super.onSetStringAttribute(key, value);
        }

    }

    @Override
    public void onSetDoubleAttribute(long key, double value) {


        // Values set here are stored without dp conversion, unlike the defaults, which are
        // converted.
        if (key == DXTPANIMATIONIMAGEVIEW_ANIMATIONDURATION) {

            this.animationDuration = value;

        } else if (key == DXTPANIMATIONIMAGEVIEW_ANIMATIONINTERVAL) {

            this.animationInterval = value;

        } else {
            super.onSetDoubleAttribute(key, value);
        }

    }

    @Override
    public void onSetIntAttribute(long key, int value) {

        if (key == DXTPANIMATIONIMAGEVIEW_HIDEWATERMARK) {
            // Any nonzero value means true.
            this.hideWatermark = (value != 0);
        } else {
            super.onSetIntAttribute(key, value);
        }

    }

    @Override
    public double getDefaultValueForDoubleAttr(long key) {
        // Repeats the field initializers: 1 dp for duration and 2 dp for interval, converted to
        // pixels.
        if (key == DXTPANIMATIONIMAGEVIEW_ANIMATIONDURATION) {
            return DensityUtils3.dip2px(ac.d(),1.0f);
        } else if (key == DXTPANIMATIONIMAGEVIEW_ANIMATIONINTERVAL) {
            return DensityUtils3.dip2px(ac.d(),2.0f);
        } else {
            return super.getDefaultValueForDoubleAttr(key);
        }

    }


    @Override
    public int getDefaultValueForIntAttr(long key) {
        if (key == DXTPANIMATIONIMAGEVIEW_HIDEWATERMARK) {
            // Default 0 keeps hideWatermark false.
            return 0;
        } else {
            return super.getDefaultValueForIntAttr(key);
        }
    }
}
