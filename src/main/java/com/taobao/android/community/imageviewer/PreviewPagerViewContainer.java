/*
 * Hosts a full-screen image pager: it inflates a layout holding a ViewPager, swaps the pager's
 * scroller by reflection, and attaches a CommonPagerAdapter that holds the media list, the gesture
 * listeners and any extra trailing page (a loading view or a last view). Every constructor runs
 * init, so the adapter exists before any setter or setData call reaches it. Page events pass
 * through one listener that forwards them to the ViewPagerCallback, bounces the user back from the
 * trailing extra page, and asks the callback whether to stop a drag that pulls far past the last
 * real item.
 */
package com.taobao.android.community.imageviewer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.taobao.android.community.biz.imageviewer.data.ImgOptionEntity;
import com.taobao.tphome.imageviewer.core.data.MediaModel;
import com.taobao.android.community.imageviewer.view.PageViewItemLayout;
import com.taobao.tphome.imageviewer.core.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.support.DisplayUtils2;
import app.support.PixelUtils;

/**
 * Description : 图片预览布局
 */
public class PreviewPagerViewContainer extends RelativeLayout {

    /**
     * Base over-scroll distance in pixels (100dp). The checks below use 0.5x, 1x and 1.5x of it,
     * so at density 3 it is 300px and a deep over-scroll needs more than 450px.
     */
    private static final int OFFSET_SCROLL = PixelUtils.dpToPx(100.0F);

    /**
     * 预览图集合
     */
    List<MediaModel> mediaModels;

    //使用固定翻页速度的ViewPager
    private ViewPager mViewPager;
    //支持缩放的Adapter
    private CommonPagerAdapter commonPagerAdapter;

    //上下文
    private Context mContext;

    /**
     * Stays null if the reflective lookup in setViewPagerScrollSpeed fails, which is why
     * onPageScrolled checks it before use.
     */
    private FixedSpeedScroller fixedSpeedScroller;

    /**
     * Cleared by the first onPageScrolled, so the scroller duration is set to 500 just once, on
     * the first scroll.
     */
    private boolean isFirst = true;

    /**
     * Start index asked for by setData; reset to 0 when it is 0 or past the list end.
     */
    private int mIndex = 0;
    //是否为沉浸模式
    private boolean immersionViewMode = false;

    /**
     * Exit-animation settings kept here and passed to the adapter by setAnimData.
     */
    private boolean needExitToOrigin = false;
    private ArrayList<ImgOptionEntity> optionEntities = new ArrayList<>();
    private int startImgIndex = -1;

    /**
     * May be null; the scroll, select and state events check for that before forwarding.
     */
    private ViewPagerCallback viewPagerCallback;

    /**
     * 监听滑动事件回调
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {

            if (isFirst && fixedSpeedScroller != null) {
                fixedSpeedScroller.setmDuration(500);
            }

            if (viewPagerCallback != null) {
                viewPagerCallback.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            isFirst = false;

            // Checked from the largest threshold down, so one drag fires only one of the two
            // callback methods. A false return jumps to the trailing page at count - 1, which
            // onPageSelected then sends back to count - 2, the last real item.
            if (isShowLastLoadingView() && isLastPosition(position) && positionOffsetPixels > OFFSET_SCROLL * 1.5) {
                if (!viewPagerCallback.onLastPageDeepOverScroll()) {
                    mViewPager.setCurrentItem(commonPagerAdapter.getCount() - 1);
                    return;
                }
            } else if (isShowLastLoadingView() && isLastPosition(position) && positionOffsetPixels > OFFSET_SCROLL) {
                if (!viewPagerCallback.onLastPageOverScroll()) {
                    mViewPager.setCurrentItem(commonPagerAdapter.getCount() - 1);
                    return;
                }
            } else if (isShowLastLoadingView() && isLastPosition(position) && positionOffsetPixels > OFFSET_SCROLL * 0.5) {
            }

        }

        @Override
        public void onPageSelected(final int position) {
            // With a trailing extra view, the last adapter page is not an image. With 5 images
            // plus a loading view the count is 6, so selecting position 5 moves back to 4 and only
            // positions 0 to 4 update mCurrentIndex and reach the callback.
            if (!(commonPagerAdapter.hasLoadingView() || commonPagerAdapter.hasLastView()) || position < commonPagerAdapter.getCount() - 1) {
                mCurrentIndex = position;

                // Keeps the adapter's notion of the current page in step, which isZoomUp and
                // getCurrentView rely on.
                commonPagerAdapter.setSelectedPosition(mCurrentIndex);

                if (viewPagerCallback != null) {
                    viewPagerCallback.onPageSelected(position);
                }
            } else {
                // 最后一页为附加视图时，退回到前一页
                mViewPager.setCurrentItem(position - 1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (viewPagerCallback != null) viewPagerCallback.onPageScrollStateChanged(state);
        }
    };

    public PreviewPagerViewContainer(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PreviewPagerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PreviewPagerViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PreviewPagerViewContainer(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Last selected real page; read by isCustomViewDisplay.
     */
    private int mCurrentIndex = 0;

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.preview_pager_view_container, this);

        // 初始化ViewPager
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // 15dp gap drawn between neighbouring pages.
        mViewPager.setPageMargin(DisplayUtils2.dpToPx(getContext(), 15.0F));

        // Done before the adapter is set so that the replaced scroller drives all page changes.
        setViewPagerScrollSpeed();

        // mediaModels is still null here; the real list arrives later through setData.
        commonPagerAdapter = new CommonPagerAdapter(mContext, mediaModels);
        mViewPager.setAdapter(commonPagerAdapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        immersionViewMode = false;
    }

    /**
     * Reports only the loading view; a last view set through setLastView does not count here.
     */
    public boolean isShowLastLoadingView() {
        return commonPagerAdapter.hasLoadingView();
    }

    /**
     * count - 2 is the last real image when one extra page trails the list, e.g. position 4 when
     * the count is 6.
     */
    public boolean isLastPosition(int position) {
        return position == commonPagerAdapter.getCount() - 2;
    }

    /**
     * Wraps the listener so a null listener is fine; this replaces any listener already on the
     * animation and animates the pager, not the container.
     */
    public void startEnterAnimation(Animation enterAnimation, final Animation.AnimationListener listener) {
        if (mViewPager != null) {
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }
            });
            mViewPager.startAnimation(enterAnimation);
        }
    }

    /**
     * Same wrapping as startEnterAnimation, used for the exit animation.
     */
    public void stopAnimation(Animation exitAnimation, final Animation.AnimationListener listener) {
        if (mViewPager != null) {
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }
            });
            mViewPager.startAnimation(exitAnimation);
        }
    }

    /**
     * All listener setters only forward to the adapter, which applies them to its pages.
     */
    public void setTranslationListener(PageViewItemLayout.TranslationListener listener) {
        if (null != this.commonPagerAdapter) {
            commonPagerAdapter.setTranslationListener(listener);
        }
    }

    /**
     * 设置放大缩小手势监听器
     *
     * @param onScaleGestureListener
     */
    public void setScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener onScaleGestureListener) {
        if (null != this.commonPagerAdapter) {
            commonPagerAdapter.setScaleGestureListener(onScaleGestureListener);
        }
    }

    /**
     * 设置手势监听器
     *
     * @param onGestureListener
     */
    public void setSimpleOnGestureListener(GestureDetector.SimpleOnGestureListener onGestureListener) {
        if (null != this.commonPagerAdapter) {
            commonPagerAdapter.setGestureListener(onGestureListener);
        }
    }

    public void setLoadingView(View view) {
        if (null != commonPagerAdapter) {
            commonPagerAdapter.setLoadingView(view);
        }
    }

    public void setLastView(View view) {
        if (null != commonPagerAdapter) {
            commonPagerAdapter.setLastView(view);
        }
    }

    /**
     * True when a last view is set and the selected page is the item just before it.
     */
    public boolean isCustomViewDisplay() {
        return commonPagerAdapter != null && commonPagerAdapter.hasLastView() && mCurrentIndex == commonPagerAdapter.getCount() - 2;
    }

    public void setViewPagerCallback(ViewPagerCallback viewPagerCallback) {
        this.viewPagerCallback = viewPagerCallback;
    }


    /**
     * 是否自动播放图片加载的view，例如动图播放
     */
    public void setAutoPlay(boolean isAutoPlay) {
        if (commonPagerAdapter != null) {
            commonPagerAdapter.setZoomEnabled(isAutoPlay);
        }
    }

    /**
     * 设置图片数据及当前位置
     */
    public void setData(int position, List<MediaModel> paths) {
        // The adapter is handed the same list object, so later changes to mediaModels are seen by
        // both.
        mediaModels = paths;
        mIndex = position;
        commonPagerAdapter.setMediaList(paths);
        // ViewPager fires onPageSelected only when the item changes, so for index 0, or an index
        // past the end such as 7 of 5 items, a selection of page 0 is posted by hand after the
        // pending layout work.
        if (mIndex != 0 && mIndex < paths.size()) {
            mViewPager.setCurrentItem(mIndex);
        } else {
            mIndex = 0;
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (onPageChangeListener != null)
                        onPageChangeListener.onPageSelected(mIndex);
                }
            });
        }
    }

    /**
     * 设置图片数据及当前位置
     */
    public void setData(int position, List<MediaModel> paths, String key, boolean isCurrentMove) {
        // Variant that updates the adapter through updateMediaList with a key instead of replacing
        // the list outright.
        mediaModels = paths;
        mIndex = position;
        commonPagerAdapter.updateMediaList(paths, key);

        // When true, jumps to the given index at once, with no range check and no posted selection
        // event.
        if (isCurrentMove) {
            mViewPager.setCurrentItem(mIndex);
            return;
        }

        if (mIndex != 0 && mIndex < paths.size()) {
            mViewPager.setCurrentItem(mIndex);
        } else {
            mIndex = 0;
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (onPageChangeListener != null)
                        onPageChangeListener.onPageSelected(mIndex);
                }
            });
        }
    }

    /**
     * 设置图片数据及当前位置
     */
    public void setData(int position, List<MediaModel> paths, String key) {
        // Same as the keyed variant with isCurrentMove false, so an out-of-range index falls back
        // to 0.
        setData(position, paths, key, false);
    }

    /**
     * Stored fields and the adapter get the same values; the list is stored by reference.
     */
    public void setAnimData(boolean needExitToOrigin, ArrayList<ImgOptionEntity> optionEntities, int startImgIndex) {
        this.needExitToOrigin = needExitToOrigin;
        this.optionEntities = optionEntities;
        this.startImgIndex = startImgIndex;

        commonPagerAdapter.setImageOptions(needExitToOrigin, optionEntities, startImgIndex);
    }

    /**
     * Removes the item at index, then finishes the host Activity if none remain, or else reselects
     * a neighbour. Removing index 2 of 5 leaves 4 items and selects 1; removing index 0 calls
     * setData(0), which shows the former second item.
     */
    private void updateData(int index) {
        if (mediaModels != null && mediaModels.size() > index) {
            mediaModels.remove(index);
        }
        if (mediaModels != null && mediaModels.size() == 0) {
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } else {
            int target = index - 1;
            if (target >= 0) {
                setData(target, mediaModels);
            } else {
                target = index + 1;
                if (target <= mediaModels.size()) {
                    setData(index, mediaModels);
                }
            }
        }
    }

    /**
     * 更新adapter
     */
    public void notifyDataSetChanged() {
        // Needed after changing the shared list in place, since the adapter is not told of such
        // edits otherwise.
        if (commonPagerAdapter != null) {
            commonPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置点击事件
     */
    public void setOnClickViewListener(OnClickListener listener) {
        if (commonPagerAdapter != null) {
            commonPagerAdapter.setOnItemClickListener(listener);
        }
    }

    // 通过反射替换ViewPager的Scroller以控制翻页速度
    public void setViewPagerScrollSpeed() {
        // On any reflection failure the stack trace is printed and the pager keeps its own default
        // scroller.
        Field mScroller;
        try {
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            fixedSpeedScroller = new FixedSpeedScroller(mViewPager.getContext());
            mScroller.set(mViewPager, fixedSpeedScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {

    }

    /**
     * Reports whether the current page is zoomed in; false when there is no adapter.
     */
    public boolean isZoomUp() {
        if (commonPagerAdapter != null) {
            return commonPagerAdapter.isCurrentZoomUp();
        }
        return false;
    }

    public PageViewItemLayout getCurrentView() {
        if (commonPagerAdapter != null) {
            return commonPagerAdapter.getCurrentItem();
        }
        return null;
    }

    public boolean isImmersionViewMode() {
        return immersionViewMode;
    }

    /**
     * Attached pages are updated at once, and the adapter flag covers pages created later; labels
     * show only when immersion mode is off.
     */
    public void setImmersionViewMode(boolean viewMode) {
        immersionViewMode = viewMode;

        if (mViewPager != null) {
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                if (mViewPager.getChildAt(i) instanceof PageViewItemLayout) {
                    PageViewItemLayout pageViewItemLayout = (PageViewItemLayout) mViewPager.getChildAt(i);
                    pageViewItemLayout.changeLabelContainerState(!viewMode);
                }
            }
        }

        if (commonPagerAdapter != null) {
            commonPagerAdapter.setShowLabel(!viewMode);
        }
    }

    public void changeLabelContainerState(boolean display) {

    }

    /**
     * Exposes the inner pager so callers can drive it directly.
     */
    public ViewPager getViewPager() {
        return mViewPager;
    }
}
