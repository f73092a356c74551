/*
 * Configures a TPImageView from template attributes. The int setters store corner radius,
 * watermark, XL/XZ flags and an explicit image size under long attribute ids, and onClone copies
 * those values onto a new node. onRenderView then pushes them onto the view. The image's natural
 * size comes from the explicit width and height, or else from the extra JSON of the runtime
 * context. The view size comes from the layout width and b(), with fallbacks to the view's own
 * width and half the screen width.
 */
package com.taobao.homeai.view.dinamic;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.i;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.homeai.view.DisplayUtil2;
import com.taobao.homeai.view.widgets.DxRoundRectFeature;
import com.taobao.homeai.view.widgets.TPImageView;
import com.taobao.uikit.extend.utils.DisplayUtil;

public class IHEImageViewWidgetNode extends i {
    /**
     * Set as the view's tag on every render, replacing whatever tag the view held before.
     */
    public static final String VIEW_TAG = "IHEImageView";
    /**
     * Ids matched in onSetIntAttribute. The hide-watermark id has the same value as the one in
     * TPAnimationImageWidgetNode.
     */
    public static final long DXIHEIMAGEVIEW_IHEIMAGEVIEW = -8924724180206072480L;
    public static final long DXIHEIMAGEVIEW_CORNERBESSEL = 6311980666631208691L;//cornerRadius
    public static final long DXIHEIMAGEVIEW_HIDEWATERMARK = -8064466047057364651L;//hideWatermark
    public static final long DXIHEIMAGEVIEW_IMAGEHEIGHT = -6698234965998876569L;
    public static final long DXIHEIMAGEVIEW_IMAGEWIDTH = 2897563628546134541L;
    public static final long DXIHEIMAGEVIEW_USEXL = 19770606856374L;
    public static final long DXIHEIMAGEVIEW_USEXZ = 19770606856836L;//useXZ

    /**
     * Stored in pixels, already converted from dp when set, so clones copy pixels. A value of 0 or
     * less means no rounding is applied.
     */
    private int cornerRadius;
    private boolean hideWatermark = false;
    private boolean useXL;
    private boolean useXZ;
    /**
     * Raw values from attributes. They are used only when both are nonzero.
     */
    private int imageWidth;
    private int imageHeight;


    /**
     * Returns a blank node; its fields are filled later by the attribute setters or by onClone.
     */
    @Override
    public DXWidgetNode build(Object param) {
        return new IHEImageViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isForCreate) {
        // A null or foreign node returns before super.onClone, so not even the base fields are
        // copied.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof IHEImageViewWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, isForCreate);
        IHEImageViewWidgetNode oldImageViewWidgetNode = (IHEImageViewWidgetNode) oldWidgetNode;
        this.cornerRadius = oldImageViewWidgetNode.cornerRadius;
        this.hideWatermark = oldImageViewWidgetNode.hideWatermark;
        this.useXL = oldImageViewWidgetNode.useXL;
        this.useXZ = oldImageViewWidgetNode.useXZ;
        this.imageHeight = oldImageViewWidgetNode.imageHeight;
        this.imageWidth = oldImageViewWidgetNode.imageWidth;
    }

    @Override
    public View onCreateView(Context context) {
        View view = super.onCreateView(context);
        return view;
    }

    @Override
    public void onRenderView(Context context, View view) {
        // Views that are not a TPImageView skip all customizing but still reach
        // super.onRenderView.
        if (view instanceof TPImageView) {
            TPImageView imageView = (TPImageView) view;
            imageView.setHideWatermark(hideWatermark);
            imageView.setTag(VIEW_TAG);
            // Without a runtime context or its extra JSON, neither the image size nor the view
            // size is set here.
            if (this.getDXRuntimeContext() != null){
                JSONObject extra = this.getDXRuntimeContext().d();
                if (extra != null){
                    // Only the first matching source is used. For example, if extra has both
                    // "width" and "pics", the top-level width and height win and pics is ignored.
                    if (imageWidth != 0 && imageHeight != 0){
                        imageView.setImageSize(imageWidth,imageHeight);
                    }else if (extra.containsKey("width")){
                        // fastjson's getIntValue returns 0 for a missing key, so a "width" without
                        // a "height" gives height 0.
                        imageView.setImageSize(extra.getIntValue("width"),extra.getIntValue("height"));
                    }else if (extra.containsKey("pics")){
                        JSONArray pics = extra.getJSONArray("pics");
                        // Takes the first pics entry whose "image" equals a(). With no match, the
                        // image size is left unset.
                        for (int i = 0;pics != null && i < pics.size();i++){
                            JSONObject pic = pics.getJSONObject(i);
                            if (pic != null && a() != null && a().equals(pic.getString("image"))){
                                imageView.setImageSize(pic.getIntValue("width"),pic.getIntValue("height"));
                                break;
                            }
                        }
                    }else if(extra.containsKey("postImage")){
                        // Takes postImage's width and height directly, without comparing against
                        // a().
                        JSONObject pic = extra.getJSONObject("postImage");
                        imageView.setImageSize(pic.getIntValue("width"),pic.getIntValue("height"));
                    }else if(extra.containsKey("contents")){
                        JSONArray contents = extra.getJSONArray("contents");
                        // Compares only the first pic of each content against a(). Contents with a
                        // missing or empty pics array are skipped.
                        for (int i = 0;i < contents.size();i++){
                            JSONObject content = contents.getJSONObject(i);
                            JSONArray pics = content.getJSONArray("pics");
                            if (pics == null || pics.isEmpty()) {
                                continue;
                            }
                            JSONObject pic = pics.getJSONObject(0);
                            if (a() != null && a().equals(pic.getString("image"))){
                                imageView.setImageSize(pic.getIntValue("width"),pic.getIntValue("height"));
                                break;
                            }
                        }
                    }
                    // Height is width divided by b() when b() is positive, else equal to width.
                    // For example, width 400 with b() 2.0 gives 200. If the layout width is 0 or
                    // less, the view's current width is used, then half the screen width (1080
                    // gives 540), and the height is recomputed from whichever width was chosen.
                    int imageViewWidth = getLayoutWidth();
                    int imageViewHeight = b() > 0.0 ? (int)(imageViewWidth / b()) : imageViewWidth;
                    if (imageViewWidth <= 0){
                        imageViewWidth = imageView.getWidth();
                        if (imageViewWidth <= 0){
                            imageViewWidth = DisplayUtil.getScreenWidth(imageView.getContext()) / 2;
                            if (b() > 0.0){
                                imageViewHeight = (int)(imageViewWidth / b());
                            } else {
                               imageViewHeight = imageViewWidth;
                            }
                        }else if (b() > 0){
                            imageViewHeight = (int)(imageViewWidth / b());
                        }else {
                            imageViewHeight = imageViewWidth;
                        }
                    }
                    imageView.setImageViewSize(imageViewWidth,imageViewHeight);
                }
            }
            imageView.setUseXL(useXL);
            imageView.setUseXZ(useXZ);
            // All four corners get the same radius. Any existing DxRoundRectFeature is removed
            // before the new one is added. With radius 0, a feature left from an earlier render
            // stays in place.
            if (cornerRadius > 0){
                DxRoundRectFeature feature = new DxRoundRectFeature();
                imageView.removeFeature(DxRoundRectFeature.class);
                feature.setLeftTopRadius(cornerRadius);
                feature.setRightTopRadius(cornerRadius);
                feature.setRightBottomRadius(cornerRadius);
                feature.setLeftBottomRadius(cornerRadius);
                imageView.addFeature(feature);
            }
        }
        // Runs for every view, after the custom setup above.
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
    public void onSetIntAttribute(long key, int value) {
        if (key == DXIHEIMAGEVIEW_CORNERBESSEL) {
            // Converted from dp to pixels at set time, so cornerRadius always holds pixels.
            this.cornerRadius = DisplayUtil2.dpToPx(value);
        } else if (key == DXIHEIMAGEVIEW_HIDEWATERMARK) {
            // Any nonzero value means true; the same applies to useXL and useXZ.
            this.hideWatermark = (value != 0);
        } else if (key == DXIHEIMAGEVIEW_USEXL) {
            this.useXL = (value != 0);
        } else if (key == DXIHEIMAGEVIEW_IMAGEHEIGHT){
            this.imageHeight = value;
        } else if (key == DXIHEIMAGEVIEW_IMAGEWIDTH){
            this.imageWidth = value;
        } else if (key == DXIHEIMAGEVIEW_USEXZ){
            this.useXZ = (value != 0);
        } else {
            // Keys not handled here, including other int attributes, go to the base class.
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    public int getDefaultValueForIntAttr(long key) {
        // Default 0 keeps the watermark shown (hideWatermark false).
        if (key == DXIHEIMAGEVIEW_HIDEWATERMARK) {
            return 0;
        } else {
            return super.getDefaultValueForIntAttr(key);
        }
    }


    /**
     * Stateless factory that, like build, returns a new blank node for each call.
     */
    public static class IHEImageViewBuilder implements x {


        @Override
        public DXWidgetNode build(Object param) {

            return new IHEImageViewWidgetNode();
        }
    }
}
