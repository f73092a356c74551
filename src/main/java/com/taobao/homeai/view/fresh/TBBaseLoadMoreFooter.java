/*
 * Abstract base for load-more footers. Subclasses supply state switching, progress display, tip
 * text and colour handling. The base stores the swipe layout's push-load listener and gives a
 * no-op background setter that subclasses may override.
 */
package com.taobao.homeai.view.fresh;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 所有加载更多布局基类
 */

public abstract class TBBaseLoadMoreFooter extends RelativeLayout {

  /**
   * Public and null until setPushLoadMoreListener is called, so subclasses must check it before
   * use.
   */
  public TBSwipeRefreshLayout.PushLoadMoreListener mPushLoadMoreListener;

  /**
   * 加载更多状态
   */
  public enum LoadMoreState {
    NONE,
    PUSH_TO_LOAD, // 推动加载
    RELEASE_TO_LOAD, // 释放加载
    LOADING, // 加载中
    LOAD_MORE_FAILED, // 加载失败了
    LOAD_MORE_OVER, // 加载更多结束了
    LOAD_MORE_OVER_HEAD
  }

  public TBBaseLoadMoreFooter(Context context) {
    super(context);
  }

  public TBBaseLoadMoreFooter(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TBBaseLoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * 切换状态
   */
  public abstract void changeToState(LoadMoreState state);

  /**
   * 设置加载更多百分比
   */
  public abstract void setProgress(float percent);

  /**
   * Returns the state last applied by changeToState, as each subclass tracks it.
   */
  public abstract LoadMoreState getCurrentState();

  /**
   * 获取默认的TextView
   */
  public abstract TextView getLoadMoreTipView();


  public abstract void setLoadMoreTipColor(@ColorInt int color);

  /**
   * 设置加载更多提示
   */
  public abstract void setLoadMoreTips(String[] str);

  /**
   * 设置控件背景色，默认不做处理
   */
  public void setViewBackgroundColor(@ColorInt int color) {

  }

  /**
   * Replaces any earlier listener. Passing null clears it.
   */
  public void setPushLoadMoreListener(TBSwipeRefreshLayout.PushLoadMoreListener pushLoadMoreListener) {
    mPushLoadMoreListener = pushLoadMoreListener;
  }
}
