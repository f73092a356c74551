/*
 * Renders a horizontally paging image gallery as a DinamicX widget node, configured through keyed
 * attribute setters and the runtime context's d() object. onMeasure and onRenderView size the view
 * from exact specs, an earlier fixed size, or the first image's width/height ratio clamped between
 * 9:16 and 16:9. onRenderView turns the data list into GalleryItems and configures the
 * GalleryPagerAdapter made in onCreateView. When the data changed, it also resets the pager
 * position and the page counter. A GalleryPageChangeListener, stored as the pager's tag, tracks
 * user drags through the node's dragging flag, and only selections made while dragging update the
 * counter and send tracking events.
 */
package com.taobao.tphome.common.dxcomponent;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.cmykit.componentNew.GalleryItem;
import com.taobao.android.cmykit.componentNew.GalleryPagerAdapter;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.homeai.beans.impl.AbstractAppHook;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.DensityUtils3;
import app.support.DxEvent;
import app.support.ImageViewerLauncher;

public class ImageGalleryWidgetNode extends DXWidgetNode {

    /**
     * Keys passed to the onSet*Attribute methods; each setter compares the incoming key with these
     * constants and hands any other key to the superclass.
     */
    public static final long DXTPIMAGEGALLERY_DATALIST = 2034718913754788926L;
    public static final long DXTPIMAGEGALLERY_DELAYMILLS = -6970308093462526438L;
    public static final long DXTPIMAGEGALLERY_CORNERBESSEL = 6311980666631208691L;
    public static final long DXTPIMAGEGALLERY_FIRSTIMAGERATIO = 5753317476129497113L;
    public static final long DXTPIMAGEGALLERY_DISPLAYTITLE = -2575401009924981756L;
    public static final long DXTPIMAGEGALLERY_ITEMCOUNT = -5480626900172440895L;
    public static final long DXTPIMAGEGALLERY_SELECTEDINDEX = 4437946449641611086L;
    public static final long DXTPIMAGEGALLERY_ONDOUBLETAP = 2212204107279018600L;
    public static final long DXWIDGET_TPImageGallery = -8732398082305976987L;
    public static final long DXTPIMAGEGALLERY_ITEMACTIONURL = -4262751667336994483L;

    /**
     * Int attribute where 1 turns the label on and any other value turns it off; onRenderView can
     * override it from the runtime context.
     */
    public static final long DXTPIMAGEGALLERY_LABELVISIBLE = 3984072296748054746L;
    /**
     * Looked up in the runtime context's d() object during onRenderView; when the key is present,
     * its boolean replaces the attribute value of labelVisible.
     */
    public static final String DX_LABEL_VISIBLE = "DXLabelVisible";

    private int cornerRadius;
    private JSONArray dataList;
    private double firstImageRatio;
    /**
     * Starts at 500, the same value getDefaultValueForIntAttr reports for this attribute.
     */
    private int delayMillis = 500;
    private String displayTitle;
    private int itemCount;
    private String itemActionUrl;
    /**
     * Clamp bounds for the width/height ratio in calcImageHeight: 16:9 gives the shortest view
     * (height = width * 9/16), and 9:16 gives the tallest (height = width * 16/9).
     */
    public static final float MAX_IMG_FACTOR = 16 / 9.0f;
    public static final float MIN_IMG_FACTOR = 9 / 16.0f;
    /**
     * Created in onCreateView; onRenderView later points it at the node being rendered through
     * setGallery.
     */
    private GalleryPageChangeListener pageListener;
    private boolean labelVisible;
    /**
     * Captured only when the data is reset in onRenderView; onPageSelected writes the 1-based
     * current page into it.
     */
    private TextView indexLabel;
    /**
     * Passed to the adapter when the view is created, and overwritten from slideParam when a
     * tracked page is selected during a drag.
     */
    private String pageName = "";
    /**
     * Page shown after a data reset; zero or negative values select the first page.
     */
    private int selectedIndex = 0;

    /**
     * Set by onPageScrolled on any nonzero offset, and cleared by an idle scroll state, each
     * render, cloning and the two event ids in onEvent. While it is false, onPageSelected ignores
     * selections, so the counter and tracking react only to user drags.
     */
    private boolean dragging = false;

    @Override
    public DXWidgetNode build(Object o) {
        return new ImageGalleryWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode in, boolean deep) {
        // Copies attribute state from another gallery node; the clone shares the same dataList
        // instance. View-bound fields (pageListener, indexLabel) are not copied, and dragging is
        // forced false so the clone starts idle.
        if (in == null || !(in instanceof ImageGalleryWidgetNode)) {

        } else {
            super.onClone(in, deep);
            ImageGalleryWidgetNode innerIn = (ImageGalleryWidgetNode) in;
            this.cornerRadius = innerIn.cornerRadius;
            this.dataList = innerIn.dataList;
            this.firstImageRatio = innerIn.firstImageRatio;
            this.delayMillis = innerIn.delayMillis;
            this.displayTitle = innerIn.displayTitle;
            this.itemCount = innerIn.itemCount;
            this.itemActionUrl = innerIn.itemActionUrl;
            this.labelVisible = innerIn.labelVisible;
            this.selectedIndex = innerIn.selectedIndex;
            this.dragging = false;
        }
    }

    @Override
    public View onCreateView(Context context) {
        // Height is set to the screen width, giving a square view until onRenderView applies the
        // real height.
        int measuredWidth = DisplayUtils2.getScreenWidth();
        FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.home_activity_gallery, null);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(pageName);
        viewPager.setAdapter(adapter);
        // Keeps up to 8 pages on each side of the current page alive instead of destroying them.
        viewPager.setOffscreenPageLimit(8);
        pageListener = new GalleryPageChangeListener(adapter);
        viewPager.addOnPageChangeListener(pageListener);
        // The plain tag must stay this listener: the layout-change callback in onRenderView reads
        // it back with getTag() and casts it.
        viewPager.setTag(pageListener);
        viewPager.setTag("dxTag".hashCode(), "TpViewPager");
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredWidth));
        return view;
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Each render starts from the idle state, so a drag flag left over from an earlier binding
        // cannot let a programmatic selection through.
        dragging = false;
        if (pageListener != null) {
            // Points the listener at the node being rendered, so that onPageScrolled and
            // onPageScrollStateChanged update this node's dragging flag.
            pageListener.setGallery(this);
        }
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        if (dataList != null) {
            // Each JSON entry becomes a GalleryItem holding its list position and the clickParams
            // object from the runtime context's d().
            List<GalleryItem> galleryItems = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject jsonObject = dataList.getJSONObject(i);
                GalleryItem item = new GalleryItem(jsonObject, getDXRuntimeContext().d().getJSONObject("clickParams"));
                item.index = i;
                galleryItems.add(item);
            }
            final GalleryPagerAdapter adapter = (GalleryPagerAdapter) viewPager.getAdapter();
            // The shared transition is enabled only when the first animViews entry's
            // transitionName equals "content_feeds_image", ignoring case. Any exception, such as
            // an empty animViews array, is swallowed before any setter runs, leaving the adapter's
            // previous setting.
            try {
                if (getDXRuntimeContext().d().getJSONArray("animViews") != null) {
                    String identifier = getDXRuntimeContext().d().getJSONArray("animViews").getJSONObject(0).getString("transitionName");
                    if ("content_feeds_image".equalsIgnoreCase(identifier)) {
                        adapter.setUseSharedTransition(true);
                    } else {
                        adapter.setUseSharedTransition(false);
                    }
                } else {
                    adapter.setUseSharedTransition(false);
                }
            } catch (Throwable e) {
                // ignore
            }
            adapter.setItemClickListener(new GalleryPagerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int index, JSONObject item, GalleryItem galleryItem, List<GalleryItem> items, String identifier, String category, String route) {
                    handleItemClick(viewPager, item, index, galleryItem, items, identifier, category, route);
                }
            });

            // reset is true when the adapter has no JSON yet or its JSON is not equal to dataList.
            // Re-rendering equal data skips notifyDataSetChanged, the position reset and the
            // counter update, so the user's current page survives.
            boolean reset = adapter.itemsJson == null || !adapter.itemsJson.equals(dataList);
            if (reset) {
                adapter.setItemsJson(dataList);
            }
            if (galleryItems.size() > 0) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int measuredHeight = 0;
                int measuredWidth = DisplayUtils2.getScreenWidth();
                //use the first original image's ratio
                if (layoutParams == null || layoutParams.width <= 0 || layoutParams.height <= 0) {
                    // Runs when the view has no positive fixed size. Example: on a 1080-pixel
                    // screen, a first image of 800x1200 has ratio 0.667, which is inside the
                    // clamp, so the height is 1620. With more than one item, 20dp is added and the
                    // pager gets a 20dp bottom margin inside the frame.
                    final GalleryItem firstItem = galleryItems.get(0);
                    if (firstItem.width > 0 && firstItem.height > 0) {
                        measuredHeight = calcImageHeight(measuredWidth, firstItem.width / (float) firstItem.height);
                    } else {
                        // A missing or non-positive width or height in the first item falls back
                        // to a square view.
                        measuredHeight = measuredWidth;
                    }
                    if (galleryItems.size() > 1) {
                        measuredHeight += DisplayUtils2.dpToPx(20.0F);
                        ((FrameLayout.LayoutParams) viewPager.getLayoutParams()).bottomMargin = DisplayUtils2.dpToPx(20.0F);
                    } else {
                        ((FrameLayout.LayoutParams) viewPager.getLayoutParams()).bottomMargin = DisplayUtils2.dpToPx(0.0F);
                    }
                    // Non-null params are replaced with new LinearLayout params carrying the
                    // computed height. Null params get wrap-content, and the computed height then
                    // reaches only the adapter.
                    if (layoutParams != null) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = measuredHeight;
                        view.setLayoutParams(new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height));
                    } else {
                        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                } else {
                    // Once a positive size has been set, later renders reuse it as-is and never
                    // recompute it, even if the first image changes.
                    measuredHeight = layoutParams.height;
                    measuredWidth = layoutParams.width;
                }
                // One-shot callback: it removes itself on the first layout, then reports an idle
                // scroll state to the tagged page listener, which clears dragging.
                viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        v.removeOnLayoutChangeListener(this);
                        ViewPager.OnPageChangeListener pageChangeListener = (ViewPager.OnPageChangeListener) v.getTag();
                        pageChangeListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                    }
                });
                adapter.setPageIndex(itemCount);
                adapter.setSourceTag(itemActionUrl);
                adapter.setItems(galleryItems);
                // A runtime-context labelVisible replaces the attribute value. fade-in is enabled
                // only when utIndex is greater than 1; if utIndex is absent, setFadeIn is not
                // called and the adapter keeps its earlier value.
                try {
                    if (this.getDXRuntimeContext() != null && this.getDXRuntimeContext().d() != null) {
                        if (this.getDXRuntimeContext().d().containsKey(DX_LABEL_VISIBLE)) {
                            this.labelVisible = this.getDXRuntimeContext().d().getBoolean(DX_LABEL_VISIBLE);
                        }
                        if (this.getDXRuntimeContext().d().containsKey("utIndex")) {
                            final int utIndex = this.getDXRuntimeContext().d().getIntValue("utIndex");
                            adapter.setFadeIn(utIndex > 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.updateLabelVisibility(this.displayTitle, this.labelVisible);
                adapter.setContainerWidth(measuredWidth);
                // Removes the 20dp added for multi-page galleries, so the adapter gets the image
                // area: 1620 + 20dp minus 20dp is 1620 in the example above. In the fixed-size
                // branch, the stored height already includes those 20dp.
                if (galleryItems.size() > 1) {
                    adapter.setContainerHeight(measuredHeight - DisplayUtils2.dpToPx(20.0F));
                } else {
                    adapter.setContainerHeight(measuredHeight);
                }
                adapter.setExtParams(getDXRuntimeContext().d());
                adapter.setListener(new GalleryPagerAdapter.GalleryListener() {
                });

                // Consumes every double tap. With an empty user id, the event is posted from the
                // login callback's onStart; otherwise it is posted at once.
                adapter.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (TextUtils.isEmpty(ServiceLocator.getConfigProvider().getUserId())) {
                            LoginHelper.getInstance().loginWithCallback(true, new AbstractAppHook() {
                                @Override
                                public void onStart() {
                                    postEvent(new DxEvent(DXTPIMAGEGALLERY_ONDOUBLETAP));
                                }
                            });
                        } else {
                            postEvent(new DxEvent(DXTPIMAGEGALLERY_ONDOUBLETAP));
                        }
                        return true;
                    }
                });
            }
            if (reset) {
                // The pager must learn the new page count before setCurrentItem, or a selected
                // index beyond the old count could not be reached.
                adapter.notifyDataSetChanged();
                if (this.selectedIndex > 0) {
                    viewPager.setCurrentItem(this.selectedIndex);
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
            if (reset) {
                View indexLayout = view.findViewById(R.id.index);
                indexLabel = view.findViewById(R.id.index_label);
                TextView totalLabel = view.findViewById(R.id.total_label);
                // With zero or one page the counter is hidden and the method returns; indexLabel
                // is still captured, so onPageSelected can write into it.
                if (adapter.getCount() <= 1) {
                    indexLayout.setVisibility(View.GONE);
                    return;
                } else {
                    indexLayout.setVisibility(View.VISIBLE);
                }
                // The counter is 1-based and starts at the page the pager shows, before any swipe.
                indexLabel.setText(String.valueOf(viewPager.getCurrentItem() + 1));
                // The total is taken from the adapter after notifyDataSetChanged, so it matches
                // the new data.
                totalLabel.setText(String.valueOf(adapter.getCount()));
            }
        }
    }

    /**
     * Resets the dragging state when one of two specific events arrives.
     */
    @Override
    public boolean onEvent(DxEvent event) {
        // These two event ids clear the drag flag; every event, including these, still goes to the
        // superclass.
        long id = event.getEventId();
        if (id == 5288671110273408574L  ||
                id == 5388973340095122049L) {
            this.dragging = false;
        }
        return super.onEvent(event);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exact width and height specs are used as given. Otherwise the width is the screen width
        // and the height comes from the first image's clamped ratio. If that image lacks positive
        // dimensions, or dataList is null or empty (the exception is caught), the node measures
        // 0x0. Example: a 1000x500 image has ratio 2.0, which clamps to 16/9, giving height 607 on
        // a 1080 screen.
        int widthMode = DXWidgetNode.DXMeasureSpec.a(widthMeasureSpec);
        int heightMode = DXWidgetNode.DXMeasureSpec.a(heightMeasureSpec);
        int measuredWidth = 0;
        int measuredHeight = 0;
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            measuredWidth = DXWidgetNode.DXMeasureSpec.b(widthMeasureSpec);
            measuredHeight = DXWidgetNode.DXMeasureSpec.b(heightMeasureSpec);
        } else {
            try {
                int originWidth = dataList.getJSONObject(0).getIntValue("width");
                int originHeight = dataList.getJSONObject(0).getIntValue("height");
                if (originWidth > 0 && originHeight > 0) {
                    measuredWidth = DisplayUtils2.getScreenWidth();
                    measuredHeight = calcImageHeight(measuredWidth, (originWidth / (float) originHeight));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSetListAttribute(long index, JSONArray list) {
        if (index == DXTPIMAGEGALLERY_DATALIST) {
            // Stores the array reference; onRenderView compares it with the adapter's JSON to
            // decide whether to reset.
            dataList = list;
        } else {
            super.onSetListAttribute(index, list);
        }

    }

    @Override
    public void onSetDoubleAttribute(long index, double value) {
        if (index == DXTPIMAGEGALLERY_FIRSTIMAGERATIO) {
            // A positive value replaces every image-derived ratio in calcImageHeight.
            firstImageRatio = value;
        } else {
            super.onSetDoubleAttribute(index, value);
        }

    }

    @Override
    public void onSetIntAttribute(long index, int value) {
        if (index == DXTPIMAGEGALLERY_CORNERBESSEL) {
            // Stored in pixels, converted from the dp value with DensityUtils3.
            cornerRadius = DensityUtils3.dpToPx(getDXRuntimeContext().j(), value);
        } else if (index == DXTPIMAGEGALLERY_DELAYMILLS) {
            delayMillis = value;
        } else if (index == DXTPIMAGEGALLERY_LABELVISIBLE) {
            this.labelVisible = value == 1;
        } else if (index == DXTPIMAGEGALLERY_ITEMCOUNT) {
            this.itemCount = value;
        } else if (index == DXTPIMAGEGALLERY_SELECTEDINDEX) {
            this.selectedIndex = value;
        } else {
            super.onSetIntAttribute(index, value);
        }

    }

    @Override
    public void onSetStringAttribute(long index, String value) {
        if (index == DXTPIMAGEGALLERY_DISPLAYTITLE) {
            displayTitle = value;
        } else if (index == DXTPIMAGEGALLERY_ITEMACTIONURL) {
            itemActionUrl = value;
        } else {
            super.onSetStringAttribute(index, value);
        }
    }

    @Override
    public int getDefaultValueForIntAttr(long key) {
        // Reports 500 for the delay attribute, matching the field's starting value.
        if (key == DXTPIMAGEGALLERY_DELAYMILLS) {
            return 500;
        } else {
            return super.getDefaultValueForIntAttr(key);
        }
    }

    /**
     * @param ratio width/height
     */
    private int calcImageHeight(int measuredWidth, float ratio) {
        // A positive firstImageRatio wins over the ratio passed in, then the result is clamped and
        // the height is width / ratio, truncated. Example: width 1080 and ratio 0.5 clamp to
        // 0.5625, giving 1920.
        if (this.firstImageRatio > 0) {
            ratio = (float) firstImageRatio;
        }
        if (ratio < MIN_IMG_FACTOR) {
            ratio = MIN_IMG_FACTOR;
        } else if (ratio > MAX_IMG_FACTOR) {
            ratio = MAX_IMG_FACTOR;
        }
        return (int) (measuredWidth / ratio);
    }


    private void handleItemClick(ViewPager viewPager, JSONObject item, int currentIndex, GalleryItem galleryItem, List<GalleryItem> galleryItems, String contentId, String category, String feedType) {
        // Opens the image viewer with the clicked item's JSON and its position in the list.
        ImageViewerLauncher.launch(item, currentIndex);
    }

    /**
     * Non-static inner class: pageName, indexLabel and getDXRuntimeContext() refer to the node
     * that created it in onCreateView, while the dragging flag goes through the node set by
     * setGallery.
     */
    public class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        /**
         * Updated only in onPageSelected, and only for selections made during a drag.
         */
        public int currentIndex = 0;
        public int previousIndex = 0;
        private GalleryPagerAdapter adapter;

        private ImageGalleryWidgetNode gallery;

        public GalleryPageChangeListener(GalleryPagerAdapter adapter) {
            this.adapter = adapter;
        }

        public void setGallery(ImageGalleryWidgetNode gallery) {
            this.gallery = gallery;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // setGallery must have run before scrolling starts, because any nonzero pixel offset
            // writes to gallery.dragging.
            if (positionOffsetPixels != 0) {
                gallery.dragging = true;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A selection with no preceding drag, such as setCurrentItem after a data reset,
            // leaves the indexes, tracking and counter unchanged.
            if (!gallery.dragging) {
                return;
            }
            previousIndex = currentIndex;
            currentIndex = position;
            try {
                // Tracks only when the position is within the adapter's items and that item has a
                // slideParam.
                if (adapter.getItems() != null && adapter.getItems().size() > position) {
                    GalleryItem galleryItem = (GalleryItem) adapter.getItems().get(position);
                    if (galleryItem.slideParam != null) {
                        // 如果配置了 slideParam 就需要打点
                        String arg1 = galleryItem.slideParam.getString("arg1");
                        String arg1Params = galleryItem.slideParam.getString("args");
                        pageName = galleryItem.slideParam.getString("pageName");
                        // The "args" string is parsed into a map, and an unparsable or empty
                        // result becomes an empty map. utParams entries are merged over it, so
                        // they replace args keys with the same name.
                        Map<String, String> params = JSONObject.parseObject(arg1Params, Map.class);
                        if (params == null) {
                            params = new HashMap<>();
                        }
                        if (getDXRuntimeContext() != null && getDXRuntimeContext().d() != null) {
                            JSONObject utParams = getDXRuntimeContext().d().getJSONObject("utParams");
                            if (utParams != null) {
                                Map<String, String> uts = JSONObject.toJavaObject(utParams, Map.class);
                                if (uts != null && !uts.isEmpty()) {
                                    params.putAll(uts);
                                }
                            }
                        }
                        // The image index is 1-based: position 2 is sent as "3".
                        params.put("imageIndex",String.valueOf(position + 1));
                        try {
                            // utParams is merged again after imageIndex is set, so a utParams
                            // "imageIndex" key replaces the computed one; a failure here is caught
                            // without skipping the tracking call.
                            Map<String, String> moreUT = JSONObject.parseObject(getDXRuntimeContext().d().getJSONObject("utParams").toJSONString(), Map.class);
                            params.putAll(moreUT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        EventTrackUtils.trackClickEvent(pageName, arg1, params);
                    }
                }
            } catch (Exception e) {
                // Any tracking failure is swallowed, so the counter below still updates.
                e.printStackTrace();
            }

            if (indexLabel != null) {
                // The counter shows the 1-based page, matching the initial text set in
                // onRenderView.
                indexLabel.setText(String.valueOf(currentIndex + 1));
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Clears dragging before the superclass sees the idle state; the layout-change
                // callback in onRenderView relies on this call to reset the flag.
                gallery.dragging = false;
            }
            super.onPageScrollStateChanged(state);
        }
    }

    /**
     * Each build call returns a new node with default field values; state arrives later through
     * the attribute setters or onClone.
     */
    public static class GalleryNodeBuilder implements x {
        @Override
        public DXWidgetNode build(Object tag) {
            return new ImageGalleryWidgetNode();
        }
    }
}
