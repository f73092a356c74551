/*
 * Adds pull-down and pull-up refresh to a RecyclerView as a feature, handing gestures, header and
 * footer handling and listener callbacks to a RefreshController built in the constructor. The
 * controller calls back through the PullRefreshHost methods here to ask whether the list is at its
 * top or bottom edge, to add header and footer views, and to jump the scroll position. Touch
 * events reach the controller before the host handles them, and beforeComputeScroll passes the
 * shared Scroller's current Y to the controller on each scroll pass. With auto mode on, a scroll
 * listener starts a refresh once the bottom edge is reached.
 */
package com.taobao.android.detail.core.detail.widget.listview.features;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.taobao.android.detail.core.detail.widget.listview.features.internal.pullrefresh.PullRefreshHost;
import com.taobao.android.detail.core.detail.widget.listview.features.internal.pullrefresh.RefreshController;
import com.taobao.uikit.feature.callback.ScrollCallback;
import com.taobao.uikit.feature.callback.TouchEventCallback;
import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

public class PullToRefreshFeatureRV extends AbsFeature<RecyclerView> implements PullRefreshHost, ScrollCallback, TouchEventCallback {
    private static final String TAG="PullToRefreshFeatureRV";
    private RefreshController mRefreshController;
    /**
     * The one Scroller also held by the controller; beforeComputeScroll reads its position, so
     * both see the same animation.
     */
    private Scroller mScroller;
    private Context mContext;
    /**
     * Kept so that setHost can add the auto-refresh listener when auto mode was turned on before a
     * host was attached.
     */
    private boolean isAuto = false;

    public PullToRefreshFeatureRV(Context context){
        // The Scroller must exist before the controller, because the controller receives it in its
        // constructor.
        mScroller=new Scroller(context,new DecelerateInterpolator());
        mRefreshController=new RefreshController(this,context,mScroller);
        mContext=context;
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    public void setHost(RecyclerView host) {
        // The superclass call comes first so mHost is set before the header and footer are
        // initialised.
        super.setHost(host);
        mRefreshController.initHeaderView();
        mRefreshController.initFooterView();
        // This covers auto mode set before the host was attached; setPullUpToRefreshAuto adds the
        // listener itself when the host already exists.
        if(isAuto){
            host.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        //判断RecyclerView滑到最后
                    if (hasArrivedBottomEdge()) {
                        // onScrolled fires on every scroll step while the list is at the bottom,
                        // so canAutoRefresh is checked each time before a refresh is started.
                        if (mRefreshController.canAutoRefresh()) {
                            mRefreshController.startAutoRefresh();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void beforeDispatchTouchEvent(MotionEvent event) {

    }

    @Override
    public void afterDispatchTouchEvent(MotionEvent event) {

    }

    @Override
    public void beforeOnTouchEvent(MotionEvent event) {
        // The controller sees each event before the host's own touch handling runs.
        if(mRefreshController!=null){
            mRefreshController.onTouchEvent(event);
        }
    }

    @Override
    public void afterOnTouchEvent(MotionEvent event) {

    }

    @Override
    public void beforeOnScrollChanged(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void afterOnScrollChanged(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void afterComputeScroll() {

    }

    @Override
    public boolean hasArrivedTopEdge() {
        boolean istop=true;
        // The cast needs a LinearLayoutManager; any other layout manager throws ClassCastException
        // here.
        LinearLayoutManager lm = (LinearLayoutManager) mHost.getLayoutManager();
        int firstVisibleItem = lm.findFirstCompletelyVisibleItemPosition();
        // Counts as the top when the first completely visible position is 0 or 1, and also when it
        // is -1, which LinearLayoutManager returns when no item is fully visible; for example, 3
        // gives false.
        if (firstVisibleItem > 1) {
            return false;
        }
        return istop;

    }

    @Override
    public boolean hasArrivedBottomEdge() {
        final LinearLayoutManager lm = (LinearLayoutManager) mHost.getLayoutManager();
        // For example, with 10 items, a last visible position of 9 and a first of 3 give true, but
        // a first of 0 gives false, so a list that fits on one screen never counts as at the
        // bottom.
        if(lm.findLastVisibleItemPosition()==this.mHost.getAdapter().getItemCount()-1 &&
                lm.findFirstVisibleItemPosition()!=0
                ){
            return true;
        }
        return false;
    }

    /**
     * The host must be a TRecyclerView, or the cast throws; the same holds for setFooterView.
     */
    @Override
    public void setHeadView(View headview) {
        ((TRecyclerView)mHost).addHeaderView(headview);
    }


    @Override
    public void setFooterView(View footerView) {
        ((TRecyclerView)mHost).addFooterView(footerView);
    }

    @Override
    public void keepTop() {
        mHost.scrollToPosition(0);
    }


    @Override
    public void keepBottom() {
        // With 5 items this scrolls to position 4; with no adapter it falls back to position 0.
        RecyclerView.Adapter adapter=mHost.getAdapter();
        if(adapter!=null) {
            mHost.scrollToPosition(adapter.getItemCount()-1);
        }else{
            mHost.scrollToPosition(0);
        }
    }

    @Override
    public void trigger() {
        // Asks the host to run computeScroll so that Scroller progress is applied outside a normal
        // draw pass.
        mHost.computeScroll();
    }

    public void setIsDownRefreshing(){
        if(mRefreshController!=null){
            mRefreshController.setDownRefreshing();
        }
    }

    public void setIsUpRefreshing(){
        if(mRefreshController!=null){
            mRefreshController.setUpRefreshing();
        }
    }

    public void setRefreshViewColor(int color) {
        if (mRefreshController != null) {
            mRefreshController.setRefreshViewColor(color);
        }
    }

    public void setUpRefreshBackgroundColor(int color) {
        if (mRefreshController != null) {
            mRefreshController.setUpRefreshBackgroundColor(color);
        }
    }

    public void setDownRefreshBackgroundColor(int color) {
        if (mRefreshController != null) {
            mRefreshController.setDownRefreshBackgroundColor(color);
        }
    }

    public void enablePullUpToRefresh(boolean enable) {
        enablePullUpToRefresh(enable, null);
    }

    public void enablePullDownToRefresh(boolean enable, View tipsView) {
        // Both one-flag overloads pass the same fixed bitmapResId, so callers that don't choose
        // one get a single default.
        enablePullDownToRefresh(enable, 2131755957, tipsView);
    }

    public void enablePullUpToRefresh(boolean enable, View tipsView) {
        enablePullUpToRefresh(enable, 2131755957, tipsView);
    }

    public void enablePullDownToRefresh(boolean enable, int bitmapResId, View tipsView) {
        if (enable) {
            mRefreshController.enablePullDownToRefresh(true,bitmapResId, tipsView);
        } else {
            // Disabling ignores the caller's resource id and tips view and passes 0 and null
            // instead.
            mRefreshController.enablePullDownToRefresh(false,0, null);
        }
    }

    public void enablePullUpToRefresh(boolean enable, int bitmapResId, View tipsView) {
        if (mRefreshController == null) {
            return;
        }
        if (enable) {
            mRefreshController.enablePullUpToRefresh(true, bitmapResId, tipsView);
        } else {
            mRefreshController.enablePullUpToRefresh(false, 0, null);
        }
    }

    /**
     * The deprecated overloads drop the drawable id and height and fall back to the tips-view
     * overload with its default resource id.
     */
    @Deprecated
    public void enablePullDownToRefresh(boolean enable, int refreshDrawableResId, int headerHeightInDp, View tipsView) {
        //todo：被废弃
        enablePullDownToRefresh(enable, tipsView);
    }

    @Deprecated
    public void enablePullUpToRefresh(boolean enable, int refreshDrawableResId, int footerHeightInDp, View tipsView) {
        //todo：被废弃
        enablePullUpToRefresh(enable, tipsView);
    }

    public void isHeadViewHeightContainImage(boolean isContainImage) {
        if (mRefreshController != null) {
            mRefreshController.setHeadViewHeightContainImage(isContainImage);
        }
    }

    /**
     * The controller is told first, then the flag is stored; the listener is added now only if a
     * host exists, and otherwise setHost adds it later.
     */
    public void setPullUpToRefreshAuto(boolean isAuto) {
        mRefreshController.setPullUpToRefreshAuto(isAuto);
        this.isAuto = isAuto;
        if (getHost() != null && isAuto) {
            getHost().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    //判断RecyclerView滑到最后
                    if (hasArrivedBottomEdge()) {
                        if (mRefreshController.canAutoRefresh()) {
                            mRefreshController.startAutoRefresh();
                        }
                    }
                }
            });
        }
    }

    /**
     * 下拉刷新显示的标题
     */
    public void setPullDownRefreshTips(String[] tips) {
        if (mRefreshController == null) {
            return;
        }
        mRefreshController.setPullDownRefreshTips(tips);
    }

    /**
     * 上拉刷新显示的标题
     */
    public void setPullUpRefreshTips(String[] tips) {
        if (mRefreshController == null) {
            return;
        }
        mRefreshController.setPullUpRefreshTips(tips);
    }

    public void setOnPullToRefreshListener(PullToRefreshFeature.PullToRefreshListener mPullToRefreshListener) {
        if (mRefreshController != null) {
            mRefreshController.setOnPullToRefreshListener(mPullToRefreshListener);
        }
    }

    public void onPullRefreshComplete() {
        if (mRefreshController != null) {
            mRefreshController.onPullRefreshComplete();
        }
    }

    public void onPullRefreshComplete(int time) {
        if (mRefreshController != null) {
            mRefreshController.onPullRefreshComplete(time);
        }
    }

    public void onPullRefreshFinish() {
        if (mRefreshController != null) {
            mRefreshController.onPullRefreshFinish();
        }
    }

    public void onRebound(int duration) {
        if (mRefreshController != null) {
            mRefreshController.onRebound(duration);
        }
    }

    /**
     * Returns -1 when there is no controller, so callers can tell that no distance is known.
     */
    public int getPullDownDistance() {
        if (mRefreshController != null) {
            return mRefreshController.getPullDownDistance();
        }
        return -1;
    }

    @Override
    public void beforeComputeScroll()
    {
        // While the Scroller is still moving, its current Y goes to the controller with true, and
        // invalidate schedules another pass so the animation keeps stepping.
        if ((this.mScroller != null) && (this.mScroller.computeScrollOffset()))
        {
            if (this.mRefreshController != null) {
                this.mRefreshController.onScrollerUpdate(this.mScroller.getCurrY(), true);
            }
            this.mHost.invalidate();
            return;
        }
        // Once the Scroller has finished, every later pass reports its final Y with false, so the
        // controller can tell a settled position from one still in motion.
        if ((this.mRefreshController != null) && (this.mScroller != null)) {
            this.mRefreshController.onScrollerUpdate(this.mScroller.getCurrY(), false);
        }
    }

    /**
     * Unlike most setters here, there is no null check, so this relies on the controller created
     * in the constructor; setUpRefreshFinish does the same.
     */
    public void setDownRefreshFinish(boolean isRefreshFinish) {
        mRefreshController.setDownRefreshFinish(isRefreshFinish);
    }

    public void setUpRefreshFinish(boolean isRefreshFinish) {
        mRefreshController.setUpRefreshFinish(isRefreshFinish);
    }
}
