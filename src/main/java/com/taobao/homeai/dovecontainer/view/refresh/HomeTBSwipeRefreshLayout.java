/*
 * Hosts one content child and moves it together with a header that is a full screen tall and a
 * footer, in response to vertical drags. onInterceptTouchEvent screens each gesture, and
 * onTouchEvent routes it: the pull path (handlePullTouchEvent) is used when the content is at its
 * top or the header is already active, and the push path (handlePushTouchEvent) when the content
 * is at its bottom or the footer is active. The pull path damps finger travel, chooses a header
 * RefreshState from distance thresholds, and on release animates to the refresh, second floor or
 * RELEASE_TO_FLIGGY_FLOOR position, or back to rest. Every header move goes through
 * updateHeaderPosition, which shifts header, mask view and content by one step and stores the
 * header's new top in mCurrentTargetOffsetTop. The footer follows mPushDistance through
 * updateFooterPosition and animatorFooterToBottom, and the latter starts the load-more callback.
 */
package com.taobao.homeai.dovecontainer.view.refresh;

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

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.dovecontainer.utils.DensityUtils;
import com.taobao.homeai.dovecontainer.utils.TrackUtils;

/**
 * 支持下拉刷新、二楼、Fliggy楼层以及上拉加载更多的布局，手势作用于唯一的内容子View。
 */
@SuppressLint("ClickableViewAccessibility")
public class HomeTBSwipeRefreshLayout extends ViewGroup {
    /**
     * Static hook. When it is non-null, each method here and in the anonymous listeners passes its
     * signature string and arguments to ipc$dispatch, and most of them then return without running
     * their own body.
     */
    public static transient volatile IpChange $ipChange;

    // 最小二楼触发距离
    private static int MIN_GAP_DISTANCE_TO_SECOND_FLOOR;

    // 是否开启二楼
    private boolean mSecondFloorEnabled;
    /**
     * Checked only when the second floor is off. A drag past mFliggyFloorDistance then moves the
     * header to RELEASE_TO_FLIGGY_FLOOR instead of RELEASE_TO_REFRESH.
     */
    private boolean mFliggyFloorEnabled;
    // top bar height
    private int mRefreshTitleBarHeight = 0;
    // 标志位，标志已经初始化完成
    private boolean mOriginalOffsetCalculated;
    // 记录上次的触摸点y坐标
    private float mLastMotionY;


    /**
     * Declares no methods. The layout only tests whether an instance is set: releasing in
     * RELEASE_TO_FLIGGY_FLOOR animates the header down only when a listener is present.
     */
    public interface OnPullToFliggyFloorListener {

    }

    private static final float DRAG_RATE = 0.8f;
    /**
     * In dp. The constructor converts it into the default header height and mTotalDragDistance.
     * Where 100dp converts to 300px, a pull must reach 300px of damped offset before release
     * refreshes.
     */
    private static final int HEADER_VIEW_HEIGHT = 100;
    /**
     * In dp. This is the default for mFliggyFloorDistance, the damped offset beyond which a
     * release goes to the RELEASE_TO_FLIGGY_FLOOR position.
     */
    private static final int HEADER_VIEW_FLIGGY_FLOOR_HEIGHT = 100;
    // 加载更多时的Footer View 高度
    private static final int FOOTER_VIEW_HEIGHT = 80;
    // 上拉最大高度
    private static final int FOOTER_VIEW_MAX_HEIGHT = 100;
    /**
     * Milliseconds for animateOffsetToCorrectPosition, the slide to the refreshing position.
     */
    private static final int ANIMATE_TO_TRIGGER_DURATION = 500;
    /**
     * Milliseconds for the two-argument animateOffsetToStartPosition, the slide back to rest.
     */
    private static final int ANIMATE_TO_START_DURATION = 300;
    /**
     * Milliseconds that autoShowFliggyFloor uses for the slide back after its hold.
     */
    private static final int ANIMATE_TO_TRIGGER_BACK_DURATION = 500;
    /**
     * Milliseconds for every animateOffsetToBottomPosition run, covering the second floor, the
     * RELEASE_TO_FLIGGY_FLOOR release and the automatic show.
     */
    private static final int ANIMATE_TO_BOTTOM_DURATION = 500;
    /**
     * Child view measured and laid out at screen height. Its top is the reference that
     * updateHeaderPosition and mRefreshListener copy into mCurrentTargetOffsetTop.
     */
    private TBHeaderBaseContainer mHeaderView;
    /**
     * Child view measured mMaxPushDistance tall. onLayout places its top at the layout height
     * minus mPushDistance, so it sits just below the visible area while mPushDistance is 0.
     */
    private TBBaseLoadMoreFooter mFooterView;
    // 待遮盖View，限制一屏头图显示区域
    private View mRefreshMaskView;

    // 普通项目Container View
    private View mTarget; // the content that gets pulled down
    // header 额外偏移量
    public int mRefreshOffset;
    /**
     * Passed to the header view by createHeaderView, setHeaderView and setOnPullRefreshListener.
     */
    private TBSwipeRefreshLayout.PullRefreshListener mPullRefreshListener;
    /**
     * Besides being passed to the footer, its presence decides whether a push changes footer
     * states, whether a release settles at the footer height, and whether loading starts.
     */
    private TBSwipeRefreshLayout.OnPushLoadMoreListener mOnPushLoadMoreListener;
    /**
     * Set through setOnPullToFliggyListener. Only its null or non-null state is read.
     */
    private OnPullToFliggyFloorListener mOnPullToFliggyFloorListener;
    /**
     * Base pull distance for the current pointer in multi-touch mode. It is frozen to mPreDistance
     * when the active pointer changes and reset to 0 on release.
     */
    private int mDistance;
    /**
     * Raw y of the first pointer, recorded by onInterceptTouchEvent on ACTION_DOWN. In
     * single-pointer mode the pull distance is the current y minus this value.
     */
    private int mStartY;
    /**
     * When false, content that is at its top never counts as being at its bottom, so short content
     * that fits on screen cannot trigger load more.
     */
    private boolean mFullScreen;
    /**
     * When false, onLayout places the content at the top padding and ignores the header offset.
     */
    private boolean mTargetScrollWithLayout = true;
    /**
     * Pointer whose y drives the drag. It is INVALID_POINTER between gestures and can be switched
     * by a pointer going down or up.
     */
    private int mActivePointerId = INVALID_POINTER;
    private static final int INVALID_POINTER = -1;
    /**
     * Multiplier from finger travel to pull or push distance. setDragRate accepts only values
     * strictly between 0 and 1.
     */
    private float mDragRate = .8f;

    /**
     * Pixels of damped pull offset at which the header switches from PULL_TO_REFRESH to a release
     * state. It is also the divisor for the progress passed to setProgress.
     */
    private int mTotalDragDistance = -1;
    // 触发二次楼层回调的回弹距离
    private int mFliggyFloorDistance = -1;
    // 触发二楼所需的下拉距离
    private int mSecondFloorDistance = -1;
    // 是否减去或者加上偏移量
    private boolean mEnableTargetOffset = true;
    // 松手后上拉加载更多View偏移量
    private int mPushDistance = 0;
    // 自动刷新持续时间
    private long mAutoRefreshDuration = 2000;
    /**
     * Milliseconds autoShowFliggyFloor holds the header at its shown position before sliding it
     * back.
     */
    private long mAutoFliggyFloorDuration = 2000;
    /**
     * Milliseconds the header stays down after a RELEASE_TO_FLIGGY_FLOOR release before the
     * delayed check may send it back to rest.
     */
    private long mShowFliggyFloorDuration = 1500;
    /**
     * Pixels autoShowFliggyFloor moves the header down from -mRefreshMaskViewHeight. The default
     * is 102dp converted.
     */
    private int mAutoFliggyFloorDistancePx;
    /**
     * Screen height in pixels. It is the mask view's height in onLayout and the start top for
     * autoShowFliggyFloor.
     */
    private final int mRefreshMaskViewHeight;
    /**
     * Pixel sum of 234dp and 2dp, converted separately. It places the mask view and, together with
     * the title bar height, sets the second floor target top.
     */
    private int mRefreshMaskViewBottom;
    // 是否正在加载更多
    private boolean mLoadingMore;
    // Layout是否允许下拉刷新
    private boolean mPullRefreshEnabled;
    // Layout是否允许上拉刷新或更多
    private boolean mLoadMoreEnabled;
    // 动画时间插值器
    private DecelerateInterpolator mDecelerateInterpolator;
    /**
     * Current top of the header. It equals mOriginalOffsetTop at rest and is refreshed from
     * mHeaderView.getTop() after every header move.
     */
    public int mCurrentTargetOffsetTop;
    /**
     * Resting top of the header, set once in onMeasure to minus the header's measured height plus
     * mRefreshOffset. With a 2000px screen and no offset it is -2000.
     */
    public int mOriginalOffsetTop;
    /**
     * Y of the active pointer at ACTION_DOWN. The touch slop check and both push distance
     * calculations measure from it.
     */
    private float mInitialMotionY;
    /**
     * Platform touch slop in pixels. Travel has to exceed it before mIsBeingDragged is set.
     */
    public int mTouchSlop;
    // 最大上拉距离
    private int mMaxPushDistance;
    /**
     * Start value of the most recent header animation. animateOffsetToStartPosition divides by its
     * distance to mOriginalOffsetTop to compute progress.
     */
    public int mFrom;
    /**
     * Set by onInterceptTouchEvent once travel passes mTouchSlop. The pull path moves the header
     * and the push path moves the footer only while it is true.
     */
    private boolean mIsBeingDragged;
    /**
     * Read by mRefreshListener at the end of an animation. setRefreshing(boolean) clears it, and
     * setAutoRefreshing and the two-argument setRefreshing store their argument in it.
     */
    private boolean mNotify;
    /**
     * Whether the layout treats itself as refreshing. The two-argument setRefreshing acts only
     * when this value differs from its argument, except in the SECOND_FLOOR_END case.
     */
    private boolean mRefreshing;
    /**
     * Screen width in pixels. It is used as the measured width and right edge of the header and
     * the mask view, independent of this layout's width.
     */
    public int mHeaderViewWidth;
    /**
     * Header height from attribute index 3, or 100dp converted. It sets the refreshing position
     * and the lower bound for setDistanceToRefresh, but the header is measured at screen height.
     */
    public int mHeaderViewHeight;
    /**
     * Screen width in pixels, used to measure and lay out the footer.
     */
    public int mFooterViewWidth;
    /**
     * Push distance at which the footer enters RELEASE_TO_LOAD and at which it settles while
     * loading.
     */
    public int mFooterViewHeight;
    /**
     * Set by ACTION_POINTER_DOWN on the pull path and cleared on release. It switches the pull
     * distance from a start-based value to an accumulated per-pointer value.
     */
    private boolean mIsMultiPointer = false; // 是否多点触碰
    private int mPositionY = 0; // 活动指针event的y值
    private int mPrePositionY = 0; // 上一个活动指针的y值
    private int mPreDistance; // 上移距离
    /**
     * Pointer that produced mPreDistance. A mismatch with mActivePointerId marks the first move
     * after a pointer switch.
     */
    private int mPreActivePointerId = -1;

    /**
     * The attributes are read by index: 0 enables pull, 1 enables load more, 2 enables second
     * floor, and 3 gives the header height.
     */
    private static final int[] LAYOUT_ATTRS = new int[]{
            2130969952,
            2130969953,
            2130969954,
            2130969949,
            2130969948
    };

    /**
     * Delegates to the three-argument constructor with no attributes, so every flag from
     * LAYOUT_ATTRS falls back to false.
     */
    public HomeTBSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Delegates with a default style attribute of 0.
     */
    public HomeTBSwipeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the XML flags and sizes first, then creates the header and footer as children. Both
     * are added here so that ensureTarget can later pick the first other child as the content.
     */
    public HomeTBSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The static gap is reassigned by every instance. Each instance then combines it with its
        // own mTotalDragDistance below.
        MIN_GAP_DISTANCE_TO_SECOND_FLOOR = DensityUtils.dip2px(context, 20.0f);
        mAutoFliggyFloorDistancePx = DensityUtils.dip2px(context, 102);
        // Stored as the mask height in pixels. The automatic show also uses it as its start top.
        mRefreshMaskViewHeight = DensityUtils.getScreenHeight(context);
        // Both parts are converted separately, so the sum can differ from one conversion of 236dp
        // by rounding.
        mRefreshMaskViewBottom = DensityUtils.dip2px(context, 234) + DensityUtils.dip2px(context, 2);
        // The returned array is indexed by position in LAYOUT_ATTRS, which is why the reads below
        // use 0 to 3.
        TypedArray a = context.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
        // Every flag defaults to false when the attribute is absent.
        mPullRefreshEnabled = a.getBoolean(0, false);
        mLoadMoreEnabled = a.getBoolean(1, false);
        mSecondFloorEnabled = a.getBoolean(2, false);
        // Second floor depends on pull to refresh. With only the former enabled, second floor is
        // turned off after a log.
        if (mSecondFloorEnabled && !mPullRefreshEnabled) {
            Log.e(TAG, "Cannot enable second floor when pull to refresh disabled!");
            mSecondFloorEnabled = false;
        }
        // Header width comes from the screen rather than from this layout's measured width.
        mHeaderViewWidth = DensityUtils.getScreenWidth(context);
        // getDimension returns pixels already, so only the fallback passes through dip2px.
        mHeaderViewHeight = (int) a.getDimension(3, DensityUtils.dip2px(context, (float) HEADER_VIEW_HEIGHT));

        // Like the header, the footer width is tied to the screen width.
        mFooterViewWidth = DensityUtils.getScreenWidth(context);
        // Default footer trigger height. setFooterViewHeight can change it later.
        mFooterViewHeight = DensityUtils.dip2px(context, (float) FOOTER_VIEW_HEIGHT);
        // Recycled only after the last read. Reading after this call is not allowed.
        a.recycle();

        // A factor of 2 makes every header and footer animation here decelerate more sharply than
        // the default of 1.
        mDecelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Scaled for the device, so the drag start threshold matches the platform's own scroll
        // detection.
        mTouchSlop = configuration.getScaledTouchSlop();
        // The header is added before the footer, so both precede any content added later and both
        // are skipped by ensureTarget.
        createHeaderView();
        createFooterView();
        mRefreshOffset = 0;
        // Same dp value as the default header height, so by default the refresh threshold equals
        // the header height.
        mTotalDragDistance = DensityUtils.dip2px(context, (float) HEADER_VIEW_HEIGHT);
        // Where 100dp converts to 300px and 20dp to 60px, the second floor needs more than 360px
        // of damped offset.
        mSecondFloorDistance = MIN_GAP_DISTANCE_TO_SECOND_FLOOR + mTotalDragDistance;
        // Default for mFliggyFloorDistance. setTriggerFliggyFloorDistance replaces it without any
        // range check.
        mFliggyFloorDistance = DensityUtils.dip2px(context, (float) HEADER_VIEW_FLIGGY_FLOOR_HEIGHT);
        // Caps the push distance. onMeasure also uses it as the footer's measured height.
        mMaxPushDistance = DensityUtils.dip2px(context, (float) FOOTER_VIEW_MAX_HEIGHT);
    }

    /**
     * 创建HeaderView
     */
    private void createHeaderView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createHeaderView.()V", new Object[]{this});
            return;
        }
        // During construction mPullRefreshListener is still null, so a listener reaches this
        // header only through setOnPullRefreshListener or setHeaderView.
        mHeaderView = new TBHeaderContainer(getContext());
        if (mPullRefreshListener != null) {
            mHeaderView.setPullRefreshListener(mPullRefreshListener);
        }
        // onLayout places the header itself, so these RelativeLayout rules are not read by this
        // layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mHeaderView, layoutParams);
        // Makes the header's refresh view able to take focus in touch mode.
        mHeaderView.getRefreshView().setFocusableInTouchMode(true);
    }

    /**
     * 创建FooterView
     */
    private void createFooterView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createFooterView.()V", new Object[]{this});
            return;
        }
        // As with the header, the push listener is still null at construction and arrives through
        // setOnPushLoadMoreListener.
        mFooterView = new TBLoadMoreFooterView(getContext());
        if (mOnPushLoadMoreListener != null) {
            mFooterView.setPushLoadMoreListener(mOnPushLoadMoreListener);
        }
        // Requests the footer trigger height, while onMeasure measures the footer at
        // mMaxPushDistance.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Added after the header, so until updateHeaderPosition or updateFooterPosition reorders
        // the children the footer sits later in child order than the header.
        addView(mFooterView, layoutParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        // Lets ViewGroup set this layout's own size from the specs before the children are
        // measured against it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**
         * Ensure first that there is a child
         */
        if (mTarget == null) {
            // The content child may be added after construction, so it is looked up lazily here.
            ensureTarget();
        }
        // With no content child, the header and footer are not measured and the resting offset
        // stays uncomputed.
        if (mTarget == null) {
            return;
        }

        // The content fills the padded area exactly. Pulls move it with offsets, not by resizing.
        mTarget.measure(
                MeasureSpec.makeMeasureSpec(
                        getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                        getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                        MeasureSpec.EXACTLY));

        // The header is measured one screen tall, so that it can stay attached above the content
        // when dragged down to the second floor.
        mHeaderView.measure(
                MeasureSpec.makeMeasureSpec(mHeaderViewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DensityUtils.getScreenHeight(getContext()), MeasureSpec.EXACTLY));

        // Measured at the maximum push, so the footer always has room for the full push distance.
        mFooterView.measure(
                MeasureSpec.makeMeasureSpec(mFooterViewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mMaxPushDistance, MeasureSpec.EXACTLY));

        // Runs once. Later changes to mRefreshOffset or to the header do not move the resting top
        // computed here.
        if (!mOriginalOffsetCalculated) {
            mOriginalOffsetCalculated = true;
            // Example: a 2000px header and an mRefreshOffset of 0 give -2000, which puts the
            // header exactly above the visible area.
            mCurrentTargetOffsetTop = mOriginalOffsetTop = -mHeaderView.getMeasuredHeight() + mRefreshOffset;
            updatePullListenerCallBack();
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
            return;
        }
        // Uses the measured size, not the left, top, right and bottom arguments, for the content's
        // extent.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // No children means there is nothing to place. The header and footer are normally
        // children, so this holds only if they are removed.
        if (getChildCount() == 0) {
            return;
        }

        if (mTarget == null) {
            ensureTarget();
        }

        if (mTarget == null) {
            return;
        }

        int childLeft = getPaddingLeft();
        // At rest this is mOriginalOffsetTop plus the header height, which is mRefreshOffset.
        // After a 300px pull it is 300 more, so relayout keeps the content under the header.
        int childTop = mTargetScrollWithLayout ? mCurrentTargetOffsetTop + mHeaderView
                .getMeasuredHeight() : 0;

        // Padding is applied after the header offset, so it shifts the content in every state.
        childTop += getPaddingTop();

        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();

        // Raising the content by the push distance keeps it flush with the footer during load
        // more.
        childTop = childTop - mPushDistance;

        // Layout errors of the content are printed and swallowed, so the header, mask and footer
        // are still placed.
        try {
            // The bottom edge always subtracts mRefreshOffset. When mEnableTargetOffset is false
            // the top subtracts it too, so the content keeps its full height and shifts up.
            mTarget.layout(childLeft, mEnableTargetOffset ? childTop : childTop - mRefreshOffset,
                    childLeft + childWidth, childTop + childHeight - mRefreshOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The header spans one screen height starting at its current top, which at rest lies
        // entirely above the layout.
        mHeaderView.layout(
                0,
                mCurrentTargetOffsetTop,
                mHeaderViewWidth,
                mCurrentTargetOffsetTop + DensityUtils.getScreenHeight(getContext()));
        // The mask is not a child of this layout, but it is positioned in the same coordinates.
        // Its top sits mRefreshMaskViewHeight minus mRefreshMaskViewBottom above the header top,
        // and both edges move with mCurrentTargetOffsetTop.
        if (mRefreshMaskView != null) {
            mRefreshMaskView.layout(
                    0,
                    -mRefreshMaskViewHeight + mRefreshMaskViewBottom + mCurrentTargetOffsetTop,
                    mHeaderViewWidth,
                    mRefreshMaskViewBottom + mRefreshTitleBarHeight
                            + mCurrentTargetOffsetTop + DensityUtils.getScreenHeight(getContext()));
        }
        // Rechecked on every layout, so the header's second floor view stays hidden while the
        // second floor is disabled.
        if (!mSecondFloorEnabled) {
            //屏蔽二楼
            mHeaderView.getSecondFloorView().setVisibility(GONE);

        }

        // The footer's top is mPushDistance above the bottom edge. With mPushDistance at 0 it lies
        // fully below the visible area.
        mFooterView.layout(
                0,
                height - mPushDistance,
                mFooterViewWidth,
                height - mPushDistance + mMaxPushDistance);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("onInterceptTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, ev});
        }
        // isChildScrollToTop and isChildScrollToBottom read mTarget, so the target is resolved
        // before either is called.
        ensureTarget();

        final int action = MotionEventCompat.getActionMasked(ev);
        // Pull handling also stays on while the header is in any state other than NONE, so a
        // gesture can take over a refresh that is running or still settling.
        boolean handleRefresh = mPullRefreshEnabled && isChildScrollToTop();
        handleRefresh = handleRefresh || (!handleRefresh && mHeaderView.getCurrentState() != TBHeaderBaseContainer.RefreshState.NONE);
        // Once the second floor has started or finished, pull handling is off and touches reach
        // the content.
        if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_START
                || mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_END) {
            //二楼状态不拦截
            handleRefresh = false;
        }
        // Push handling likewise stays on while the footer is in any state other than NONE.
        boolean handlePush = mLoadMoreEnabled && isChildScrollToBottom();
        handlePush = handlePush || (!handlePush && mFooterView.getCurrentState() != TBBaseLoadMoreFooter.LoadMoreState.NONE);

        // Returning false leaves the event to the content child, and this layout sees the next
        // event here again.
        if (!handleRefresh && !handlePush) {
            return false;
        }

        switch (action) {
            // A drag starts only after travel beyond mTouchSlop in the direction that fits the
            // content's scroll edge.
            case MotionEvent.ACTION_MOVE: {
                final int pointerId = mActivePointerId;
                if (pointerId == INVALID_POINTER) {
                    Log.e(TAG,
                            "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }
                // getMotionEventY returns -1 when the active pointer is missing from this event.
                final float y = getMotionEventY(ev, pointerId);
                if (y == -1) {
                    return false;
                }
                // The bottom is tested first, so content that is at both top and bottom (only
                // possible with mFullScreen) can start a drag only by moving up.
                if (isChildScrollToBottom()) {
                    final float yDiff = mInitialMotionY - y;
                    if (yDiff > mTouchSlop && !mIsBeingDragged) {
                        mIsBeingDragged = true;
                    }
                } else {
                    // Example: mInitialMotionY 400, y 430 and slop 24 give a diff of 30, which is
                    // more than 24, so dragging starts.
                    if (isChildScrollToTop()) {
                        final float yDiff = y - mInitialMotionY;
                        if (yDiff > mTouchSlop && !mIsBeingDragged) {
                            mIsBeingDragged = true;
                        }
                    }
                }
                break;
            }

            // Records the start of a gesture. Every later distance is measured from values stored
            // here.
            case MotionEvent.ACTION_DOWN: {
                // Raw getY reads the first pointer. The single-pointer pull distance in
                // handlePullTouchEvent subtracts this value.
                mStartY = (int) ev.getY();
                final int index = MotionEventCompat.getActionIndex(ev);
                // A pointer is adopted only when none is active. The UP and CANCEL paths reset the
                // id, so a normal new gesture adopts its first pointer.
                if (mActivePointerId == INVALID_POINTER) {
                    mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                    mLastMotionY = ev.getY();
                    mPreActivePointerId = mActivePointerId;
                }
                // Each gesture starts undragged. The slop check in ACTION_MOVE sets the flag
                // again.
                mIsBeingDragged = false;
                final float initialMotionY = getMotionEventY(ev, mActivePointerId);
                if (initialMotionY == -1) {
                    return false;
                }
                mInitialMotionY = initialMotionY;
                // A new touch during a refresh ends it and sends the header back to rest through
                // the two-argument setRefreshing.
                if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.REFRESHING) {
                    setRefreshing(false);
                }
                // setLoadMore(false) only animates when mLoadingMore is set, and it then slides
                // the footer back to 0.
                if (mFooterView.getCurrentState() == TBBaseLoadMoreFooter.LoadMoreState.LOADING) {
                    setLoadMore(false);
                }
                break;
            }

            // Switches the active pointer away from one that is lifting, so later moves read a
            // pointer that is still down.
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            // Ends the gesture here. onTouchEvent runs its own release handling when it has
            // received the events.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent instead of the content child.
        return mIsBeingDragged;
    }

    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getMotionEventY.(Landroid/view/MotionEvent;I)F", new Object[]{this, ev, new Integer(activePointerId)})).floatValue();
        }
        // Maps the pointer id to its index in this event. Ids are stable across a gesture, indexes
        // are not.
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        // Returns the y of that pointer in this view's coordinates.
        return MotionEventCompat.getY(ev, index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("onTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, ev});
        }
        final int action = MotionEventCompat.getActionMasked(ev);
        // Same gating as in onInterceptTouchEvent, recomputed for every event, because scroll
        // position and header or footer states change during a gesture.
        boolean handleRefresh = mPullRefreshEnabled && isChildScrollToTop();
        handleRefresh = handleRefresh || (!handleRefresh && mHeaderView.getCurrentState() != TBHeaderBaseContainer.RefreshState.NONE);
        if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_START
                || mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_END) {
            //二楼状态不拦截
            handleRefresh = false;
        }
        boolean handlePush = mLoadMoreEnabled && isChildScrollToBottom();
        handlePush = handlePush || (!handlePush && mFooterView.getCurrentState() != TBBaseLoadMoreFooter.LoadMoreState.NONE);

        // Returning false for ACTION_DOWN means the later events of that gesture are not delivered
        // to this method.
        if (!handleRefresh && !handlePush) {
            return false;
        }

        // When both apply, the pull path wins, so a gesture on content that is at both edges is
        // treated as a pull.
        if (handleRefresh) {
            return handlePullTouchEvent(ev, action);

        } else if (handlePush) {
            return handlePushTouchEvent(ev, action);
        }

        return false;
    }

    /**
     * 处理下拉刷新手势
     *
     * @param ev
     * @param action
     * @return
     */
    private boolean handlePullTouchEvent(MotionEvent ev, final int action) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("handlePullTouchEvent.(Landroid/view/MotionEvent;I)Z", new Object[]{this, ev, new Integer(action)});
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Adopts a pointer when none is active, which happens when the gesture's DOWN was
                // not recorded by onInterceptTouchEvent.
                if (mActivePointerId == INVALID_POINTER) {
                    final int index = MotionEventCompat.getActionIndex(ev);
                    mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                    mLastMotionY = ev.getY();
                    mPreActivePointerId = mActivePointerId;
                }

                int overScrollTop;
                int curY;
                // getPointerIndex clears mActivePointerId when the pointer is missing. The
                // IllegalArgumentException from getY is then caught and the event is consumed
                // without moving the header.
                try {
                    // 指针索引无效时 getY 会抛出异常
                    float y = MotionEventCompat.getY(ev, getPointerIndex(ev, mActivePointerId));
                    curY = (int) y;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return true;
                }
                //mDistance计算上移的距离，主要是这个参数
                if (mIsMultiPointer) {
                    // Example: a 200px pull, then a second finger down at y 500. The first move at
                    // 540 runs the switch branch (200 + 40 = 240), and a later move at 560 gives
                    // 200 + 60 = 260.
                    if (mPreActivePointerId == mActivePointerId) {
                        overScrollTop = (int) (mDistance + (curY - mLastMotionY));
                        mPreDistance = overScrollTop;
                        mPrePositionY = (int) (mPositionY + (curY - mLastMotionY));
                    } else {
                        overScrollTop = (int) (mPreDistance + (curY - mLastMotionY));
                        mPreActivePointerId = mActivePointerId;
                        mDistance = mPreDistance;
                        mPositionY = mPrePositionY;
                    }
                } else {
                    // Single pointer: the distance is simply the current y minus the y recorded at
                    // ACTION_DOWN.
                    overScrollTop = curY - mStartY;
                    mDistance = overScrollTop;
                    mPreDistance = overScrollTop;
                    mPositionY = curY;
                    mPrePositionY = curY;
                }

                // The distances above are tracked even before the slop is passed, but the header
                // moves only while dragging.
                if (mIsBeingDragged) {
                    //对手指的滑动移动做处理
                    int finalOffSetTop = (int) (overScrollTop * mDragRate);
                    double k = 1.1;
                    // k是一个缩放因子，关键参数
                    int finalyOffSet = (int) (finalOffSetTop * (float) ((float) DensityUtils.getScreenHeight(getContext())
                            / (DensityUtils.getScreenHeight(getContext()) + finalOffSetTop) / k));
                    // Caps the header offset at one screen height.
                    int realYOffSet = Math.min(DensityUtils.getScreenHeight(getContext()), finalyOffSet);
                    int offset = realYOffSet;

                    //产生overScroll的百分比
                    final float originalDragPercent = (float) realYOffSet / mTotalDragDistance;
                    // An upward drag gives a negative offset. The event is then not consumed and
                    // the header stays where it is.
                    if (originalDragPercent < 0) {
                        return false;
                    }
                    // Progress is capped at 1 and reaches it at mTotalDragDistance. Example: 150px
                    // of a 300px threshold gives 0.5.
                    final float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
                    // Example with a 300px refresh threshold and a 360px second floor threshold:
                    // 250px gives PULL_TO_REFRESH, 303px gives RELEASE_TO_REFRESH, and 400px gives
                    // PREPARE_TO_SECOND_FLOOR.
                    if (realYOffSet < mTotalDragDistance) {
                        mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.PULL_TO_REFRESH);
                    } else {
                        // The second floor check takes precedence. The mFliggyFloorEnabled branch
                        // is reached only when the second floor is off.
                        if (mSecondFloorEnabled) {
                            //如果开启二楼，进入准备二楼状态
                            if (realYOffSet > mSecondFloorDistance) {
                                mHeaderView.changeToState(TBHeaderBaseContainer
                                        .RefreshState.PREPARE_TO_SECOND_FLOOR);
                            } else {
                                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.RELEASE_TO_REFRESH);
                            }
                        } else if (mFliggyFloorEnabled) {
                            //如果开启Fliggy楼层，超过触发距离后进入松手去Fliggy楼层状态
                            if (realYOffSet > mFliggyFloorDistance) {
                                // Only offsets strictly above mFliggyFloorDistance qualify. An
                                // offset equal to it stays RELEASE_TO_REFRESH.
                                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.RELEASE_TO_FLIGGY_FLOOR);
                            } else {
                                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.RELEASE_TO_REFRESH);
                            }
                        } else {
                            mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.RELEASE_TO_REFRESH);
                        }
                    }
                    // Progress is sent on every move, including while in PULL_TO_REFRESH.
                    mHeaderView.setProgress(dragPercent);
                    // updateHeaderPosition takes a relative step, so the header's current
                    // displacement from rest is subtracted. If it is already 250px down and the
                    // target is 303px, the step is 53px.
                    int targetY =
                            offset - (mCurrentTargetOffsetTop - mOriginalOffsetTop);
                    updateHeaderPosition(targetY);
                }
                return true;
            }

            // A new finger takes over as the active pointer, and its current y becomes the
            // reference for the multi-touch distance.
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                if (index < 0) {
                    return false;
                }
                // Reads the new pointer's y by its action index before its id is stored.
                mLastMotionY = MotionEventCompat.getY(ev, index);
                mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                mIsMultiPointer = true;
                break;
            }

            // When the active finger lifts, onSecondaryPointerUp hands control to a remaining one
            // and refreshes mLastMotionY.
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            // Release: the header state reached during the drag decides where the header animates.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // With no active pointer the release is ignored. Only ACTION_UP logs it.
                if (mActivePointerId == INVALID_POINTER) {
                    if (action == MotionEvent.ACTION_UP) {
                        Log.e(TAG,
                                "Got ACTION_UP event but don't have an active pointer id.");
                    }
                    return false;
                }
                // Cleared first, so that the animations started below are not treated as part of a
                // drag.
                mIsBeingDragged = false;
                // The second floor flag is checked again because it may have been switched off
                // after the state was entered.
                if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.PREPARE_TO_SECOND_FLOOR
                        && mSecondFloorEnabled) {
                    // SECOND_FLOOR_START makes both touch methods stop pull handling while the
                    // header slides down.
                    mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_START);
                    //回弹到二楼
                    animateOffsetToBottomPosition(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Marks arrival. setRefreshing(false) recognises this state and sends
                            // the header back up.
                            mHeaderView.changeToState(TBHeaderBaseContainer
                                    .RefreshState.SECOND_FLOOR_END);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.RELEASE_TO_REFRESH) {
                    //回弹到可刷新位置，释放就自动刷新了
                    setRefreshing(true, true);
                } else if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.RELEASE_TO_FLIGGY_FLOOR
                        && mOnPullToFliggyFloorListener != null) {
                    // Runs only when a listener is set. Without one, a release in
                    // RELEASE_TO_FLIGGY_FLOOR falls to the final branch and returns to rest.
                    animateOffsetToBottomPosition(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (mOnPullToFliggyFloorListener != null) {
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // After arrival, a click on the header's floor view sends the header
                            // back to rest, if the header provides that view.
                            final View fliggyFloorView = mHeaderView.getFliggyFloorView();
                            if (fliggyFloorView != null) {
                                // Each arrival installs a new listener on the same view, replacing
                                // the previous one.
                                fliggyFloorView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mOnPullToFliggyFloorListener != null) {
                                        }
                                        // The view is made non-clickable before the header leaves,
                                        // so later taps are not handled through this listener.
                                        fliggyFloorView.setClickable(false);
                                        mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.NONE);
                                        animateOffsetToStartPosition(mCurrentTargetOffsetTop, null);
                                    }
                                });
                            }
                            // Sends the header back automatically after mShowFliggyFloorDuration,
                            // unless the state has changed in the meantime.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // With a listener present, the return happens only if the
                                    // state is still RELEASE_TO_FLIGGY_FLOOR, so it does not
                                    // repeat after the click handler has already reset to NONE.
                                    if (mHeaderView.getCurrentState() == TBHeaderBaseContainer
                                            .RefreshState.RELEASE_TO_FLIGGY_FLOOR || mOnPullToFliggyFloorListener == null) {
                                        if (fliggyFloorView != null) {
                                            fliggyFloorView.setClickable(false);
                                        }
                                        // Cleared before the return animation, so no refresh is
                                        // considered in progress while the header slides up.
                                        mRefreshing = false;
                                        mHeaderView
                                                .changeToState(TBHeaderBaseContainer.RefreshState.NONE);
                                        animateOffsetToStartPosition(mCurrentTargetOffsetTop, null);
                                    }
                                }
                            }, mShowFliggyFloorDuration);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                    });
                } else {
                    //回弹到原始位置
                    mRefreshing = false;
                    // Any other release state, such as PULL_TO_REFRESH, sets NONE and slides back
                    // from the current top.
                    mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.NONE);
                    animateOffsetToStartPosition(mCurrentTargetOffsetTop, null);
                }
                // Resets the pointer and multi-touch bookkeeping, so the next gesture starts in
                // single-pointer mode from a zero distance.
                mActivePointerId = INVALID_POINTER;
                mIsMultiPointer = false;
                mDistance = 0;
                mPositionY = 0;
                // Returns false for the release even though the event was handled.
                return false;
            }

        }

        // Consumes every other action, including ACTION_DOWN, so the rest of the gesture keeps
        // arriving here.
        return true;
    }

    /**
     * 处理加载更多手势
     *
     * @param ev
     * @param action
     * @return
     */
    private boolean handlePushTouchEvent(MotionEvent ev, final int action) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("handlePushTouchEvent.(Landroid/view/MotionEvent;I)Z", new Object[]{this, ev, new Integer(action)});
        }

        switch (action) {
            // mInitialMotionY is not set here. The push distance uses the value stored by
            // onInterceptTouchEvent's ACTION_DOWN.
            case MotionEvent.ACTION_DOWN:
                // Adopts the first pointer of the gesture unconditionally.
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                mIsBeingDragged = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                // Unlike the pull path, a missing active pointer here stops handling of this event
                // with a log instead of an exception.
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);

                if (pointerIndex < 0) {
                    Log.e(TAG,
                            "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float y = MotionEventCompat.getY(ev, pointerIndex);
                // Positive when the finger moves up. Example: from 1500 to 1350 with a rate of 0.8
                // gives 120px.
                final float yDiff = (mInitialMotionY - y) * mDragRate;
                // The footer moves only after onInterceptTouchEvent has seen more than the touch
                // slop of upward travel.
                if (mIsBeingDragged) {
                    mPushDistance = (int) yDiff;
                    // Capped at mMaxPushDistance. Where 100dp converts to 300px, any push beyond
                    // 300px stays at 300.
                    int offset = Math.min(mPushDistance, mMaxPushDistance);
                    mPushDistance = offset;
                    updateFooterPosition();
                    if (mOnPushLoadMoreListener != null) {
                        // Example with an 80dp footer converting to 240px: 120px gives
                        // PUSH_TO_LOAD and 250px gives RELEASE_TO_LOAD. Without a listener the
                        // footer state is left unchanged.
                        if (mPushDistance < mFooterViewHeight) {
                            mFooterView
                                    .changeToState(TBBaseLoadMoreFooter.LoadMoreState.PUSH_TO_LOAD);
                        } else {
                            mFooterView
                                    .changeToState(TBBaseLoadMoreFooter.LoadMoreState.RELEASE_TO_LOAD);
                        }
                    }

                }
                break;
            }

            // A new finger becomes active, but the push distance still measures from the first
            // finger's mInitialMotionY.
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }

            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            // Release decides whether the footer settles at its trigger height or slides back out.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Despite the variable name, this holds a pointer id. findPointerIndex below
                // converts it to an index.
                final int pointerIndex = mActivePointerId;
                if (pointerIndex == INVALID_POINTER) {
                    if (action == MotionEvent.ACTION_UP) {
                        Log.e(TAG,
                                "Got ACTION_UP event but don't have an active pointer id.");
                    }
                    return false;
                }

                // If the pointer is missing from this event, nothing is animated. mIsBeingDragged
                // and mActivePointerId then stay as they were.
                final int index = MotionEventCompat.findPointerIndex(ev, pointerIndex);
                if (index < 0) {
                    return false;
                }
                final float y = MotionEventCompat.getY(ev, index);
                // Recomputed from this release event rather than taken from mPushDistance, so the
                // animation starts from the finger's final position.
                float overScrollBottom = (mInitialMotionY - y) * mDragRate;
                overScrollBottom = Math.min(overScrollBottom, mMaxPushDistance);

                // Cleared before the animation, so moves that arrive during it cannot drive the
                // footer.
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;

                // Example with a 240px footer: releasing at 200px collapses to 0, and releasing at
                // 260px settles at 240 if a listener is set.
                if (overScrollBottom < mFooterViewHeight) {
                    //当没有达到刷新界限的时候，直接收起Footer View
                    mPushDistance = 0;
                } else {
                    // Without a listener, a full push still collapses, so the footer cannot stay
                    // parked with nothing to load.
                    if (mOnPushLoadMoreListener != null) {
                        //滑动到指定位置，如果有Listener则通知，通知会继续刷新
                        mPushDistance = mFooterViewHeight;
                    } else {
                        //收起Footer View
                        mPushDistance = 0;
                    }
                }
                // Animates from the release distance to the chosen rest. An end value above 0 with
                // a listener starts loading.
                animatorFooterToBottom((int) overScrollBottom, mPushDistance);
                // Returns false for the release, as the pull path does.
                return false;
            }
        }

        // Consumes DOWN, MOVE and pointer events, so the rest of the gesture keeps arriving here.
        return true;

    }

    /**
     * 寻找目标View
     */
    private void ensureTarget() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ensureTarget.()V", new Object[]{this});
            return;
        }
        // Once found, the target is kept even if children change later. The first child that is
        // neither header nor footer is used.
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Uses equals, so the header and footer are skipped by identity unless a subclass
                // of them overrides equals.
                if (!child.equals(mHeaderView) && !child.equals(mFooterView)) {
                    mTarget = child;
                    break;
                }
            }
        }
    }

    /**
     * Whether the child view of this layout is scrolled to its top.
     */
    public boolean isChildScrollToTop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isChildScrollToTop.()Z", new Object[]{this});
        }
        // Direction -1 asks whether the content can still scroll up. If it cannot, it is at its
        // top.
        return !ViewCompat.canScrollVertically(mTarget, -1);
    }

    public void setFullScreen(boolean fullScreen) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFullScreen.(Z)V", new Object[]{this, new Boolean(fullScreen)});
            return;
        }
        // Read by isChildScrollToBottom. See mFullScreen.
        mFullScreen = fullScreen;
    }

    /**
     * Whether the child view of this layout is scrolled to its bottom.
     */
    public boolean isChildScrollToBottom() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isChildScrollToBottom.()Z", new Object[]{this});
        }
        // Content that fits on screen is at both edges. Unless mFullScreen is set, it is reported
        // as not at the bottom here.
        if (!mFullScreen && isChildScrollToTop()) {
            return false;
        }
        // Each supported container type has its own bottom test. Any other type falls through to
        // false.
        if (mTarget instanceof RecyclerView) {
            RecyclerView targetView = (RecyclerView) mTarget;

            @SuppressWarnings("rawtypes") final RecyclerView.LayoutManager layoutManager = targetView
                    .getLayoutManager();

            // A RecyclerView without an adapter counts as empty.
            final int itemCount = targetView.getAdapter() == null ? 0 : targetView
                    .getAdapter().getItemCount();
            // Needs at least one item. The bottom is reached when the last fully visible item is
            // the adapter's last one.
            if (layoutManager instanceof LinearLayoutManager && itemCount > 0) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                // Counts only completely visible items, so a last item that is partly cut off does
                // not count as the bottom.
                int visibleLastPos = manager.findLastCompletelyVisibleItemPosition();
                if (visibleLastPos == itemCount - 1) {
                    return true;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Staggered grids report one last position per span.
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                // Every span's position is read, and the largest one decides.
                int[] lastItems = new int[Math.max(2, manager.getSpanCount())];
                // Fills the array with each span's last fully visible position. Example: spans
                // report 18 and 19 for 20 items, so the largest is 19, the last index, and the
                // result is true.
                manager.findLastCompletelyVisibleItemPositions(lastItems);
                // Starts at -1, so spans with no fully visible item do not raise the maximum.
                int lastItem = -1;
                for (int pos : lastItems) {
                    lastItem = Math.max(lastItem, pos);
                }
                if (lastItem == itemCount - 1) {
                    return true;
                }
            }
        } else if (mTarget instanceof AbsListView) {
            // Reads the adapter count directly, so the list is expected to have an adapter here.
            final AbsListView targetView = (AbsListView) mTarget;
            int itemCount = targetView.getAdapter().getCount();
            // If the first item is at the very top, the list is treated as at its top, not its
            // bottom.
            if (targetView.getFirstVisiblePosition() == 0
                    && targetView.getChildAt(0).getTop() >= targetView.getPaddingTop()) {
                return false;
            }
            // The last visible position must be the adapter's final index, and it must be above 0,
            // so a one-item list never counts as at its bottom.
            int lastItemPosition = targetView.getLastVisiblePosition();
            return lastItemPosition > 0 && itemCount > 0 && lastItemPosition == itemCount - 1;
        } else if (mTarget instanceof ScrollView) {
            // The bottom of a ScrollView is reached when its last child's bottom equals the
            // scrolled viewport's bottom.
            final ScrollView scrollView = (ScrollView) mTarget;
            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
            if (view != null) {
                // Example: a child bottom of 3000, a height of 1000 and a scrollY of 2000 give 0,
                // which means the bottom.
                int scrollOffset = view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
                return scrollOffset == 0;
            }
        } else if (mTarget instanceof NestedScrollView) {
            // Same test for NestedScrollView.
            final NestedScrollView nestedScrollView = (NestedScrollView) mTarget;
            View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
            if (view != null) {
                int diff = view.getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY());
                return diff == 0;
            }

        }
        // Any other content type, or a scroll view without children, is never treated as at its
        // bottom.
        return false;
    }

    public void setRefreshing(boolean refreshing) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRefreshing.(Z)V", new Object[]{this, new Boolean(refreshing)});
            return;
        }
        // Turning on from off jumps the header straight to the refresh position, with no slide,
        // and then lets mRefreshListener set REFRESHING.
        if (refreshing && mRefreshing != refreshing) {
            mRefreshing = refreshing;
            // The argument is a step. With a header height of 300 and a rest top of -2000, the
            // target top is -1700, so from rest the step is 300.
            updateHeaderPosition(mHeaderViewHeight + mOriginalOffsetTop - mCurrentTargetOffsetTop);
            // Starting a refresh this way never notifies.
            mNotify = false;
            // Runs mRefreshListener after a short animator that moves nothing. Because mRefreshing
            // is true by then, its end callback sets REFRESHING.
            startScaleUpAnimation(mRefreshListener);
            return;
        }
        // All other calls go to the two-argument form without notification. For false, that ends a
        // refresh or a finished second floor.
        setRefreshing(refreshing, false);
    }

    /**
     * 自动刷新，停留 mAutoRefreshDuration 后结束刷新
     *
     * @param notify 是否通知刷新监听
     */
    public void setAutoRefreshing(boolean notify) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAutoRefreshing.(Z)V", new Object[]{this, new Boolean(notify)});
            return;
        }
        // Unlike setRefreshing, this does not check whether a refresh is already running.
        mNotify = notify;
        ensureTarget();
        // Set before the animation, so mRefreshListener takes its refreshing branch when the slide
        // ends.
        mRefreshing = true;
        // The state is set before the header starts moving, so the header shows REFRESHING while
        // it slides down.
        mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.REFRESHING);
        // Slides from the current top to the refresh position, then ends the refresh after
        // mAutoRefreshDuration.
        animateOffsetToCorrectPosition(mCurrentTargetOffsetTop, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs the shared end logic first, which sets REFRESHING and stores the header
                // top.
                mRefreshListener.onAnimationEnd(animation);
                // A touch in the meantime may already have ended the refresh through
                // onInterceptTouchEvent. This setRefreshing(false) then finds nothing to change.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(false);
                    }
                }, mAutoRefreshDuration);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setAutoRefreshingDuration(long duration) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAutoRefreshingDuration.(J)V", new Object[]{this, new Long(duration)});
            return;
        }
        // Values of 0 or below are ignored and keep the previous duration.
        if (duration > 0) {
            mAutoRefreshDuration = duration;
        }
    }

    public void setFliggyFloorAnimationDuration(long duration) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFliggyFloorAnimationDuration.(J)V", new Object[]{this, new Long(duration)});
            return;
        }
        // Values of 0 or below are ignored.
        if (duration > 0) {
            mAutoFliggyFloorDuration = duration;
        }
    }

    public void setFliggyFloorShowDurationBeforeJump(long duration) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFliggyFloorShowDurationBeforeJump.(J)V", new Object[]{this, new Long(duration)});
            return;
        }
        // Values of 0 or below are ignored.
        if (duration > 0) {
            mShowFliggyFloorDuration = duration;
        }
    }

    public void setAutoFliggyFloorDistancePx(int distance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAutoFliggyFloorDistancePx.(I)V", new Object[]{this, new Integer(distance)});
            return;
        }
        // The argument passes through dip2px before it is stored. Where 100dp converts to 300px,
        // an argument of 100 stores 300.
        if (distance > 0) {
            mAutoFliggyFloorDistancePx = DensityUtils.dip2px(getContext(), distance);
        }
    }

    /**
     * 自动展示Fliggy楼层，停留 mAutoFliggyFloorDuration 后回弹
     */
    public void autoShowFliggyFloor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("autoShowFliggyFloor.()V", new Object[]{this});
            return;
        }
        // Used for the slide back. Its end resets the header state to NONE.
        final Animator.AnimatorListener resetListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The header is back at rest by now. Only the state still has to be reset.
                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.NONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        // Starts from -mRefreshMaskViewHeight, not from the current top. Example: with a 2000px
        // screen and 306px of distance, the top animates from -2000 to -1694.
        animateOffsetToShowFliggyFloorPosition(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The state is set only after arrival, so the header shows RELEASE_TO_FLIGGY_FLOOR
                // while held.
                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.RELEASE_TO_FLIGGY_FLOOR);
                // Holds for mAutoFliggyFloorDuration, then slides back using
                // ANIMATE_TO_TRIGGER_BACK_DURATION.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads mCurrentTargetOffsetTop when the delay ends, so any movement
                        // during the hold is taken into account.
                        animateOffsetToStartPosition(mCurrentTargetOffsetTop, ANIMATE_TO_TRIGGER_BACK_DURATION, resetListener);
                    }
                }, mAutoFliggyFloorDuration);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 修改刷新状态并执行对应的回弹动画
     *
     * @param refreshing 是否进入刷新状态
     * @param notify     是否通知刷新监听
     */
    private void setRefreshing(boolean refreshing, boolean notify) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRefreshing.(ZZ)V", new Object[]{this, new Boolean(refreshing), new Boolean(notify)});
            return;
        }
        // Only a change of mRefreshing animates. Repeated calls with the same value fall through
        // to the second floor check.
        if (mRefreshing != refreshing) {
            // Stored before the animation starts, because mRefreshListener reads it when the
            // animation ends.
            mNotify = notify;
            ensureTarget();
            mRefreshing = refreshing;
            // Refreshing slides the header to the position computed in
            // animateOffsetToCorrectPosition, and stopping slides it to mOriginalOffsetTop. Both
            // share mRefreshListener.
            if (mRefreshing) {
                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.REFRESHING);
                animateOffsetToCorrectPosition(mCurrentTargetOffsetTop, mRefreshListener);
            } else {
                // NONE is set before the slide, so onInterceptTouchEvent stops treating the header
                // as active while it returns.
                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.NONE);
                animateOffsetToStartPosition(mCurrentTargetOffsetTop, mRefreshListener);
            }
        } else {
            // After the second floor, mRefreshing is usually already false. This branch lets
            // setRefreshing(false) still bring the header back.
            if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_END) {
                mRefreshing = false;
                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.NONE);
                animateOffsetToStartPosition(mCurrentTargetOffsetTop, mRefreshListener);
            }
        }
    }

    public void setLoadMore(boolean loadMoreFinished) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLoadMore.(Z)V", new Object[]{this, new Boolean(loadMoreFinished)});
            return;
        }
        // Acts only with false and while a load is running. It slides the footer from its trigger
        // height to 0, and the end callback then clears mLoadingMore.
        if (!loadMoreFinished && mLoadingMore) {
            // The end value of 0 makes animatorFooterToBottom take its reset branch, which sets
            // NONE.
            animatorFooterToBottom(mFooterViewHeight, 0);
        }
    }

    /**
     * 带动画的刷新
     *
     * @param listener
     */
    private void startScaleUpAnimation(Animator.AnimatorListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startScaleUpAnimation.(Landroid/animation/Animator$AnimatorListener;)V", new Object[]{this, listener});
            return;
        }
        // Makes the header visible before its refresh state is set by the listener.
        mHeaderView.setVisibility(View.VISIBLE);
        // Animates no value. The animator only delivers the listener callbacks after the duration
        // set below.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 0);
        // Uses the platform's medium animation time as the delay before the listener's end
        // callback runs.
        valueAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        // Started without an interpolator or update listener, because there is nothing to draw per
        // frame.
        valueAnimator.start();
    }

    /**
     * @return Whether the header is in any state other than NONE.
     */
    public boolean isRefreshing() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isRefreshing.()Z", new Object[]{this});
        }
        // Reads the header state, so pulling, the second floor and settling states all count, not
        // only REFRESHING.
        return getRefreshHeader().getCurrentState() != TBHeaderBaseContainer.RefreshState.NONE;
    }

    /**
     * 上拉动画处理
     *
     * @param paddingBottom
     * @param endPadding
     */
    @TargetApi(11)
    private void animatorFooterToBottom(int paddingBottom, final int endPadding) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("animatorFooterToBottom.(II)V", new Object[]{this, new Integer(paddingBottom), new Integer(endPadding)});
            return;
        }
        // Animates mPushDistance from the release distance to the target. Both values are in
        // pixels.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(paddingBottom, endPadding);
        // A fixed 150ms, shorter than any header animation.
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, valueAnimator});
                    return;
                }
                // Each frame stores the value and moves the footer to match, so mPushDistance
                // always reflects the footer's position.
                mPushDistance = (Integer) valueAnimator.getAnimatedValue();
                updateFooterPosition();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(
                    Animator animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    return;
                }
                // Loading starts only when the footer settles above 0 and a listener exists. A
                // collapse to 0 always resets.
                if (endPadding > 0 && mOnPushLoadMoreListener != null) {
                    mLoadingMore = true;
                    mFooterView
                            .changeToState(TBBaseLoadMoreFooter.LoadMoreState.LOADING);
                    mOnPushLoadMoreListener.onLoadMore();
                    // Records a tracking event each time loading starts.
                    TrackUtils.trackCustomEvent("refreshView", "autoLoadMoreAfter", null);

                } else {
                    // Covers both the collapse after a short push and the end of
                    // setLoadMore(false).
                    mLoadingMore = false;
                    mFooterView.changeToState(TBBaseLoadMoreFooter.LoadMoreState.NONE);
                }
            }

        });
        // The shared decelerate interpolator makes the footer slow down as it settles.
        valueAnimator.setInterpolator(mDecelerateInterpolator);
        valueAnimator.start();
    }

    public boolean ismLoadingMore() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("ismLoadingMore.()Z", new Object[]{this});
        }
        // True from the moment the footer settles and onLoadMore is called until
        // setLoadMore(false)'s animation ends.
        return mLoadingMore;
    }

    /**
     * 回到可刷新状态
     *
     * @param from
     * @param listener
     */
    private void animateOffsetToCorrectPosition(int from, Animator.AnimatorListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("animateOffsetToCorrectPosition.(ILandroid/animation/Animator$AnimatorListener;)V", new Object[]{this, new Integer(from), listener});
            return;
        }
        // Stored for the start-position animation's progress calculation. This method itself only
        // uses it as the start value.
        mFrom = from;

        int offSet;
        // Target top of the refresh position. With a header height of 300, a rest top of -2000 and
        // an offset of 0, the target is 300 - 2000 = -1700.
        if (mEnableTargetOffset) {
            // Subtracting mRefreshOffset here cancels the offset that mOriginalOffsetTop already
            // contains, so the header stops at the same place with or without an offset.
            offSet = mHeaderViewHeight - Math.abs(mOriginalOffsetTop) - mRefreshOffset;
        } else {
            // Without target offset, the offset contained in mOriginalOffsetTop is kept in the
            // target.
            offSet = mHeaderViewHeight - Math
                    .abs(mOriginalOffsetTop);
        }
        // Animates absolute top values. The update listener converts them into steps.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mFrom, offSet);
        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, valueAnimator});
                    return;
                }
                // Subtracting the header's current top turns the absolute value into the relative
                // step that updateHeaderPosition expects.
                int value = (Integer) valueAnimator.getAnimatedValue();
                //正常位置，这个位移主要是下拉
                value -= mHeaderView.getTop();
                // Moves the header, mask and content together and updates mCurrentTargetOffsetTop.
                updateHeaderPosition(value);
            }
        });
        // The refresh slide takes 500ms.
        valueAnimator.setDuration(ANIMATE_TO_TRIGGER_DURATION);
        valueAnimator.setInterpolator(mDecelerateInterpolator);
        valueAnimator.start();
    }

    /**
     * 回到未下拉前的状态
     *
     * @param from
     * @param listener
     */
    private void animateOffsetToStartPosition(int from, Animator.AnimatorListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("animateOffsetToStartPosition.(ILandroid/animation/Animator$AnimatorListener;)V", new Object[]{this, new Integer(from), listener});
            return;
        }
        // Uses the default 300ms duration.
        animateOffsetToStartPosition(from, ANIMATE_TO_START_DURATION, listener);
    }

    private void animateOffsetToStartPosition(int from, int duration, Animator.AnimatorListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("animateOffsetToStartPosition.(IILandroid/animation/Animator$AnimatorListener;)V", new Object[]{this, new Integer(from), new Integer(duration), listener});
            return;
        }
        // Stored so that the update listener can compute progress from it.
        mFrom = from;
        // The target is the resting top, so header and content end exactly where onMeasure first
        // placed them.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mFrom, mOriginalOffsetTop);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, valueAnimator});
                    return;
                }
                int value = (Integer) valueAnimator.getAnimatedValue();
                // Progress runs from 0 to 1 as the header returns. From -1700 to -2000, a value of
                // -1850 gives -150 / -300 = 0.5. Equal start and end give 1 and avoid dividing by
                // zero.
                final float progress = mOriginalOffsetTop == mFrom ? 1f
                        : (float) (value - mFrom) / (mOriginalOffsetTop - mFrom);
                // Sent every frame, so the header can show its return progress.
                mHeaderView.setProgress(progress);
                // Same absolute-to-step conversion as in the other header animations.
                value -= mHeaderView.getTop();
                updateHeaderPosition(value);
            }
        });
        // 300ms by default, or the caller's value, such as 500ms from autoShowFliggyFloor.
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(mDecelerateInterpolator);
        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.start();
    }

    private void animateOffsetToBottomPosition(Animator.AnimatorListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("animateOffsetToBottomPosition.(Landroid/animation/Animator$AnimatorListener;)V", new Object[]{this, listener});
            return;
        }
        // Target top for the second floor and for the RELEASE_TO_FLIGGY_FLOOR release. Where 236dp
        // converts to 708px and there is no title bar, the header top goes to -708.
        final int to = -mRefreshMaskViewBottom - mRefreshTitleBarHeight;
        // Starts from the current top, so the header continues from wherever the release left it.
        animateOffsetToBottomPosition(mCurrentTargetOffsetTop, to, listener);
    }

    private void animateOffsetToShowFliggyFloorPosition(Animator.AnimatorListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("animateOffsetToShowFliggyFloorPosition.(Landroid/animation/Animator$AnimatorListener;)V", new Object[]{this, listener});
            return;
        }
        // Fixed start top, independent of the header's current position.
        final int from = -mRefreshMaskViewHeight;
        // The end is the start plus the configured distance, so the header shows that many pixels
        // below the top of this layout.
        final int to = -mRefreshMaskViewHeight + mAutoFliggyFloorDistancePx;
        animateOffsetToBottomPosition(from, to, listener);
    }

    private void animateOffsetToBottomPosition(int from, int to, Animator.AnimatorListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("animateOffsetToBottomPosition.(IILandroid/animation/Animator$AnimatorListener;)V", new Object[]{this, new Integer(from), new Integer(to), listener});
            return;
        }
        // Stored, but only animateOffsetToStartPosition reads mFrom when computing progress.
        mFrom = from;
        // Animates absolute tops from the given start to the given end.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mFrom, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, valueAnimator});
                    return;
                }
                int value = (Integer) valueAnimator.getAnimatedValue();
                // Converts each absolute value into a step from the header's current top.
                value -= mHeaderView.getTop();
                updateHeaderPosition(value);
            }
        });
        // All downward slides here take 500ms.
        valueAnimator.setDuration(ANIMATE_TO_BOTTOM_DURATION);
        valueAnimator.setInterpolator(mDecelerateInterpolator);
        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.start();
    }


    private void updateHeaderPosition(int step) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateHeaderPosition.(I)V", new Object[]{this, new Integer(step)});
            return;
        }
        // Raises the header in child order, so it draws above the content it now overlaps.
        mHeaderView.bringToFront();
        // Moves the header by the step relative to where it is now, without a layout pass.
        mHeaderView.offsetTopAndBottom(step);
        // The mask view is moved by the same step, so it keeps its position relative to the
        // header.
        if (mRefreshMaskView != null) {
            mRefreshMaskView.offsetTopAndBottom(step);
        }
        // The content follows the header by the same step, so the gap between them never changes
        // during a drag.
        if (mTarget != null) {
            mTarget.offsetTopAndBottom(step);
        }
        // Reads the header's actual top after the move, so later steps are computed from where it
        // really is.
        mCurrentTargetOffsetTop = mHeaderView.getTop();
        // Runs after every header move.
        updatePullListenerCallBack();
    }

    private void updateFooterPosition() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateFooterPosition.()V", new Object[]{this});
            return;
        }
        // Made visible here, so the footer shows as soon as a push or footer animation starts.
        mFooterView.setVisibility(View.VISIBLE);
        // Raised in child order, so the footer draws above the content it overlaps.
        mFooterView.bringToFront();
        // Before KitKat a relayout is also requested, which places the footer from mPushDistance
        // again in onLayout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mFooterView.getParent().requestLayout();
        }
        // offsetTopAndBottom is relative to the footer's current position, so the step is taken
        // from its current top to where onLayout places it. Before KitKat, a relayout is also
        // requested so onLayout places the footer from mPushDistance.
        mFooterView.offsetTopAndBottom(getMeasuredHeight() - mPushDistance - mFooterView.getTop());
        // Runs after each footer move.
        updateLoadMoreListener();
    }

    private void updatePullListenerCallBack() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updatePullListenerCallBack.()V", new Object[]{this});
        }
    }

    private void updateLoadMoreListener() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateLoadMoreListener.()V", new Object[]{this});
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSecondaryPointerUp.(Landroid/view/MotionEvent;)V", new Object[]{this, ev});
            return;
        }
        // The index of the pointer that is lifting comes from the action.
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        // Control changes only when the active pointer is the one lifting. Otherwise the active
        // pointer keeps its id.
        if (pointerId == mActivePointerId) {
            // Picks the other of the first two pointers. With three or more fingers, that may not
            // be the most recent one.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionY = MotionEventCompat.getY(ev, newPointerIndex);
            mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
        // getPointerIndex clears mActivePointerId if the pointer is not in this event, which makes
        // the early return below happen.
        final int index = getPointerIndex(ev, mActivePointerId);
        // With no active pointer left, mLastMotionY keeps the value set above, if any.
        if (mActivePointerId == INVALID_POINTER) {
            return;
        }
        final float y = MotionEventCompat.getY(ev, index);
        // Rebases the multi-touch distance on the new active pointer's current position.
        mLastMotionY = y;
    }

    public boolean isTargetScrollWithLayout() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isTargetScrollWithLayout.()Z", new Object[]{this});
        }
        return mTargetScrollWithLayout;
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTargetScrollWithLayout.(Z)V", new Object[]{this, new Boolean(targetScrollWithLayout)});
            return;
        }
        // Read by onLayout on the next layout pass. It does not move the content at once.
        mTargetScrollWithLayout = targetScrollWithLayout;
    }

    public void enablePullRefresh(boolean enablePullRefresh) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enablePullRefresh.(Z)V", new Object[]{this, new Boolean(enablePullRefresh)});
            return;
        }
        // Takes effect from the next touch event. A refresh that is running is not cancelled.
        this.mPullRefreshEnabled = enablePullRefresh;
    }

    public void enableLoadMore(boolean enableLoadMore) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enableLoadMore.(Z)V", new Object[]{this, new Boolean(enableLoadMore)});
            return;
        }
        // Takes effect from the next touch event. A load that is running is not cancelled.
        mLoadMoreEnabled = enableLoadMore;
    }

    public boolean isEnableLoadMore() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isEnableLoadMore.()Z", new Object[]{this});
        }
        return mLoadMoreEnabled;
    }

    public void enableSecondFloor(boolean enableSecondFloor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enableSecondFloor.(Z)V", new Object[]{this, new Boolean(enableSecondFloor)});
            return;
        }
        // Unlike the constructor, this sets the flag without consulting mPullRefreshEnabled.
        this.mSecondFloorEnabled = enableSecondFloor;
    }

    public void enableFliggyFloor(boolean enableFliggyFloor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enableFliggyFloor.(Z)V", new Object[]{this, new Boolean(enableFliggyFloor)});
            return;
        }
        // Checked during the pull only when the second floor is off.
        this.mFliggyFloorEnabled = enableFliggyFloor;
    }

    /**
     * 设置触发Fliggy楼层的下拉距离
     *
     * @param distance 触发距离
     */
    public void setTriggerFliggyFloorDistance(int distance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTriggerFliggyFloorDistance.(I)V", new Object[]{this, new Integer(distance)});
            return;
        }
        // The argument passes through dip2px and is stored without any range check.
        this.mFliggyFloorDistance = DensityUtils.dip2px(getContext(), (float) distance);
    }

    /**
     * 下拉刷新需要回弹到多高才能触发刷新
     *
     * @param distance
     */
    public void setDistanceToRefresh(int distance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDistanceToRefresh.(I)V", new Object[]{this, new Integer(distance)});
            return;
        }
        // Converted like the other distance setters, then compared with the header height in
        // pixels.
        int tempDistance = DensityUtils.dip2px(getContext(), (float) distance);
        // A threshold below the header height is ignored, so a release can always reach the
        // refresh position.
        if (tempDistance < mHeaderViewHeight) {
            return;
        }
        // Example: header 300px and a new value converting to 360px. The second floor at 360 is
        // then only 0 above it, so the next step raises it to 420.
        mTotalDragDistance = tempDistance;
        //为了保证二楼高度足够，需要最小的触发回弹距离比回弹高度之和至少高20dp
        if (mSecondFloorDistance - mTotalDragDistance < MIN_GAP_DISTANCE_TO_SECOND_FLOOR) {
            mSecondFloorDistance = mTotalDragDistance + MIN_GAP_DISTANCE_TO_SECOND_FLOOR;
        }
    }

    public float getDistanceToRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getDistanceToRefresh.()F", new Object[]{this})).floatValue();
        }
        return mTotalDragDistance;
    }

    /**
     * 设置进入二楼所需的下拉距离
     *
     * @param distance
     */
    public void setDistanceToSecondFloor(int distance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDistanceToSecondFloor.(I)V", new Object[]{this, new Integer(distance)});
            return;
        }
        int tempDistance = DensityUtils.dip2px(getContext(), (float) distance);
        // The second floor must lie at least MIN_GAP_DISTANCE_TO_SECOND_FLOOR beyond the refresh
        // threshold. With 300px and a 60px gap, 330px is rejected and 360px is accepted.
        if (tempDistance - mTotalDragDistance < MIN_GAP_DISTANCE_TO_SECOND_FLOOR) {
            Log.e(TAG, "Distance to second floor must be more than 50dp longer than distance to refresh");
            return;
        }
        // Stored in pixels. The pull path compares it with the damped offset.
        mSecondFloorDistance = tempDistance;
    }

    public float getDistanceToSecondFloor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getDistanceToSecondFloor.()F", new Object[]{this})).floatValue();
        }
        return mSecondFloorDistance;
    }

    /**
     * 设置最大上拉距离
     *
     * @param distance
     */
    public void setMaxPushDistance(int distance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setMaxPushDistance.(I)V", new Object[]{this, new Integer(distance)});
            return;
        }
        // Converted, then compared with the footer trigger height in pixels.
        int tempDistance = DensityUtils.dip2px(getContext(), (float) distance);
        // A maximum below the trigger height would make RELEASE_TO_LOAD unreachable, so such
        // values are rejected.
        if (tempDistance < mFooterViewHeight) {
            Log.e(TAG, "Max push distance must be larger than footer view height!");
            return;
        }
        mMaxPushDistance = tempDistance;
    }

    /**
     * 为header设置一个额外的偏移量，就不需要下拉让其出现在可见试图中了
     *
     * @param offSetDistance
     */
    public void setRefreshOffset(int offSetDistance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRefreshOffset.(I)V", new Object[]{this, new Integer(offSetDistance)});
            return;
        }
        // Converted to pixels before the comparison with the header height.
        int tempDistance = DensityUtils.dip2px(getContext(), (float) offSetDistance);
        // Rejects offsets larger than the header, so the refresh position never lies above the
        // resting top.
        if (mHeaderViewHeight < tempDistance) {
            Log.e(TAG, "Refresh offset cannot be larger than header view height.");
            return;
        }
        // onMeasure folds the offset into mOriginalOffsetTop only on its first pass. onLayout and
        // animateOffsetToCorrectPosition read the current value every time.
        this.mRefreshOffset = tempDistance;
    }

    /**
     * 是否对目标View应用刷新偏移量
     *
     * @param enableOffset
     */
    public void enableTargetOffset(boolean enableOffset) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enableTargetOffset.(Z)V", new Object[]{this, new Boolean(enableOffset)});
            return;
        }
        // Read by onLayout and animateOffsetToCorrectPosition. It decides whether the content's
        // top and the refresh target subtract mRefreshOffset.
        mEnableTargetOffset = enableOffset;
    }

    public int getRefreshOffset() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getRefreshOffset.()I", new Object[]{this})).intValue();
        }
        return mRefreshOffset;
    }

    public void setOnPullRefreshListener(TBSwipeRefreshLayout.PullRefreshListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnPullRefreshListener.(Lcom/taobao/homeai/dovecontainer/view/refresh/TBSwipeRefreshLayout$a;)V", new Object[]{this, listener});
            return;
        }
        // Stored first, so a header installed later by setHeaderView also receives it.
        mPullRefreshListener = listener;
        // The header may still be missing if this is called from a superclass constructor before
        // createHeaderView runs.
        if (mHeaderView != null) {
            mHeaderView.setPullRefreshListener(mPullRefreshListener);
        }
    }

    public void setOnPushLoadMoreListener(TBSwipeRefreshLayout.OnPushLoadMoreListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnPushLoadMoreListener.(Lcom/taobao/homeai/dovecontainer/view/refresh/TBSwipeRefreshLayout$c;)V", new Object[]{this, listener});
            return;
        }
        // Also gates the footer's state changes and the start of loading in
        // animatorFooterToBottom.
        mOnPushLoadMoreListener = listener;
        // The footer receives the same listener, when it exists.
        if (mFooterView != null) {
            mFooterView.setPushLoadMoreListener(mOnPushLoadMoreListener);
        }
    }

    public void setOnPullToFliggyListener(OnPullToFliggyFloorListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnPullToFliggyListener.(Lcom/taobao/homeai/dovecontainer/view/refresh/HomeTBSwipeRefreshLayout$a;)V", new Object[]{this, listener});
            return;
        }
        // Only its null or non-null state is read: it gates the RELEASE_TO_FLIGGY_FLOOR release
        // animation and the delayed return check.
        mOnPullToFliggyFloorListener = listener;
    }

    public void setDragRate(float dragRate) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDragRate.(F)V", new Object[]{this, new Float(dragRate)});
            return;
        }
        // Both ends are excluded. A value of 1 or above is rejected as well as 0 or below.
        if (dragRate > 0 && dragRate < 1) {
            this.mDragRate = dragRate;
        } else {
            Log.e(TAG, "Drag rate must be larger than 0 and smaller than 1!");
        }
    }

    public void setHeaderView(TBHeaderBaseContainer header) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHeaderView.(Lcom/taobao/homeai/dovecontainer/view/refresh/TBHeaderBaseContainer;)V", new Object[]{this, header});
            return;
        }
        // A null header is ignored and the current one is kept.
        if (header != null) {
            // The new header takes the old one's child index. If the old one is not a child, the
            // index is -1 and addView appends.
            int index = indexOfChild(mHeaderView);
            if (mHeaderView != null && index != -1) {
                removeView(mHeaderView);
            }
            // onMeasure does not run its one-time setup again, so mOriginalOffsetTop still
            // reflects the previous header's height.
            this.mHeaderView = header;
            this.mHeaderView.setPullRefreshListener(mPullRefreshListener);
            // Requests mHeaderViewHeight, but onMeasure measures the header at screen height
            // regardless.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight);
            // Inserted at the old index, so the order of the other children is unchanged.
            addView(this.mHeaderView, index, lp);
        }
    }

    public void setRefreshMaskView(View maskView, int titleHeight) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRefreshMaskView.(Landroid/view/View;I)V", new Object[]{this, maskView, new Integer(titleHeight)});
            return;
        }
        // The mask is not added as a child. onLayout positions it and updateHeaderPosition offsets
        // it, so the caller places it in a parent that shares these coordinates.
        this.mRefreshMaskView = maskView;
        mRefreshTitleBarHeight = titleHeight;
    }

    /**
     * 设置刷新Header高度
     * 需要保证此值不小于RefreshOffset
     */
    public void setHeaderViewHeight(int height) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHeaderViewHeight.(I)V", new Object[]{this, new Integer(height)});
            return;
        }
        // Converted to pixels and rejected if it is below the current mRefreshOffset.
        int temp = DensityUtils.dip2px(getContext(), (float) height);
        // Keeps the rule that the header is never shorter than its offset, the same rule
        // setRefreshOffset enforces from the other side.
        if (temp < mRefreshOffset) {
            return;
        }
        this.mHeaderViewHeight = temp;
        // Raises the refresh threshold to at least the new height. Example: a new height of 360
        // with a threshold of 300 gives 360.
        if (mTotalDragDistance < mHeaderViewHeight) {
            mTotalDragDistance = mHeaderViewHeight;
        }
        // The second floor is then pushed to at least the gap above the new threshold, for example
        // 360 + 60 = 420.
        if (mSecondFloorDistance < mTotalDragDistance) {
            mSecondFloorDistance = mTotalDragDistance + MIN_GAP_DISTANCE_TO_SECOND_FLOOR;
        }
    }

    public int getHeaderViewHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getHeaderViewHeight.()I", new Object[]{this})).intValue();
        }
        return mHeaderViewHeight;
    }

    /**
     * 设置加载更多的Footer
     *
     * @param footer
     */
    public void setFooterView(TBBaseLoadMoreFooter footer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFooterView.(Lcom/taobao/homeai/dovecontainer/view/refresh/TBBaseLoadMoreFooter;)V", new Object[]{this, footer});
            return;
        }
        if (footer != null) {
            int index = indexOfChild(mFooterView);
            if (mFooterView != null && index != -1) {
                removeView(mFooterView);
            }
            this.mFooterView = footer;
            this.mFooterView.setPushLoadMoreListener(mOnPushLoadMoreListener);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mFooterViewHeight);
            addView(this.mFooterView, index, lp);
        }
    }

    /**
     * 设置上拉加载更多的高度
     *
     * @param height
     */
    public void setFooterViewHeight(int height) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFooterViewHeight.(I)V", new Object[]{this, new Integer(height)});
            return;
        }
        // Converted to pixels. The footer view's own layout params are not updated.
        int temp = DensityUtils.dip2px(getContext(), (float) height);
        // The maximum push grows with the trigger height, so a full push can still reach
        // RELEASE_TO_LOAD.
        if (temp > mMaxPushDistance) {
            mMaxPushDistance = temp;
        }
        // Used from the next push for the state switch and the settle height.
        mFooterViewHeight = temp;
    }

    public int getFooterViewHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getFooterViewHeight.()I", new Object[]{this})).intValue();
        }
        return mFooterViewHeight;
    }

    public TBHeaderBaseContainer getRefreshHeader() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TBHeaderBaseContainer) ipChange.ipc$dispatch("getRefreshHeader.()Lcom/taobao/homeai/dovecontainer/view/refresh/TBHeaderBaseContainer;", new Object[]{this});
        }
        return mHeaderView;
    }

    public TBBaseLoadMoreFooter getLoadMoreFooter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TBBaseLoadMoreFooter) ipChange.ipc$dispatch("getLoadMoreFooter.()Lcom/taobao/homeai/dovecontainer/view/refresh/TBBaseLoadMoreFooter;", new Object[]{this});
        }
        return mFooterView;
    }

    private int getPointerIndex(MotionEvent event, int id) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getPointerIndex.(Landroid/view/MotionEvent;I)I", new Object[]{this, event, new Integer(id)})).intValue();
        }
        // Converts a pointer id to its index in this event, or -1 if it is absent.
        int activeId = MotionEventCompat.findPointerIndex(event, id);
        // Besides returning -1, this clears the active pointer, so callers see INVALID_POINTER
        // afterwards.
        if (activeId == -1)
            mActivePointerId = -1;
        return activeId;
    }

    /**
     * Passed to DecelerateInterpolator in the constructor.
     */
    private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;
    /**
     * Log tag for the error messages in this class.
     */
    private static final String TAG = "TBSwipeRefreshLayout";

    /**
     * Shared end callback for the refresh start and stop animations. It settles the header state
     * and stores the header's final top.
     */
    private Animator.AnimatorListener mRefreshListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animation});
            }
        }


        @Override
        public void onAnimationEnd(Animator animation) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                return;
            }
            // Branches on mRefreshing at the end of the animation, which the callers set before
            // starting it.
            if (mRefreshing) {
                if (mNotify) {
                    if (mPullRefreshListener != null) {
                    }
                }
                // Sets REFRESHING again after the slide, so the header stays in it even if a drag
                // state was shown before.
                mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.REFRESHING);
            } else {
                // 回弹到正常状态
                final int refreshDistance = mOriginalOffsetTop - mCurrentTargetOffsetTop;
                // Snaps any remaining gap to the resting top. After a full return animation the
                // step is 0.
                updateHeaderPosition(refreshDistance);
            }

            // 记录header当前位置
            mCurrentTargetOffsetTop = mHeaderView.getTop();
            // Runs after each refresh animation ends.
            updatePullListenerCallBack();

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animation});
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animation});
            }
        }

    };
}
