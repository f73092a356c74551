/*
 * Hosts the immersive full-screen UGC video feed. It builds the Tangram container with
 * comment-state, full-video-play and batch-report plugins, registers the video and load-more
 * renderers, and supplies the feed's more-menu action bar and blank bottom view.
 * initLayoutContainer assigns mLayoutContainer and attaches stateMuster; unRegist later detaches
 * and drops them. Paging and retry go through mPresenter: load-more and the network-error retry
 * cell both call onShow, while reloadPost ends a publish by restoring load-more and notifying the
 * presenter. It also swaps in its own empty and network-error views and stops parent views from
 * intercepting touches while the expandable text under the finger is open.
 */
package com.taobao.homeai.custom.videougc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.cmykit.liquid.PageTimer;
import com.taobao.android.cmykit.liquid.plugin.BatchReportPlugin;
import com.taobao.homeai.R;
import com.taobao.homeai.custom.videougc.view.BlankViewFactory;
import com.taobao.homeai.custom.videougc.view.VideoUgcExpandLayout;
import com.taobao.homeai.custom.videougc.view.VideoUgcGuideOverlay;
import com.taobao.homeai.custom.videougc.view.VideoUgcMoreMenu;
import com.taobao.homeai.dovecontainer.FullVideoPlayPlugin;
import com.taobao.homeai.dovecontainer.immersive.ImmersiveFragment;
import com.taobao.homeai.liquid_ext.plugin.CommentOptPlugin;
import com.taobao.homeai.videougc.VideoUGCFeedsActivity;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.uikit.extend.component.TBErrorView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import app.support.ClickListenerHolder;
import app.support.InteractHandlerRegistry;
import app.support.Releasable;
import app.support.StatusCellRenderer;
import app.support.TangramContainer;
import app.support.VideoActionBar;
import app.support.VideoBottomView;
import app.support.VideoComponentFactory;
import app.support.VideoUgcFragment;

public class VideoUgcFeedsFragment extends ImmersiveFragment implements VideoComponentFactory {
    private static final String TAG = "VideoUgcFeedsFragment";
    private CommentOptPlugin commentStatePlugin;
    public BatchReportPlugin mCellPlugin = new BatchReportPlugin();
    private InteractHandlerRegistry stateMuster = new InteractHandlerRegistry();
    private Handler mHandler = new Handler();

    /**
     * Component names are public fields read when widgets are registered and by the two getters
     * below, so any change must happen before initLayoutContainer runs.
     */
    public String videoComponentName="vfs_video_feed";
    public String loadMoreComponentName="video_ugc_load_more";
    @Override
    public void registerBizWidgets(TangramContainer.Builder builder) {
        if (builder == null) return;
        builder.registerComponent(videoComponentName, new VideoUgcFragment(this, videoTransController, mSource));
        builder.registerComponent(loadMoreComponentName,new StatusCellRenderer(this));
    }

    @Override
    public VideoActionBar createVideoActionBar() {
        // Built from the feed's source and showMenu flag, with this fragment passed as the
        // callback target.
        return new VideoUgcMoreMenu(getContext(), mSource,showMenu,this);
    }

    @Override
    public VideoBottomView createVideoBottom() {
        // Receives whatever mLayoutContainer holds at call time, which initLayoutContainer
        // assigns.
        return new BlankViewFactory(getContext(),mLayoutContainer,this);
    }

    @Override
    public void initLayoutContainer() {
        //初始化用于监听评论状态的插件
        commentStatePlugin = new CommentOptPlugin(getContext());
        playPlugin = new FullVideoPlayPlugin(this, videoTransController);
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the "videoUGCFeeds"
        // namespace.
        mBuilder = new TangramContainer.Builder(getActivity(), TextUtils.isEmpty(mNamespace) ? "videoUGCFeeds" : mNamespace);
        mLayoutContainer = mBuilder.setLoadMoreListener(new Releasable() {

            @Override
            public void release() {
                // Turns off the container's load trigger before asking the presenter for more;
                // this method itself never turns it back on.
                mLayoutContainer.setLoadEnabled(false);
                if (mPresenter != null){
                    mPresenter.onShow();
                }
            }
        }).setItemClickListener(new ClickListenerHolder.ItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, @NonNull Object[] eventData, @Nullable BaseCell cell) {
                if (eventData == null || eventData.length == 0) return;
                //点击重试
                if (getActivity() == null || getActivity().isFinishing()) return;
                // Only the network-error cell acts as a retry: load-more is re-armed and the error
                // view removed before the presenter is asked to load again.
                if (cell != null && "feedsNetworkErrorView".equals(cell.c)) {
                    mRefreshLayout.enableLoadMore(true);
                    mRefreshLayout.setLoadMore(true);
                    mLayoutContainer.removeNetworkErrorView();
                    if (mPresenter != null) mPresenter.onShow();
                }
            }
        }).addService(commentStatePlugin).addService(playPlugin).setRecyclerView(mRecyclerView)
                .addService(mCellPlugin)
                .build();
        // Attached only after build, because the container it needs exists only from here on.
        stateMuster.attach(mLayoutContainer);
        // Widgets are registered on the same builder after the container is built.
        registerBizWidgets(mBuilder);
    }
    @Override
    public void unRegist() {
        super.unRegist();
        if (commentStatePlugin != null) commentStatePlugin.unregisterReceiver2(getContext());
        if (mCellPlugin != null) {
            // Only the field is cleared here; the plugin instance stays among the container's
            // services.
            mCellPlugin = null;
        }
        if (stateMuster != null){
            // stateMuster is set to null after detaching, so a later call skips this block.
            stateMuster.detach();
            stateMuster = null;
        }
    }

    @Override
    public void renderFirstPage(JSONArray array) {
        super.renderFirstPage(array);
        // Timing is recorded under the fixed "videoUGCFeeds" key even when a custom namespace is
        // set.
        PageTimer.getInstance().recordRender("videoUGCFeeds");
    }

    @Override
    public void renderTransCard(JSONArray array) {
        super.renderTransCard(array);
        // After the transition card, load-more stays off; reloadPost turns it back on only if
        // isPublishing was still true, e.g. true here, then reloadPost enables it and clears the
        // flag.
        mRefreshLayout.enableLoadMore(false);
        if (isPublishing){
            mRefreshLayout.enableLoadMore(false);
        }
        PageTimer.getInstance().recordRender("videoUGCFeeds");
    }

    @Override
    public void reloadPost(String videoId) {
        if (isPublishing){
            mRefreshLayout.enableLoadMore(true);
        }
        isPublishing = false;
        // Clears the pending local post id together with the publishing flag.
        mLocalId = "";
        if (actionBar != null){
            actionBar.release();
        }

        if (mPresenter != null){
            // Reports the finished video id with false, then hides the presenter.
            mPresenter.onStateChanged(videoId, false);
            mPresenter.onHide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initPresenter() {
        // The presenter is created once and reused; trackEvent still runs on every call with the
        // current code, params, namespace, source and publishing flag.
        if (mPresenter == null) {
            mPresenter = new VideoUgcPresenter(this);
        }
        mPresenter.trackEvent(mMSCode, mParams, mNamespace, mSource,isPublishing);

    }

    @Override
    public void showEmptyView() {
        // Runs after the base handling and replaces all children of mErrorView; does nothing
        // further when mErrorView is null.
        super.showEmptyView();
        if (mErrorView == null) {
            return;
        }
        mErrorView.removeAllViews();
        TBErrorView errorView = ErrorViewFactory.createErrorViewFromRes(getContext(), R.string.haode_errorview_no_data_hint, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width, content height, anchored bottom-center of the error container.
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        mErrorView.addView(errorView, layoutParams);

    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        if (mErrorView == null) {
            return;
        }
        mErrorView.removeAllViews();
        // Tapping the network error view reruns refresh().
        TBErrorView errorView = ErrorViewFactory.createNetworkErrorView(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        }, mMSCode);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Height equals the screen width in pixels, so a 1080-pixel-wide screen gets a
        // 1080-pixel-tall area, centered.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth);
        layoutParams.gravity = Gravity.CENTER;
        mErrorView.addView(errorView, layoutParams);
    }

    @Override
    public void initGuideView() {
        // The overlay is built over mRootView and no reference is kept in a field.
        new VideoUgcGuideOverlay(getContext(), mRootView);
    }


    @Override
    public String getLoadMoreComponentName() {
        return loadMoreComponentName;
    }

    @Override
    public String getVideoComponentName() {
        return videoComponentName;
    }


    @Override
    public void pageSelected(int position) {
        // Reselecting the current page returns before the base class runs, so selection handling
        // happens once per new position.
        if (position == currentPos) return;
        super.pageSelected(position);
        BaseCell cell = getCurrentCell();
        if (cell == null || cell.l == null) return;
        if (getActivity()!= null){
            getActivity();
        }

    }

    @Override
    public void gotoUserPage() {
        // Only a VideoUGCFeedsActivity host can show the second page; any other host does nothing.
        if (getActivity() != null && getActivity() instanceof VideoUGCFeedsActivity){
            ((VideoUGCFeedsActivity) getActivity()).showSecondPage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Relies on super.onCreateView having set mRecyclerView.
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if(childView == null){
                    return false;
                }
                try{
                    VideoUgcExpandLayout expandableTextView = childView.findViewById(R.id.expand_layout);
                    // When the expandable text under the touch is open, parents are asked not to
                    // intercept so the gesture stays with the list; otherwise interception is
                    // allowed again.
                    if (expandableTextView != null && expandableTextView.isTextExpand()) {
                        //如果text是展开的背景, 拦截他的事件
                        recyclerView.requestDisallowInterceptTouchEvent(true);
                    }else{
                        recyclerView.requestDisallowInterceptTouchEvent(false);
                    }
                }catch (Exception e){
                }
                // Always returns false, so the RecyclerView keeps handling every event itself.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


        return view;
    }

    @Override
    public VideoComponentFactory getIVideoCustomPage() {
        return this;
    }
}
