/*
 * Replaces its content with a loading animation, an error view, an empty view or nothing,
 * depending on the value passed to setState. Each call pauses a running animation, removes all
 * children and resets the background to white before building the new state. Views come from the
 * StateViewProvider when one is set and it returns non-null; otherwise factory defaults are used.
 * The loading view is fetched once and cached, while the error and empty views are fetched again
 * on every call.
 */
package com.taobao.tphome.common.uikit.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.LoadingViewFactory;
import com.taobao.uikit.extend.component.TBErrorView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TPHomeStateCommonView extends RelativeLayout {

    private Context context;

    /**
     * 加载状态
     */
    public final static int STATE_LOADING = 0;
    /**
     * 错误态
     */
    public final static int STATE_ERROR = 1;
    /**
     * 空数据态
     */
    public final static int STATE_EMPTY = 2;


    /**
     * Hides the whole view; children from the previous state are still removed first.
     */
    public final static int STATE_GONE = 3;

    /**
     * Source retention only: the annotation lets lint check that callers pass one of these four
     * constants and has no effect at runtime.
     */
    @IntDef({STATE_LOADING, STATE_ERROR, STATE_EMPTY, STATE_GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State{}

    /**
     * Cached across calls, so the provider's getLoadingView is only asked until a non-null view
     * has been obtained.
     */
    private HPAnimationView loadingView;

    private ErrorListener errorLinstener;

    public interface ErrorListener{
        void onRetry();
    }

    private StateViewProvider provider;
    public interface StateViewProvider {
        /**
         * 获得错误view
         */
        TBErrorView getErrorView();
        /**
         * 获得空view
         */
        TBErrorView getEmptyView();
        /**
         * 获得加载view
         */
        HPAnimationView getLoadingView();
    }

    public TPHomeStateCommonView(Context context) {
        this(context, null);
    }

    public TPHomeStateCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPHomeStateCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setBackgroundColor(Color.WHITE);
    }

    public void setState(@State int state) {
        // Pausing before removeAllViews stops the animation before its view is detached.
        if(loadingView!=null&&loadingView.isAnimating()){
            loadingView.pauseAnimation();
        }
        removeAllViews();
        // Reset on every call because the loading state switches the background to transparent.
        setBackgroundColor(Color.WHITE);
        switch (state) {
            case STATE_ERROR:
                setVisibility(VISIBLE);
                // A null provider result falls back to the network error view. Only that fallback
                // is wired to the retry listener, so an error view from a provider must handle its
                // own clicks.
                TBErrorView tbErrorView = provider!=null?provider.getErrorView():null;
                if(tbErrorView==null){
                    tbErrorView = ErrorViewFactory.createNetworkErrorView(context, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is read at click time, so setErrorLinstener may be
                            // called after setState.
                            if (errorLinstener != null) {
                                errorLinstener.onRetry();
                            }
                        }
                    }, "");
                }
                addView(tbErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                break;
            case STATE_EMPTY:
                setVisibility(VISIBLE);
                TBErrorView emptyView = provider!=null?provider.getEmptyView():null;
                if (emptyView == null) {
                    emptyView = ErrorViewFactory.createEmptyView(context);
                }
                addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                break;
            case STATE_LOADING:
                setBackgroundColor(Color.TRANSPARENT);
                setVisibility(VISIBLE);
                if(loadingView==null&&provider!=null){
                    loadingView = provider.getLoadingView();
                }

                if(loadingView==null){
                    loadingView = LoadingViewFactory.createLoadingAnimationView(context);
                }

                // The cached view may already have a parent, for example if a provider handed out
                // an attached view. Detaching it first prevents addView from rejecting a child
                // that already has a parent.
                if(loadingView.getParent()!=null) {
                    ((ViewGroup) loadingView.getParent()).removeView(loadingView);
                }

                // A fixed 20dp square centred in this view; -1 is the RelativeLayout value for
                // TRUE in a verb rule.
                LayoutParams params = new LayoutParams(DisplayUtils2.dpToPx(20.0f), DisplayUtils2.dpToPx(20.0f));
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                addView(loadingView, params);
                loadingView.playAnimation();
                break;
            // With no default branch, any other int leaves the view empty with a white background
            // and its visibility unchanged.
            case  STATE_GONE:
                setVisibility(GONE);
        }
    }

    public void setStateViewProvider(StateViewProvider provider){
        this.provider = provider;
    }

    public void setErrorLinstener(ErrorListener errorLinstener) {
        this.errorLinstener = errorLinstener;
    }
}
