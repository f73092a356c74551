/*
 * Hosts a ViewPager of media pages and keeps its selection, paging speed and trailing extra page
 * in step with a ViewerPagerAdapter. Construction creates the pager, swaps in a FixedSpeedScroller
 * by reflection, and wires up the adapter and the page-change listener. setData then hands the
 * media list to the adapter and picks the starting page. The listener keeps the user off the
 * adapter's final extra page (a loading or last view) by bouncing back one page, and when a drag
 * passes the last media item it asks PageStateListener.canSwipeNext before going on. Most methods
 * first check the static $ipChange; when it is set, they pass their signature string and arguments
 * to ipc$dispatch and return instead of running their own body.
 */
package com.taobao.tphome.imageviewer.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.imageviewer.core.data.MediaModel;
import com.taobao.tphome.imageviewer.core.view.PageViewItemLayout;

import java.lang.reflect.Field;
import java.util.List;

public class PreviewPagerViewContainer extends RelativeLayout {

    /**
     * Static dispatch target shared by all instances; while it is null, every guarded method runs
     * its own body.
     */
    public static transient volatile IpChange $ipChange;


    /**
     * Created in init and added as the container's only child; all paging, animation and selection
     * go through it.
     */
    private ViewPager mViewPager;

    /**
     * Drag threshold in pixels, converted once from 100 dp when the class loads. onPageScrolled
     * compares offsets against 0.5x, 1x and 1.5x of it, so the largest check is 150 dp.
     */
    private static final int OFFSET_SCROLL = DisplayUtils2.dpToPx(100);;

    /**
     * Assigned only in init, so after construction the null checks in the forwarding setters
     * always pass.
     */
    private ViewerPagerAdapter commonPagerAdapter;
    /**
     * True until the first onPageScrolled callback, so the scroller duration is set to 500 only
     * once per instance.
     */
    private boolean isFirst = true;
    /**
     * Index last passed to setData, reset to 0 when it is 0 or not below the list size. The posted
     * runnables read this field when they run, not when they are posted.
     */
    private int mIndex = 0;

    /**
     * Receives page changes and decides whether a drag past the last media item may continue.
     */
    private PageStateListener viewPagerCallback;

    /**
     * 沉浸式浏览模式标记
     */
    private boolean immersionViewMode = false;


    /**
     * 图片列表数据模型
     */
    public List<MediaModel> mediaModels;

    private boolean needExitToOrigin = false;
    private int startImgIndex = -1;

    /**
     * The context the constructors received; updateData finishes it when it is an Activity.
     */
    private Context mContext;

    /**
     * Stays null if setViewPagerScrollSpeed fails before creating it, which is why onPageScrolled
     * checks it.
     */
    private FixedSpeedScroller fixedSpeedScroller;
    /**
     * A field initializer, so it is already non-null when the constructors call init and register
     * it with the pager.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public  transient volatile IpChange $ipChange;

        @Override
        public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});return;}
            if (isFirst && fixedSpeedScroller != null) {
                fixedSpeedScroller.setmDuration(500);
            }
            if (viewPagerCallback != null) {
            }

            isFirst = false;

            // The checks run from the largest threshold down, so a drag past 1.5x asks
            // canSwipeNext only in the first branch and never reaches the second. viewPagerCallback must be
            // set whenever the loading view is shown.
            if (isShowLastLoadingView() && isLastPosition(position) && positionOffsetPixels > OFFSET_SCROLL * 1.5) {
                // On refusal the pager jumps to the trailing page at count - 1; onPageSelected
                // sees that index and moves back to count - 2. With count 6, setCurrentItem(5) is
                // followed by setCurrentItem(4), so the user lands on the last media item.
                if (!viewPagerCallback.canSwipeNext()) {
                    mViewPager.setCurrentItem(commonPagerAdapter.getCount() - 1);
                    return;
                }
            } else if (isShowLastLoadingView() && isLastPosition(position) && positionOffsetPixels > OFFSET_SCROLL) {
                if (!viewPagerCallback.canSwipeNext()) {
                    mViewPager.setCurrentItem(commonPagerAdapter.getCount() - 1);
                    return;
                }
            } else if (isShowLastLoadingView() && isLastPosition(position) && positionOffsetPixels > OFFSET_SCROLL * 0.5) {
            }
        }

        @Override
        public void onPageSelected(int position) {
            if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(position)});return;}
            // The adapter's page at count - 1 is a loading or last view that is never kept
            // selected. With count 6, selecting 5 calls setCurrentItem(4), which fires this method
            // again with 4 and takes the else branch. The bounced index is neither stored nor
            // reported.
            if ((commonPagerAdapter.hasLoadingView() || commonPagerAdapter.hasLastView()) && position >= commonPagerAdapter.getCount() - 1) {
                mViewPager.setCurrentItem(position - 1);
            } else {
                // mCurrentIndex changes only here, and isCustomViewDisplay compares it with count
                // - 2.
                mCurrentIndex = position;
                commonPagerAdapter.setPosition(mCurrentIndex);
                if (viewPagerCallback != null)
                    viewPagerCallback.onPageChanged(position);
            }


        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, new Integer(state)});return;}
            if (viewPagerCallback != null) {
            }

        }

    };
    /**
     * Page last accepted by onPageSelected. It starts at 0 and never holds the trailing extra
     * page's index.
     */
    private int mCurrentIndex = 0;

    /**
     * Each constructor stores the context for the adapter and for updateData's Activity check,
     * then builds the pager through init.
     */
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
    public PreviewPagerViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(l), new Integer(t), new Integer(r), new Integer(b)});return;}
        // Only defers to RelativeLayout.onLayout; ipc$super reaches the same parent method through
        // super$onLayout.
        super.onLayout(changed, l, t, r, b);
    }

    private void init() {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("init.()V", new Object[]{this});return;}
        mViewPager = new ViewPager(getContext());
        addView(mViewPager);
        // Leaves 15 dp between adjacent pages, converted to pixels by dpToPx.
        mViewPager.setPageMargin(DisplayUtils2.dpToPx(15));

        // Must run after the pager exists, because it reads mViewPager's context and writes into
        // the pager's scroller field.
        setViewPagerScrollSpeed();

        // mediaModels is still null here; the real list arrives later, when setData calls
        // setMediaList.
        commonPagerAdapter = new ViewerPagerAdapter(mContext,mediaModels);
        mViewPager.setAdapter(commonPagerAdapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        immersionViewMode = false;
    }

    public boolean isShowLastLoadingView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {return ((Boolean)$ipChange.ipc$dispatch("isShowLastLoadingView.()Z", new Object[]{this})).booleanValue();}
        return commonPagerAdapter.hasLoadingView();
    }

    public boolean isLastPosition(int position) {
        if ($ipChange != null && $ipChange instanceof IpChange) {return ((Boolean)$ipChange.ipc$dispatch("isLastPosition.(I)Z", new Object[]{this, new Integer(position)})).booleanValue();}
        // The last media page sits just before the adapter's extra trailing page; with count 6,
        // only position 4 returns true.
        return position == commonPagerAdapter.getCount() - 2;
    }


    /**
     * 设置view的动画
     *
     * @param enterAnimation       view显示动画
     * @param animationListener    动画监听
     */
    public void startEnterAnimation(Animation enterAnimation, Animation.AnimationListener animationListener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("startEnterAnimation.(Landroid/view/animation/Animation;Landroid/view/animation/Animation$AnimationListener;)V", new Object[]{this, enterAnimation, animationListener});return;}
        // enterAnimation must be non-null. It runs on the pager, not on this container.
        if (mViewPager != null) {
            // The wrapper lets the caller pass a null listener, forwarding each callback only when
            // one was given. It replaces any listener already set on the animation.
            Animation.AnimationListener wrapListener = new Animation.AnimationListener() {
                public  transient volatile IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});return;}
                    if (animationListener != null) {
                        animationListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});return;}
                    if (animationListener != null) {
                        animationListener.onAnimationEnd(animation);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});return;}
                    if (animationListener != null) {
                        animationListener.onAnimationRepeat(animation);
                    }

                }
            };
            enterAnimation.setAnimationListener(wrapListener);
            mViewPager.startAnimation(enterAnimation);
        }
    }


    /**
     * 退出时候的动画
     *
     * @param stopAnimation        view的退出动画
     * @param animationListener    动画监听
     */
    public void stopAnimation(Animation stopAnimation, Animation.AnimationListener animationListener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("stopAnimation.(Landroid/view/animation/Animation;Landroid/view/animation/Animation$AnimationListener;)V", new Object[]{this, stopAnimation, animationListener});return;}
        // Mirrors startEnterAnimation: wraps the optional listener, installs it on stopAnimation
        // and starts it on the pager. The view is neither hidden nor removed here.
        if (mViewPager != null) {
            Animation.AnimationListener wrapListener = new Animation.AnimationListener() {
                public  transient volatile IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});return;}
                    if (animationListener != null) {
                        animationListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});return;}
                    if (animationListener != null) {
                        animationListener.onAnimationEnd(animation);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});return;}
                    if (animationListener != null) {
                        animationListener.onAnimationRepeat(animation);
                    }

                }
            };
            stopAnimation.setAnimationListener(wrapListener);
            mViewPager.startAnimation(stopAnimation);
        }


    }

    /**
     * This and the following setters hand their argument to the adapter, which owns the pages;
     * none keeps a copy in this class.
     */
    public void setTranslationListener(PageViewItemLayout.TranslationListener translationListener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("setTranslationListener.(Lcom/taobao/tphome/imageviewer/core/view/PageViewItemLayout$a;)V", new Object[]{this, translationListener});return;}
        if (commonPagerAdapter != null) {
            commonPagerAdapter.setTranslationListener(translationListener);
        }
    }

    public void setScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener scaleGestureListener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("setScaleGestureListener.(Landroid/view/ScaleGestureDetector$OnScaleGestureListener;)V", new Object[]{this, scaleGestureListener});return;}
        if (commonPagerAdapter != null) {
            commonPagerAdapter.setScaleGestureListener(scaleGestureListener);
        }
    }

    public void setSimpleOnGestureListener(GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("setSimpleOnGestureListener.(Landroid/view/GestureDetector$SimpleOnGestureListener;)V", new Object[]{this, simpleOnGestureListener});return;}
        if (commonPagerAdapter != null) {
            commonPagerAdapter.setSimpleOnGestureListener(simpleOnGestureListener);
        }
    }

    public void setLoadingView(View loadingView) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("setLoadingView.(Landroid/view/View;)V", new Object[]{this, loadingView});return;}
        if (commonPagerAdapter != null) {
            commonPagerAdapter.setLoadingView(loadingView);
        }
    }

    public void setLastView(View lastView) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("setLastView.(Landroid/view/View;)V", new Object[]{this, lastView});return;}
        if (commonPagerAdapter != null) {
            commonPagerAdapter.setLastView(lastView);
        }
    }

    public boolean isCustomViewDisplay() {
        if ($ipChange != null && $ipChange instanceof IpChange) {return ((Boolean)$ipChange.ipc$dispatch("isCustomViewDisplay.()Z", new Object[]{this})).booleanValue();}
        // True only when a last view is configured and the recorded page is count - 2, the final
        // media item. For example, count 6 with mCurrentIndex 4 gives true.
        return commonPagerAdapter != null
                       && commonPagerAdapter.hasLastView()
                       && mCurrentIndex == commonPagerAdapter.getCount() - 2;
    }

    public void setViewPagerCallback(PageStateListener viewPagerCallback) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("setViewPagerCallback.(Lcom/taobao/tphome/imageviewer/core/b;)V", new Object[]{this, viewPagerCallback});return;}
        // Stored as given; with null, onPageSelected reports nothing.
        this.viewPagerCallback = viewPagerCallback;
    }

    public void setAutoPlay(boolean isAutoPlay) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("setAutoPlay.(Z)V", new Object[]{this, new Boolean(isAutoPlay)});return;}
        if (commonPagerAdapter != null) {
            // Passes the flag unchanged as the adapter's scroll-enabled setting.
            commonPagerAdapter.setScrollEnabled(isAutoPlay);
        }
    }


    public void setData(final int mIndex, List<MediaModel> list) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("setData.(ILjava/util/List;)V", new Object[]{this, new Integer(mIndex), list});return;}
        // list must be non-null because its size is read. The adapter receives the list before the
        // pager moves, so setCurrentItem sees the new page count.
        this.mediaModels = list;
        this.mIndex = mIndex;
        commonPagerAdapter.setMediaList(list);
        // A nonzero in-range index is selected directly. Index 0 or an out-of-range one (such as 5
        // with 3 items) falls back to 0. ViewPager does not call onPageSelected when the item is
        // unchanged, so the listener is called by hand on a later message-loop pass.
        if (this.mIndex != 0 && this.mIndex < list.size()) {
            mViewPager.setCurrentItem(this.mIndex);
        } else {
            this.mIndex = 0;
            mViewPager.post(new Runnable() {
                public  transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("run.()V", new Object[]{this});return;}
                    // Reads the field when the runnable runs, so a later setData before then
                    // changes the index used.
                    if (onPageChangeListener != null)
                        onPageChangeListener.onPageSelected(PreviewPagerViewContainer.this.mIndex);
                }
            });
        }
    }

    /**
     * Like setData(int, List), except that justViewOnChange true always passes the index to
     * setCurrentItem as given, even 0 or past the end, and posts no manual selection.
     */
    public void setData(int index, List<MediaModel> list, boolean justViewOnChange) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("setData.(ILjava/util/List;Z)V", new Object[]{this, new Integer(index), list, new Boolean(justViewOnChange)});return;}
        this.mediaModels = list;
        mIndex = index;
        commonPagerAdapter.setMediaList(list);
        // With justViewOnChange false, index 0 or an index at or past the size (such as 4 with 4
        // items) resets to 0 and posts the manual onPageSelected; any other index goes to
        // setCurrentItem.
        if (!justViewOnChange && (mIndex == 0 || mIndex >= list.size())) {
            mIndex = 0;
            mViewPager.post(new Runnable() {
                public  transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("run.()V", new Object[]{this});return;}
                    if (onPageChangeListener != null)
                        onPageChangeListener.onPageSelected(mIndex);
                }
            });

        } else {
            mViewPager.setCurrentItem(mIndex);
        }
    }

    /**
     * Removes the item at index when it exists. It then finishes the hosting Activity if nothing
     * is left, or reloads the list through setData on a neighbour. Removing index 2 from [a, b, c]
     * selects 1; removing index 0 from [a, b] reloads at 0, which setData handles with the posted
     * selection.
     */
    private void updateData(int index) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("updateData.(I)V", new Object[]{this, new Integer(index)});return;}
        if (mediaModels != null && mediaModels.size() > index)
            mediaModels.remove(index);

        if (mediaModels != null && mediaModels.size() == 0) {
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } else {
            if (index - 1 >= 0) {
                setData(index - 1, mediaModels);
            } else if (index + 1 <= mediaModels.size()) {
                setData(index, mediaModels);
            }
        }

    }

    public void notifyDataSetChanged() {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("notifyDataSetChanged.()V", new Object[]{this});return;}
        // PagerAdapter.notifyDataSetChanged makes the pager recheck its page count and item
        // positions, which is needed after the list changes in place.
        if (commonPagerAdapter != null) {
            commonPagerAdapter.notifyDataSetChanged();
        }
    }

    public void setOnClickViewListener(View.OnClickListener onClickViewListener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("setOnClickViewListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, onClickViewListener});return;}
        if (commonPagerAdapter != null) {
            // Set as the adapter's item click listener, so the adapter decides which page views
            // receive it.
            commonPagerAdapter.setOnItemClickListener(onClickViewListener);
        }
    }

    /**
     * 通过反射替换ViewPager内部的Scroller，以便控制翻页速度
     */
    public void setViewPagerScrollSpeed() {
        try {
            // Replaces the support ViewPager's private mScroller with a FixedSpeedScroller.
            // Failures are only printed: a missing field leaves fixedSpeedScroller null, and a
            // failed set leaves the pager on its own scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            fixedSpeedScroller = new FixedSpeedScroller(mViewPager.getContext());
            mField.set(mViewPager, fixedSpeedScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public boolean isZoomUp() {
        if ($ipChange != null && $ipChange instanceof IpChange) {return ((Boolean)$ipChange.ipc$dispatch("isZoomUp.()Z", new Object[]{this})).booleanValue();}
        // Reports the adapter's current page; without an adapter it returns false.
        if (commonPagerAdapter != null) {
            return commonPagerAdapter.isCurrentZoomedUp();
        }
        return false;
    }


    public PageViewItemLayout getCurrentView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {return ((PageViewItemLayout)$ipChange.ipc$dispatch("getCurrentView.()Lcom/taobao/tphome/imageviewer/core/view/PageViewItemLayout;", new Object[]{this}));}
        // Returns the page view the adapter tracks as current, or null when there is no adapter.
        if (commonPagerAdapter != null) {
            return commonPagerAdapter.getCurrentView();

        }
        return null;
    }


    public boolean isImmersionViewMode() {
        if ($ipChange != null && $ipChange instanceof IpChange) {return ((Boolean)$ipChange.ipc$dispatch("isImmersionViewMode.()Z", new Object[]{this})).booleanValue();}
        return immersionViewMode;
    }

    /**
     * 设置Viewer的浏览模式，是否是沉浸模式
     */
    public void setImmersionViewMode(boolean immersionViewMode) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("setImmersionViewMode.(Z)V", new Object[]{this, new Boolean(immersionViewMode)});return;}
        // The inverse flag is applied twice: directly to pager children already attached, and to
        // the adapter so that pages it creates later get the same label state.
        this.immersionViewMode = immersionViewMode;
        if (mViewPager != null) {
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                // Children that are not PageViewItemLayout are skipped.
                if (mViewPager.getChildAt(i) instanceof PageViewItemLayout) {
                    ((PageViewItemLayout) mViewPager.getChildAt(i)).changeLabelContainerState(!immersionViewMode);
                }
            }
        }

        if (commonPagerAdapter != null) {
            commonPagerAdapter.setShowLabel(!immersionViewMode);
        }
    }

    public ViewPager getViewPager() {
        if ($ipChange != null && $ipChange instanceof IpChange) {return ((ViewPager)$ipChange.ipc$dispatch("getViewPager.()Landroid/support/v4/view/ViewPager;", new Object[]{this}));}
        // Returns the inner pager itself. Replacing its page-change listener with
        // setOnPageChangeListener would drop the bounce-back and drag checks above.
        return mViewPager;
    }

    /**
     * 热修复运行时调用父类方法的入口
     */
    public static Object ipc$super(PreviewPagerViewContainer container, String methodSignature, Object... args) throws InstantReloadException {
        // Only one signature hash is recognised, so onLayout is the only reachable parent method;
        // any other signature throws InstantReloadException naming the signature and its hash.
        if (methodSignature.hashCode() != -244855388) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/tphome/imageviewer/core/PreviewPagerViewContainer"));
        }
        // args must hold a Boolean followed by four Numbers, in onLayout's parameter order.
        container.super$onLayout((Boolean) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue(), ((Number) args[3]).intValue(), ((Number) args[4]).intValue());
        return null;
    }

    public void changeLabelContainerState(boolean show) {
        // Its only action is handing the call to $ipChange when set; with $ipChange null, the call
        // does nothing.
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("changeLabelContainerState.(Z)V", new Object[]{this, new Boolean(show)});}
    }

    public void destroy() {
        // Same pattern: no work here beyond the optional dispatch.
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("destroy.()V", new Object[]{this});}
    }

    private void super$onLayout(boolean changed, int l, int t, int r, int b) {
        // A plain super call for ipc$super to use, since a parent's method can only be invoked
        // through super from inside the subclass.
        super.onLayout(changed, l, t, r, b);
    }


}
