/*
 * Abstract base for load-more footers. Subclasses supply the tip texts, tip color, tip view,
 * progress and state changes. This class only keeps, in a public field, the listener given through
 * setPushLoadMoreListener. LoadMoreState lists the states that subclasses report from
 * getCurrentState and move to through changeToState.
 */
package com.taobao.homeai.dovecontainer.view.refresh;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class TBBaseLoadMoreFooter extends RelativeLayout {
    public static transient volatile IpChange $ipChange;
    public TBSwipeRefreshLayout.OnPushLoadMoreListener mPushLoadMoreListener;

    public enum LoadMoreState {
        NONE,
        PUSH_TO_LOAD,
        RELEASE_TO_LOAD,
        LOADING,
        LOAD_MORE_FAILED,
        LOAD_MORE_OVER,
        LOAD_MORE_OVER_HEAD;

        public static transient volatile IpChange $ipChange;

        /**
         * Routes no name and always throws InstantReloadException, like the other ipc$super
         * methods in these views.
         */
        public static Object ipc$super(LoadMoreState state, String methodName, Object... args) throws InstantReloadException {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/homeai/dovecontainer/view/refresh/TBBaseLoadMoreFooter$LoadMoreState"));
        }
    }

    /**
     * None of the three constructors adds children or state of its own; each passes straight to
     * RelativeLayout.
     */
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
     * A null argument is stored as is, and nothing in this class calls the listener.
     */
    public void setPushLoadMoreListener(TBSwipeRefreshLayout.OnPushLoadMoreListener mPushLoadMoreListener) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setPushLoadMoreListener.(Lcom/taobao/homeai/dovecontainer/view/refresh/TBSwipeRefreshLayout$c;)V", new Object[]{this, mPushLoadMoreListener});
            return;
        }
        this.mPushLoadMoreListener = mPushLoadMoreListener;
    }

    public static Object ipc$super(TBBaseLoadMoreFooter footer, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/dovecontainer/view/refresh/TBBaseLoadMoreFooter"));
    }

    public abstract LoadMoreState getCurrentState();

    public void setViewBackgroundColor(@ColorInt int color) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setViewBackgroundColor.(I)V", new Object[]{this, color});
        }
    }

    /**
     * Takes an array of tip strings; how many entries are read is left to the subclass.
     */
    public abstract void setLoadMoreTips(String[] strs);

    public abstract void setLoadMoreTipColor(@ColorInt int color);

    public abstract TextView getLoadMoreTipView();

    public abstract void setProgress(float progress);

    public abstract void changeToState(LoadMoreState loadMoreState);

}
