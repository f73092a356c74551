package com.taobao.homeai.dovecontainer.view.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.taobao.homeai.dovecontainer.utils.TrackUtils;

/**
 * Container for one scrolling child, with a header pulled down from above it and a footer pushed
 * up from below it. The header is measured a full screen tall and rests above the top edge. The
 * target follows the header's bottom. The footer rests just below the bottom edge.
 */
@SuppressLint("ClickableViewAccessibility")
public class TBSwipeRefreshLayout extends ViewGroup {
  private static final String TAG = "TBSwipeRefreshLayout";

  // Styleable attributes, read by index in the constructor.
  private static final int[] LAYOUT_ATTRS = new int[] {
      2130969952,
      2130969953,
      2130969954,
      2130969949,
      2130969948
  };

  // default animation duration
  private static final int ANIMATE_TO_TRIGGER_DURATION = 300;
  private static final int ANIMATE_TO_BOTTOM_DURATION = 300;
  private static final int ANIMATE_TO_START_DURATION = 300;

  // min distance that allows gap between second floor and refresh position
  private static final int MIN_GAP_DISTANCE_TO_SECOND_FLOOR = 20;

  // min footer view height.
  private static final int FOOTER_VIEW_HEIGHT = 50;

  // refresh header view min height
  private static final int HEADER_VIEW_HEIGHT = 78;

  // max footer view height.
  private static final int FOOTER_VIEW_MAX_HEIGHT = 100;

  // fliggy floor view visible/gone triggering threshold
  private static final int HEADER_VIEW_FLIGGY_FLOOR_HEIGHT = 176;

  // Default decelerate interpolation factor.
  private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;

  // Default drag rate
  private static final float DRAG_RATE = 1f;

  // Invalid pointer id
  private static final int INVALID_POINTER = -1;

  // Screen display metrics
  public DisplayMetrics mDisplayMetrics;

  // Density
  public float mDensity;

  /**
   * Whether child view is scrolling with layout or not.
   */
  private boolean mTargetScrollWithLayout = true;

  /**
   * Header view width
   */
  public int mHeaderViewWidth;

  /**
   * Header view height
   */
  public int mHeaderViewHeight;

  /**
   * Header view index in ViewGroup
   */
  private int mHeaderViewIndex = -1;

  /**
   * Footer view width
   */
  public int mFooterViewWidth;

  /**
   * Footer view height
   */
  public int mFooterViewHeight;

  /**
   * Header view instance
   */
  private TBHeaderBaseContainer mHeaderView;

  /**
   * Footer view instance
   */
  private TBBaseLoadMoreFooter mFooterView;

  /**
   * Footer view index in ViewGroup
   */
  private int mFooterViewIndex = -1;

  /**
   * Whether second floor enabled
   */
  private boolean mSecondFloorEnabled;

  /**
   * Whether fliggy floor is enabled
   */
  private boolean mFliggyFloorEnabled;

  /**
   * The scroll child which scrolls with current view. <br/>
   * Take care that this child could be a RecyclerView like ListView.
   */
  private View mTarget;

  /**
   * Whether pull refresh enabled or not
   */
  private boolean mPullRefreshEnabled;

  /**
   * Whether load more enabled or not
   */
  private boolean mLoadMoreEnabled;

  /**
   * Touch y location of the last down event
   */
  private int mStartY;

  /**
   * Id of the pointer currently tracked.
   */
  private int mActivePointerId = INVALID_POINTER;

  /**
   * Float of drag rate.
   */
  private float mDragRate = DRAG_RATE;

  /**
   * Touch slop before a drag starts.
   */
  public int mTouchSlop;

  /**
   * The top position offset for refresh view to display in second floor state.
   */
  private int mSecondFloorDistance = -1;

  /**
   * Whether target view could follow target view offset to move or not.
   */
  private boolean mEnableTargetOffset = true;

  /**
   * The push up distance of current view.
   */
  private int mPushDistance = 0;

  /**
   * Delay before an auto refresh is finished.
   */
  private long mAutoRefreshDuration = 2 * 1000;

  public TBSwipeRefreshLayout(Context context) {
    this(context, null);
  }

  public TBSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);
    WindowManager wm = (WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay();
    mDisplayMetrics = getResources().getDisplayMetrics();
    mDensity = mDisplayMetrics.density;

    // Attribute indices as read below: 0 pull refresh, 1 load more, 2 second floor, 3 header
    // height, 4 footer height.
    final TypedArray a = context.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
    mPullRefreshEnabled = a.getBoolean(0, false);
    mLoadMoreEnabled = a.getBoolean(1, false);
    mSecondFloorEnabled = a.getBoolean(2, false);
    // Second floor is only reachable through a pull, so it needs pull refresh. On this path the
    // second floor stays disabled.
    if (mSecondFloorEnabled && !mPullRefreshEnabled) {
      Log.e(TAG, "Cannot enable second floor when pull to refresh disabled!");
      mSecondFloorEnabled = false;
    }
    mHeaderViewWidth = mDisplayMetrics.widthPixels;
    // Dimensions arrive in pixels. The default is 78dp, which is 234px at density 3.
    mHeaderViewHeight = (int) a.getDimension(3, (int) (HEADER_VIEW_HEIGHT * mDensity));
    mFooterViewWidth = mDisplayMetrics.widthPixels;
    mFooterViewHeight = (int) a.getDimension(4, (int) (FOOTER_VIEW_HEIGHT * mDensity));
    a.recycle();

    mDecelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);
    mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    createHeaderView();
    createFooterView();
    // Without this flag the framework ignores getChildDrawingOrder.
    ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    mRefreshOffset = 0;
    // Defaults at density 3: refresh at 234px, second floor at 234 + 60 = 294px, and pushes capped
    // at 300px.
    mTotalDragDistance = (int) (HEADER_VIEW_HEIGHT * mDensity);
    mSecondFloorDistance = (int) (mTotalDragDistance + MIN_GAP_DISTANCE_TO_SECOND_FLOOR * mDensity);
    mMaxPushDistance = (int) (FOOTER_VIEW_MAX_HEIGHT * mDensity);
  }

  /**
   * Any pull listener set before this call is handed to the new header.
   */
  private void createHeaderView() {
    mHeaderView = new TBHeaderContainer(getContext());
    if (mPullRefreshListener != null) {
      mHeaderView.setPullRefreshListener(mPullRefreshListener);
    }
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    addView(mHeaderView, params);
  }

  private void createFooterView() {
    mFooterView = new TBLoadMoreFooterView(getContext());
    if (mOnPushLoadMoreListener != null) {
      mFooterView.setPushLoadMoreListener(mOnPushLoadMoreListener);
    }
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, mFooterViewHeight);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    addView(mFooterView, params);
  }

  /**
   * Draws the header second to last and the footer last, so both stay above the target. The other
   * children keep their order and skip those two indices. Example: 5 children, header at 1, footer
   * at 3, gives draw order 0, 2, 4, 1, 3.
   */
  @Override
  public int getChildDrawingOrder(int childCount, int i) {
    // Only when neither view has been located by onMeasure yet.
    if (mHeaderViewIndex < 0 && mFooterViewIndex < 0) {
      return i;
    }
    if (i == childCount - 2) {
      return mHeaderViewIndex;
    } else if (i == childCount - 1) {
      return mFooterViewIndex;
    }
    int realLargerIndex = mFooterViewIndex > mHeaderViewIndex ? mFooterViewIndex : mHeaderViewIndex;
    int realSmallerIndex = mFooterViewIndex < mHeaderViewIndex ? mFooterViewIndex : mHeaderViewIndex;
    if ((i >= realSmallerIndex) && (i < realLargerIndex - 1)) {
      return i + 1;
    } else if ((i >= realLargerIndex) || (i == realLargerIndex - 1)) {
      return i + 2;
    }
    return i;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (mTarget == null) {
      ensureTarget();
    }
    if (mTarget == null) {
      return;
    }
    mTarget.measure(MeasureSpec.makeMeasureSpec(
        getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
        MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(
            getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
            MeasureSpec.EXACTLY));
    // The header is a full screen tall, not its header height. A pull capped at heightPixels
    // therefore never runs past its bottom.
    mHeaderView.measure(MeasureSpec.makeMeasureSpec(mHeaderViewWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(mDisplayMetrics.heightPixels, MeasureSpec.EXACTLY));
    // The footer is always measured at the maximum push, so pushing never needs a new measure.
    mFooterView.measure(MeasureSpec.makeMeasureSpec(mFooterViewWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(mMaxPushDistance, MeasureSpec.EXACTLY));

    // Done once. After this, header rest changes from setRefreshOffset no longer move
    // mOriginalOffsetTop. Example: screen 1920px, offset 0, gives -1920, so the header sits fully
    // above the view.
    if (!mOriginalOffsetCalculated) {
      mOriginalOffsetCalculated = true;
      mCurrentTargetOffsetTop = mOriginalOffsetTop = -mHeaderView.getMeasuredHeight() + mRefreshOffset;
      updatePullListenerCallBack();
    }
    // Recomputed on every measure because bringToFront and setHeaderView/setFooterView change
    // child indices.
    mHeaderViewIndex = -1;
    for (int statckChildIndex = 0; statckChildIndex < getChildCount(); statckChildIndex++) {
      if (getChildAt(statckChildIndex) == mHeaderView) {
        mHeaderViewIndex = statckChildIndex;
        break;
      }
    }
    mFooterViewIndex = -1;
    for (int statckChildIndex = 0; statckChildIndex < getChildCount(); statckChildIndex++) {
      if (getChildAt(statckChildIndex) == mFooterView) {
        mFooterViewIndex = statckChildIndex;
        break;
      }
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    if (getChildCount() == 0) {
      return;
    }
    if (mTarget == null) {
      ensureTarget();
    }
    if (mTarget == null) {
      return;
    }
    // The target's top follows the header's bottom. At rest this is -measured + offset + measured,
    // which is the refresh offset.
    int targetTop = mCurrentTargetOffsetTop + mHeaderView.getMeasuredHeight();
    if (!mTargetScrollWithLayout) {
      targetTop = 0;
    }
    final View child = mTarget;
    final int childLeft = getPaddingLeft();
    final int childTop = targetTop + getPaddingTop() - mPushDistance;
    final int childWidth = width - getPaddingLeft() - getPaddingRight();
    final int childHeight = height - getPaddingTop() - getPaddingBottom();
    // The bottom always gives up mRefreshOffset. The top does so only when target offset is
    // disabled, so the target keeps its full height then.
    child.layout(childLeft,
        mEnableTargetOffset ? childTop : childTop - mRefreshOffset,
        childLeft + childWidth, childTop + childHeight - mRefreshOffset);
    // Spans one screen height from the current header offset, matching the exact measure in
    // onMeasure.
    mHeaderView.layout(0, mCurrentTargetOffsetTop, mHeaderViewWidth,
        mDisplayMetrics.heightPixels + mCurrentTargetOffsetTop);

    if (!mSecondFloorEnabled) {
      mHeaderView.getSecondFloorView().setVisibility(View.GONE);
    }
    // Sits just below the bottom edge and is raised by mPushDistance, up to mMaxPushDistance.
    mFooterView.layout(0, height - mPushDistance, mFooterViewWidth, height + mMaxPushDistance - mPushDistance);
  }

  /**
   * To check if target view is scrolled to its top, this method should be implemented according to different CONTAINER
   *
   * @return true when target view cannot scroll up any further, or false for not.
   */
  public boolean isChildScrollToTop() {
    // Checks only the scroll position, so a child that cannot scroll at all counts as at top.
    return !ViewCompat.canScrollVertically(mTarget, -1);
  }

  /**
   * To check if target view is scrolled to its bottom, this method should be implemented according to different CONTAINER
   *
   * @return true when target view shows its last item, or false for not.
   */
  public boolean isChildScrollToBottom() {
    // Top wins. A short list that is both at top and at bottom is treated as pull-only.
    if (isChildScrollToTop()) {
      return false;
    } else if (mTarget instanceof RecyclerView) {
      RecyclerView ry = (RecyclerView) mTarget;
      RecyclerView.LayoutManager layoutManager = ry.getLayoutManager();
      int totalItemCount = ry.getAdapter().getItemCount();
      if (layoutManager instanceof LinearLayoutManager && totalItemCount > 0) {
        if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == totalItemCount - 1) {
          return true;
        }
      } else if (layoutManager instanceof StaggeredGridLayoutManager) {
        int[] lastItemPositions =
            ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null);
        int lastItemPosition = -1;
        for (int position : lastItemPositions) {
          lastItemPosition = Math.max(lastItemPosition, position);
        }
        if (lastItemPosition == totalItemCount - 1) {
          return true;
        }
      }
      return false;
    } else if (mTarget instanceof AbsListView) {
      final AbsListView absListView = (AbsListView) mTarget;
      int count = absListView.getAdapter().getCount();
      int firstPosition = absListView.getFirstVisiblePosition();

      // The first item fully shown at the top still counts as the top.
      if (firstPosition == 0 && absListView.getChildAt(0).getTop() >= absListView.getPaddingTop()) {
        return false;
      }
      int lastVisibleItemIndex = absListView.getLastVisiblePosition();
      // A last visible position of 0 never counts as the bottom.
      return lastVisibleItemIndex > 0 && count > 0 && lastVisibleItemIndex == count - 1;
    } else if (mTarget instanceof ScrollView) {
      ScrollView scrollView = (ScrollView) mTarget;
      View child = scrollView.getChildAt(scrollView.getChildCount() - 1);
      if (child != null) {
        // Exact match only. Content bottom must equal the viewport bottom.
        int distance = child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
        return distance == 0;
      }
    } else if (mTarget instanceof NestedScrollView) {
      NestedScrollView scrollView = (NestedScrollView) mTarget;
      View child = scrollView.getChildAt(scrollView.getChildCount() - 1);
      if (child != null) {
        int distance = child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
        return distance == 0;
      }
    }
    return false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    ensureTarget();
    final int action = MotionEventCompat.getActionMasked(event);
    boolean needEventIntercept = false;
    if (mPullRefreshEnabled) {
      if (isChildScrollToTop()) {
        needEventIntercept = true;
      }
    }
    // Once the header is in any non-NONE state, the gesture stays here even if the child could
    // scroll again.
    if (needEventIntercept || mHeaderView.getCurrentState() != TBHeaderBaseContainer.RefreshState.NONE) {
      needEventIntercept = true;
    }
    // While in the second floor, touches go to the child.
    if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_START
        || mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_END) {
      needEventIntercept = false;
    }
    if (mLoadMoreEnabled) {
      if (isChildScrollToBottom()) {
        needEventIntercept = true;
      }
    }
    // Keeps an active push gesture here after the child leaves its bottom.
    if (!needEventIntercept && mFooterView.getCurrentState() != TBBaseLoadMoreFooter.LoadMoreState.NONE) {
      needEventIntercept = true;
    }
    if (!needEventIntercept) {
      return false;
    }
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        mStartY = (int) event.getY();
        final int index = MotionEventCompat.getActionIndex(event);
        // The tracked pointer survives until UP or CANCEL. A new DOWN does not replace it.
        if (mActivePointerId == INVALID_POINTER) {
          mActivePointerId = MotionEventCompat.getPointerId(event, index);
          mLastMotionY = event.getY();
          mPreActivePointerId = mActivePointerId;
        }
        mIsBeingDragged = false;
        final float initialDownY = getMotionEventY(event, mActivePointerId);
        if (initialDownY == -1) {
          return false;
        }
        mInitialMotionY = initialDownY;
        // Touching during a refresh or load ends it at once.
        if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.REFRESHING) {
          setRefreshing(false);
        }
        if (mFooterView.getCurrentState() == TBBaseLoadMoreFooter.LoadMoreState.LOADING) {
          setLoadMore(false);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (mActivePointerId == INVALID_POINTER) {
          Log.e(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
          return false;
        }
        final float y = getMotionEventY(event, mActivePointerId);
        if (y == -1) {
          return false;
        }
        // Bottom is checked first. A push needs an upward move past the slop, and a pull needs a
        // downward one.
        if (isChildScrollToBottom()) {
          final float yDiff = mInitialMotionY - y;
          if (yDiff > mTouchSlop && !mIsBeingDragged) {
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
        onSecondaryPointerUp(event);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        mIsBeingDragged = false;
        mActivePointerId = INVALID_POINTER;
        break;
    }
    // Takes the stream from the child only once the slop is crossed.
    return mIsBeingDragged;
  }

  /**
   * Returns -1 when the pointer is not in this event. Callers treat -1 as missing.
   */
  private float getMotionEventY(MotionEvent event, int activePointerId) {
    final int index = MotionEventCompat.findPointerIndex(event, activePointerId);
    if (index < 0) {
      return -1;
    }
    return MotionEventCompat.getY(event, index);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    final int action = MotionEventCompat.getActionMasked(event);
    boolean needPullIntercept = false;
    if (mPullRefreshEnabled) {
      if (isChildScrollToTop()) {
        needPullIntercept = true;
      }
    }
    if (needPullIntercept || mHeaderView.getCurrentState() != TBHeaderBaseContainer.RefreshState.NONE) {
      needPullIntercept = true;
    }
    if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_START
        || mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_END) {
      needPullIntercept = false;
    }
    boolean needPushIntercept = false;
    if (mLoadMoreEnabled) {
      if (isChildScrollToBottom()) {
        needPushIntercept = true;
      }
    }
    if (!needPushIntercept && mFooterView.getCurrentState() != TBBaseLoadMoreFooter.LoadMoreState.NONE) {
      needPushIntercept = true;
    }
    if (!needPullIntercept && !needPushIntercept) {
      return false;
    }
    // When both apply, the pull is handled and the push is not.
    if (needPullIntercept) {
      return handlePullTouchEvent(event, action);
    } else if (needPushIntercept) {
      return handlePushTouchEvent(event, action);
    }
    return false;
  }

  /**
   * Handle pull down touch event.
   *
   * @param event  Motion event.
   * @param action Action code.
   * @return true when we consume this event, otherwise false.
   */
  private boolean handlePullTouchEvent(MotionEvent event, int action) {
    switch (action) {
      case MotionEvent.ACTION_MOVE:
        // Re-adopts a pointer when getPointerIndex reset the id on an earlier event.
        if (mActivePointerId == INVALID_POINTER) {
          mActivePointerId = MotionEventCompat.getPointerId(event,
                  MotionEventCompat.getActionIndex(event));
          mLastMotionY = event.getY();
          mPreActivePointerId = mActivePointerId;
        }
        int y;
        // An index of -1 makes getY throw IllegalArgumentException. The event is still consumed,
        // and the next MOVE re-adopts a pointer.
        try {
          y = (int) MotionEventCompat.getY(event, getPointerIndex(event, mActivePointerId));
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
          return true;
        }
        int finalDistance;
        int finalPositionY;
        // After a second pointer goes down, distance grows from the stored value by the new
        // pointer's moves, so the header does not jump. The first MOVE after a pointer switch only
        // rebases.
        if (mIsMultiPointer) {
          if (mPreActivePointerId == mActivePointerId) {
            finalDistance = (int) (mDistance + (y - mLastMotionY));
            finalPositionY = (int) (mPositionY + (y - mLastMotionY));
            mPreDistance = finalDistance;
            mPrePositionY = finalPositionY;
          } else {
            finalDistance = (int) (mPreDistance + (y - mLastMotionY));
            mPreActivePointerId = mActivePointerId;
            mDistance = mPreDistance;
            mPositionY = mPrePositionY;
          }
        } else {
          // With one pointer, distance is measured from the DOWN position.
          finalDistance = y - mStartY;
          mDistance = finalDistance;
          mPreDistance = finalDistance;
          finalPositionY = y;
          mPositionY = finalPositionY;
          mPrePositionY = finalPositionY;
        }

        if (mIsBeingDragged) {
          finalDistance = (int) (finalDistance * mDragRate);
          // Damping grows with distance: d * H / (H + d) / 1.1. Example: H 1920, d 480 gives 480 *
          // 0.8 / 1.1 = 349.
          finalDistance = (int) (finalDistance * (float) ((float) mDisplayMetrics.heightPixels
              / (float) (mDisplayMetrics.heightPixels + finalDistance) / 1.1));
          int finalHeaderViewOffset = Math.min(mDisplayMetrics.heightPixels, finalDistance);
          float openTargetPercent = finalHeaderViewOffset / (float) mTotalDragDistance;
          // A drag above the start point is not consumed.
          if (openTargetPercent < 0) {
            return false;
          }
          float extraOS = Math.abs(openTargetPercent);
          float extraPercent = Math.min(1f, Math.abs(extraOS));
          // Thresholds in pixels: below mTotalDragDistance pulls; past it releases to refresh.
          // Beyond mSecondFloorDistance, or 176dp for the fliggy floor, it switches to those
          // states. The second floor is checked before the fliggy floor.
          if (finalHeaderViewOffset < mTotalDragDistance) {
            mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.PULL_TO_REFRESH);
          } else if (mSecondFloorEnabled) {
            if (finalHeaderViewOffset > mSecondFloorDistance) {
              mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.PREPARE_TO_SECOND_FLOOR);
            } else {
              mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.RELEASE_TO_REFRESH);
            }
          } else if (mFliggyFloorEnabled) {
            if (finalHeaderViewOffset > HEADER_VIEW_FLIGGY_FLOOR_HEIGHT * mDensity) {
              mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.RELEASE_TO_FLIGGY_FLOOR);
            } else {
              mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.RELEASE_TO_REFRESH);
            }
          } else {
            mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.RELEASE_TO_REFRESH);
          }
          mHeaderView.setProgress(extraPercent);
          // updateHeaderPosition moves by a delta, so the current displacement is subtracted.
          // Example: already shifted 100px, wanted 349px, moves 249px.
          updateHeaderPosition(finalHeaderViewOffset - (mCurrentTargetOffsetTop - mOriginalOffsetTop));
        }
        break;
      // The new pointer becomes active, and its Y is the base for further moves.
      case MotionEventCompat.ACTION_POINTER_DOWN:
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        if (pointerIndex < 0) {
          return false;
        }
        mLastMotionY = MotionEventCompat.getY(event, pointerIndex);
        mActivePointerId = MotionEventCompat.getPointerId(event, pointerIndex);
        mIsMultiPointer = true;
        break;
      case MotionEventCompat.ACTION_POINTER_UP:
        onSecondaryPointerUp(event);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (mActivePointerId == INVALID_POINTER) {
          if (action == MotionEvent.ACTION_UP) {
            Log.e(TAG, "Got ACTION_UP event but don't have an active pointer id.");
          }
          return false;
        }
        mIsBeingDragged = false;
        // The header animates to top 0, so it fills the screen. SECOND_FLOOR_END then stops
        // interception until setRefreshing clears it.
        if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.PREPARE_TO_SECOND_FLOOR
            && mSecondFloorEnabled) {
          mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_START);
          Animator.AnimatorListener secondFloorListenr = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
              mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_END);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
          };
          animateOffsetToBottomPosition(mCurrentTargetOffsetTop, secondFloorListenr);
        } else {
          // Every other state, including the fliggy floor state, snaps back to rest without
          // refreshing.
          if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.RELEASE_TO_REFRESH) {
            setRefreshing(true, true);
          } else {
            mRefreshing = false;
            mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.NONE);
            animateOffsetToStartPosition(mCurrentTargetOffsetTop, null);
          }
        }
        // Clears per-gesture tracking so the next gesture starts single-pointer from its DOWN.
        mActivePointerId = INVALID_POINTER;
        mIsMultiPointer = false;
        mDistance = 0;
        mPositionY = 0;
        return false;
    }
    return true;
  }

  /**
   * Handle push up touch event.
   *
   * @param event  Motion event.
   * @param action Action code.
   * @return true when we consume this event, otherwise false.
   */
  private boolean handlePushTouchEvent(MotionEvent event, int action) {
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        mActivePointerId = MotionEventCompat.getPointerId(event, 0);
        mIsBeingDragged = false;
        break;
      case MotionEvent.ACTION_MOVE:
        final int pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
        if (pointerIndex < 0) {
          Log.e(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
          return false;
        }
        final float y = MotionEventCompat.getY(event, pointerIndex);
        // Measured from the DOWN Y recorded in onInterceptTouchEvent. A positive value means the
        // finger moved up.
        float pushDistance = (mInitialMotionY - y) * mDragRate;

        if (mIsBeingDragged) {
          mPushDistance = Math.min((int) pushDistance, mMaxPushDistance);
          updateFooterPosition();
          if (mOnPushLoadMoreListener != null) {
            // Crossing the footer height arms loading. Without a listener the state is never
            // changed here.
            if (mPushDistance >= mFooterViewHeight) {
              mFooterView.changeToState(TBBaseLoadMoreFooter.LoadMoreState.RELEASE_TO_LOAD);
            } else {
              mFooterView.changeToState(TBBaseLoadMoreFooter.LoadMoreState.PUSH_TO_LOAD);
            }
          }
        }
        break;
      case MotionEventCompat.ACTION_POINTER_DOWN: {
        final int index = MotionEventCompat.getActionIndex(event);
        mActivePointerId = MotionEventCompat.getPointerId(event, index);
        break;
      }
      case MotionEventCompat.ACTION_POINTER_UP:
        onSecondaryPointerUp(event);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (mActivePointerId == INVALID_POINTER) {
          if (action == MotionEvent.ACTION_UP) {
            Log.e(TAG, "Got ACTION_UP event but don't have an active pointer id.");
          }
          return false;
        }
        final int activePointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
        if (activePointerIndex < 0) {
          return false;
        }
        final float upY = MotionEventCompat.getY(event, activePointerIndex);
        float overScrolledPushDistance = Math.min((mInitialMotionY - upY) * mDragRate, mMaxPushDistance);
        mIsBeingDragged = false;
        mActivePointerId = INVALID_POINTER;
        int targetDistance;
        // The footer settles at its full height to load, or at 0. Only a settle at a positive
        // height fires onLoadMore.
        if (overScrolledPushDistance < mFooterViewHeight || mOnPushLoadMoreListener == null) {
          targetDistance = 0;
        } else {
          targetDistance = mFooterViewHeight;
        }
        mPushDistance = targetDistance;
        animatorFooterToBottom((int) overScrolledPushDistance, mPushDistance);
        return false;
    }

    return true;
  }

  /**
   * Takes the first child that is neither header nor footer, and keeps it even if children change
   * later.
   */
  private void ensureTarget() {
    if (mTarget == null) {
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        if (!child.equals(mHeaderView) && !child.equals(mFooterView)) {
          mTarget = child;
          break;
        }
      }
    }
  }

  /**
   * Set whether target view follows swipe container view to do scrolling or not.
   *
   * @param follows True for do this, and false for not.
   */
  public void setTargetScrollWithLayout(boolean follows) {
    mTargetScrollWithLayout = follows;
  }

  /**
   * Check mTargetScrollWithLayout flat.
   */
  public boolean isTargetScrollWithLayout() {
    return mTargetScrollWithLayout;
  }

  /**
   * Enable pull down refresh.
   */
  public void enablePullRefresh(boolean enable) {
    mPullRefreshEnabled = enable;
  }

  /**
   * Enable load more by scrolling to footer.
   */
  public void enableLoadMore(boolean enable) {
    mLoadMoreEnabled = enable;
  }

  public boolean isEnableLoadMore() {
    return mLoadMoreEnabled;
  }

  /**
   * Enable second floor when dragging down too much.
   *
   * @param enable true for enabling, false for disabling.
   */
  public void enableSecondFloor(boolean enable) {
    mSecondFloorEnabled = enable;
  }

  /**
   * Enable fliggy floor.
   *
   * @param enable true for enabling, false for disabling.
   */
  public void enableFliggyFloor(boolean enable) {
    mFliggyFloorEnabled = enable;
  }

  /**
   * Set the drag distance to refresh from top.
   */
  public void setDistanceToRefresh(int distance) {
    // Values are in dp. Distances shorter than the header are ignored. The second floor is pushed
    // out to keep a 20dp gap. Example at density 3: 100dp gives 300px and a second floor of at
    // least 360px.
    if ((int) (distance * mDensity) < mHeaderViewHeight) {
      return;
    }
    mTotalDragDistance = (int) (distance * mDensity);
    if (mSecondFloorDistance - mTotalDragDistance < MIN_GAP_DISTANCE_TO_SECOND_FLOOR * mDensity) {
      mSecondFloorDistance = (int) (mTotalDragDistance + MIN_GAP_DISTANCE_TO_SECOND_FLOOR * mDensity);
    }
  }

  public float getDistanceToRefresh() {
    return mTotalDragDistance;
  }

  /**
   * Set drag distance to trigger second floor
   *
   * @param distance The distance to second floor triggering
   */
  public void setDistanceToSecondFloor(int distance) {
    // The second floor must lie at least MIN_GAP_DISTANCE_TO_SECOND_FLOOR dp past the refresh
    // distance.
    if ((int) (distance * mDensity) - mTotalDragDistance < MIN_GAP_DISTANCE_TO_SECOND_FLOOR * mDensity) {
      Log.e(TAG, "Distance to second floor must be more than 50dp longer than distance to refresh");
      return;
    }
    mSecondFloorDistance = (int) (distance * mDensity);
  }

  /**
   * Get the second floor triggering distance
   */
  public float getDistanceToSecondFloor() {
    return mSecondFloorDistance;
  }

  /**
   * Set the max drag distance that footer view can be pushed.
   *
   * @param distance Max drag distance.
   */
  public void setMaxPushDistance(int distance) {
    // Must be at least the footer height, or releases could never reach the loading threshold.
    if ((int) (distance * mDensity) < mFooterViewHeight) {
      Log.e(TAG, "Max push distance must be larger than footer view height!");
      return;
    }
    mMaxPushDistance = (int) (distance * mDensity);
  }

  /**
   * Set the offset in dp to display refresh view.
   *
   * @param offsetDistance The offset distance in dp.
   */
  public void setRefreshOffset(int offsetDistance) {
    // Rejected when larger than the header height, in pixels.
    if (mHeaderViewHeight < (int) (offsetDistance * mDensity)) {
      Log.e(TAG, "Refresh offset cannot be larger than header view height.");
      return;
    }
    mRefreshOffset = (int) (offsetDistance * mDensity);
  }

  /**
   * Set whether target view is laid out including the refresh offset or not.
   *
   * @param enable True for enabling this function.
   */
  public void enableTargetOffset(boolean enable) {
    mEnableTargetOffset = enable;
  }

  /**
   * @return distance of refresh offset
   */
  public int getRefreshOffset() {
    return mRefreshOffset;
  }

  /**
   * Set the status listener for callback on pull down refresh.
   *
   * @param listener {@link PullRefreshListener}
   */
  public void setOnPullRefreshListener(PullRefreshListener listener) {
    mPullRefreshListener = listener;
    if (mHeaderView != null) {
      mHeaderView.setPullRefreshListener(mPullRefreshListener);
    }
  }

  /**
   * Set the state listener for callback on push up to load more event.
   *
   * @param listener {@link OnPushLoadMoreListener}
   */
  public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
    mOnPushLoadMoreListener = listener;
    if (mFooterView != null) {
      mFooterView.setPushLoadMoreListener(mOnPushLoadMoreListener);
    }
  }

  /**
   * Set the status listener for callback on pull to fliggy floor event.
   *
   * @param listener {@link PullToFliggyFloorListener}
   */
  public void setOnPullToFliggyListener(PullToFliggyFloorListener listener) {
    mOnPullToFliggyFloorListener = listener;
  }

  public void setDragRate(float dragRate) {
    // Only values strictly between 0 and 1 are kept, so the default of 1 cannot be set again here.
    if (dragRate > 0 && dragRate < 1) {
      mDragRate = dragRate;
      return;
    }
    Log.e(TAG, "Drag rate must be larger than 0 and smaller than 1!");
  }

  /**
   * Use customized header view instead of the standard one.
   *
   * @param header New customized header view.
   */
  public void setHeaderView(TBHeaderBaseContainer header) {
    if (header != null) {
      // If the old header is not a child, index is -1 and the new one is appended. Draw indices
      // are refreshed on the next measure.
      int index = indexOfChild(mHeaderView);
      if (mHeaderView != null && index != -1) {
        removeView(mHeaderView);
      }
      mHeaderView = header;
      mHeaderView.setPullRefreshListener(mPullRefreshListener);
      ViewGroup.LayoutParams params = new ViewGroup
          .LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
      addView(mHeaderView, index, params);
    }
  }

  /**
   * Set the header view height.
   *
   * @param height New header view height.
   */
  public void setHeaderViewHeight(int height) {
    // Heights below the refresh offset are ignored. The refresh distance is raised to at least the
    // header height, and the second floor moves out past it.
    if ((int) (height * mDensity) < mRefreshOffset) {
      return;
    }
    mHeaderViewHeight = (int) (height * mDensity);
    if (mTotalDragDistance < mHeaderViewHeight) {
      mTotalDragDistance = mHeaderViewHeight;
    }
    if (mSecondFloorDistance < mTotalDragDistance) {
      mSecondFloorDistance = (int) (mTotalDragDistance + MIN_GAP_DISTANCE_TO_SECOND_FLOOR * mDensity);
    }
  }

  /**
   * Get Header view height.
   */
  public int getHeaderViewHeight() {
    return mHeaderViewHeight;
  }

  /**
   * Customize footer view.
   *
   * @param footer Customized footer view.
   */
  public void setFooterView(TBBaseLoadMoreFooter footer) {
    if (footer != null) {
      // Same replacement rule as setHeaderView. Index -1 appends.
      int index = indexOfChild(mFooterView);
      if (mFooterView != null && index != -1) {
        removeView(mFooterView);
      }
      mFooterView = footer;
      mFooterView.setPushLoadMoreListener(mOnPushLoadMoreListener);
      ViewGroup.LayoutParams params = new ViewGroup
          .LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight);
      addView(mFooterView, index, params);
    }
  }

  /**
   * Set footer view height in dp, raising the max push distance when it is smaller.
   */
  public void setFooterViewHeight(int height) {
    // Raises the maximum push so it never falls below the footer height.
    if ((int) (height * mDensity) > mMaxPushDistance) {
      mMaxPushDistance = (int) (height * mDensity);
    }
    mFooterViewHeight = (int) (height * mDensity);
  }

  /**
   * Get footer view height.
   */
  public int getFooterViewHeight() {
    return mFooterViewHeight;
  }

  /**
   * Get header refresh view.
   */
  public TBHeaderBaseContainer getRefreshHeader() {
    return mHeaderView;
  }

  /**
   * Get load more footer view.
   */
  public TBBaseLoadMoreFooter getLoadMoreFooter() {
    return mFooterView;
  }

  /**
   * A missing pointer also clears mActivePointerId, so callers can detect the loss.
   */
  private int getPointerIndex(MotionEvent event, int id) {
    int activePointerIndex = MotionEventCompat.findPointerIndex(event, id);
    if (activePointerIndex == -1) {
      mActivePointerId = -1;
    }
    return activePointerIndex;
  }

  /**
   * Whether pull to refresh view is refreshing or not.
   *
   * @return true for refreshing, and false for not.
   */
  public boolean isRefreshing() {
    // Any non-NONE state counts, including pulling and the second floor states.
    return (getRefreshHeader().getCurrentState() != TBHeaderBaseContainer.RefreshState.NONE);
  }

  /**
   * Control refresh view to be on refreshing state or not.
   *
   * @param refreshing Set refresh view to be on refreshing state if {@code refreshing} is set to true
   *                   or not to be on refreshing state if {@code refreshing} is set to false.
   */
  public void setRefreshing(boolean refreshing) {
    // Jumps the header straight to its refreshing position. The bottom sits at mHeaderViewHeight.
    // Example: 234 + -1920 gives a top of -1686. The listener runs after a no-op timed animation,
    // without notify.
    if (refreshing && mRefreshing != refreshing) {
      mRefreshing = refreshing;
      ensureTarget();
      int endTarget = mHeaderViewHeight + mOriginalOffsetTop;
      updateHeaderPosition(endTarget - mCurrentTargetOffsetTop);
      mNotify = false;
      startScaleUpAnimation(mRefreshListener);
    } else {
      setRefreshing(refreshing, false /* notify */);
    }
  }

  /**
   * Refresh view refreshing with delay {@link #mAutoRefreshDuration} triggered by other event
   *
   * @param autoRefresh true for notifying listener.
   */
  public void setAutoRefreshing(boolean autoRefresh) {
    // After settling, refreshing ends by itself after mAutoRefreshDuration. Each call posts its
    // own delayed end.
    mNotify = autoRefresh;
    ensureTarget();
    mRefreshing = true;
    mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.REFRESHING);
    animateOffsetToCorrectPosition(mCurrentTargetOffsetTop, new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // This listener replaces mRefreshListener, so that listener's end logic is run by hand.
        mRefreshListener.onAnimationEnd(animation);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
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
    // Zero or negative durations are ignored.
    if (duration > 0) {
      mAutoRefreshDuration = duration;
    }
  }

  /**
   * Finish loading more by animating the footer back when {@code loadMore} is false.
   *
   * @param loadMore false to end loading more.
   */
  public void setLoadMore(boolean loadMore) {
    // Only acts while loading. It animates from the footer height to 0, which ends in NONE.
    if (!loadMore && mLoadingMore) {
      animatorFooterToBottom(mFooterViewHeight, 0);
    }
  }

  /**
   * @param refreshing new refreshing state
   * @param notify     whether the listener should be notified after the animation
   */
  private void setRefreshing(boolean refreshing, final boolean notify) {
    if (mRefreshing != refreshing) {
      mNotify = notify;
      ensureTarget();
      mRefreshing = refreshing;
      if (mRefreshing) {
        mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.REFRESHING);
        animateOffsetToCorrectPosition(mCurrentTargetOffsetTop, mRefreshListener);
      } else {
        mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.NONE);
        animateOffsetToStartPosition(mCurrentTargetOffsetTop, mRefreshListener);
      }
    } else {
      // The second floor leaves mRefreshing false. Without this branch, setRefreshing(false) could
      // not bring the header back.
      if (mHeaderView.getCurrentState() == TBHeaderBaseContainer.RefreshState.SECOND_FLOOR_END) {
        mRefreshing = false;
        mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.NONE);
        animateOffsetToStartPosition(mCurrentTargetOffsetTop, mRefreshListener);
      }
    }
  }

  private void startScaleUpAnimation(Animator.AnimatorListener listener) {
    mHeaderView.setVisibility(View.VISIBLE);
    // A 0-to-0 animator works only as a timer, so the listener fires after the medium animation
    // time.
    Animator valueAnimator = ValueAnimator.ofInt(0, 0);
    valueAnimator.setDuration(getResources()
        .getInteger(android.R.integer.config_mediumAnimTime));
    if (listener != null) {
      valueAnimator.addListener(listener);
    }
    valueAnimator.start();
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void animatorFooterToBottom(int start, final int end) {
    final int DURATION = 150;

    ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
    valueAnimator.setDuration(DURATION);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        mPushDistance = (Integer) animation.getAnimatedValue();
        updateFooterPosition();
      }
    });
    valueAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // A positive end means the footer settled open, which starts loading.
        if (end > 0 && mOnPushLoadMoreListener != null) {
          mLoadingMore = true;
          mFooterView.changeToState(TBBaseLoadMoreFooter.LoadMoreState.LOADING);
          mOnPushLoadMoreListener.onLoadMore();
        } else {
          mLoadingMore = false;
          mFooterView.changeToState(TBBaseLoadMoreFooter.LoadMoreState.NONE);
        }
      }
    });
    valueAnimator.setInterpolator(mDecelerateInterpolator);
    valueAnimator.start();
  }

  /**
   * Animate offset to the top, and call given listener when animation finish.
   *
   * @param from     position to start from
   * @param listener listener for animation
   */
  private void animateOffsetToCorrectPosition(int from, Animator.AnimatorListener listener) {
    mFrom = from;
    int endTarget;
    if (mEnableTargetOffset) {
      // The refresh position is header height minus the rest offset size, less mRefreshOffset when
      // target offset is enabled.
      endTarget = mHeaderViewHeight - Math.abs(mOriginalOffsetTop) - mRefreshOffset;
    } else {
      endTarget = mHeaderViewHeight - Math.abs(mOriginalOffsetTop);
    }
    ValueAnimator valueAnimator = ValueAnimator.ofInt(mFrom, endTarget);
    if (listener != null) {
      valueAnimator.addListener(listener);
    }
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int targetDistance = (Integer) animation.getAnimatedValue();
        // Deltas are taken from the header's actual top each frame, so earlier moves do not add
        // up.
        int relativeHeaderOffset = targetDistance - mHeaderView.getTop();
        updateHeaderPosition(relativeHeaderOffset);
      }
    });
    valueAnimator.setDuration(ANIMATE_TO_TRIGGER_DURATION);
    valueAnimator.setInterpolator(mDecelerateInterpolator);
    valueAnimator.start();
  }

  /**
   * Animate to start position from given position
   *
   * @param from     Position to start from
   * @param listener {@link Animator.AnimatorListener} for this animation
   */
  private void animateOffsetToStartPosition(int from, Animator.AnimatorListener listener) {
    mFrom = from;
    ValueAnimator valueAnimator = ValueAnimator.ofInt(mFrom, mOriginalOffsetTop);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (Integer) animation.getAnimatedValue();
        // Progress runs from 0 at the start position to 1 at rest.
        mHeaderView.setProgress(mOriginalOffsetTop == mFrom ? 1f
            : (animatedValue - mFrom) / (float) (mOriginalOffsetTop - mFrom));
        int relativeHeaderOffset = animatedValue - mHeaderView.getTop();
        updateHeaderPosition(relativeHeaderOffset);
      }
    });
    valueAnimator.setDuration(ANIMATE_TO_START_DURATION);
    valueAnimator.setInterpolator(mDecelerateInterpolator);
    if (listener != null) {
      valueAnimator.addListener(listener);
    }
    valueAnimator.start();
  }

  /**
   * Animate to bottom position for second floor.
   *
   * @param from     Position to start from
   * @param listener {@link Animator.AnimatorListener} for this animation
   */
  private void animateOffsetToBottomPosition(int from, Animator.AnimatorListener listener) {
    mFrom = from;
    // Top 0 makes the screen-tall header cover the layout for the second floor.
    final ValueAnimator valueAnimator = ValueAnimator.ofInt(mFrom, 0);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();
        int relativeHeaderOffset = animatedValue - mHeaderView.getTop();
        updateHeaderPosition(relativeHeaderOffset);
      }
    });
    valueAnimator.setDuration(ANIMATE_TO_BOTTOM_DURATION);
    valueAnimator.setInterpolator(mDecelerateInterpolator);
    if (listener != null) {
      valueAnimator.addListener(listener);
    }
    valueAnimator.start();
  }

  /**
   * Update refresh view position when pull down or set to refresh or not to refresh state.
   */
  private void updateHeaderPosition(int relativeOffset) {
    // This reorders children, which is why onMeasure finds the header index again.
    mHeaderView.bringToFront();
    mHeaderView.offsetTopAndBottom(relativeOffset);
    // Header and target move by the same delta, so the target stays under the header.
    mTarget.offsetTopAndBottom(relativeOffset);
    // The offset is read back from the header, not summed, so it matches the real position.
    mCurrentTargetOffsetTop = mHeaderView.getTop();
    String tag = "updateHeaderPosition called : mCurrentTargetOffsetTop is " + mCurrentTargetOffsetTop;
    updatePullListenerCallBack();
  }

  private void updateLoadMoreListener() {
  }

  private void updatePullListenerCallBack() {
  }

  /**
   * Update footer view position when drag to push up.
   */
  private void updateFooterPosition() {
    mFooterView.setVisibility(View.VISIBLE);
    mFooterView.bringToFront();
    // Below API 19, a layout pass is requested so onLayout places the footer from mPushDistance.
    if (android.os.Build.VERSION.SDK_INT < 19) {
      mFooterView.getParent().requestLayout();
    }
    mFooterView.offsetTopAndBottom(getMeasuredHeight() - mPushDistance - mFooterView.getTop());
    updateLoadMoreListener();
  }

  /**
   * Record multi-touch pointer up offset for scrolling with lagging.
   *
   * @param event Motion event.
   */
  private void onSecondaryPointerUp(MotionEvent event) {
    final int pointerIndex = MotionEventCompat.getActionIndex(event);
    final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
    // If the lifted pointer was active, the other of the first two pointers takes over.
    if (pointerId == mActivePointerId) {
      // This was our active pointer going up. Choose a new
      // active pointer and adjust accordingly.
      final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
      mLastMotionY = MotionEventCompat.getY(event, newPointerIndex);
      mActivePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
    }

    // Re-resolves the active pointer. A miss resets it to INVALID_POINTER.
    int pointIndex = getPointerIndex(event, mActivePointerId);
    if (mActivePointerId == INVALID_POINTER) {
      return;
    }
    mLastMotionY = MotionEventCompat.getY(event, pointIndex);
  }


  /**
   * Customized pull down refresh listener
   */
  public interface PullRefreshListener {

  }

  /**
   * Listener for callback on push load more event.
   */
  public interface OnPushLoadMoreListener {
    /**
     * Callback on loading more.
     */
    void onLoadMore();

    /**
     * Callback on different push load more state changed.
     *
     * @param oldState Old push load more state
     * @param newState New push load more state
     */
    void onLoadMoreStateChange(
        TBBaseLoadMoreFooter.LoadMoreState oldState,
        TBBaseLoadMoreFooter.LoadMoreState newState);
  }

  /**
   * Listener for callback on pull to fliggy floor
   */
  public interface PullToFliggyFloorListener {


  }

  /**
   * Header refreshing status
   */
  private boolean mRefreshing;

  /**
   * Footer loading status
   */
  private boolean mLoadingMore;

  /**
   * Whether a drag is in progress or not
   */
  private boolean mIsBeingDragged;

  /**
   * Header view interaction listener
   */
  private PullRefreshListener mPullRefreshListener;

  /**
   * Footer view interaction listener
   */
  private OnPushLoadMoreListener mOnPushLoadMoreListener;

  /**
   * Pull to fliggy floor listener
   */
  private PullToFliggyFloorListener mOnPullToFliggyFloorListener;

  /**
   * Flag for notifying the refresh listener when the refresh animation ends
   */
  private boolean mNotify;

  private float mLastMotionY;
  private float mInitialMotionY;
  private Animator.AnimatorListener mRefreshListener = new Animator.AnimatorListener() {
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
      if (mRefreshing) {
        if (mNotify) {
          if (mPullRefreshListener != null) {
          }
        }
        // Reasserts REFRESHING once the header has settled, and records the event.
        mHeaderView.changeToState(TBHeaderBaseContainer.RefreshState.REFRESHING);
        TrackUtils.trackCustomEvent("refreshView", "pullToRefreshAfter", null);
      } else {
        // Snaps the header exactly to rest so any offset left by the animation is cleared.
        updateHeaderPosition(mOriginalOffsetTop - mCurrentTargetOffsetTop);
      }
      mCurrentTargetOffsetTop = mHeaderView.getTop();
      updatePullListenerCallBack();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
  };

  /**
   * Pull distance kept across pointer changes in multi-touch
   */
  private int mPreDistance;
  private int mPrePositionY;
  private int mDistance;
  private int mPositionY;
  private boolean mIsMultiPointer = false;
  private int mPreActivePointerId = -1;

  // Header view scroll distance
  private int mPullDownDistance = 0;

  /**
   * The target's offset position when in start position.
   */
  public int mOriginalOffsetTop;

  /**
   * The target's offset position when in refresh or second floor position.
   */
  public int mCurrentTargetOffsetTop;

  private DecelerateInterpolator mDecelerateInterpolator;

  /**
   * Use customized offset to display refresh header view.
   */
  public int mRefreshOffset;

  /**
   * Pixels. This caps pushes and sets the footer's measured height.
   */
  private int mMaxPushDistance;

  /**
   * Whether original offset top calculated or not.
   */
  private boolean mOriginalOffsetCalculated;

  /**
   * Start position of the current header offset animation.
   */
  public int mFrom;

  /**
   * The drag distance to refresh.
   */
  private int mTotalDragDistance = -1;
}
