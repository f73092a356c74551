/*
 * Banner that stacks a BannerViewPager, an image indicator at the bottom-left and a thin progress
 * bar at the bottom-right in a FrameLayout. bindData takes the "data" array of a JSON object,
 * feeds it to the page adapter, the image indicator and the progress bar, then resets to the first
 * page. The view listens to its own pager. Each page selection sends an exposure event for that
 * item, and when the real index has changed it moves the progress bar and the image indicator to
 * that index. Each page is an image that sends a click event and navigates to the item's link when
 * tapped.
 */
package com.taobao.tphome.common.dxcomponent.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.view.widgets.TPImageView;

import app.support.DensityUtils3;
import app.support.ImageEventListener;
import app.support.ImageEvent;
import app.support.ImageSuccessEvent;

public class HomeArchBannerView extends FrameLayout implements ViewPager.OnPageChangeListener {
    public final static String TAG = "HomeArchBannerView";
    private BannerViewPager viewPager;
    private ImagePagerAdapter adapter;
    /**
     * This wrapper is the adapter actually set on the pager; BannerViewPager applies its index
     * offset only when its adapter is of this type.
     */
    private LoopPagerAdapterWrapper wrapAdapter;
    private HomeArchIndicator lineIndicator;
    private HomeArchImageIndicator imageIndicator;
    /**
     * Set by bindData; onPageSelected indexes into it with real page indices, so it needs to be
     * set before any page is selected.
     */
    private JSONArray dataArray;
    /**
     * Real index last shown by the indicators; it starts at 0, matching the page that bindData
     * selects.
     */
    private int lastIndex;

    public HomeArchBannerView(@NonNull Context context) {
        this(context, null);
    }

    public HomeArchBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeArchBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        lineIndicator = new HomeArchIndicator(context);
        lineIndicator.setScrollBarThumbColor(Color.parseColor("#111111"));
        lineIndicator.setBackgroundColor(Color.parseColor("#E5E5E5"));
        lineIndicator.setIndicatorType(HomeArchIndicator.TYPE.PROGRESS_PAGE);

        imageIndicator = new HomeArchImageIndicator(context);

        viewPager = new BannerViewPager(context);
        viewPager.setOnPageChangeListener(this);
        adapter = new ImagePagerAdapter();
        wrapAdapter = new LoopPagerAdapterWrapper(adapter);
        // The wrapper, not the plain adapter, goes to the pager so that BannerViewPager's offset
        // and modulo mapping take effect.
        viewPager.setAdapter(wrapAdapter);
        // Keeps up to 10 pages on each side of the current page created, so nearby images are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(10);
        LayoutParams vpLP = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils3.dpToPx(context, 500));
        addView(this.viewPager, vpLP);

        LayoutParams imageIndicatorLP = new LayoutParams(DensityUtils3.dpToPx(context, 229), DensityUtils3.dpToPx(context, 60));
        imageIndicatorLP.gravity = Gravity.BOTTOM;
        addView(this.imageIndicator, imageIndicatorLP);

        LayoutParams lineIndicatorLP = new LayoutParams(DensityUtils3.dpToPx(context, 114), DensityUtils3.dpToPx(context, 1.5F));
        lineIndicatorLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lineIndicatorLP.rightMargin = DensityUtils3.dpToPx(context, 16);
        addView(this.lineIndicator, lineIndicatorLP);
    }

    public void bindData(JSONObject dxData) {
        dataArray = dxData.getJSONArray("data");

        lineIndicator.setNumberOfPages(dataArray.size());

        // Items are set on the inner adapter, then the wrapper held by the pager is notified so
        // the pager re-reads its pages.
        adapter.setItems(dataArray);
        wrapAdapter.notifyDataSetChanged();

        imageIndicator.bindData(dataArray);

        // Progress starts at the first of n pages: with 4 items the bar shows 1/4 = 0.25.
        lineIndicator.refreshScrollIndicator(1F / dataArray.size(), lineIndicator.getMeasuredWidth(), lineIndicator.getMeasuredHeight());
        // This comes after the adapter update because setCurrentItem reads the new counts to
        // offset index 0 into the loop range.
        this.viewPager.setCurrentItem(0);

        // A single banner has nothing to cycle to, so the progress bar is hidden and auto-advance
        // is turned off.
        if (dataArray.size() == 1) {
            lineIndicator.setVisibility(View.INVISIBLE);
            this.viewPager.setDisableAutoLoop(true);
        } else {
            lineIndicator.setVisibility(View.VISIBLE);
            this.viewPager.setDisableAutoLoop(false);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses the pager's real index instead of the raw position argument, which lies in the
        // offset loop range: raw 301 with 3 items gives 1.
        int pos = viewPager.getCurrentItem();
        // Exposure is sent on every selection, even when the index has not changed.
        exposureUT(dataArray.getJSONObject(pos).getJSONObject("mainImage"));

        // Reselecting the same real index leaves the indicators as they are. Because lastIndex
        // starts at 0, the first selection of index 0 keeps the 1/n progress set in bindData.
        if (this.lastIndex == pos) {
            return;
        }
        // Progress is the 1-based index over the count, so index 2 of 4 gives 3/4.
        lineIndicator.refreshScrollIndicator((float) (pos + 1) / dataArray.size(), lineIndicator.getMeasuredWidth(), lineIndicator.getMeasuredHeight());

        imageIndicator.showImageByIndex(pos);
        this.lastIndex = pos;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void exposureUT(JSONObject mainImage) {
        // Items without exposureParam send nothing.
        if (!mainImage.containsKey("exposureParam")) return;
        JSONObject exposureParams = mainImage.getJSONObject("exposureParam");
        UtTracker.sendExposure(exposureParams);
    }

    public static class ImagePagerAdapter extends PagerAdapter {
        /**
         * setItems clears and refills this list, so later adds or removals on the array passed in
         * do not change the page count.
         */
        private JSONArray items = new JSONArray();

        public void setItems(JSONArray dataArray) {
            items.clear();
            items.addAll(dataArray);
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String tag = "instantiateItem#pos=: " + position + ", time=" + System.currentTimeMillis();
            TPImageView imageView = new TPImageView(container.getContext());
            imageView.setFadeIn(false);
            // Each item needs a mainImage object; its imageUrl is loaded with center crop and no
            // fade-in.
            final JSONObject mainImage = items.getJSONObject(position).getJSONObject("mainImage");
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageUrl(mainImage.getString("imageUrl"));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click event is sent before navigating to clickUrl.
                    UtTracker.sendClick(mainImage.getJSONObject("clickParam"));
                    Nav.from(v.getContext()).toUri(mainImage.getString("clickUrl"));
                }
            });
            imageView.succListener(new ImageEventListener() {
                @Override
                public boolean onHappen(ImageEvent imageEvent) {
                    return handleImageLoaded((ImageSuccessEvent) imageEvent);
                }

                public boolean handleImageLoaded(ImageSuccessEvent event) {
                    String tag = "imageView#onLoad: time=" + System.currentTimeMillis();
                    return false;
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((TPImageView) object);
        }
    }
}
