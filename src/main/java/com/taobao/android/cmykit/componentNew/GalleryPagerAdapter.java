/*
 * A ViewPager adapter that shows GalleryItems as pages: a root FrameLayout wraps a rounded
 * container holding the image and an initially invisible LabelContainer. instantiateItem builds
 * each page, starts the image load, and places the item's labels when the load succeeds or fails.
 * Label and margin geometry come from containerWidth and containerHeight, so these must be set
 * before pages are created. Single taps go to ItemClickListener, and double taps go to the
 * optional gesture listener. pageViews tracks the live pages by position, and primaryView tracks
 * the current page for hideLabels.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.componentNew.label.LabelContainer;
import com.taobao.android.cmykit.componentNew.label.LabelData;
import com.taobao.android.cmykit.componentNew.label.LabelEventListener;
import com.taobao.android.nav.Nav;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.foundation.utils.ColorUtils2;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.widgets.RoundRectViewGroup;
import com.taobao.homeai.view.widgets.TPImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageSuccessEvent;

public class GalleryPagerAdapter extends PagerAdapter {

    public static final String PARAM_SHARE_URL = "shareUrl";

    public interface GalleryListener {
    }

    private List<GalleryItem> items;
    private GalleryListener listener;
    public JSONArray itemsJson;
    private int pageIndex;
    private String backgroundColor;
    private String sourceTag;
    String sourceId;
    private JSONObject extParams;
    private final String labelVisibleKey = "labelVisible";
    boolean labelVisible;
    public static final int FADE_DURATION = 400;
    private boolean fadeIn;
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only the pages the pager
     * currently keeps alive.
     */
    private SparseArray<View> pageViews;
    private View primaryView;
    private final Drawable placeholderDrawable = new ColorDrawable(ColorUtils2.parseColorOrDefault("#DEF2F2F2", 0));
    private ItemClickListener itemClickListener;
    private String itemSpm;

    private boolean useSharedTransition;
    /**
     * Both sizes default to 0; bindLabels then finds w and h not positive and places no labels.
     */
    private int containerWidth;
    private int containerHeight;

    public GalleryPagerAdapter(String backgroundColor) {
        pageViews = new SparseArray<>();
        items = new ArrayList<>();
        this.labelVisible = true;
        this.backgroundColor = backgroundColor;
    }

    public void setUseSharedTransition(boolean useSharedTransition) {
        this.useSharedTransition = useSharedTransition;
    }

    public SparseArray<View> getPageViews() {
        return pageViews;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener;
    public void setGestureListener(GestureDetector.SimpleOnGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /**
     * The list is copied into this adapter's own list, and nothing here notifies the pager, so
     * callers still need notifyDataSetChanged.
     */
    public void setItems(List<GalleryItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public List<GalleryItem> getItems() {
        return this.items;
    }

    /**
     * Acts only on the page at position 0 and on items.get(0); any exception, for example when
     * that page is not instantiated, is printed and ignored.
     */
    public void updateLabelVisibility(String sourceId, boolean visible) {
        try {
            labelVisible = visible;
            this.sourceId = sourceId;
            if (pageViews != null && pageViews.size() > 0) {
                View view = pageViews.get(0);
                GalleryItem item = items.get(0);
                View container = view.findViewById(R.id.label_container);
                // With no labels the container is GONE whatever visible is; otherwise INVISIBLE
                // keeps its layout space while hiding it.
                if (item.labels == null || item.labels.isEmpty()) {
                    container.setVisibility(View.GONE);
                    return;
                }
                container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Builds the page, configures the image view, wires load callbacks and gestures, then adds
        // the page to the container and registers it in pageViews.
        final GalleryItem item = items.get(position);
        Context context = container.getContext();
        final FrameLayout layout = createPageLayout(container,  context, item, position);
        final TPImageView imageView = (TPImageView) layout.findViewById(R.id.image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setUseXL(true);
        imageView.setEnableLayoutOptimize(true);
        imageView.setAutoRelease(false);
        imageView.setWhenNullClearImg(false);
        // The item's main colour fills the background while the image loads; a parse error falls
        // back to the default colour string.
        if (!TextUtils.isEmpty(item.mainColor)) {
            try {
                imageView.setBackgroundColor(ColorUtils2.parseColorOrDefault(item.mainColor, 0));
            } catch (Throwable throwable) {
                imageView.setBackgroundColor(ColorUtils2.parseColorOrDefault("#DEF2F2F2", 0));
            }
        } else {
            imageView.setBackgroundColor(ColorUtils2.parseColorOrDefault("#DEF2F2F2", 0));
        }
        imageView.setHideWatermark(false);
        // ugly code, set transition name to first item
        if (position == 0 && useSharedTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.findViewById(R.id.image_wrapper).setTransitionName("content_feeds_image");
        }
        imageView.succListener(new ImageEventListener<ImageSuccessEvent>() {
            @Override
            public boolean onHappen(ImageSuccessEvent event) {
                // The "galleryAdapter" state is set by whichever comes first of load success, load
                // failure or the 200 ms timer; later calls set the same value again.
                StateHubManager.getInstance().setState("galleryAdapter", (Object) "true");
                // Labels depend on the load result callback, so they are positioned only after the
                // image has loaded or failed.
                bindLabels(layout, item, position);
                return false;
            }
        });

        // 如果加载失败了，就要执行hub事件，并绘制label
        imageView.failListener(new ImageEventListener<ImageFailEvent>() {
            @Override
            public boolean onHappen(ImageFailEvent event) {
                StateHubManager.getInstance().setState("galleryAdapter", (Object) "true");
                bindLabels(layout, item, position);
                return false;
            }
        });
        // 200ms之后，无论如何，都要执行hub事件
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                StateHubManager.getInstance().setState("galleryAdapter", (Object) "true");
            }
        }, 200);

        imageView.setFadeIn(fadeIn);
        String url;
        // The original-resolution URL is preferred; imageUrl is used only when originImageUrl is
        // null or empty.
        if (TextUtils.isEmpty(item.originImageUrl)) {
            url = item.imageUrl;
        } else {
            url = item.originImageUrl;
        }
        imageView.setImageSize(item.width, item.height);
        imageView.setImageViewSize(1125, 1125);
        imageView.setImageUrl(url);
        final int position1 = position;
        final GestureDetector detector = new GestureDetector(container.getContext(), new GestureDetector.SimpleOnGestureListener() {
            private long lastTapTime = 0L;
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps within 800 ms of the last accepted tap are dropped; for example, a tap at
                // 1000 ms followed by one at 1500 ms gives a 500 ms gap, so the second tap is
                // ignored.
                if (System.currentTimeMillis() - lastTapTime <= 800) {
                    return false;
                }
                lastTapTime = System.currentTimeMillis();
                try {
                    if (itemClickListener != null) {
                        // The item is looked up in the current list at tap time, using the page's
                        // captured position.
                        itemClickListener.onItemClick(position1, extParams, items.get(position1), items, sourceId, sourceTag, itemSpm);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onDoubleTap(e);
                }
                return false;
            }
        });
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning true claims the touch sequence, so the detector receives the later
                // move and up events it needs to recognise taps.
                return true;
            }
        });
        container.addView(layout);
        pageViews.put(position, layout);
        // The page is tagged with the URL that was actually loaded.
        layout.setTag(url);
        return layout;
    }

    /**
     * Maps each label's fractional posX and posY to pixels inside the page, allowing for how the
     * image is scaled. w and h are the container size minus 32dp, matching the 16dp side margins.
     * On page 0, with w=1000 and h=1000 and an image of 1000x500 (ratio 2), ratio > newRatio, so
     * newWidth=2000 and offsetX=-500, and posX 0.5 maps to x=500. On later pages the same image
     * gives newHeight=500 and offsetY=250, so posY 0.5 maps to y=500.
     */
    private void bindLabels(ViewGroup layout, GalleryItem item, int position) {
        try {
            LabelContainer container = (LabelContainer) layout.findViewById(R.id.label_container);
            int w = containerWidth - DisplayUtils2.dpToPx(32.0F);
            int h = containerHeight - DisplayUtils2.dpToPx(32.0F);
            // Labels are skipped when the container size is unset or too small, or when the item
            // has none.
            if (w > 0 && h > 0 && item.labels != null && !item.labels.isEmpty()) {
                int originW = item.width;
                int originH = item.height;
                ArrayList<LabelData> labels = new ArrayList<>();
                float ratio = (float)originW / originH;
                float newRatio = (float)w / h;
                int newWidth = 0;
                int newHeight = 0;
                int offsetX = 0;
                int offsetY = 0;
                // Page 0 fills the width and uses CENTER_CROP, so its mapping follows the cropped
                // image; the other pages are sized by margins to fit the image, so their
                // comparison is reversed.
                if (position == 0) {
                    if (ratio > newRatio) {
                        newWidth = (int)(h * ratio);
                        offsetX = (w - newWidth) / 2;
                    } else {
                        newHeight = (int)(w / ratio);
                        offsetY = (h - newHeight) / 2;
                    }
                } else {
                    if (ratio < newRatio) {
                        newWidth = (int)(h * ratio);
                        offsetX = (w - newWidth) / 2;
                    } else {
                        newHeight = (int)(w / ratio);
                        offsetY = (h - newHeight) / 2;
                    }
                }

                // Labels here are for display only, so dragging and rotating are turned off.
                container.enableMove(false);
                container.enableRotate(false);
                for (LabelData labelData : item.labels) {
                    // Fresh copies receive the pixel coordinates, which keeps item.labels in
                    // fractions for later rebinds.
                    LabelData labelData1 = new LabelData();
                    // newHeight is positive only in the branches that fit the width, so y takes
                    // the vertical offset and x spans the full width.
                    if (newHeight > 0) {
                        labelData1.y = (int)(labelData.posY * newHeight + offsetY);
                        labelData1.x = (int)(labelData.posX * w);
                    } else {
                        labelData1.x = (int)(labelData.posX * newWidth + offsetX);
                        labelData1.y = (int)(labelData.posY * h);
                    }

                    labelData1.content = labelData.content;
                    labelData1.direction = labelData.direction;
                    labelData1.id = labelData.id;
                    labelData1.tagId = labelData.tagId;
                    labelData1.iconUrl = labelData.iconUrl;
                    labelData1.extra = labelData.extra;
                    labels.add(labelData1);
                }
                container.setMarkList(labels);

                container.setLabelEventListener(new LabelEventListener() {
                    @Override
                    public void onLabelViewCreated(View view, LabelData labelData) {

                    }

                    @Override
                    public boolean onLabelClick(LabelData labelData) {
                        // 跳转
                        if (labelData.extra != null && labelData.extra.get("targetUrl") != null) {
                            // Navigation happens first; the tracking call needs extParams with
                            // utParams and clickParams.likeParam.pageName, and any missing part
                            // throws and is printed without undoing the navigation.
                            Nav.from(container.getContext()).toUri((String)labelData.extra.get("targetUrl"));
                            try {
                                Map<String, String> params = JSONObject.toJavaObject(extParams.getJSONObject("utParams"), Map.class);
                                EventTrackUtils.trackClickEvent(extParams.getJSONObject("clickParams").getJSONObject("likeParam").getString("pageName"), "label", params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The click is reported as handled for every label, including ones without
                        // a target URL.
                        return true;
                    }

                    @Override
                    public void onLabelLongClick(LabelData labelData) {

                    }

                    @Override
                    public void onLabelDelete(LabelData labelData) {

                    }

                    @Override
                    public void onLabelMoveStart(LabelData labelData, float x, float y) {

                    }

                    @Override
                    public void onLabelMove(LabelData labelData, float x, float y) {

                    }

                    @Override
                    public void onLabelMoveEnd(LabelData labelData, float x, float y) {

                    }
                });
            }
        } catch (Throwable  e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Keeps pageViews in step with the pages the pager still holds.
        pageViews.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged discard and rebuild every page instead of
        // keeping old views.
        return PagerAdapter.POSITION_NONE;
    }

    public void setListener(GalleryListener listener) {
        this.listener = listener;
    }

    public void setItemsJson(JSONArray itemsJson) {
        this.itemsJson = itemsJson;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * A null argument becomes an empty object, so later getJSONObject calls on extParams do not
     * hit a null reference.
     */
    public void setExtParams(JSONObject extParams) {
        this.extParams = extParams;
        if (this.extParams == null) {
            this.extParams = new JSONObject();
        }
    }

    /**
     * Only the current primary page is affected; other cached pages keep their label visibility.
     */
    public void hideLabels() {
        if (primaryView != null) {
            View view = primaryView.findViewById(R.id.label_container);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The instanceof check already rejects null, and any non-View object clears primaryView.
        if (object != null && object instanceof View) {
            primaryView = (View)object;
        } else {
            primaryView = null;
        }
    }

    /**
     * Builds the page tree: a root FrameLayout, then a RoundRectViewGroup with 7dp corners, which
     * holds the image and the label container.
     */
    private FrameLayout createPageLayout(ViewGroup container, Context context, GalleryItem item, int position) {
        FrameLayout layout = new FrameLayout(context);
        layout.setId(R.id.image_wrapper_root);
        RoundRectViewGroup v = new RoundRectViewGroup(context);
        v.setId(R.id.image_wrapper);

        v.setCornerRadius(DisplayUtils2.dpToPx(7.0F));
        TPImageView imageView = new TPImageView(context);
        imageView.setId(R.id.image);
        int width = containerWidth - DisplayUtils2.dpToPx(32.0F);
        int height = containerHeight;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Page 0 fills the pager apart from 16dp side margins; the other pages get margins that
        // letterbox the image to its aspect ratio.
        if (position == 0) {
            params.leftMargin = DisplayUtils2.dpToPx(16.0F);
            params.rightMargin = DisplayUtils2.dpToPx(16.0F);
        } else {
            if (item.width >= item.height) {
                // For landscape images the height is scaled from the inner width and the leftover
                // space is split evenly; for example, width 984, height 1200 and an image of
                // 1000x500 give 492 tall, so each margin is (1200-492)/2=354.
                params.topMargin = (height - (int)((float)width * ((float)item.height / item.width))) / 2;
                params.bottomMargin = (height - (int)((float)width * ((float)item.height / item.width))) / 2;
                params.leftMargin = DisplayUtils2.dpToPx(16.0F);
                params.rightMargin = DisplayUtils2.dpToPx(16.0F);
            } else {
                // For portrait images the width is scaled from the full height, and each side
                // margin is at least 16dp; for example, height 1200 and an image of 600x1200 give
                // 600, so with a containerWidth of 1080 each margin is max(16dp, 240).
                int itemWidth = (int)((float)height * (item.width / (float)item.height));
                params.leftMargin = Math.max(DisplayUtils2.dpToPx(16.0F), (containerWidth - itemWidth) / 2);
                params.rightMargin = Math.max(DisplayUtils2.dpToPx(16.0F), (containerWidth - itemWidth) / 2);
            }
        }

        v.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LabelContainer container1 = new LabelContainer(context);
        container1.setId(R.id.label_container);
        // Starts hidden; updateLabelVisibility is what reveals it.
        container1.setVisibility(View.INVISIBLE);

        v.addView(container1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(v, params);
        return layout;
    }

    public View getPrimaryView() {
        return primaryView;
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The callback receives the tapped index and item, the full current list, and the adapter's
     * extParams, sourceId, sourceTag and itemSpm.
     */
    public interface ItemClickListener {
        public void onItemClick(int index, JSONObject extParams, GalleryItem clickItem, List<GalleryItem> items, String sourceId, String sourceTag, String itemSpm);
    }

}
