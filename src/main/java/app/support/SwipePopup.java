/*
 * Shows a top-anchored popup whose content sits in a max-size frame inside a swipe-to-dismiss
 * layout, driven by the DescWeexController lifecycle. The many create/get overrides send every
 * holder, config and event-helper request from the base layers to three sources: a PopupHolder, a
 * GestureHelper and the PopContent's config. onCreateView builds the view tree once, and
 * onViewCreated then sets padding, swipe handling, size caps and gestures before calling
 * config.show(). onShown and onHidden arm and clear an auto-dismiss Runnable on the controller's
 * handler, and a touch on the content cancels it through restartDismissTimer(false).
 */
package app.support;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.homeai.R;
import com.taobao.homeai.pop.DescWeexController;
import com.taobao.homeai.pop.FrameLayer;
import com.taobao.homeai.pop.PopLayer2;
import com.taobao.homeai.pop.widget.MaxSizeFrameLayout;
import com.taobao.homeai.pop.widget.SwipeLayout;

/**
 * 一个基于SwipeLayout可滑动的悬浮式弹窗<br />
 * <b>ps:SwipeLayout顶部空出了状态栏的空间</b>
 */
public class SwipePopup extends DescWeexController {

    /**
     * Created lazily and then reused, so removeCallbacks in onHidden and restartDismissTimer can
     * find the same instance that postDelayed queued.
     */
    private Runnable autoDismissTask = null;

    /**
     * Source of the content view, the layer config, the size caps and the auto-dismiss duration.
     */
    private PopContent config = null;

    /**
     * Each base type asks for its own holder, config or helper type. These overrides route every
     * such request to createHolder/getHolder, createControllerConfig/getControllerConfig or
     * createGestureHelper/getGestureHelper, so subclasses only need to override those.
     */
    @Override
    @NonNull
    public DescWeexController.ControllerHolder createControllerHolder() {
        return createHolder();
    }

    @Override
    @NonNull
    public DescWeexController.ControllerHolder getControllerHolder() {
        return getHolder();
    }

    @Override
    @NonNull
    public PopLayer2.EventHelper createEventHelper() {
        return createGestureHelper();
    }

    @Override
    @NonNull
    public PopLayer2.EventHelper getEventHelper() {
        return getGestureHelper();
    }

    @Override
    @NonNull
    public FrameLayer.LayerConfig getLayerConfig() {
        return getControllerConfig();
    }

    @NonNull
    @Override
    public FrameLayer.LayerConfig createLayerConfig() {
        return createControllerConfig();
    }

    @NonNull
    @Override
    public FrameLayer.LayerHolder getLayerHolder() {
        return getHolder();
    }

    @NonNull
    @Override
    public FrameLayer.LayerHolder createLayerHolder() {
        return createHolder();
    }

    @NonNull
    @Override
    public PopLayer2.PopHolder createPopHolder() {
        return createHolder();
    }

    @NonNull
    @Override
    public PopLayer2.PopConfig createPopConfig() {
        return createControllerConfig();
    }

    @NonNull
    @Override
    public PopLayer2.PopConfig getPopConfig() {
        return getControllerConfig();
    }

    @NonNull
    @Override
    public PopLayer2.PopHolder getPopHolder() {
        return getHolder();
    }

    public SwipePopup(@NonNull Activity activity, PopContent config) {
        super(activity);
        // Stored before super.init() because createControllerConfig and getControllerConfig
        // dereference config, and a call to either during init would otherwise hit null.
        this.config = config;
        super.init();
    }

    public SwipePopup(@NonNull Context context, @NonNull PopContent config) {
        // Resolves the hosting Activity from the Context and delegates to the Activity
        // constructor.
        this(CommonUtils2.getActivity(context), config);
    }

    /**
     * 创建一个Holder，默认实现返回PopupHolder
     */
    @NonNull
    public PopupHolder createHolder() {
        return new PopupHolder();
    }

    /**
     * 获取Holder
     */
    @NonNull
    public PopupHolder getHolder() {
        // The cast holds because createControllerHolder returns createHolder(); a subclass that
        // overrides createHolder must still return a PopupHolder.
        return (PopupHolder) super.getControllerHolder();
    }

    /**
     * 默认返回PopContent对应配置
     */
    @Override
    @NonNull
    public DescWeexController.ControllerConfig createControllerConfig() {
        // Both create and get read config.getConfig(), so whatever PopContent returns serves as
        // the controller, layer and pop config alike.
        return config.getConfig();
    }

    /**
     * 默认返回PopContent对应配置
     */
    @Override
    @NonNull
    public DescWeexController.ControllerConfig getControllerConfig() {
        return config.getConfig();
    }

    /**
     * 创建一个事件Helper，默认实现返回GestureHelper
     */
    @NonNull
    public GestureHelper createGestureHelper() {
        return new GestureHelper();
    }

    /**
     * 获取事件Helper
     */
    @NonNull
    public GestureHelper getGestureHelper() {
        // The cast holds only while createEventHelper keeps delegating to createGestureHelper.
        return (GestureHelper) super.getEventHelper();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * 创建显示View，默认实现把{@link #inflateContent(LayoutInflater, ViewGroup)}的返回值放入有滑动功能的{@link SwipeLayout}
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Builds the view tree only once; on later calls the existing swipe layout is returned
        // with its content already attached.
        if (getHolder().getSwipeLayoutOrNull() == null) {
            SwipeLayout swipeLayout = (SwipeLayout) inflater.inflate(R.layout.baf_popup_swipe_wrapper, parent, false);
            // Must come before the content is added, because setRootView is what looks up the
            // max-size frame inside the swipe layout.
            getHolder().setRootView(swipeLayout);
            getHolder().setContentView(inflateContent(inflater, getHolder().getSwipeLayout()));
            ViewGroup.LayoutParams layoutParams = getHolder().requireContentView().getLayoutParams();
            final FrameLayout.LayoutParams layoutParams2;
            // Normalizes the content's params for a FrameLayout parent. Null becomes MATCH_PARENT
            // by WRAP_CONTENT, and FrameLayout params are kept as they are. Any other type keeps
            // only width and height, so LinearLayout params of 200 by 100 become FrameLayout
            // params of 200 by 100 with any other fields dropped.
            if (layoutParams == null) {
                layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
            } else {
                layoutParams2 = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
            }
            getHolder().requireContentView().setLayoutParams(layoutParams2);
            // The content goes into the max-size frame, not directly into the swipe layout, so the
            // width and height caps apply to it.
            getHolder().getMaxSizeLayout().addView(getHolder().requireContentView());
        }
        return getHolder().getSwipeLayout();
    }

    /**
     * 创建Content显示View；已有Content View时先把它从原父布局中移除再复用
     */
    @NonNull
    public View inflateContent(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Asks PopContent for a view only on first use; afterwards the same view is reused.
        if (getHolder().getContentView() == null) {
            getHolder().setContentView(config.createView(inflater, parent));
        } else {
            final ViewGroup oldParent = (ViewGroup) getHolder().requireContentView().getParent();
            if (oldParent != null) {
                // Android refuses to add a View that still has a parent, so a reused content view
                // is detached from its old container first.
                oldParent.removeView(getHolder().requireContentView());
            }
        }
        return getHolder().requireContentView();
    }

    @Nullable
    @Override
    public Animator onCreateShowAnimator(@NonNull View contentView) {
        // Both animators act on the max-size frame rather than the passed view, so the framed
        // content slides as one block.
        return ViewAnimations.slideInFromTop(getHolder().getMaxSizeLayout());
    }

    @Nullable
    @Override
    public Animator onCreateHideAnimator(@NonNull View contentView) {
        return ViewAnimations.slideOutToTop(getHolder().getMaxSizeLayout());
    }

    /**
     * 设置滑动布局并绑定手势，滑动消失时调用{@link #hide(boolean)}
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // The top padding equals the status bar height, which keeps the popup below the bar.
        // clipToPadding false still lets the content draw into that strip while it slides.
        getHolder().getSwipeLayout().setPadding(0, CommonUtils2.getStatusBarHeight(getOwnerActivity()), 0, 0);
        getHolder().getSwipeLayout().setClipToPadding(false);
        getHolder().getSwipeLayout().setSwipeDirection(7);
        getHolder().getSwipeLayout().setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
            @Override
            public void onSwiped(int direction) {
                // The content is hidden at once, and hide(false) is posted to the content's
                // message queue so it runs after this swipe callback has returned.
                getHolder().requireContentView().setVisibility(View.INVISIBLE);// 隐藏，让loading的掩盖
                getHolder().requireContentView().post(new Runnable() {
                    @Override
                    public void run() {
                        hide(false);
                    }
                });
            }

            @Override
            public void onSwiping(int direction, float offsetPercent) {
            }

            @Override
            public void onSwipeReset() {
            }
        });
        // A negative width or height means no cap; zero is applied as a real cap.
        if (config.getWidth() >= 0) {
            getHolder().getMaxSizeLayout().setMaxWidth(config.getWidth());
        }
        if (config.getHeight() >= 0) {
            getHolder().getMaxSizeLayout().setMaxHeight(config.getHeight());
        }
        // Restores visibility, since a previous swipe left a reused content view INVISIBLE.
        getHolder().requireContentView().setVisibility(View.VISIBLE);
        // Gestures are bound before config.show(), so the content responds to touch from its first
        // appearance.
        getGestureHelper().bindTo(this);
        config.show();
    }

    @Override
    public void onViewRemoved() {
        super.onViewRemoved();
    }

    /**
     * 弹窗展示调用，默认实现会构建dismiss计时器
     */
    @Override
    public void onShown() {
        super.onShown();
        // A duration of zero or less disables auto-dismiss. With 5000, dismiss() runs 5000 ms
        // after onShown unless a touch or onHidden removes it first.
        if (config.getDuration() > 0) {
            if (autoDismissTask == null) {
                autoDismissTask = new Runnable() {
                    @Override
                    public void run() {
                        SwipePopup.this.dismiss();
                    }
                };
            }
            getHandler().postDelayed(autoDismissTask, config.getDuration());
        }
    }

    /**
     * 弹窗消失调用，默认实现移除dismiss计时器
     */
    @Override
    public void onHidden() {
        // Prevents a pending dismiss from firing after the popup is already hidden.
        if (autoDismissTask != null) {
            getHandler().removeCallbacks(autoDismissTask);
        }
        super.onHidden();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * Keeps the swipe layout as the base root view, plus the content view and the max-size frame
     * found inside that root.
     */
    public static class PopupHolder extends DescWeexController.ControllerHolder {

        private View contentView;

        private MaxSizeFrameLayout maxSizeLayout;

        /**
         * 返回根UI，默认实现代理{@link #getSwipeLayout()}
         */
        @NonNull
        @Override
        public View getRootView() {
            return getSwipeLayout();
        }

        /**
         * 返回根UI，默认实现代理{@link #getSwipeLayoutOrNull()}
         */
        @Nullable
        @Override
        public View getRootViewOrNull() {
            return getSwipeLayoutOrNull();
        }

        /**
         * 返回Content View
         */
        @Nullable
        @Override
        public View findContentView() {
            return contentView;
        }

        /**
         * 设置上下滑动布局
         *
         * @param swipeLayout 根布局
         */
        @Override
        public void setRootView(@NonNull View swipeLayout) {
            super.setRootView(swipeLayout);
            // The frame is found by id within the root that was just set, so getMaxSizeLayout is
            // usable only after setRootView.
            maxSizeLayout = (MaxSizeFrameLayout) getSwipeLayout().findViewById(R.id.baf_popup_snack_swipe_max_layout);
        }

        /**
         * 获取上下弹出View
         */
        @NonNull
        public SwipeLayout getSwipeLayout() {
            return (SwipeLayout) super.getRootView();
        }

        @Nullable
        public SwipeLayout getSwipeLayoutOrNull() {
            return (SwipeLayout) super.getRootViewOrNull();
        }

        /**
         * 获取用于最大大小计算的Layout容器
         */
        @NonNull
        public MaxSizeFrameLayout getMaxSizeLayout() {
            return maxSizeLayout;
        }

        /**
         * 设置Content View
         */
        public void setContentView(@NonNull View b) {
            contentView = b;
        }

        /**
         * @return 获取Content View
         */
        @Nullable
        public View getContentView() {
            return contentView;
        }

        /**
         * @return 获取Content View
         */
        @NonNull
        public View requireContentView() {
            // Fails through CommonUtils2.checkNotNull while no content view has been set, which is
            // the case before onCreateView has run.
            CommonUtils2.checkNotNull(contentView, "必须在show方法后调用");
            return contentView;
        }
    }

    /**
     * Turns raw touches on the content view into gesture callbacks: a press pauses auto-dismiss,
     * and taps and long presses are replayed as clicks.
     */
    public static class GestureHelper extends PopLayer2.EventHelper {

        private GestureDetector gestureDetector = null;

        /**
         * 为弹窗的Content View绑定手势：按下时停止dismiss计时器，单击和长按转发给Content View
         *
         * @param popup 要绑定的弹窗
         */
        public void bindTo(@NonNull final SwipePopup popup) {
            // Each call builds a new detector and replaces the content's touch listener, so
            // binding again drops the previous one.
            final View content = popup.getHolder().requireContentView();
            gestureDetector = new GestureDetector(content.getContext(), new GestureDetector.OnGestureListener() {

                @Override
                public boolean onDown(MotionEvent e) {
                    // Passing false only cancels the timer, so a touched popup gets no new
                    // auto-dismiss from this call. Returning true is what makes the detector keep
                    // receiving the rest of the gesture.
                    popup.restartDismissTimer(false);
                    return true;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    content.performClick();
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Scroll and fling are reported as not consumed.
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    content.performLongClick();

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });
            //noinspection AndroidLintClickableViewAccessibility
            content.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning the detector's result replaces the view's own touch handling, so
                    // clicks reach the content only through performClick and performLongClick
                    // above.
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    @NonNull
    public SwipePopup withListener(@NonNull PopLayer2.PopClickListener listener) {
        // Returns this so the call can be chained after construction.
        addClickListener(listener, new int[0]);
        return this;
    }

    /**
     * 重启dismiss计时器接口，用于用户点击
     *
     * @param isRestart 是否重启
     */
    public void restartDismissTimer(boolean isRestart) {
        // Any pending dismiss is always removed first, so at most one instance of the task is
        // queued by this method.
        if (autoDismissTask != null) {
            getHandler().removeCallbacks(autoDismissTask);
        }
        // A new timer is armed only when restarting is asked for, the popup is showing and the
        // duration is positive; otherwise the call only cancels.
        if (isRestart && isShowing()) {
            if (config.getDuration() > 0) {
                if (autoDismissTask == null) {
                    autoDismissTask = new Runnable() {
                        @Override
                        public void run() {
                            SwipePopup.this.dismiss();
                        }
                    };
                }
                getHandler().postDelayed(autoDismissTask, config.getDuration());
            }
        }
    }

    @Override
    @IntRange(from = 0)
    public int getDefaultDuration() {
        // The @IntRange annotation marks the result as never negative.
        return 5000;
    }

}
