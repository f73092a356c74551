/*
 * Shows a detail item's pictures in a pager and records each picture's exposure as a tracking
 * event. a builds the views once, and b(model) swaps in a model's image list and resets the
 * exposure set. b(bookkeeping, onlyTracker) and e turn the shown flag on and off, and the
 * page-change listener reads that flag, so swipes record exposures only while the gallery is
 * marked shown. The adapter reads the images list directly, so every change to that list is
 * followed by notifyDataSetChanged.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.detail.datasdk.model.viewmodel.main.MultiMediaModel;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The detail page's main picture gallery: the item's pictures side by side in a pager, with a
 * "current/total" indicator. Pictures fill the square in the page, or are shown whole in full
 * screen mode.
 */
public class MainPicGallery {

    private final Context context;
    private final boolean fullScreen;

    private FrameLayout rootView;
    private ViewPager pager;
    private TextView indicator;
    /**
     * The URLs the adapter pages through; they are cleared and refilled in place.
     */
    private final List<String> images = new ArrayList<>();
    /** Pictures whose exposure has been recorded, by index. */
    private final Set<Integer> exposed = new HashSet<>();
    /**
     * Set by b(bookkeeping, false) and cleared by e and f; it gates the exposures recorded on
     * swipes.
     */
    private boolean shown;

    public MainPicGallery(Context context, boolean fullScreen) {
        this.context = context;
        this.fullScreen = fullScreen;
    }

    /**
     * Builds the gallery view (once; later calls return the same view) and shows the model's
     * pictures when a model is given.
     */
    public View a(MultiMediaModel model, ViewGroup parent) {
        if (rootView == null) {
            rootView = new FrameLayout(context);
            // In page mode the height equals the screen width, which makes the gallery square; for
            // a 1080-pixel-wide screen it is 1080 by 1080. Full screen fills the parent instead.
            int side = context.getResources().getDisplayMetrics().widthPixels;
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : side));
            if (fullScreen) {
                rootView.setBackgroundColor(Color.BLACK);
            }
            pager = new ViewPager(context);
            pager.setAdapter(new PicAdapter());
            // Each swipe refreshes the "current/total" text, and it records the new picture's
            // exposure only while the gallery is shown.
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateIndicator();
                    if (shown) {
                        expose(position);
                    }
                }
            });
            rootView.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            indicator = new TextView(context);
            indicator.setTextColor(Color.WHITE);
            indicator.setBackgroundColor(0x66000000);
            indicator.setPadding(16, 4, 16, 4);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
            lp.setMargins(0, 0, 24, 24);
            rootView.addView(indicator, lp);
        }
        if (model != null) {
            b(model);
        }
        return rootView;
    }

    /** Shows the model's pictures from the first one. */
    public void b(MultiMediaModel model) {
        // Builds the views first, so pager is not null below.
        if (rootView == null) {
            a(null, null);
        }
        images.clear();
        // Clearing the exposure set lets the new model's pictures be recorded again, even at
        // indexes that were recorded before.
        exposed.clear();
        if (model != null && model.images != null) {
            images.addAll(model.images);
        }
        pager.getAdapter().notifyDataSetChanged();
        // The explicit indicator update covers the case where the pager was already at 0, where no
        // page selection may be reported.
        pager.setCurrentItem(0, false);
        updateIndicator();
    }

    /** The gallery has left the screen. */
    public void e() {
        shown = false;
    }

    /**
     * The gallery is on screen. With bookkeeping, the current picture's exposure is recorded (once
     * per picture and model); onlyTracker records it without marking the gallery as shown.
     */
    public void b(boolean bookkeeping, boolean onlyTracker) {
        if (!onlyTracker) {
            shown = true;
        }
        // The pager is null until a has run, so bookkeeping before the views exist records
        // nothing.
        if (bookkeeping && pager != null) {
            expose(pager.getCurrentItem());
        }
    }

    /** Releases the pictures and the views. */
    public void f() {
        shown = false;
        images.clear();
        exposed.clear();
        if (pager != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    private void expose(int index) {
        // Skips indexes outside the list. Because Set.add returns false for an element already
        // present, it also skips any picture already recorded: with 5 pictures, index 5 or a
        // second visit to index 2 sends nothing.
        if (index < 0 || index >= images.size() || !exposed.add(index)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("index", String.valueOf(index));
        params.put("url", images.get(index));
        TrackHelper.customEvent("Page_Detail", "MainPicExpose", params);
    }

    private void updateIndicator() {
        if (images.isEmpty()) {
            indicator.setVisibility(View.GONE);
            return;
        }
        indicator.setVisibility(View.VISIBLE);
        // Shows the 1-based position, so the first of 5 pictures reads "1/5".
        indicator.setText((pager.getCurrentItem() + 1) + "/" + images.size());
    }

    private class PicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TUrlImageView imageView = new TUrlImageView(container.getContext());
            // Full screen shows the whole picture; page mode crops it to fill the square.
            imageView.setScaleType(fullScreen ? ImageView.ScaleType.FIT_CENTER
                    : ImageView.ScaleType.CENTER_CROP);
            imageView.setImageUrl(images.get(position));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page on
            // notifyDataSetChanged, so a new model or f replaces the pictures on screen.
            return POSITION_NONE;
        }
    }
}
