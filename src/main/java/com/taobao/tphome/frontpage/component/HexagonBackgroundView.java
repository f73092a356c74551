/*
 * Stacks full-width image layers and crossfades between them, one per data entry. init creates
 * five layers sized to the screen width by width/1.33, with only layer 0 opaque and on top.
 * bindData resizes the layer list to match the array, stores it and loads entry 0. showImage loads
 * the chosen entry, then fades the current layer out while the target fades in. currIndex is
 * shared between bindData and showImage, and bindData has to run before showImage because loading
 * reads dataList.
 */
package com.taobao.tphome.frontpage.component;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.frontpage.util.FrontPageConstants;
import com.taobao.tphome.frontpage.util.SvgPathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 六边形背景图View
 */
public class HexagonBackgroundView extends FrameLayout {

    /**
     * Replaced in init by the path parsed from pathSvg; its bounds are then written into svgRectF.
     */
    private Path mBitmapPath = new Path();

    private JSONArray dataList;

    private int viewWidth;
    private int viewHeight;

    /**
     * Layer currently at full alpha; starts at 0, which matches the only opaque layer made in
     * init.
     */
    private int currIndex;


    private List<HexagonBackgroundImageView> imageViewList = new ArrayList<>();

    private String pathSvg = "M0,0 L750,0 L750,452.307692 L403.188508,552.061644 C385.153629,557.249046 366.023021,557.257024 347.983822,552.084666 L0,452.307692 L0,452.307692 L0,0 Z";

    private RectF svgRectF = new RectF();

    /**
     * Stays NaN until onSizeChanged sees a non-zero width and height.
     */
    private float mScale = Float.NaN;

    public HexagonBackgroundView(@NonNull Context context) {
        this(context, null);
    }

    public HexagonBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HexagonBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        viewWidth = DisplayUtils2.getScreenSize().x;
        // Keeps a 1.33:1 ratio, e.g. a 1080 px wide screen gives 1080 / 1.33 = 812.03, truncated
        // to 812 px.
        viewHeight = (int) (viewWidth / 1.33f);

        for (int i = 0; i < 5; i++) {
            HexagonBackgroundImageView imageView = new HexagonBackgroundImageView(getContext());
            // Later layers start transparent so showImage can fade them in from 0.
            if (i > 0) {
                imageView.setAlpha(0.0f);
            }
            imageViewList.add(imageView);
            LayoutParams layoutParams = new LayoutParams(viewWidth, viewHeight);
            addView(imageView, layoutParams);
            imageView.setImageSize(viewWidth, viewHeight);
            imageView.setImageViewSize(viewWidth,viewHeight);
        }


        // addView placed layer 0 at the bottom; it is raised so the opaque layer draws above the
        // transparent ones.
        imageViewList.get(currIndex).bringToFront();


        mBitmapPath = SvgPathUtil.parsePath(pathSvg);
        mBitmapPath.computeBounds(svgRectF, true);

    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getWidth() != 0 && getHeight() != 0) {
            // Takes the smaller of the two ratios so the whole path bounds fit, e.g. a 1080-wide
            // view over 750-wide bounds gives 1.44, used unless the height ratio is smaller.
            mScale = Math.min(getWidth() / svgRectF.width(), getHeight() / svgRectF.height());
        }

    }

    /**
     * 绑定数据列表
     */
    public void bindData(JSONArray jsonArray) {
        // Layers added here get default layout params and no image size calls, unlike the ones
        // built in init.
        if (jsonArray.size() > imageViewList.size()) {
            for (int i = imageViewList.size(); i < jsonArray.size(); i++) {
                HexagonBackgroundImageView view = new HexagonBackgroundImageView(getContext());
                addView(view);
                imageViewList.add(view);
            }
        } else if (jsonArray.size() < imageViewList.size()) {
            // Walks backwards from the end so removing index i leaves lower indices unchanged.
            for (int i = imageViewList.size() - 1; i >= jsonArray.size(); i--) {
                removeView(imageViewList.get(i));
                imageViewList.remove(i);
            }
            // If the visible layer was removed, e.g. currIndex 3 with 2 entries, layer 0 becomes
            // current and is forced opaque and on top.
            if (currIndex >= jsonArray.size()) {
                currIndex = 0;
                imageViewList.get(0).setAlpha(1.0f);
                imageViewList.get(0).bringToFront();
            }
        }

        this.dataList = jsonArray;

        // Only entry 0 is loaded here; other entries are loaded when showImage first targets them.
        loadImage(0);
    }


    /**
     * 根据指定位置加载图片
     */
    private void loadImage(int pos) {
        // pos indexes both dataList and imageViewList, which bindData keeps the same length.
        JSONObject obj = dataList.getJSONObject(pos);
        String image = obj.getString("image");
        String holder = obj.getString("placeHolder");

        // An empty placeholder key, or one missing from imageResMap, skips the local drawable; it
        // is set before any URL.
        if (!TextUtils.isEmpty(holder) && FrontPageConstants.imageResMap.containsKey(holder)) {
            Drawable drawable = getResources().getDrawable(FrontPageConstants.imageResMap.get(holder));
            imageViewList.get(pos).setImageDrawable(drawable);

        }

        if (!TextUtils.isEmpty(image)) {
            imageViewList.get(pos).setImageUrl(image);
        }
    }


    /**
     * 显示指定位置图片
     */

    public void showImage(int index) {
        // Showing the current index, or having no layers, starts no animation.
        if (currIndex == index || imageViewList.size() == 0) {
            return;
        }

        // Reloads the target on every switch, so it reflects the latest bound data.
        loadImage(index);

        ObjectAnimator preAnimator = ObjectAnimator.ofFloat(imageViewList.get(currIndex), "alpha", 1.0f, 0.0f);
        HexagonBackgroundImageView target = imageViewList.get(index);
        // Raised before fading in so it draws over the outgoing layer during the 400 ms crossfade.
        target.bringToFront();
        ObjectAnimator targetAnimator = ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(preAnimator, targetAnimator);
        animatorSet.setDuration(400);
        animatorSet.start();
        // Set at animation start, not end, so a quick second call fades out from this target.
        currIndex = index;


    }


}
