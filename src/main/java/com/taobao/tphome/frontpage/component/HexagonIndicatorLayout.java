/*
 * Runs a row of hexagon thumbnails that acts as a selector. init creates five transparent items
 * wired to this layout as their click listener, with every item after the first at 0.8 scale.
 * bindData resizes the item list to the array and gives each item a placeholder drawable and an
 * image URL. setSelected animates the chosen item to full size with a gold border and the others
 * to 0.8 with a white border, then reports the index to IndicatorSelectListener. Both onClick and
 * setSelectNext route through setSelected, and setSelectNext wraps to 0 after the last item.
 */
package com.taobao.tphome.frontpage.component;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.frontpage.util.FrontPageConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 六边形指示器Layout
 */
public class HexagonIndicatorLayout extends LinearLayout implements HexagonImageView.OnHexagonClickListener {


    /**
     * Display order; a position here is the index passed to setSelected and to the listener.
     */
    private List<HexagonImageView> imageViewList = new ArrayList<>();

    /**
     * Called from setSelected, so clicks, setSelectNext and direct calls all notify it.
     */
    private IndicatorSelectListener clickListener;

    /**
     * Border colour of the selected item, read once in init from a resource.
     */
    private int homearchGold;

    /**
     * Last index given to setSelected; setSelectNext increments it before wrapping.
     */
    private int currIndex;


    public HexagonIndicatorLayout(@NonNull Context context) {
        this(context, null);
    }

    public HexagonIndicatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HexagonIndicatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setClipChildren(false);
        homearchGold = getResources().getColor(2131100609);
        for (int i = 0; i < 5; i++) {
            HexagonImageView imageView = new HexagonImageView(getContext());
            imageView.setFillColor(0);
            imageView.setBorderColor(0);
            // Only the first item starts at full scale; borders stay colour 0 until the first
            // setSelected call.
            if (i > 0) {
                imageView.setScaleX(0.8f);
                imageView.setScaleY(0.8f);
            }
            LayoutParams layoutParams = new LayoutParams((int) getResources().getDimension(2131165746), (int) getResources().getDimension(2131165745));
            layoutParams.gravity = Gravity.CENTER;
            addView(imageView, layoutParams);
            imageView.setCorner(DisplayUtils2.dpToPx(2.0f));
            // Routes every item's clicks to onClick, which maps the view back to its index.
            imageView.setOnHexagonClickListener(this);
            imageViewList.add(imageView);
        }
    }


    /**
     * 绑定数据
     */
    public void bindData(JSONArray jsonArray) {
        // A null or empty array leaves the existing items and images unchanged.
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }

        if (imageViewList.size() < jsonArray.size()) {
            for (int i = imageViewList.size(); i < jsonArray.size(); i++) {
                HexagonImageView imageView = new HexagonImageView(getContext());
                imageView.setFillColor(0);
                imageView.setBorderColor(0);
                // New items join at the unselected 0.8 scale, like items 1 to 4 from init.
                imageView.setScaleX(0.8f);
                imageView.setScaleY(0.8f);
                LayoutParams layoutParams = new LayoutParams((int) getResources().getDimension(2131165746), (int) getResources().getDimension(2131165745));
                layoutParams.gravity = Gravity.CENTER;
                addView(imageView, layoutParams);
                imageView.setCorner(DisplayUtils2.dpToPx(2.0f));
                imageView.setOnHexagonClickListener(this);
                imageViewList.add(imageView);
            }
        } else if (imageViewList.size() > jsonArray.size()) {
            // Removing from the end keeps lower indices, and their data positions, unchanged.
            for (int i = imageViewList.size() - 1; i >= jsonArray.size(); i--) {
                removeView(imageViewList.get(i));
                imageViewList.remove(i);
            }
        }

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            String image = object.getString("image");
            String holder = object.getString("placeHolder");

            // Uses smallImageResMap rather than the large map; an empty or unknown key skips the
            // local drawable.
            if (!TextUtils.isEmpty(holder) && FrontPageConstants.smallImageResMap.containsKey(holder)) {
                Drawable drawable = getResources().getDrawable(FrontPageConstants.smallImageResMap.get(holder));
                imageViewList.get(i).setImageDrawable(drawable);
            }

            // Called after the placeholder, so when both are present the URL call comes last.
            if (!TextUtils.isEmpty(image)) {
                imageViewList.get(i).setImageUrl(image);
            }
        }
    }

    /**
     * 设置指定位置item选中状态
     */
    public void setSelected(int index) {
        // Stored first so that a later setSelectNext continues from this index.
        currIndex = index;
        for (int i = 0; i < imageViewList.size(); i++) {
            HexagonImageView hexagonImageView = imageViewList.get(i);
            // Only the matching item grows; an index outside the list shrinks every item.
            if (i == index) {
                transformLarge(hexagonImageView);
            } else {
                transformNormal(hexagonImageView);
            }
        }
        // Fires even when index equals the previous selection.
        if (clickListener != null) {
            clickListener.onIndicatorSelected(index);
        }
    }

    /**
     * 选中下一个item
     */
    public void setSelectNext() {
        // With 5 items and currIndex 4, currIndex becomes 5, index 0 is chosen, and setSelected
        // sets currIndex back to 0.
        currIndex++;
        setSelected(currIndex >= imageViewList.size() ? 0 : currIndex);
    }

    /**
     * 缩小item
     */
    private void transformNormal(HexagonImageView imageView) {
        imageView.setBorderColor(Color.WHITE);
        // A single target value animates from the item's current scale, so a shrink that is
        // already running is picked up smoothly.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 0.8f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 0.8f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(50);
        animatorSet.start();
    }

    /**
     * 放大item
     */
    private void transformLarge(HexagonImageView imageView) {
        imageView.setBorderColor(homearchGold);
        // Animates from the current scale up to 1 over 50 ms; the gold border is applied right
        // away.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(50);
        animatorSet.start();
    }


    /**
     * item点击事件回调
     */
    @Override
    public void onClick(View view) {
        // Position of the clicked item, matching its data entry from bindData.
        int index = imageViewList.indexOf(view);
        setSelected(index);
    }


    /**
     * 选中回调监听
     */
    public interface IndicatorSelectListener {

        /**
         * item选中回调
         */
        public void onIndicatorSelected(int index);
    }

    /**
     * 设置点击事件回调
     */
    public void setClickListener(IndicatorSelectListener listener) {
        // Replaces any earlier listener; passing null stops the callbacks.
        this.clickListener = listener;
    }
}
