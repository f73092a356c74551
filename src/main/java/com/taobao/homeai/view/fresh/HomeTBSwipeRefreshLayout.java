/*
 * Wraps a content view, the target, between a header that moves down on over-scroll pulls and a
 * footer that slides up on pushes, driving refresh, second-floor, fliggy-floor and load-more
 * states. onInterceptTouchEvent claims a gesture once the target is at its top or bottom, or the
 * header or footer is out of NONE, and the finger passes the touch slop. onTouchEvent then routes
 * the gesture to handlePullTouchEvent or handlePushTouchEvent. Pulls shift header, mask view and
 * target together through updateHeaderPosition, and onLayout rebuilds positions from
 * mCurrentTargetOffsetTop and mPushDistance. On release, ValueAnimators settle the offsets, and
 * mRefreshListener reads mRefreshing and mNotify to decide on onRefresh.
 */
package com.taobao.homeai.view.fresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.support.EventTracker;

/**
 * Children are the header and footer that the constructor adds, plus the first other child, which
 * ensureTarget caches as the target. A view passed to setRefreshMaskView is only stored here; this
 * class lays it out and offsets it together with the header but never adds it.
 */
@SuppressLint(value = { "ClickableViewAccessibility" })
public class HomeTBSwipeRefreshLayout extends ViewGroup {
    private static final String TAG = "TBSwipeRefreshLayout";

    // Static, yet every constructor assigns it as 20dp converted to pixels, so all instances share
    // the value derived from the context of the most recently built one. It is the smallest gap
    // kept between the refresh distance and the second-floor distance.
    private static int MIN_GAP_DISTANCE_TO_SECOND_FLOOR;   // 下拉距离到翻牌距离之间最小距离(px)
    // The refresh settle in animateOffsetToCorrectPosition uses this. The second-floor and
    // fliggy-floor settles and autoShowFliggyFloor use the 500ms bottom duration instead.
    private static final int ANIMATE_TO_TRIGGER_DURATION = 500;   // 下拉距离达到刷新距离之后，到达刷新位置的动画时长(ms)
    private static final int ANIMATE_TO_BOTTOM_DURATION = 500;  // 动画滑动到底部的动画时长(ms)
    private static final int ANIMATE_TO_TRIGGER_BACK_DURATION = 500;    // 放手之后动画回到刷新位置的动画时长(ms)
    private static final int ANIMATE_TO_START_DURATION = 300; // 下拉未达到刷新距离，放手之后动画回到刷新立即的动画时长(ms)

    // Finger travel is multiplied by this before any damping, so a 250px pull counts as 200px.
    // setDragRate may replace it with another value strictly between 0 and 1.
    private static final float DRAG_RATE = .8f; // 下拉时距离系数
    private static final int INVALID_POINTER = -1;  // 无效值
    private static final float DECELERATE_INTERPOLATION_FACTOR = 2f; // 逐减系数
    // Default header height in dp. It is also the default refresh distance mTotalDragDistance,
    // even when the header_height attribute sets a different header size.
    private static final int HEADER_VIEW_HEIGHT = 100; // 默认头部高度(dp)
    // Default in dp for mFliggyFloorDistance, the dampened pull beyond which
    // RELEASE_TO_FLIGGY_FLOOR can be chosen.
    private static final int HEADER_VIEW_FLIGGY_FLOOR_HEIGHT = 100;
    private static final int FOOTER_VIEW_HEIGHT = 80;  // 默认尾部高度(dp)
    // Default in dp for mMaxPushDistance, which caps mPushDistance and is also the height the
    // footer is measured at.
    private static final int FOOTER_VIEW_MAX_HEIGHT = 100;

    // The constructor reads these by position: index 0 is refresh, 1 is load, 2 is second floor
    // and 3 is header height. Reordering the array changes which flag each getBoolean or
    // getDimension call reads.
    private static final int[] LAYOUT_ATTRS = new int[]{R.attr.refresh_enabled, R.attr.load_enabled,
            R.attr.second_floor_enabled, R.attr.header_height, R.attr.fliggy_floor_enabled};

    private boolean mPullRefreshEnabled;  // 是否支持下拉刷新
    private boolean mLoadMoreEnabled; // 是否支持上拉加载
    private boolean mSecondFloorEnabled;  // 是否支持下拉翻牌
    private boolean mFliggyFloorEnabled;  // 是否支持下拉到发现页

    // Distance a push must reach for RELEASE_TO_LOAD, and where the footer settles while loading.
    // It is 80dp unless setFooterViewHeight changes it.
    public int mFooterViewHeight;    // 底部高度
    // Header height in pixels, from the header_height attribute or 100dp. It sets how far
    // setRefreshing(true) and animateOffsetToCorrectPosition bring the header down, and it is a
    // lower bound for mTotalDragDistance in the distance setters.
    public int mHeaderViewHeight;    // 顶部高度
    // Both widths are the screen width read at construction. Header and footer are measured and
    // laid out at these widths, not at this view's own width.
    public int mFooterViewWidth;
    public int mHeaderViewWidth;
    // When true, isChildScrollToBottom skips its early return for a target at its top, so content
    // short enough to be at both ends can still start a push.
    private boolean mFullScreen;

    // Set by setRefreshing and setAutoRefreshing and read by mRefreshListener. isRefreshing does
    // not read it; it reads the header state instead.
    private boolean mRefreshing; // 是否正在刷新中
    private boolean mLoadingMore;    // 是否在加载更多
    // When true at the end of a refresh animation, mRefreshListener calls onRefresh on the pull
    // listener. The public setRefreshing(true) sets it false, so a refresh started that way gives
    // no callback.
    private boolean mNotify;

    // Start value of the latest header offset animation. animateOffsetToStartPosition uses it to
    // turn each animated value into progress.
    public int mFrom;    // 开始坐标
    // Set in onInterceptTouchEvent once the finger passes the touch slop. While it is false, pull
    // moves do not move the header and push moves do not move the footer.
    private boolean mIsBeingDragged;    // 是否开始拖动

    // Header top at rest, fixed on the first onMeasure as minus the header's measured height plus
    // mRefreshOffset. Because the header is measured to the screen height, at offset 0 its bottom
    // edge sits on this view's top.
    public int mOriginalOffsetTop;   // 初始坐标
    // Copied from the header's top after every updateHeaderPosition call, so
    // mCurrentTargetOffsetTop minus mOriginalOffsetTop is how far the header is pulled down.
    public int mCurrentTargetOffsetTop;  // 当前坐标
    // Set to 0 in the constructor. setRefreshOffset can change it, but the rest position only
    // picks the change up if it happens before the first measure.
    public int mRefreshOffset;   // 刷新坐标
    // Extra height, set by setRefreshMaskView, that is added to the mask's bottom in onLayout and
    // subtracted from the second-floor target offset.
    private int mRefreshTitleBarHeight = 0;

    public int mTouchSlop;

    // Y of the active finger at ACTION_DOWN in onInterceptTouchEvent. Push distances are measured
    // from it both while moving and on release.
    private float mInitialMotionY;   // y初始值
    // Baseline Y for a finger that has just become active during a multi-touch pull. It is set
    // when a finger goes down or takes over, not on each move, so later moves are measured from
    // it.
    private float mLastMotionY;  // 前一个y值

    // Guards the one-time computation of mOriginalOffsetTop in onMeasure.
    private boolean mOriginalOffsetCalculated;   // 是否计算过初始值（初始化）

    // When false, onLayout places the target at the padding top instead of below the header,
    // though updateHeaderPosition still offsets it between layouts.
    private boolean mTargetScrollWithLayout = true;  // 拖动时，target是否和header一起下落
    // Pointer whose Y drives the drag. It is INVALID_POINTER between gestures, and getPointerIndex
    // also resets it to -1 when the id is no longer in an event.
    private int mActivePointerId = INVALID_POINTER;  // active手指id
    // Handed to the header by setOnPullRefreshListener and setHeaderView. mRefreshListener calls
    // onRefresh on it.
    private TBSwipeRefreshLayout.PullListener mPullRefreshListener;  // 下拉刷新触发监听器
    // Gates push states and the start of a load. Without it, pushes move the footer but always
    // settle back at 0.
    private TBSwipeRefreshLayout.PushLoadMoreListener
            mOnPushLoadMoreListener;  // 上拉加载触发监听器
    // Only its presence is tested. A fliggy-floor release animates and wires up the fliggy floor
    // view only when it is non-null.
    private OnPullToFliggyFloorListener mOnPullToFliggyFloorListener; // 下拉到发现页监听器

    // Holds the refresh state that most branches in this class test. setHeaderView can replace it.
    private TBHeaderBaseContainer mHeaderView;   // 顶部布局
    private TBBaseLoadMoreFooter mFooterView;    // 底部布局
    // First child that is neither header nor footer, cached by ensureTarget.
    private View mTarget;    // target

    private float mDragRate = DRAG_RATE; // 拖动时的系数

    // Dampened pull in pixels that moves the header from PULL_TO_REFRESH to a release state and
    // maps to progress 1. It is 100dp by default, and setDistanceToRefresh and setHeaderViewHeight
    // keep it at least mHeaderViewHeight.
    private int mTotalDragDistance = -1; // 拖动时候的底线（刷新距离）
    // Dampened pull beyond which, with the second floor off and this mode on, the release state
    // becomes RELEASE_TO_FLIGGY_FLOOR. setTriggerFliggyFloorDistance takes its value in dp.
    private int mFliggyFloorDistance = -1;
    // Defaults to mTotalDragDistance plus MIN_GAP_DISTANCE_TO_SECOND_FLOOR. setDistanceToRefresh
    // and setDistanceToSecondFloor keep it at least that gap beyond the refresh distance.
    private int mSecondFloorDistance = -1;  // 下拉发牌距离
    // How far autoShowFliggyFloor brings the header down from its fully hidden offset. It is 102dp
    // by default.
    private int mAutoFliggyFloorDistancePx = -1;
    // Cap on mPushDistance during a push. The footer is measured this tall, and
    // setFooterViewHeight raises the cap when a taller footer is set.
    private int mMaxPushDistance;   // 最大上拉距离

    // When false, onLayout lifts the target's top by mRefreshOffset, and
    // animateOffsetToCorrectPosition computes its end from mHeaderViewHeight and
    // mOriginalOffsetTop alone.
    private boolean mEnableTargetOffset = true;  // 下拉刷新时header和target是否要分开，分开的话就是滑回refreshOffset位置不动
    // How far the footer and target are lifted. onLayout subtracts it from both, and the push
    // handler and animatorFooterToBottom write it.
    private int mPushDistance = 0;   // 上拉距离
    // Delay after the auto-refresh animation ends before setAutoRefreshing collapses the header.
    // setAutoRefreshingDuration accepts only positive values.
    private long mAutoRefreshDuration = 2000;    // 自动下拉刷新时，刷新位置的驻留时长(ms)
    // Delay in autoShowFliggyFloor between reaching the reveal position and collapsing back.
    private long mAutoFliggyFloorDuration = 2000;
    // Delay after a released fliggy-floor pull reaches its position before the header collapses on
    // its own, unless a tap on the fliggy floor view collapsed it first.
    private long mShowFliggyFloorDuration = 1500;

    // Drag distance for the current finger in handlePullTouchEvent. mPreDistance carries the total
    // over when the active finger changes, so the header does not jump.
    private int mDistance;   // 拖动的距离
    // Raw Y at ACTION_DOWN in onInterceptTouchEvent. A single-finger pull is the current Y minus
    // this value.
    private int mStartY;
    private int mPositionY = 0;
    private int mPrePositionY = 0;
    // Set when a second finger goes down during a pull. It switches ACTION_MOVE to adding the new
    // finger's travel onto the distance dragged so far, and it is cleared on release.
    private boolean mIsMultiPointer = false; // 是否多点触控
    private int mPreDistance; // 上一次拖动距离
    private int mPreActivePointerId = -1; // 上一次手指的id

    // Optional view moved with the header. It is null by default, and then onLayout and
    // updateHeaderPosition skip it.
    private View mRefreshMaskView;
    // Screen height at construction. It is also the hidden-header offset that autoShowFliggyFloor
    // starts from.
    private final int mRefreshMaskViewHeight;
    // Fixed in the constructor. Its negative, less mRefreshTitleBarHeight, is the header top that
    // second-floor and fliggy-floor releases animate to.
    private int mRefreshMaskViewBottom;

    // Shared by every header and footer animation in this class.
    private DecelerateInterpolator mDecelerateInterpolator;    // 逐减变量器

    // Delegates to the three-argument constructor, so every creation path runs the same setup.
    public HomeTBSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HomeTBSwipeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Order matters here. Attributes are read first so the header height is known,
    // createHeaderView and createFooterView then add header and footer as the first two children,
    // and only after that are the default distances derived. The listeners are still null at this
    // point, so their setters attach them to header and footer later.
    public HomeTBSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        MIN_GAP_DISTANCE_TO_SECOND_FLOOR = ScreenUtils.dpToPx(context, 20.0F);
        // Pixel distance revealed by autoShowFliggyFloor. setAutoFliggyFloorDistancePx can replace
        // it.
        mAutoFliggyFloorDistancePx = ScreenUtils.dpToPx(context, 102);
        mRefreshMaskViewHeight = ScreenUtils.getScreenHeight(context);
        mRefreshMaskViewBottom = ScreenUtils.dpToPx(context, 234) + ScreenUtils.dpToPx(context, 2);

        // The TypedArray must be recycled once reading is done, which happens before the header is
        // created.
        TypedArray a = context.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
        // 是否开启下拉刷新功能
        mPullRefreshEnabled = a.getBoolean(0, false);
        // 是否开启上拉加载功能
        mLoadMoreEnabled = a.getBoolean(1, false);
        // 是否开启翻牌功能
        mSecondFloorEnabled = a.getBoolean(2, false);
        // The second floor needs pull to refresh. With only the former enabled, second floor is
        // turned off after a log.
        if (mSecondFloorEnabled && !mPullRefreshEnabled) {
            Log.e(TAG, "Cannot enable second floor when pull to refresh disabled!");
            mSecondFloorEnabled = false;
        }
        // 头部尺寸
        mHeaderViewWidth = ScreenUtils.getScreenWidth(context);
        // getDimension returns pixels as a float, truncated here. Without the attribute it falls
        // back to 100dp.
        mHeaderViewHeight = (int) a.getDimension(3, ScreenUtils.dpToPx(context, HEADER_VIEW_HEIGHT));
        // 底部尺寸
        mFooterViewWidth = ScreenUtils.getScreenWidth(context);
        // Not taken from attributes; only setFooterViewHeight changes it afterwards.
        mFooterViewHeight = ScreenUtils.dpToPx(context, FOOTER_VIEW_HEIGHT);

        a.recycle();

        mDecelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // A vertical move must exceed this many pixels in onInterceptTouchEvent before a drag
        // starts.
        mTouchSlop = configuration.getScaledTouchSlop();

        createHeaderView();
        createFooterView();
        mRefreshOffset = 0;
        // 拖拽的总距离
        mTotalDragDistance = ScreenUtils.dpToPx(context, HEADER_VIEW_HEIGHT);
        // 翻牌距离
        mSecondFloorDistance = MIN_GAP_DISTANCE_TO_SECOND_FLOOR + mTotalDragDistance;
        // 发现页最小距离
        mFliggyFloorDistance = ScreenUtils.dpToPx(context, HEADER_VIEW_FLIGGY_FLOOR_HEIGHT);
        // 加载更多最大上拉距离
        mMaxPushDistance = ScreenUtils.dpToPx(context, FOOTER_VIEW_MAX_HEIGHT);
    }

    // Creates the default header. setHeaderView can later swap it at the same child index.
    private void createHeaderView() {
        mHeaderView = new TBHeaderContainer(getContext());
        if (mPullRefreshListener != null) {
            mHeaderView.setPullRefreshListener(mPullRefreshListener);
        }
        // This class's onLayout sets the header's bounds itself and does not read these
        // RelativeLayout rules.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mHeaderView, params);
        mHeaderView.getRefreshView().setFocusableInTouchMode(true);
    }

    // Creates the default footer at a fixed mFooterViewHeight. setFooterView can later swap it at
    // the same child index.
    private void createFooterView() {
        mFooterView = new TBLoadMoreFooterView(getContext());
        if (mOnPushLoadMoreListener != null) {
            mFooterView.setPushLoadMoreListener(mOnPushLoadMoreListener);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterViewHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(mFooterView, params);
    }

    // Measures the target to this view's size inside the padding, the header to screen width by
    // screen height, and the footer to screen width by mMaxPushDistance.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTarget == null) {
            ensureTarget(); // 初始化target
        }
        // With no child besides header and footer, nothing beyond this view itself is measured.
        if (mTarget == null) {
            return;
        }

        mTarget.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(mHeaderViewWidth, MeasureSpec.EXACTLY), MeasureSpec
                .makeMeasureSpec(ScreenUtils.getScreenHeight(getContext()), MeasureSpec.EXACTLY));
        mFooterView.measure(MeasureSpec.makeMeasureSpec(mFooterViewWidth, MeasureSpec.EXACTLY), MeasureSpec
                .makeMeasureSpec(mMaxPushDistance, MeasureSpec.EXACTLY));
        // Runs once. With a 2000px-tall header and mRefreshOffset 0, both offsets become -2000, so
        // the header's bottom edge is at y 0 and the header is fully hidden. Later changes to
        // header height or refresh offset do not recompute this value.
        if (!mOriginalOffsetCalculated) {
            mOriginalOffsetCalculated = true;
            mCurrentTargetOffsetTop = mOriginalOffsetTop = -mHeaderView.getMeasuredHeight() + mRefreshOffset;
            updatePullListenerCallBack();
        }
    }

    /**
     * 布局不超过控件高度
     *
     * @param changed 是否发生变化
     * @param l       左边距
     * @param t       上边距
     * @param r       右边距
     * @param b       下边距
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is positioned from mCurrentTargetOffsetTop and mPushDistance, so a layout
        // pass during a drag or animation keeps the views where updateHeaderPosition and
        // updateFooterPosition put them.
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        if (getChildCount() == 0) {
            return;
        }

        if (mTarget == null) {
            ensureTarget(); // 初始化target
        }
        if (mTarget == null) {
            return;
        }

        //mTarget在未拉动的时候应该是和mHeaderView显示的。拉动的时候mHeaderView显示在window的最顶部，而mTarget将根据拉动高度继续layout,
        //mCurrentTargetOffsetTop变量会根据拉动高度而增大
        final int childLeft = getPaddingLeft();
        // The header's bottom edge: 0 at rest and 150 when the header is pulled 150px down. The
        // target normally starts here.
        final int childTop = mCurrentTargetOffsetTop + mHeaderView.getMeasuredHeight();
        final int targetTop = (mTargetScrollWithLayout ? childTop : 0) + getPaddingTop() - mPushDistance;
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        try {
            // The bottom always subtracts mRefreshOffset, while the top does so only when
            // mEnableTargetOffset is false. An exception from the target's layout is printed and
            // does not stop the header and footer from being laid out.
            mTarget.layout(childLeft, mEnableTargetOffset ? targetTop : targetTop - mRefreshOffset,
                    childLeft + childWidth, targetTop + childHeight - mRefreshOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //对header进行layout
        mHeaderView.layout(0, mCurrentTargetOffsetTop, mHeaderViewWidth, mCurrentTargetOffsetTop + ScreenUtils.getScreenHeight(getContext()));

        if (null != mRefreshMaskView) {
            // Both mask edges follow mCurrentTargetOffsetTop, so the mask moves with the header.
            mRefreshMaskView.layout(0, -mRefreshMaskViewHeight + mRefreshMaskViewBottom + mCurrentTargetOffsetTop, mHeaderViewWidth,
                    mCurrentTargetOffsetTop + mRefreshMaskViewBottom + mRefreshTitleBarHeight + ScreenUtils.getScreenHeight(getContext()));
        }

        // Runs on every layout, so disabling through enableSecondFloor hides the view at the next
        // layout. Enabling again does not make the view visible here.
        if (!mSecondFloorEnabled) {
            mHeaderView.getSecondFloorView().setVisibility(GONE);
        }
        // At mPushDistance 0 the footer's top is this view's bottom edge, so the footer is
        // off-screen. A push of 120 lifts it to height minus 120.
        mFooterView.layout(0, height - mPushDistance, mFooterViewWidth, height - mPushDistance + mMaxPushDistance);
    }


    // Claims the gesture only for over-scroll: a pull when the target cannot scroll up, a push
    // when isChildScrollToBottom holds, or any gesture while the header or footer is already out
    // of NONE. It records the starting finger and returns true once the finger has moved more than
    // mTouchSlop in the matching direction, after which onTouchEvent gets the rest of the gesture.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // isChildScrollToTop below reads mTarget, so the target is looked up before anything uses
        // it.
        ensureTarget(); // 初始化target
        int action = MotionEventCompat.getActionMasked(ev);
        boolean handleFlag = false;

        // 判断是否拦截事件
        boolean handleRefresh = false;
        if (mPullRefreshEnabled) {
            handleRefresh = isChildScrollToTop();
        }
        // 下拉刷新事件拦截条件
        // 1.正在刷新中
        // 2.原生顶到顶部不在动
        // 3.未设置顶部刷新或者顶部刷新正在执行动画
        handleRefresh = handleRefresh || mHeaderView.getCurrentState() != TBHeaderBaseContainer.RefreshState.NONE;
        // While the second-floor animation runs or has ended, pulls are not claimed, so the header
        // stays put until the private setRefreshing collapses it.
        if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_START || mHeaderView
                .getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_END) {
            handleRefresh = false;
        }

        boolean handlePush = false;
        if (mLoadMoreEnabled) {
            handlePush = isChildScrollToBottom();
        }

        // A footer that is still out of NONE, such as during loading, keeps push handling active
        // even when the target has scrolled away from the bottom.
        handlePush = handlePush || mFooterView.getCurrentState() != TBBaseLoadMoreFooter.LoadMoreState
                .NONE;
        handleFlag = handleRefresh || handlePush;
        // 不处理不拦截
        if (!handleFlag) {
            // Returning false leaves the whole event to the target.
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y that handlePullTouchEvent uses as the origin for a single-finger pull.
                mStartY = (int) ev.getY();  // 得到初始值
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);  // 得到下标

                // Only the first finger of a gesture becomes active here. The id is cleared again
                // on ACTION_UP or ACTION_CANCEL.
                if (mActivePointerId == INVALID_POINTER) {
                    mActivePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                    mLastMotionY = ev.getY();
                    mPreActivePointerId = mActivePointerId;
                }

                mIsBeingDragged = false;
                final float initialMotionY = getMotionEventY(ev, mActivePointerId);
                // -1 means the active id is missing from this event, so the event is not claimed.
                if (initialMotionY == -1) { //initialMotionY一直为-1,该控件不执行后面代码
                    return false;
                }
                mInitialMotionY = initialMotionY;
                // Touching down while refreshing ends the refresh: setRefreshing(false) sets the
                // header to NONE and animates it back without calling onRefresh. A load in
                // progress is ended the same way, and setLoadMore only acts when mLoadingMore is
                // set.
                if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.REFRESHING) {
                    setRefreshing(false);
                }
                if (mFooterView.getCurrentState() == TBBaseLoadMoreFooter.LoadMoreState.LOADING) {
                    setLoadMore(false);
                }
                break;

            case MotionEventCompat.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId == INVALID_POINTER) {
                    Log.e(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }

                final float y = getMotionEventY(ev, mActivePointerId);
                if (y == -1) {
                    return false;
                }

                // The bottom is tested first, yet isChildScrollToBottom is false for a target at
                // its top unless mFullScreen is set, so short content at both ends counts as a
                // pull. With a slop of 16 and a down at y 400, a move to 380 starts a push drag
                // and a move to 420 starts a pull drag.
                if (isChildScrollToBottom()) {
                    if (mInitialMotionY - y > mTouchSlop && !mIsBeingDragged) {
                        mIsBeingDragged = true;
                    }
                } else if (isChildScrollToTop()) {
                    final float yDiff = y - mInitialMotionY;
                    if (yDiff > mTouchSlop && !mIsBeingDragged) {
                        mIsBeingDragged = true;
                    }
                }
                break;

            case MotionEventCompat.ACTION_POINTER_UP:
                // Hands the active role to a remaining finger, so later moves read a pointer that
                // is still on screen.
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
        }
        // Returning true sends this and the later events of the gesture to onTouchEvent, and the
        // target receives a cancel.
        return mIsBeingDragged;
    }

    // Returns -1 when the id is not in the event, and callers check for that before using the
    // value.
    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    /**
     * 事件时序及逻辑流程
     * ACTION_DOWN
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        boolean handleFlag = false;
        // 判断是否处理事件
        boolean handleRefresh = false;
        if (mPullRefreshEnabled) {
            handleRefresh = isChildScrollToTop();
        }
        handleRefresh = handleRefresh || mHeaderView.getCurrentState() != TBHeaderBaseContainer.RefreshState.NONE; // 下拉刷新事件处理条件
        if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_START || mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_END) {
            handleRefresh = false;  // 如果正在播放翻牌动画不应该让其再上拉
        }

        boolean handlePush = false; // 判断是否是上拉操作
        if (mLoadMoreEnabled) {
            handlePush = isChildScrollToBottom();
        }
        handlePush = handlePush || mFooterView.getCurrentState() != TBBaseLoadMoreFooter.LoadMoreState
                .NONE; // 上拉加载事件处理条件

        handleFlag = handleRefresh || handlePush;

        if (!handleFlag) {
            return false;
        }

        if (handleRefresh) {  // 处理下拉刷新
            return handlePullTouchEvent(ev, action);
        } else if (handlePush) {   // 处理上拉加载
            return handlePushTouchEvent(ev, action);
        } else {
            return false;
        }
    }

    // Turns finger travel into a dampened header offset and header state while dragging. On
    // release it picks second floor, refresh, fliggy floor or collapse from the state reached. It
    // returns true for moves so the gesture keeps arriving here, and false on release.
    private boolean handlePullTouchEvent(MotionEvent ev, int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Nothing is recorded here; mStartY and the active pointer are set in
                // onInterceptTouchEvent.
                break;

            case MotionEventCompat.ACTION_POINTER_DOWN:
                // The new finger becomes the active one, and its down Y becomes the baseline its
                // later travel is measured from.
                final int index = MotionEventCompat.getActionIndex(ev);
                if (index < 0) {
                    return false;
                }
                // 获取当前触点的Y值
                mLastMotionY = MotionEventCompat.getY(ev, index);
                // 获取当前触点的id
                mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                mIsMultiPointer = true;
                break;

            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                // Adopts the pointer of this event when none is active, so a drag can proceed
                // without an intercepted ACTION_DOWN.
                if (mActivePointerId == INVALID_POINTER) {
                    final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                    mActivePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                    mLastMotionY = ev.getY();
                    mPreActivePointerId = mActivePointerId;
                }
                // 根据手指的id找到pointerIndex
                int pointerIndex = 0;
                // If the active id is gone, getPointerIndex resets it to -1 and the Y lookup
                // fails. The IllegalArgumentException is swallowed, and the move is consumed
                // without moving the header.
                try {
                    // 获取当前触点的值
                    pointerIndex = (int) MotionEventCompat.getY(ev, getPointerIndex(ev, mActivePointerId));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return true;
                }

                int dragDistance;
                // Example: the first finger has dragged 120px (mPreDistance 120) when a second
                // finger goes down at y 500. Its first move to 530 sees a new id, gives 120 + 30 =
                // 150 and stores mDistance 120. A move to 540 then gives 120 + 40 = 160, so the
                // total grows with the new finger instead of jumping to its own distance.
                if (mIsMultiPointer) {
                    if (mPreActivePointerId == mActivePointerId) {
                        // 当前与活动手指相同
                        dragDistance = (int) (mDistance + (pointerIndex - mLastMotionY));
                        mPreDistance = dragDistance;
                        mPrePositionY = (int) (mPositionY + (pointerIndex - mLastMotionY));
                    } else {
                        dragDistance = (int) (mPreDistance + (pointerIndex - mLastMotionY));
                        mPreActivePointerId = mActivePointerId;
                        mDistance = mPreDistance;
                        mPositionY = mPrePositionY;
                    }
                } else {
                    // Single finger: the distance from the ACTION_DOWN Y, which is negative when
                    // the finger is above where it started.
                    dragDistance = pointerIndex - mStartY;    // 获取下拉松手距离
                    mDistance = dragDistance;
                    mPreDistance = dragDistance;
                    mPositionY = pointerIndex;
                    mPrePositionY = pointerIndex;
                }

                if (mIsBeingDragged) {
                    // 当前的距离
                    final int originDistance = (int) (dragDistance * mDragRate);

                    // 粘性
                    final int distance = (int) ((float) originDistance * (float) ((float) ScreenUtils.getScreenHeight(getContext()) / (ScreenUtils
                            .getScreenHeight(getContext()) + originDistance) / 1.1));

                    // The header is never pulled more than one screen height.
                    int currentDrag = Math.min(ScreenUtils.getScreenHeight(getContext()), distance); // 获取X值
                    float scrollTop = (float) currentDrag / mTotalDragDistance;   // 计算高度比率
                    // A drag above the start point leaves the header where it is, and the event is
                    // not consumed.
                    if (scrollTop < 0) {
                        return false;
                    }
                    // Header progress from 0 to 1: a pull of 165 against a 300px refresh distance
                    // gives 0.55.
                    float boundedDragPercent = Math.min(1f, Math.abs(scrollTop));

                    // State choice with a 300px refresh distance and a 360px second-floor
                    // distance: below 300 gives PULL_TO_REFRESH, 300 to 360 gives
                    // RELEASE_TO_REFRESH, and above 360 gives PREPARE_TO_SECOND_FLOOR. The second
                    // floor is checked before the fliggy floor, so with both enabled the fliggy
                    // floor is never chosen.
                    if (currentDrag < mTotalDragDistance) {
                        mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.PULL_TO_REFRESH);
                    } else {
                        if (mSecondFloorEnabled) {
                            if (currentDrag > mSecondFloorDistance) {
                                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.PREPARE_TO_SECOND_FLOOR);
                            } else {
                                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.RELEASE_TO_REFRESH);
                            }
                        } else if (mFliggyFloorEnabled) {
                            if (currentDrag > mFliggyFloorDistance) {
                                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.RELEASE_TO_FLIGGY_FLOOR);
                            } else {
                                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.RELEASE_TO_REFRESH);
                            }
                        } else {
                            mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.RELEASE_TO_REFRESH);
                        }

                    }
                    mHeaderView.setProgress(boundedDragPercent);    // 设置比例
                    // updateHeaderPosition moves by a delta, so the pull already applied (current
                    // top minus rest top) is subtracted. A header already 150px down with
                    // currentDrag 165 moves 15px.
                    int offset = currentDrag - (mCurrentTargetOffsetTop - mOriginalOffsetTop);   // 偏差距离
                    updateHeaderPosition(offset);  // 更新Header位置
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without an active pointer the release is ignored, and the header is left where
                // it is.
                if (mActivePointerId == INVALID_POINTER) {
                    if (action == MotionEvent.ACTION_UP) {
                        Log.e(TAG, "Got ACTION_UP event but don't have an active pointer id.");
                    }
                    return false;
                }

                mIsBeingDragged = false;

                // Second-floor release: the state becomes SECOND_FLOOR_START, the header animates
                // down to -mRefreshMaskViewBottom - mRefreshTitleBarHeight, and it ends in
                // SECOND_FLOOR_END. In that state pulls are no longer handled, and the private
                // setRefreshing collapses the header from there.
                if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.PREPARE_TO_SECOND_FLOOR && mSecondFloorEnabled) {
                    mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_START);
                    animateOffsetToBottomPosition(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_END);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
                } else if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.RELEASE_TO_REFRESH) {   // 进行刷新操作
                    // notify is true, so onRefresh runs once the header has settled at the refresh
                    // position.
                    setRefreshing(true, true);
                } else if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.RELEASE_TO_FLIGGY_FLOOR &&
                        mOnPullToFliggyFloorListener != null) {
                    animateOffsetToBottomPosition(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            if (mOnPullToFliggyFloorListener != null) {
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Once the header has settled, a tap on the fliggy floor view
                            // collapses it, and a delayed task may collapse it after
                            // mShowFliggyFloorDuration.
                            final View fliggyFloorView = mHeaderView.getFliggyFloorView();
                            if (fliggyFloorView != null) {
                                fliggyFloorView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mOnPullToFliggyFloorListener != null) {
                                        }
                                        // setOnClickListener made the view clickable; this turns
                                        // that off again once the tap has collapsed the header.
                                        fliggyFloorView.setClickable(false);
                                        mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.NONE);
                                        animateOffsetToStartPosition(mCurrentTargetOffsetTop, null);
                                    }
                                });
                            }

                            HomeTBSwipeRefreshLayout.this.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the collapse when the state has moved on from
                                    // RELEASE_TO_FLIGGY_FLOOR while a listener is still set, for
                                    // example after a tap already collapsed the header.
                                    if (mHeaderView.getCurrentState() != TBHeaderBaseContainer.RefreshState.RELEASE_TO_FLIGGY_FLOOR &&
                                            mOnPullToFliggyFloorListener != null) {
                                        return;
                                    }
                                    if (fliggyFloorView != null) {
                                        fliggyFloorView.setClickable(false);
                                    }
                                    mRefreshing = false;
                                    mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.NONE);
                                    animateOffsetToStartPosition(mCurrentTargetOffsetTop, null);
                                }
                            }, mShowFliggyFloorDuration);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
                } else {
                    // Any other state, such as PULL_TO_REFRESH or a fliggy-floor state without a
                    // listener, collapses back to mOriginalOffsetTop over 300ms with no callback.
                    mRefreshing = false;
                    mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.NONE);
                    animateOffsetToStartPosition(mCurrentTargetOffsetTop, null);
                }

                // Pointer and multi-touch bookkeeping is reset, so the next gesture measures from
                // mStartY again.
                mActivePointerId = INVALID_POINTER;
                mIsMultiPointer = false;
                mDistance = 0;
                mPositionY = 0;
                return false;
        }
        return true;
    }

    // Moves the footer up by the dampened upward travel from mInitialMotionY, capped at
    // mMaxPushDistance. On release it settles the footer at mFooterViewHeight to load, or at 0 to
    // hide it.
    private boolean handlePushTouchEvent(MotionEvent ev, int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The first pointer becomes active and dragging is reset; the drag flag itself is
                // only set in onInterceptTouchEvent.
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                mIsBeingDragged = false;
                break;

            case MotionEventCompat.ACTION_POINTER_DOWN:
                mActivePointerId = MotionEventCompat.getPointerId(ev, MotionEventCompat.getActionIndex(ev));
                break;

            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                // Example with footer height 240 and max 300, starting at 1200: a finger at 1050
                // gives 150 × 0.8 = 120 and PUSH_TO_LOAD; at 850 it gives 350 × 0.8 = 280 and
                // RELEASE_TO_LOAD; at 700 the 400 is capped to 300.
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                if (pointerIndex < 0) {
                    Log.e(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float y = MotionEventCompat.getY(ev, pointerIndex); // 得到Y值
                final float overScrollPush = mInitialMotionY - y; // 得到偏移距离
                final float realPush = overScrollPush * mDragRate; // 根据系数计算距离
                if (mIsBeingDragged) {
                    mPushDistance = Math.min((int) realPush, mMaxPushDistance); // 得到偏移距离
                    updateFooterPosition();
                    if (mOnPushLoadMoreListener != null) {
                        // States change only when a load-more listener is set; without one the
                        // footer moves but keeps its state.
                        if (mPushDistance >= mFooterViewHeight) {  // 下拉距离大于footer高度
                            mFooterView.changeToState(TBBaseLoadMoreFooter.LoadMoreState.RELEASE_TO_LOAD);
                        } else {
                            mFooterView.changeToState(TBBaseLoadMoreFooter.LoadMoreState.PUSH_TO_LOAD);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mActivePointerId == INVALID_POINTER) {
                    if (action == MotionEvent.ACTION_UP) {
                        Log.e(TAG, "Got ACTION_UP event but don't have an active pointer id.");
                    }
                    return false;
                }
                // The settle target is recomputed from the release Y rather than taken from
                // mPushDistance.
                final int upIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                if (upIndex < 0) {
                    return false;
                }
                final float yy = MotionEventCompat.getY(ev, upIndex);
                final float overScroll = mInitialMotionY - yy;
                float realBottom = overScroll * mDragRate;
                realBottom = Math.min(realBottom, mMaxPushDistance);

                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;

                // The footer settles at the footer height, which starts a load when the animation
                // ends, only when the push reached that height and a listener exists. Otherwise it
                // returns to 0.
                if (realBottom < mFooterViewHeight || mOnPushLoadMoreListener == null) {
                    mPushDistance = 0;
                } else {
                    mPushDistance = mFooterViewHeight;
                }

                // Animates from the release distance to the settle point, for example from 280
                // down to 240.
                animatorFooterToBottom((int) realBottom, mPushDistance);

                return false;
        }

        return true;
    }

    /**
     * 确保target不为空，并且只进行一次初始化
     */
    private void ensureTarget() {
        // Picks the first child that is neither header nor footer and keeps it. Once set, it is
        // never looked up again, so replacing the content view later does not change the target.
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!child.equals(mHeaderView) && !child.equals(mFooterView)) {
                    mTarget = child;
                    return;
                }
            }
        }
    }

    // 根据target判断是否可以下拉,可见的顶层是否是view的顶部
    public boolean isChildScrollToTop() {
        // Direction -1 asks whether the target can still scroll up. The method expects
        // ensureTarget to have found a target first.
        return !ViewCompat.canScrollVertically(mTarget, -1);
    }

    public void setFullScreen(boolean fullScreen) {
        this.mFullScreen = fullScreen;
    }

    // 根据target判断是否可以上拉
    public boolean isChildScrollToBottom() {
        // True only when the target's last item or last child is fully in view. A target at its
        // top returns false unless mFullScreen is set. A target of a type not tested below never
        // counts as being at the bottom.
        if (mFullScreen) {
            //全屏，就不会存在explore到底部状态，只认底部为可加载更多。
        } else {
            if (isChildScrollToTop()) {
                return false;
            }
        }
        if (mTarget instanceof RecyclerView) {
            final RecyclerView recyclerView = (RecyclerView) mTarget;
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // A RecyclerView without an adapter counts as having no items.
            final int itemCount = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
            // The linear check needs at least one item; with items 0 to 9, it holds when item 9 is
            // completely visible.
            if (layoutManager instanceof LinearLayoutManager && itemCount > 0) {
                final int lastVisibleItemPos = ((LinearLayoutManager) layoutManager)
                        .findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPos == itemCount - 1) {
                    return true;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int lastVisibilePos = -1;
                final StaggeredGridLayoutManager sManager = (StaggeredGridLayoutManager) layoutManager;
                // Every span's position is read, and the largest one decides.
                for (int pos : sManager.findLastCompletelyVisibleItemPositions(null)) {
                    lastVisibilePos = Math.max(lastVisibilePos, pos);
                }
                if (lastVisibilePos == itemCount - 1) {
                    return true;
                }
            }
        } else if (mTarget instanceof AbsListView) {
            final AbsListView listView = (AbsListView) mTarget;
            final int listViewItemCount = listView.getAdapter().getCount();
            // A list whose first item sits at or below its top padding is at the top, not at the
            // bottom.
            if (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop()) {
                return false;
            }
            int lastPos = listView.getLastVisiblePosition();
            // lastPos must exceed 0, so a list showing only its first item is never treated as
            // being at the bottom.
            if (lastPos > 0 && listViewItemCount > 0 && lastPos == listViewItemCount - 1) {
                return true;
            }
        } else if (mTarget instanceof ScrollView) {
            final ScrollView scrollView = (ScrollView) mTarget;
            final View viewChild = scrollView.getChildAt(scrollView.getChildCount() - 1);
            if (viewChild != null) {
                // Exact equality: the last child's bottom must match the visible bottom edge
                // (height plus scroll) to the pixel.
                if ((viewChild.getBottom() - (scrollView.getHeight() + scrollView.getScrollY())) == 0) {
                    return true;
                }
            }
        } else if (mTarget instanceof NestedScrollView) {
            // Same test for NestedScrollView, which needs its own branch because it does not
            // extend ScrollView.
            final NestedScrollView nestedScrollView = (NestedScrollView) mTarget;
            final View viewChild = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
            if (viewChild != null) {
                if ((viewChild.getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY())) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 通过事件流直接刷新
     *
     * @param refreshing
     */
    public void setRefreshing(boolean refreshing) {
        // Turning refresh on from off jumps the header straight to mHeaderViewHeight below its
        // rest top, for example -2000 + 300 = -1700. It sets mNotify false so onRefresh is
        // skipped, and lets startScaleUpAnimation's timer end in mRefreshListener, which then sets
        // REFRESHING. Every other call goes to the private setRefreshing with notify false.
        if (refreshing && mRefreshing != refreshing) {
            mRefreshing = refreshing;
            int endTarget = mHeaderViewHeight + mOriginalOffsetTop;  // 得到终点位置
            int distance = endTarget - mCurrentTargetOffsetTop; // 得到移动距离
            updateHeaderPosition(distance);    // 进行移动
            mNotify = false;    // 禁止回调
            startScaleUpAnimation(mRefreshListener); // 播放刷新动画，并且会回调
        } else {
            setRefreshing(refreshing, false);
        }
    }

    // Unlike setRefreshing(true), this animates down from wherever the header is, and notify
    // decides whether onRefresh runs at the end. After mAutoRefreshDuration, setRefreshing(false)
    // collapses the header again.
    public void setAutoRefreshing(boolean notify) {
        mNotify = notify;
        ensureTarget();
        mRefreshing = true;
        mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.REFRESHING);
        animateOffsetToCorrectPosition(mCurrentTargetOffsetTop, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Reuses mRefreshListener's end handling, so onRefresh fires here when notify was
                // true.
                mRefreshListener.onAnimationEnd(animator);
                HomeTBSwipeRefreshLayout.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(false);
                    }
                }, mAutoRefreshDuration);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * @param duration 自动下拉刷新时，刷新位置驻留时长
     */
    public void setAutoRefreshingDuration(long duration) {
        // Non-positive durations are ignored, and the previous value is kept.
        if (duration > 0) {
            mAutoRefreshDuration = duration;
        }
    }

    public void setFliggyFloorAnimationDuration(long duration) {
        // Only positive values are kept. autoShowFliggyFloor reads this delay.
        if (duration > 0) {
            mAutoFliggyFloorDuration = duration;
        }
    }

    public void setFliggyFloorShowDurationBeforeJump(long duration) {
        // Only positive values are kept. A released fliggy-floor pull reads this delay when it
        // schedules its automatic collapse.
        if (duration > 0) {
            mShowFliggyFloorDuration = duration;
        }
    }

    public void setAutoFliggyFloorDistancePx(int distance) {
        if (distance > 0) {
            mAutoFliggyFloorDistancePx = ScreenUtils.dpToPx(getContext(), distance);
        }
    }

    // Plays a fliggy-floor reveal without a touch. The header animates from fully hidden down by
    // mAutoFliggyFloorDistancePx over 500ms, stays in RELEASE_TO_FLIGGY_FLOOR for
    // mAutoFliggyFloorDuration, then animates back to its rest offset over 500ms and returns to
    // NONE.
    public void autoShowFliggyFloor() {
        // Attached to the collapse, so the state returns to NONE only after the header is back at
        // rest.
        final Animator.AnimatorListener resetListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.NONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        };

        // The reveal starts from -mRefreshMaskViewHeight, not from mCurrentTargetOffsetTop.
        animateOffsetToShowFliggyFloorPosition(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mHeaderView.changeToState(
                        TBHeaderBaseContainer.RefreshState.RELEASE_TO_FLIGGY_FLOOR);

                HomeTBSwipeRefreshLayout.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateOffsetToStartPosition(mCurrentTargetOffsetTop, ANIMATE_TO_BOTTOM_DURATION, resetListener);
                    }
                }, mAutoFliggyFloorDuration);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * 通过事件流切换刷新状态
     *
     * @param refreshing
     * @param notify
     */
    private void setRefreshing(boolean refreshing, final boolean notify) {
        // On a real change, this records notify and either sets REFRESHING and animates to the
        // refresh position, or sets NONE and animates back to rest. mRefreshListener then fires
        // onRefresh or snaps the header to rest.
        if (mRefreshing != refreshing) {    // 与当前状态不一样的时候
            mNotify = notify; // 设置事件流
            ensureTarget(); // 初始化target
            mRefreshing = refreshing;
            if (mRefreshing) {
                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.REFRESHING);
                animateOffsetToCorrectPosition(mCurrentTargetOffsetTop, mRefreshListener);
            } else {
                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.NONE);
                animateOffsetToStartPosition(mCurrentTargetOffsetTop, mRefreshListener);
            }
        } else { // 与当前状态一样
            if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_END) { // 如果当前状态是翻牌动画结束，则刷新状态切换回正常状态
                mRefreshing = false;
                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.NONE);
                animateOffsetToStartPosition(mCurrentTargetOffsetTop, mRefreshListener);
            }
        }
    }

    // Only ending a load does anything: the footer animates from mFooterViewHeight down to 0, and
    // animatorFooterToBottom then clears mLoadingMore and sets the state to NONE. Passing true, or
    // false with no load running, has no effect.
    public void setLoadMore(boolean loadMore) {
        // 终止加载
        if (!loadMore && mLoadingMore) {
            animatorFooterToBottom(mFooterViewHeight, 0);
        }
    }

    /**
     * 设置刷新监听器，并回弹下拉刷新布局
     *
     * @param listener
     */
    private void startScaleUpAnimation(Animator.AnimatorListener listener) {
        mHeaderView.setVisibility(View.VISIBLE);    // Header可见
        // A 0-to-0 animator used only as a timer: it lasts the system medium animation time and
        // then fires the listener's end callback.
        ValueAnimator animation = ValueAnimator.ofInt(0, 0);
        animation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));  // 设置时长
        if (listener != null) {
            animation.addListener(listener);    // 设置监听器
        }
        animation.start();  // 启动动画
    }

    /**
     * 判断是否正在刷新中
     *
     * @return
     */
    public boolean isRefreshing() {
        // Reads the header state, so it is also true while the header is being pulled or is in a
        // second-floor state, not only while mRefreshing is set.
        return getRefreshHeader().getCurrentState() != TBHeaderBaseContainer.RefreshState.NONE;
    }

    // Animates mPushDistance from start to end over 150ms and moves the footer each frame. At the
    // end, a positive end with a listener starts a load (LOADING, onLoadMore, then
    // EventTracker.trackEvent); anything else clears mLoadingMore and returns the footer to NONE.
    // The target is lifted by mPushDistance only when onLayout runs.
    @TargetApi(11)
    private void animatorFooterToBottom(int start, final int end) {
        // 处理上啦动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);

        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPushDistance = (Integer) animation.getAnimatedValue();
                updateFooterPosition();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {

                if (end > 0 && mOnPushLoadMoreListener != null) {
                    mLoadingMore = true;
                    mFooterView.changeToState(TBBaseLoadMoreFooter.LoadMoreState.LOADING);
                    mOnPushLoadMoreListener.onLoadMore();
                    EventTracker.trackEvent("refreshView", "autoLoadMoreAfter", null);
                } else {
                    mLoadingMore = false;
                    mFooterView.changeToState(TBBaseLoadMoreFooter.LoadMoreState.NONE);
                }
            }
        });
        // 添加减速器
        valueAnimator.setInterpolator(mDecelerateInterpolator);
        valueAnimator.start();
    }

    // True only between animatorFooterToBottom starting a load and a later footer animation ending
    // at 0.
    public boolean ismLoadingMore() {
        return mLoadingMore;
    }

    // 回弹到刷新位置
    private void animateOffsetToCorrectPosition(int from, Animator.AnimatorListener listener) {
        mFrom = from;  // 记录开始位置
        int start;
        int end;
        // With mOriginalOffsetTop -2000, mHeaderViewHeight 300 and mRefreshOffset 0, both branches
        // end at -1700, 300px below rest. With a refresh offset R, the end is R higher when
        // mEnableTargetOffset is on than when it is off. The start variables only feed the end
        // value.
        if (mEnableTargetOffset) {
            start = mHeaderViewHeight - Math.abs(mOriginalOffsetTop);
            end = start - mRefreshOffset;
        } else {
            start = mHeaderViewHeight;
            end = start - Math.abs(mOriginalOffsetTop);
        }
        ValueAnimator animator = ValueAnimator.ofInt(mFrom, end);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int to = (Integer) animation.getAnimatedValue();
                // The animated value is an absolute top; subtracting the header's current top
                // turns it into the delta that updateHeaderPosition expects.
                int offset = to - mHeaderView.getTop();
                updateHeaderPosition(offset);   // 根据偏移距离更新当前位置
            }
        });
        animator.setDuration(ANIMATE_TO_TRIGGER_DURATION);   // 设置时长
        animator.setInterpolator(mDecelerateInterpolator);  // 设置逐减
        animator.start();
    }

    private void animateOffsetToStartPosition(int from, Animator.AnimatorListener listener) {
        // Collapses over the 300ms default.
        animateOffsetToStartPosition(from, ANIMATE_TO_START_DURATION, listener);
    }

    // Animates the header top from `from` back to mOriginalOffsetTop while driving the header's
    // progress.
    private void animateOffsetToStartPosition(int from, int duration, Animator.AnimatorListener listener) {
        mFrom = from;
        ValueAnimator animationAnimator = ValueAnimator.ofInt(mFrom, mOriginalOffsetTop);
        animationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example for the progress below: collapsing from -1700 to -2000, a frame at -1850
                // gives (-150) / (-300) = 0.5.
                int to = (Integer) animation.getAnimatedValue();
                // Progress runs from 0 to 1 over the collapse. When from already equals the rest
                // offset the header is at rest, so progress is 1.
                mHeaderView.setProgress(mOriginalOffsetTop == mFrom ? 1f
                        : (float) (to - mFrom) / (mOriginalOffsetTop - mFrom));
                updateHeaderPosition(to - mHeaderView.getTop());
            }
        });
        animationAnimator.setDuration(duration);
        animationAnimator.setInterpolator(mDecelerateInterpolator);
        if (listener != null) {
            animationAnimator.addListener(listener);
        }
        animationAnimator.start();
    }

    private void animateOffsetToBottomPosition(Animator.AnimatorListener listener) {
        // The header ends with its top at minus (mRefreshMaskViewBottom + mRefreshTitleBarHeight).
        // Since the header is screen-height tall, its bottom edge then sits one screen height
        // minus that amount below this view's top.
        int to = -mRefreshMaskViewBottom - mRefreshTitleBarHeight;
        animateOffsetToBottomPosition(mCurrentTargetOffsetTop, to, listener);
    }

    private void animateOffsetToShowFliggyFloorPosition(Animator.AnimatorListener listener) {
        // Runs from a fully hidden header to mAutoFliggyFloorDistancePx further down, for example
        // -2000 to -1694 for a 306px reveal.
        int to = -mRefreshMaskViewHeight;
        to += mAutoFliggyFloorDistancePx;
        animateOffsetToBottomPosition(
                -mRefreshMaskViewHeight, to, listener);
    }

    // Shared by the second-floor and fliggy-floor settles and by autoShowFliggyFloor. It moves
    // header, mask and target over 500ms and leaves the header's progress untouched.
    private void animateOffsetToBottomPosition(int from, final int to, Animator.AnimatorListener listener) {
        mFrom = from;
        ValueAnimator animationAnimator = ValueAnimator.ofInt(mFrom, to);
        animationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newTo = (Integer) animation.getAnimatedValue();
                updateHeaderPosition(newTo - mHeaderView.getTop());
            }
        });
        animationAnimator.setDuration(ANIMATE_TO_BOTTOM_DURATION);
        animationAnimator.setInterpolator(mDecelerateInterpolator);
        if (listener != null) {
            animationAnimator.addListener(listener);
        }
        animationAnimator.start();
    }

    // 根据偏移距离更新当前位置
    private void updateHeaderPosition(int offset) {
        // Every header move goes through here, and header, mask and target shift by the same
        // delta, so the spacing between them is kept.
        mHeaderView.bringToFront(); // 将view带到上层
        mHeaderView.offsetTopAndBottom(offset); // 根据偏移距离，更新位置
        if (null != mRefreshMaskView) {
            mRefreshMaskView.offsetTopAndBottom(offset);
        }
        if (null != mTarget) {
            mTarget.offsetTopAndBottom(offset);
        }
        // onLayout rebuilds every position from mCurrentTargetOffsetTop, so it is refreshed from
        // the header's real top after each move; otherwise a later layout pass would put the views
        // back at the old offset.
        mCurrentTargetOffsetTop = mHeaderView.getTop(); // 设置当前位置
        updatePullListenerCallBack();
    }

    private void updateFooterPosition() {
        mFooterView.setVisibility(View.VISIBLE);    // 显示
        mFooterView.bringToFront(); // 置前
        if (Build.VERSION.SDK_INT < 19) {
            mFooterView.getParent().requestLayout(); // REQUEST update the Z-order.
        }
        // Moves by the difference, so the footer's top ends at measured height minus mPushDistance
        // whatever its current top, for example 1800 - 120 = 1680.
        mFooterView.offsetTopAndBottom(getMeasuredHeight() - mPushDistance - mFooterView.getTop());
        updateLoadMoreListener();
    }

    private void updateLoadMoreListener() {

    }

    private void updatePullListenerCallBack() {
    }

    // If the lifted finger was the active one, the other of the first two pointers takes over
    // (index 1 when index 0 lifted, otherwise index 0), and its Y becomes the new baseline. The id
    // is then looked up again; getPointerIndex clears it to -1 when it is absent, which ends the
    // method early.
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionY = MotionEventCompat.getY(ev, newPointerIndex);
            mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
        final int index = getPointerIndex(ev, mActivePointerId);
        if (mActivePointerId == -1) { // 活动手指已无效，不再取值
            return;
        }
        mLastMotionY = MotionEventCompat.getY(ev, index);

    }

    public boolean isTargetScrollWithLayout() {
        return mTargetScrollWithLayout;
    }

    /**
     * 设置target是否跟随layout进行回弹和下落
     *
     * @param targetScrollWithLayout
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.mTargetScrollWithLayout = targetScrollWithLayout;
    }

    /**
     * 开启下拉刷新
     *
     * @param enable
     */
    public void enablePullRefresh(boolean enable) {
        mPullRefreshEnabled = enable;
    }

    /**
     * 开启上拉加载
     *
     * @param enable
     */
    public void enableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public boolean isEnableLoadMore() {
        return mLoadMoreEnabled;
    }

    /**
     * 开启翻牌
     *
     * @param enable
     */
    public void enableSecondFloor(boolean enable) {
        mSecondFloorEnabled = enable;
    }

    /**
     * 开启跳转发现页
     *
     * @param enable
     */
    public void enableFliggyFloor(boolean enable) {
        // Only consulted in handlePullTouchEvent when the second floor is off.
        mFliggyFloorEnabled = enable;
    }

    public void setTriggerFliggyFloorDistance(int distance) {
        // Takes dp. The value only matters above mTotalDragDistance, because the fliggy branch is
        // reached only once that distance is passed.
        mFliggyFloorDistance = ScreenUtils.dpToPx(getContext(), distance);
    }

    /**
     * 设置刷新距离
     *
     * @param distance
     */
    public void setDistanceToRefresh(int distance) {
        // Example with header 300, second floor 360 and MIN_GAP 60: if dpToPx gives 360, the
        // refresh distance becomes 360, and the second floor, now 0 apart, is pushed out to 420.
        int distancePx = ScreenUtils.dpToPx(getContext(), distance);
        // Values below the header height are ignored without a log.
        if (distancePx < mHeaderViewHeight) {
            return;
        }
        mTotalDragDistance = distancePx;
        if (mSecondFloorDistance - mTotalDragDistance < MIN_GAP_DISTANCE_TO_SECOND_FLOOR) {
            mSecondFloorDistance = mTotalDragDistance + MIN_GAP_DISTANCE_TO_SECOND_FLOOR;
        }
    }

    /**
     * 获取刷新距离
     *
     * @return
     */
    public float getDistanceToRefresh() {
        return mTotalDragDistance;
    }

    /**
     * 设置翻牌距离
     *
     * @param distance
     */
    public void setDistanceToSecondFloor(int distance) {
        int distancePx = ScreenUtils.dpToPx(getContext(), distance);
        // Rejected unless it lies at least MIN_GAP_DISTANCE_TO_SECOND_FLOOR beyond the current
        // refresh distance, so the refresh distance has to be set first.
        if (distancePx - mTotalDragDistance < MIN_GAP_DISTANCE_TO_SECOND_FLOOR) {
            Log.e(TAG, "Distance to second floor must be more than 50dp longer than distance to refresh");
            return;
        }
        mSecondFloorDistance = distancePx;
    }

    /**
     * 获取翻牌距离
     *
     * @return
     */
    public float getDistanceToSecondFloor() {
        return mSecondFloorDistance;
    }

    /**
     * 设置最大加载距离
     *
     * @param distance
     */
    public void setMaxPushDistance(int distance) {
        int distancePx = ScreenUtils.dpToPx(getContext(), distance);
        // The cap must leave room for the push to reach mFooterViewHeight; otherwise
        // RELEASE_TO_LOAD could never be reached.
        if (distancePx < mFooterViewHeight) {
            Log.e(TAG, "Max push distance must be larger than footer view height!");
            return;
        }
        mMaxPushDistance = distancePx;
    }

    /**
     * 设置刷新偏移距离，单位为dp
     *
     * @param distance
     */
    public void setRefreshOffset(int distance) {
        int distancePx = ScreenUtils.dpToPx(getContext(), distance);
        // Rejected when larger than the header height. The rest offset only reflects it if it is
        // set before the first onMeasure.
        if (mHeaderViewHeight < distancePx) {
            Log.e(TAG, "Refresh offset cannot be larger than header view height.");
            return;
        }
        mRefreshOffset = distancePx;
    }

    /**
     * 顶部header下拉时是否需要需要跟随移动
     * @param enable
     */
    public void enableTargetOffset(boolean enable) {
        mEnableTargetOffset = enable;
    }

    /**
     * 获取顶部偏移距离
     *
     * @return 偏移距离
     */
    public int getRefreshOffset() {
        return mRefreshOffset;
    }

    /**
     * 下拉刷新监听器
     *
     * @param listener
     */
    public void setOnPullRefreshListener(TBSwipeRefreshLayout.PullListener listener) {
        mPullRefreshListener = listener;
        if (mHeaderView != null) {
            mHeaderView.setPullRefreshListener(mPullRefreshListener);
        }
    }

    /**
     * 上拉加载监听器
     *
     * @param listener
     */
    public void setOnPushLoadMoreListener(TBSwipeRefreshLayout.PushLoadMoreListener listener) {
        mOnPushLoadMoreListener = listener;
        if (mFooterView != null) {
            mFooterView.setPushLoadMoreListener(mOnPushLoadMoreListener);
        }
    }

    public void setOnPullToFliggyListener(OnPullToFliggyFloorListener listener) {
        mOnPullToFliggyFloorListener = listener;
    }

    /**
     * 设置拖拽系数
     *
     * @param dragRate
     */
    public void setDragRate(float dragRate) {
        // Open interval: 0 and 1 themselves are rejected, and the old rate is kept.
        if (dragRate > 0 && dragRate < 1) {
            mDragRate = dragRate;
            return;
        }
        Log.e(TAG, "Drag rate must be larger than 0 and smaller than 1!");
    }

    /**
     * 设置顶部布局
     *
     * @param header
     */
    public void setHeaderView(TBHeaderBaseContainer header) {
        // The new header takes the old one's child index; if the old header is not a child, the
        // index is -1 and addView appends. The cached target is unaffected, and onMeasure still
        // sizes the header to the screen, not to these params.
        if (header != null) {
            int index = indexOfChild(mHeaderView);
            if (mHeaderView != null && index != -1) {
                removeView(mHeaderView);
            }
            mHeaderView = header;
            mHeaderView.setPullRefreshListener(mPullRefreshListener);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight);
            addView(mHeaderView, index, params);
        }
    }

    public void setRefreshMaskView(View view, int titleBarHeight) {
        // The view is only stored; the next layout places it, and later header moves offset it.
        mRefreshMaskView = view;
        mRefreshTitleBarHeight = titleBarHeight;
    }

    /**
     * 设置顶部高度，单位为dp
     *
     * @param height
     */
    public void setHeaderViewHeight(int height) {
        // Rejected below mRefreshOffset. Raising the height pulls the refresh distance up with it,
        // and a second-floor distance left below the new refresh distance is reset to that
        // distance plus MIN_GAP. For example, height 400 over refresh 300 and second floor 360
        // gives refresh 400 and second floor 460 with MIN_GAP 60.
        int heightPx = ScreenUtils.dpToPx(getContext(), height);
        if (heightPx < mRefreshOffset) {
            return;
        }
        mHeaderViewHeight = heightPx;
        if (mTotalDragDistance < mHeaderViewHeight) {   // 下拉刷新、翻牌距离需要大于顶部高度
            mTotalDragDistance = mHeaderViewHeight;
        }
        if (mSecondFloorDistance < mTotalDragDistance) {
            mSecondFloorDistance = mTotalDragDistance + MIN_GAP_DISTANCE_TO_SECOND_FLOOR;
        }
    }

    /**
     * 得到顶部高度
     *
     * @return
     */
    public int getHeaderViewHeight() {
        return mHeaderViewHeight;
    }

    /**
     * 设置自定义底部
     *
     * @param footer
     */
    public void setFooterView(TBBaseLoadMoreFooter footer) {
        // Replaces the footer at the old one's child index and passes on the load-more listener.
        if (footer != null) {
            int index = indexOfChild(mFooterView);
            if (mFooterView != null && index != -1) {
                removeView(mFooterView);
            }
            mFooterView = footer;
            mFooterView.setPushLoadMoreListener(mOnPushLoadMoreListener);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterViewHeight);
            addView(mFooterView, index, params);
        }
    }

    /**
     * 设置底部高度，单位为dp
     *
     * @param height
     */
    public void setFooterViewHeight(int height) {
        // The max push distance grows to fit a taller footer, so RELEASE_TO_LOAD stays reachable;
        // this method never lowers it.
        int heightPx = ScreenUtils.dpToPx(getContext(), height);
        if (heightPx > mMaxPushDistance) {
            mMaxPushDistance = heightPx;
        }
        mFooterViewHeight = heightPx;
    }

    /**
     * 得到底部高度
     *
     * @return
     */
    public int getFooterViewHeight() {
        return mFooterViewHeight;
    }

    public TBHeaderBaseContainer getRefreshHeader() {
        return mHeaderView;
    }

    public TBBaseLoadMoreFooter getLoadMoreFooter() {
        return mFooterView;
    }

    /**
     * 根据手指id找到手指下标
     *
     * @param ev
     * @param id
     * @return
     */
    private int getPointerIndex(MotionEvent ev, int id) {
        // Besides returning the index, this clears mActivePointerId when the id is absent, and
        // callers treat that as losing the active finger.
        int pPointer = MotionEventCompat.findPointerIndex(ev, id);
        if (pPointer == -1) {
            mActivePointerId = -1;
        }
        return pPointer;
    }

    // End handler shared by the animations that start and stop a refresh. While mRefreshing is
    // set, it calls onRefresh when mNotify is set and holds REFRESHING; otherwise it snaps the
    // header exactly to mOriginalOffsetTop. Either way, mCurrentTargetOffsetTop is then synced
    // with the header's top.
    private Animator.AnimatorListener mRefreshListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (mRefreshing) {
                if (mNotify) {
                    if (mPullRefreshListener != null) {
                        mPullRefreshListener.onRefresh();
                    }
                }
                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.REFRESHING);
            } else {
                updateHeaderPosition(mOriginalOffsetTop - mCurrentTargetOffsetTop); // 回滚到初始位置
            }

            mCurrentTargetOffsetTop = mHeaderView.getTop();    //更新当前位置
            updatePullListenerCallBack();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };


    /**
     * 下拉到发现页监听接口
     */
    public interface OnPullToFliggyFloorListener {
    }
}
