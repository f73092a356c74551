/*
 * Shows a full-size pager of item images with a dot indicator and a hidden AR button laid over it.
 * onBindData reads the "extra" JSON, stores the title and item id, and reveals the AR button if
 * any image menu asks for it. It then gives the pager an adapter and builds one indicator dot per
 * image. Tapping the AR button starts AR2DActivity with the title and item id stored at bind time,
 * so onBindData must run first. setOnlyImageSliderUI shifts both overlays lower by the same
 * amount.
 */
package com.taobao.tphome.item_detail.component.image_slider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.view.DXNativePageIndicator;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.item_detail.ar.AR2DActivity;
import com.taobao.tphome.item_detail.component.header.DetailHeaderItem;

public class DetailImageSlider extends FrameLayout implements DetailHeaderItem {
    private ViewPager viewPager;
    private DXNativePageIndicator pageIndicator;
    private ImageView arImageButton;
    /**
     * Time of the last AR tap that was accepted, used to drop repeated taps that arrive within 500
     * ms.
     */
    private long mLastTimeStamp;
    private ImageSliderAdapter imageSliderAdapter;
    private String title;
    private String itemId;
    public DetailImageSlider(Context context) {
        this(context, null);
    }

    public DetailImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // -1 is MATCH_PARENT, so the pager fills the frame; it is added first so the button and
        // indicator draw on top of it.
        addView(viewPager, new FrameLayout.LayoutParams(-1, -1));

        int size = DisplayUtils2.dpToPx(40.0F);
        int marginRight= DisplayUtils2.dpToPx(16.0F);
        arImageButton = new ImageView(context);
        arImageButton.setImageResource(2131232180);
        // Stays hidden until onBindData finds an image menu with showArIcon set.
        arImageButton.setVisibility(GONE);
        FrameLayout.LayoutParams arImageButtonLayoutParams = new FrameLayout.LayoutParams(size, size);
        arImageButtonLayoutParams.gravity= Gravity.RIGHT|Gravity.BOTTOM;
        arImageButtonLayoutParams.rightMargin= marginRight;
        // Sits 118dp up, 52dp above the indicator's 66dp margin; setOnlyImageSliderUI keeps that
        // 52dp gap.
        arImageButtonLayoutParams.bottomMargin = DisplayUtils2.dpToPx(118.0F);
        addView(arImageButton, arImageButtonLayoutParams);
        arImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Debounce: a second tap 300 ms after an accepted one returns here, and
                // mLastTimeStamp is not updated.
                if(System.currentTimeMillis() - mLastTimeStamp < 500){
                    return;
                }
                mLastTimeStamp = System.currentTimeMillis() ;
                // title and itemId come from onBindData; the button only becomes visible there, so
                // a click implies they were set.
                Intent intent = new Intent(getContext(), AR2DActivity.class);
                intent.putExtra("itemId",itemId);
                intent.putExtra("title",title);
                getContext().startActivity(intent);
            }

        });


        //init indicator
        pageIndicator = new DXNativePageIndicator(context);
        // -2 is WRAP_CONTENT, so the indicator takes only the width its dots need and is centred
        // horizontally.
        FrameLayout.LayoutParams indicatorLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        indicatorLayoutParams.gravity= Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        indicatorLayoutParams.bottomMargin = DisplayUtils2.dpToPx(66.0F);
        addView(pageIndicator, indicatorLayoutParams);
    }

    @Override
    public ViewGroup getContainerView() {
        return this;
    }

    @Override
    public void onBindData(JSONObject extraJsonObject, String itemId) {
        //process extra data
        JSONObject extraObject = extraJsonObject.getJSONObject("extra");
        // Expects extra, header and menus to be present; of the arrays, only images is checked for
        // absence.
        title = extraObject.getString("title");
        this.itemId = itemId;
        JSONObject headerObject = extraObject.getJSONObject("header");
        JSONArray menus = headerObject.getJSONArray("menus");
        // The button is only ever made visible here and never hidden again, so it shows if at
        // least one image menu enables it.
        for (int index = 0; index < menus.size(); index++) {
            JSONObject menuObject = menus.getJSONObject(index);
            String menuType = menuObject.getString("type");
            if ("image".equalsIgnoreCase(menuType) && menuObject.getBooleanValue("showArIcon")) {
                arImageButton.setVisibility(VISIBLE);
            }
        }

        JSONArray images = headerObject.getJSONArray("images");
        // With no images, it returns before the pager gets an adapter and before any dots are
        // made; the title, item id and AR state are already applied.
        if(images == null || images.size() == 0){
            return;
        }
        imageSliderAdapter = new ImageSliderAdapter(getContext(),images);
        viewPager.setAdapter(imageSliderAdapter);
        //设置分页指示器圆点直径
        pageIndicator.setItemRoundDiameter(DisplayUtils2.dpToPx(5.0F));
        //设置圆点之间的间隔
        pageIndicator.setItemMargin(DisplayUtils2.dpToPx(5.0F));
        //设置默认状态圆点绘制样式的颜色
        int unSelectColor  = Color.parseColor("#80FFFFFF");
        pageIndicator.setSelectedDrawable(-1);
        pageIndicator.setUnselectedDrawable(unSelectColor);
        // One dot per image, with dot 0 selected to match the pager's first page.
        pageIndicator.addChildViews(images.size(), 0);
        // Keeps the selected dot in step with the page the user swipes to.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                pageIndicator.setSelectedView(position);
            }
        });
    }

    @Override
    public void onAppear() {
    }

    @Override
    public void onDisappear() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Lowers the indicator from 66dp to 16dp and the AR button from 118dp to 68dp, so both drop by
     * 50dp and keep their 52dp spacing.
     */
    public void setOnlyImageSliderUI() {
        //update indicator position
        LayoutParams indicatorLayoutParams = (LayoutParams) pageIndicator.getLayoutParams();
        indicatorLayoutParams.bottomMargin = DisplayUtils2.dpToPx(16.0F);
        pageIndicator.setLayoutParams(indicatorLayoutParams);

        //update ar button position
        LayoutParams arImageButtonLayoutParams = (LayoutParams) arImageButton.getLayoutParams();
        arImageButtonLayoutParams.bottomMargin = DisplayUtils2.dpToPx(68.0F);
        arImageButton.setLayoutParams(arImageButtonLayoutParams);
    }

}
