/*
 * Runs a full-screen feed of videos, one per page, in a RecyclerView that a TangramContainer
 * fills. A VideoPageSnapHelper reports each page change to pageSelected, which hands it to
 * FullVideoPlayPlugin. A presenter (mPresenter, set up by subclasses through initPresenter) pushes
 * data in through renderFirstPage, renderTransCard and renderNextPage, and this page asks it for
 * more through onShow and onHide. With a VideoTransitionHelper the page opens with a transition
 * and presenter set-up waits for it to end; without one a loading animation is shown. While the
 * user is dragging to dismiss, incoming pages and cell updates are parked in lastNextData and
 * lastCell, and appendData replays them.
 */
package com.taobao.homeai.dovecontainer.immersive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.dovecontainer.FullVideoPlayPlugin;
import com.taobao.homeai.dovecontainer.VideoTransitionHelper;
import com.taobao.homeai.dovecontainer.broadcast.ShareDialogBroadcastReceiver;
import com.taobao.homeai.dovecontainer.data.VideoComponentJsonHelper;
import com.taobao.homeai.dovecontainer.utils.ClickGuard;
import com.taobao.homeai.dovecontainer.utils.TrackUtils;
import com.taobao.homeai.dovecontainer.view.PullDismissLayout;
import com.taobao.homeai.mediaplay.playercontrol.FourGHintController;
import com.taobao.homeai.transition.TransParams;
import com.taobao.homeai.transition.TransitionCallback;
import com.taobao.homeai.transition.TransitionManager;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.fresh.HomeTBSwipeRefreshLayout;
import com.taobao.homeai.view.fresh.TBBaseLoadMoreFooter;
import com.taobao.homeai.view.fresh.TBLoadMoreFooterView;
import com.taobao.homeai.view.fresh.TBSwipeRefreshLayout;
import com.taobao.homeai.view.uikit.LoadingViewFactory;
import com.taobao.homeai.view.video.FullVideoView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

import app.support.CellData;
import app.support.ClickListenerHolder;
import app.support.DismissDragListener;
import app.support.ImmersiveUtils;
import app.support.Releasable;
import app.support.StatusCellRenderer;
import app.support.TangramContainer;
import app.support.VideoActionBar;
import app.support.VideoBottomView;
import app.support.VideoComponentFactory;
import app.support.VideoEventCallback;
import app.support.VideoFeedView;
import app.support.VideoPageController;
import app.support.VideoPageSnapHelper;

/**
 * Implements three roles. It is the page-selection callback for VideoPageSnapHelper, the
 * VideoPageController the player side drives, and the VideoFeedView the presenter renders into.
 * The methods in the closing region are empty hooks meant to be overridden.
 */
public class ImmersiveFragment extends SupportFragment implements VideoPageSnapHelper.PageSelectListener, VideoPageController, VideoFeedView {

    /**
     * Static and volatile, so one value affects every instance and is seen across threads. Each
     * method below checks it first; when it is set, the method passes its signature string and
     * arguments to it and skips its own body.
     */
    public transient static volatile IpChange $ipChange;

    private static final String TAG = "ImmersiveFragment";
    public ViewGroup mRootView;

    public RecyclerView mRecyclerView;
    public TangramContainer mLayoutContainer;
    public TangramContainer.Builder mBuilder;
    /**
     * Set through setCurrentVideoView. It is the view the pull-dismiss layout follows and the one
     * passed to the transition helper.
     */
    private FullVideoView mCurrentVideoView;

    public String mMSCode;
    public String mNamespace;
    public HashMap<String, String> mParams = new HashMap<>();
    /**
     * Gates pull-to-dismiss: onShouldInterceptTouchEvent returns its negation. pageSelected sets
     * it true only on page 0, and the error and empty states set it false.
     */
    public boolean canPull2Dismiss = true;
    /**
     * Index into mLayoutContainer.getCells() of the selected page. Only pageSelected changes it,
     * after its bounds checks.
     */
    public int currentPos = 0;
    public FrameLayout mVideoContainer;
    /**
     * Stays null unless initTrans finds needTransition set and animation parameters on the
     * activity. onCreate, onCreateView, onPause and onLazyInitView all branch on it, so initTrans
     * must run before onCreate.
     */
    public VideoTransitionHelper videoTransController;
    public boolean openShowComment = false;
    public String topCommentIds = "";
    public HPAnimationView mLoadingView;
    public FrameLayout mErrorView;

    public VideoBottomView videoUgcQuickComment;
    private FrameLayout quickCommentLayout;
    private FrameLayout visCommentLayout;
    private ViewGroup topView;

    private PullDismissLayout pullDismissLayout;
    private View backgroundView;
    private DismissDragListener pullDismissListener;

    /**
     * True while a drag is in progress (set through setPulling). renderNextPage and updateCell
     * then defer their work instead of changing the list under the drag.
     */
    private boolean pulling = false;
    /**
     * Holds the latest cell update that arrived during a drag. Only the newest is kept; appendData
     * refreshes it and clears it.
     */
    private BaseCell lastCell = null;

    public FullVideoPlayPlugin playPlugin;
    public HomeTBSwipeRefreshLayout mRefreshLayout;

    public boolean showMenu = false;
    public VideoActionBar actionBar = null;

    /**
     * Set by setRequestMap when no usable contentId was passed, and cleared again by reloadPost.
     */
    public boolean isPublishing = false;
    public String mLocalId;

    /**
     * Registered in registerListener and unregistered in unRegist, through LocalBroadcastManager.
     */
    private BroadcastReceiver shareDialogObserver = new ShareDialogBroadcastReceiver(this);
    public TransParams mBizTransParams;

    /**
     * The four need* flags are read from the arguments in setArguments. They must be in place
     * before onCreate and onCreateView, which branch on them.
     */
    public boolean needTransition = false;
    public boolean needQuickComment = false;
    public boolean needActionBar = false;
    public boolean needPullDown = false;
    /**
     * Default component type names. onCreate reassigns both from the overridable getters, so a
     * subclass can change them there.
     */
    public String videoComponentName = "vfs_video_feed";
    public String loadMoreComponentName = "video_ugc_load_more";
    /**
     * When true, onResume leaves playback paused; resumePlay still resumes it.
     */
    private boolean hasSwapAway = false;

    public String mSource;

    /**
     * Filled in the constructor from getIVideoCustomPage. The default returns null, so the quick
     * comment bar and action bar are skipped unless a subclass supplies a factory.
     */
    public VideoComponentFactory iVideoCustomPage;
    /**
     * Nothing in this class assigns it, and every call through it is null-checked, so without a
     * presenter load-more, retry and refresh requests go nowhere.
     */
    public VideoEventCallback mPresenter;

    private FullVideoView mFirstTempFullVideoView;

    /**
     * getIVideoCustomPage runs here, in the base constructor, before any subclass field
     * initializers have run, so an override must not depend on subclass fields.
     */
    public ImmersiveFragment() {
        //can be override to customize
        iVideoCustomPage = getIVideoCustomPage();
    }

    /**
     * Creates the transition helper only when needTransition is already true (set by setArguments)
     * and the activity carries animation parameters. It must be called before onCreate, which
     * either attaches the helper or switches the activity to immersive mode.
     */
    public void initTrans(Activity activity) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initTrans.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }
        if (needTransition && VideoTransitionHelper.hasAnimParam(activity)) {
            videoTransController = new VideoTransitionHelper(activity);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setArguments.(Landroid/os/Bundle;)V", new Object[]{this, args});
            return;
        }
        // args must be non-null. Bundle.getBoolean returns false for a missing key, so an absent
        // flag turns that feature off.
        needTransition = args.getBoolean("needTransition");
        needQuickComment = args.getBoolean("needQuickComment");
        needActionBar = args.getBoolean("needActionBar");
        needPullDown = args.getBoolean("needPullDown");
        super.setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The hint flag is switched on here and switched off again in pageSelected once the user
        // tries to change page.
        FourGHintController.hintEnabled = true;
        // Without a transition the activity is made immersive directly; with one, attaching the
        // helper takes that role.
        if (null == videoTransController) {
            ImmersiveUtils.setImmersive(getActivity(), true);
        } else {
            videoTransController.attach(getActivity());
        }
        videoComponentName = getVideoComponentName();
        loadMoreComponentName = getLoadMoreComponentName();

        // The transition parameters read from the launching intent supply getTransItemInfo;
        // unRegist drops them.
        mBizTransParams = TransitionManager.getTransParams(getActivity().getIntent());
        // Returns the new menu flag, worked out from the transition parameters, the source and the
        // video component name.
        showMenu = VideoComponentJsonHelper.updateItemInfo(mBizTransParams, showMenu, mSource, videoComponentName);
    }

    @Override
    public void onResume() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        // Playback resumes only if the page was not swapped away.
        if (!hasSwapAway && null != playPlugin) {
            playPlugin.onResume();
        }
    }

    @Override
    public void onPause() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        if (null != playPlugin) {
            playPlugin.onPause();
        }
        // With a transition the activity exits with no animation, since the helper animates
        // itself; otherwise it fades out.
        if (null != videoTransController) {
            getActivity().overridePendingTransition(0, 0);
        } else {
            getActivity().overridePendingTransition(0, R.anim.tb_dove_video_fade_out);
        }
    }

    @Override
    public void onStop() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroyView.()V", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // Pairs with the attach in onCreate.
        if (null != videoTransController) {
            videoTransController.detach();
        }
    }

    @Override
    public void updateFirstItem(JSONObject firstItem) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateFirstItem.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, firstItem});
            return;
        }
        //用新数据更新对应的卡片
        if (null != videoTransController && null != firstItem && firstItem.containsKey("contentId")) {
            BaseCell cell = getCellByPost(firstItem.getString("contentId"));
            if (null != cell) {
                cell.l = firstItem;
                updateCell(cell);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onConfigurationChanged.(Landroid/content/res/Configuration;)V", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (null != playPlugin) {
            playPlugin.onConfigurationChanged(newConfig, getActivity());
        }
    }

    /**
     * 退出按键
     */
    public boolean onBackPressed() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("onBackPressed.()Z", new Object[]{this});
        }
        // A second press within 1000 ms of the last on the root view returns true at once and does
        // nothing more.
        if (null != mRootView && ClickGuard.isRepeatClick(mRootView, 1000L)) {
            return true;
        }
        // Hides the overlays, drops listeners and resets the drag alpha to 0 before handing back
        // to the transition helper, whose result is returned. Without a helper it returns false.
        startDismissLayout();
        unRegist();
        onPositionChanged(0);
        if (null != videoTransController) {
            return videoTransController.handleBack();
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater
                                     inflater, @Nullable ViewGroup container,
                             Bundle
                                     savedInstanceState) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Builds the view tree. The optional quick comment bar, action bar, loading view,
        // transition and pull-dismiss are each added only when their flag or helper is present.
        View
                rootView =
                inflater.inflate(R.layout.tb_dove_video_feeds_layout_ue_vfs_fragment, container, false);
        mRootView = rootView.findViewById(R.id.rootView);
        mRecyclerView = rootView.findViewById(R.id.rv_layout_container);
		// Item animations stay off by default; renderNextPage installs an animator only for the
		// moment it starts its scroll to the next page.
		mRecyclerView.setItemAnimator(null);
        mRefreshLayout = rootView.findViewById(R.id.swipeLayout);
        mRefreshLayout.getLoadMoreFooter().setBackgroundColor(Color.BLACK);
        mRefreshLayout.getLoadMoreFooter().setLoadMoreTipColor(Color.parseColor("#868686"));

        // Only the TBLoadMoreFooterView type accepts the pair of no-more tips.
        if (mRefreshLayout.getLoadMoreFooter() instanceof TBLoadMoreFooterView) {
            ((TBLoadMoreFooterView) mRefreshLayout.getLoadMoreFooter()).setLoadMoreOverTip(new String[]{"上拉一次，再加载试试", "到此为止"});
        }

        mRefreshLayout.setFooterViewHeight(80);
        mRefreshLayout.setFullScreen(true);
        // Bridges the footer to this page. A failed load removes the end card after 1 s, and
        // pushing past the bottom calls refresh(), which forwards to mPresenter.onHide.
        mRefreshLayout.setOnPushLoadMoreListener(new TBSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMoreStateChange(TBBaseLoadMoreFooter.LoadMoreState oldState, TBBaseLoadMoreFooter.LoadMoreState newState) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/dovecontainer/view/refresh/TBBaseLoadMoreFooter$LoadMoreState;Lcom/taobao/homeai/dovecontainer/view/refresh/TBBaseLoadMoreFooter$LoadMoreState;)V", new Object[]{this, oldState, newState});
                    return;
                }
                if (TBBaseLoadMoreFooter.LoadMoreState.LOAD_MORE_FAILED == newState) {
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            hideLoadMoreEndView();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onLoadMore() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.()V", new Object[]{this});
                    return;
                }
                refresh();
            }
        });
        mErrorView = rootView.findViewById(R.id.main_error_container);
        // The quick comment bar needs the flag, a factory and a non-null bottom view; otherwise
        // quickCommentLayout stays null and the later visibility toggles skip it.
        if (needQuickComment && null != iVideoCustomPage) {
            videoUgcQuickComment = iVideoCustomPage.createVideoBottom();
            if (null != videoUgcQuickComment) {
                quickCommentLayout = rootView.findViewById(R.id.quickCommentLayout);
                quickCommentLayout.setVisibility(View.VISIBLE);
                quickCommentLayout.addView(videoUgcQuickComment.getBottomView());
            }
        }

        // topView is shown whenever the flag and factory exist, even if the factory returns no
        // action bar.
        if (needActionBar && null != iVideoCustomPage) {
            topView = rootView.findViewById(R.id.top_widget);
            topView.setVisibility(View.VISIBLE);
            actionBar = iVideoCustomPage.createVideoActionBar();
            if (null != actionBar) {
                topView.addView(actionBar.getView());
            }
        }

        visCommentLayout = rootView.findViewById(R.id.visCommentLayout);
        pullDismissLayout = rootView.findViewById(R.id.pull_dismiss_layout);
        backgroundView = rootView.findViewById(R.id.backgroundView);
        // Only load-more at the bottom is allowed; pull-to-refresh at the top is turned off.
        mRefreshLayout.enableLoadMore(true);
        mRefreshLayout.enablePullRefresh(false);

        // The helper calls pageSelected whenever a new page settles.
        VideoPageSnapHelper videoPageSnapHelper = new VideoPageSnapHelper(mRecyclerView, this);
        videoPageSnapHelper.attachToRecyclerView(mRecyclerView);

        // Without a transition the spinner shows at once, on a dark background, with a loading
        // animation centred in the dismiss layout.
        if (null == videoTransController) {
            mRefreshLayout.setRefreshing(true);
            mRootView.setBackgroundColor(Color.parseColor("#141414"));
            RelativeLayout dragDismissLayout = rootView.findViewById(R.id.pull_dismiss_layout);
            mLoadingView = LoadingViewFactory.createLoadingView(getContext());
            mLoadingView.loop(true);
            // 48 dp converted to pixels; at density 3.0 this is 144 px.
            int size = (int) (getResources().getDisplayMetrics().density * 48);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            dragDismissLayout.addView(mLoadingView, lp);
        } else {
            mRefreshLayout.setRefreshing(false);
        }

        // The transition animates into the video container over backgroundView.
        if (null != videoTransController) {
            mVideoContainer = rootView.findViewById(R.id.dove_video_container);
            videoTransController.beginTransition(mVideoContainer, backgroundView);
        }

        // Needs pullDismissLayout, backgroundView and mRootView, which were all found above.
        if (needPullDown) {
            initPull2Dismiss();
        }
        return rootView;
    }

    @Override
    public void updateFirstFullVideoView(FullVideoView
                                                 fullVideoView) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateFirstFullVideoView.(Lcom/taobao/homeai/view/video/FullVideoView;)V", new Object[]{this, fullVideoView});
            return;
        }
        mFirstTempFullVideoView = fullVideoView;
    }

    @Override
    public FullVideoView getFirstFullVideoView() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (FullVideoView) $ipChange.ipc$dispatch("getFirstFullVideoView.()Lcom/taobao/homeai/view/video/FullVideoView;", new Object[]{this});
        }
        return mFirstTempFullVideoView;
    }

    @Override
    public boolean getOpenShowComment() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("getOpenShowComment.()Z", new Object[]{this});
        }
        return openShowComment;
    }

    public String getTopCommentIds() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getTopCommentIds.()Ljava/lang/String;", new Object[]{this});
        }
        return topCommentIds;
    }

    private void observeShareDialogDismiss() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("observeShareDialogDismiss.()V", new Object[]{this});
            return;
        }
        // Listens in-process for the share dialog's close action; the receiver is given this
        // fragment.
        IntentFilter intentToReceiveFilter = new IntentFilter("action.share_dialog_close");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(shareDialogObserver, intentToReceiveFilter);
    }

    private void unObserveShareDialogDismiss() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unObserveShareDialogDismiss.()V", new Object[]{this});
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(shareDialogObserver);
    }

    @Override
    public void pageSelected(int targetPos) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("pageSelected.(I)V", new Object[]{this, targetPos});
            return;
        }
        // Rejects a negative index and a repeat of the current page without touching any state.
        if (targetPos < 0) {
            Log.e("FullVideoPlayPlugin", "onPageSelected " + "targetPos = " + targetPos);
            return;
        }
        if (targetPos == currentPos) {
            Log.e("FullVideoPlayPlugin", "onPageSelected " + "targetPos == currentPos " + targetPos);
            return;
        }
        // Cleared before the range check, so even a rejected out-of-range attempt turns the hint
        // off.
        FourGHintController.hintEnabled = false;
        // size is the last valid index: with 5 cells it is 4, so a targetPos of 5 is logged and
        // ignored.
        int size = mLayoutContainer.getCells().size() - 1;
        if (targetPos > size) {
            Log.e("FullVideoPlayPlugin", "onPageSelected " + "targetPos " + targetPos + "，" + size);
            return;
        }
        BaseCell cell = mLayoutContainer.getCells().get(targetPos);
        // A cell whose e field is "-1" is not treated as a page: currentPos and the player stay
        // where they were.
        if (null == cell || "-1".equals(cell.e)) {
            return;//到最后的加载状态卡片时不响应
        }

        // Dismissing is allowed only from the first page; any later page blocks it.
        currentPos = targetPos;
        if (currentPos == 0) {
            canPull2Dismiss = true;
        } else {
            canPull2Dismiss = false;
        }
        if (null != playPlugin) {
            playPlugin.onPageSelected(targetPos);
        }

        if (null != actionBar) {
            actionBar.setMode(currentPos);
        }
        //这里只做滑动埋点
		try {
			HashMap<String, String> params = new HashMap<>();
			params.put("contentId", cell.l.getString("contentId"));
			TrackUtils.trackShowEvent("Page_TPHome_videointeract", "s", params);
		} catch (Exception xx) {
		}
    }

    /**
     * 下拉消失的UI初始化
     */
    private void initPull2Dismiss() {
        // Returns early once unRegist has nulled pullDismissLayout.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initPull2Dismiss.()V", new Object[]{this});
            return;
        }
        if (null == pullDismissLayout) {
            return;
        }
        // One listener is created and reused, and it is bound to the transition helper as it was
        // at this moment.
        if (null == pullDismissListener) {
            pullDismissListener = new DismissDragListener(this, backgroundView, mRootView, videoTransController);
        }
        pullDismissLayout.setListener(pullDismissListener);
        // The dismiss drag scales its target rather than fading it, and a fling needs at least 100
        // velocity units.
        pullDismissLayout.setAnimateAlpha(false);
        pullDismissLayout.setAnimateScale(true);
        pullDismissLayout.setMinFlingVelocity(100f);
    }

    @Override
    public void onDestroy() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        // unRegist may already have run from onBackPressed; it runs again here before the
        // container is released.
        unRegist();
        if (null != mLayoutContainer) {
            mLayoutContainer.release();
            mLayoutContainer = null;
        }
        if (null != mBuilder) {
            mBuilder = null;
        }
        // Scroll listeners are cleared and the fields nulled; methods that null-check
        // mLayoutContainer or mRecyclerView then do nothing.
        if (null != mRecyclerView) {
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView = null;
        }
    }

    /**
     * Tears down listeners and drops references held for the page's life. After it, mRefreshLayout
     * and pullDismissLayout are null, so footer, loading view and dismiss-target calls become
     * no-ops.
     */
    public void unRegist() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unRegist.()V", new Object[]{this});
            return;
        }
        lastNextData = null;
        mBizTransParams = null;
        mLoadingView = null;
        mBuilder = null;
        if (null != actionBar) {
            actionBar.hide();
        }
        if (null != pullDismissLayout) {
            pullDismissLayout.setListener(null);
            pullDismissLayout = null;
        }
        if (null != mRefreshLayout) {
            mRefreshLayout = null;
        }

        unObserveShareDialogDismiss();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle
                                       savedInstanceState) {
        // Runs once, lazily. The container and playPlugin must exist before the presenter starts
        // pushing data, so initLayoutContainer comes first.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onLazyInitView.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onLazyInitView(savedInstanceState);
        initLayoutContainer();
        if (null != videoTransController) {
            // With a transition the presenter waits for the animation to finish, so no data is
            // rendered mid-transition; otherwise it starts at once.
            videoTransController.setTransitionListener(new TransitionCallback() {
                @Override
                public void onTransitionFinished() {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("a.()V", new Object[]{this});
                        return;
                    }
                    initPresenter();
                }
            });
        } else {
            initPresenter();
        }
        registerListener();
    }

    @Override
    public void onDeleteItem(String
                                     contentId) {
        // Removes the item, scrolls back to currentPos (which may now hold the next video), and
        // after 150 ms asks the player to show the current video again.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDeleteItem.(Ljava/lang/String;)V", new Object[]{this, contentId});
            return;
        }
        onRemoveFeed(contentId);
        mRecyclerView.smoothScrollToPosition(currentPos);
        //延时后重新显示当前视频
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                if (null == playPlugin) {
                    return;
                }
                playPlugin.showCurrentVideo();
            }
        }, 150);
    }

    public void setRequestMap(String mscode, String namespace, HashMap<String, String> params) {
        // Must be called before the view is created: an empty mscode throws IllegalStateException.
        // params is stored by reference.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setRequestMap.(Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;)V", new Object[]{this, mscode, namespace, params});
            return;
        }
        mNamespace = namespace;
        mMSCode = mscode;
        mParams = params;
        if (TextUtils.isEmpty(mMSCode)) {
            throw new IllegalStateException("VideoUgcFeedsFragment must be inited before create");
        }
        if (null != mParams) {
            // openShowComment changes only if an overUrl key is present; a present but empty value
            // sets it false.
            if (mParams.containsKey("overUrl")) {
                openShowComment = !TextUtils.isEmpty(mParams.get("overUrl"));
            }
            if (mParams.containsKey("topCommentIds")) {
                topCommentIds = mParams.get("topCommentIds");
            }
            if (mParams.containsKey("source")) {
                mSource = mParams.get("source");
            }
            // A contentId that is missing, empty or the literal "null" marks a post still being
            // published. For example {"contentId":"null","localId":"abc"} sets isPublishing and
            // mLocalId to "abc".
            if (!mParams.containsKey("contentId") || TextUtils.isEmpty(mParams.get("contentId")) || "null".equals(mParams.get("contentId"))) {//发布中
                isPublishing = true;
                mLocalId = mParams.get("localId");
            }
        }
    }

    /**
     * 页面每显示一次，上报一次
     */
    @Override
    public void onSupportVisible() {
        // Sends a page-shown event with source and contentId each time the fragment becomes
        // visible; onSupportInvisible sends the matching leave event.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onSupportVisible.()V", new Object[]{this});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("source", mSource);
        params.put("contentId", mParams.get("contentId"));
        TrackUtils.trackPageEvent(getActivity(), "Page_TPHome_videointeract", true, "b94818812", params);
        super.onSupportVisible();
    }

    /**
     * 退出上报
     */
    @Override
    public void onSupportInvisible() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onSupportInvisible.()V", new Object[]{this});
            return;
        }
        TrackUtils.trackPageEvent(getActivity(), "Page_TPHome_videointeract", false, "b94818812");
        super.onSupportInvisible();
    }

    public void registerBizWidgets(TangramContainer.Builder
                                           builder) {
        // Maps the two configured component names to their renderers: videos go to
        // ImmersiveComponent and the load-more or end card goes to StatusCellRenderer. A null
        // builder adds nothing.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registerBizWidgets.(Ltb/dco$a;)V", new Object[]{this, builder});
            return;
        }
        if (null == builder) {
            return;
        }
        builder.registerComponent(videoComponentName, new ImmersiveComponent(this, videoTransController));
        builder.registerComponent(loadMoreComponentName, new StatusCellRenderer(this));
    }

    /**
     * Builds the player plugin, then the container wired to mRecyclerView with that plugin as a
     * service, then registers the renderers. The namespace falls back to "videoUGCFeeds" when none
     * was set.
     */
    public void initLayoutContainer() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initLayoutContainer.()V", new Object[]{this});
            return;
        }
        playPlugin = new FullVideoPlayPlugin(this, videoTransController);
        mBuilder = new TangramContainer.Builder(getActivity(), TextUtils.isEmpty(mNamespace) ? "videoUGCFeeds" : mNamespace);
        // On a load-more trigger, further triggers are turned off before asking the presenter for
        // more. showLoadMoreEnd(false) turns them back on 300 ms later.
        mLayoutContainer = mBuilder.setLoadMoreListener(new Releasable() {
            @Override
            public void release() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.()V", new Object[]{this});
                    return;
                }
                mLayoutContainer.setLoadEnabled(false);
                if (null != mPresenter) {
                    mPresenter.onShow();
                }
            }
        }).setItemClickListener(new ClickListenerHolder.ItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, @NonNull Object[] datas, @Nullable BaseCell cell) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Landroid/view/View;[Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, view, datas, cell});
                    return;
                }
                // Clicks with no payload, or after the activity is gone or finishing, are ignored.
                if (datas == null || datas.length == 0 || getActivity() == null || getActivity().isFinishing()) {
                    //ignore as user click invalid area on item view.
                    return;
                }
                // Tapping the network-error cell retries: it re-enables the footer, removes the
                // error card and asks the presenter again.
                if ("feedsNetworkErrorView".equals(cell.c)) {
                    mRefreshLayout.enableLoadMore(true);
                    mRefreshLayout.setLoadMore(true);
                    mLayoutContainer.removeNetworkErrorView();
                    if (null != mPresenter) {
                        mPresenter.onShow();
                    }
                }
            }
        }).addService(playPlugin).setRecyclerView(mRecyclerView).build();
        registerBizWidgets(mBuilder);
    }

    /**
     * Called with the drag state. false blocks dismiss at once. true re-enables it and refreshes
     * the dismiss target only on page 0; on other pages canPull2Dismiss is left as it was.
     */
    public void setCanScrollVertically(boolean canPull) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setCanScrollVertically.(Z)V", new Object[]{this, canPull});
            return;
        }
        if (null == mRecyclerView) {
            return;
        }
        if (null != mRecyclerView.getLayoutManager() && mRecyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
            ((VirtualLayoutManager) mRecyclerView.getLayoutManager()).a(canPull);
        }
        if (!canPull) {//正在拉动或者松手下拉
            canPull2Dismiss = false;
            return;
        }
        if (currentPos == 0 && canPull) {
            canPull2Dismiss = true;
            setTargetVideoView();
        }
    }

    public void setOpenShowComment(boolean
                                           openShowComment) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setOpenShowComment.(Z)V", new Object[]{this, openShowComment});
            return;
        }
        this.openShowComment = openShowComment;
    }


    @Override
    public void renderTransCard(JSONArray array) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("renderTransCard.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, array});
            return;
        }
        if (array != null && array.size() > 0 && array.getJSONObject(0) != null && array.getJSONObject(0).containsKey("items") &&
                array.getJSONObject(0).getJSONArray("items") != null) {
            JSONArray items = array.getJSONObject(0).getJSONArray("items");
            JSONArray cards = VideoComponentJsonHelper.buildOneColumnComponents(items, videoComponentName, loadMoreComponentName);
            mLayoutContainer.setCardsFromArray(cards);
        }
        // Scrolling to the top only makes sense once children exist.
        if (null != mRecyclerView && mRecyclerView.getChildCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
        if (null != quickCommentLayout) {
            quickCommentLayout.setVisibility(View.VISIBLE);
        }
        // The first page can be dismissed, and the dismiss layout must follow the current video
        // view, which may still be null here.
        canPull2Dismiss = true;

        setTargetVideoView();

        initGuideView();
        mRecyclerView.getLayoutManager().canScrollVertically();
    }

    /**
     * 刷新视频的下拉消失控件的跟随目标
     */
    private void setTargetVideoView() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTargetVideoView.()V", new Object[]{this});
            return;
        }
        // Does nothing once unRegist has cleared the layout.
        if (null != pullDismissLayout) {
            pullDismissLayout.setTargetView(mCurrentVideoView);
        }
    }

    /**
     * 替换数据
     */
    @Override
    public void renderFirstPage(JSONArray array) {
        // Replaces every card with the given array. Unlike renderTransCard it takes already-built
        // cards and also shows the action bar.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("renderFirstPage.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, array});
            return;
        }
        if (null != quickCommentLayout) {
            quickCommentLayout.setVisibility(View.VISIBLE);
        }

        canPull2Dismiss = true;
        setTargetVideoView();

        mLayoutContainer.setCardsFromArray(array);
        if (null != mRecyclerView && mRecyclerView.getChildCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
        mRecyclerView.getLayoutManager().canScrollVertically();
        if (null != actionBar) {
            actionBar.show();
        }
        initGuideView();
    }

    /**
     * Consumed by appendData, where it is appended after any deferred next page.
     */
    private JSONArray lastLoadMoreData;
    /**
     * A page that arrived mid-drag. Only the most recent one is kept, and unRegist drops it.
     */
    private JSONArray lastNextData;

    /**
     * 追加数据
     */
    @Override
    public void renderNextPage(JSONArray nextData) {
        // Pages that arrive during a transition are dropped, not deferred.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("renderNextPage.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, nextData});
            return;
        }
        if (TransitionManager.getInstance().isTransitioning()) {//过渡的时候不刷新
            return;
        }

        // When not dragging, the "-1" end card is removed first so the new cards come after the
        // last video. While dragging, the page waits in lastNextData for appendData.
        if (!pulling) {
            onRemoveFeed("-1");
            mLayoutContainer.appendCardsFromArray(nextData);
            // Only a footer-driven load moves on by itself. After 200 ms it smooth-scrolls one
            // page down (from 3 to 4, for example) with a 500 ms add animation that is removed
            // right after the scroll starts.
            if (null != mRefreshLayout && mRefreshLayout.ismLoadingMore()) {
                //延时后滑到下一个
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        if (null == mRecyclerView) {
                            return;
                        }
                        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
                        itemAnimator.setAddDuration(500);
                        mRecyclerView.setItemAnimator(itemAnimator);
                        mRecyclerView.smoothScrollToPosition(currentPos + 1);
                        mRecyclerView.setItemAnimator(null);
                    }
                }, 200);
            }
        } else {
            lastNextData = nextData;
        }
    }

    @Override
    public boolean isPulling() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("isPulling.()Z", new Object[]{this});
        }
        return pulling;
    }

    @Override
    public void setPulling(boolean
                                   pulling) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setPulling.(Z)V", new Object[]{this, pulling});
            return;
        }
        this.pulling = pulling;
    }

    /**
     * 局部显示错误
     */
    @Override
    public void showEmptyView() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showEmptyView.()V", new Object[]{this});
            return;
        }
        mLayoutContainer.setCardsFromArray(new JSONArray());
        mErrorView.setVisibility(View.VISIBLE);
        if (null != quickCommentLayout) {
            quickCommentLayout.setVisibility(View.GONE);
        }
        canPull2Dismiss = false;//允许上下滑动
        if (null != actionBar) {
            actionBar.release();
            actionBar.setAlpha(View.GONE);
        }
    }

    /**
     * 出错toast
     */
    @Override
    public void showErrorToast() {
        // When the list is at its bottom, a toast shows and the footer turns to failed, which also
        // removes the end card after 1 s through the footer listener. If a load was running, after
        // 1 s the footer is hidden and showLoadMoreEnd(false) re-enables loading 300 ms later,
        // about 1.3 s in all.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showErrorToast.()V", new Object[]{this});
            return;
        }
        if (null != mRefreshLayout && mRefreshLayout.isChildScrollToBottom()) {
            //在还能加载更多时出现错误:
            Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
            mRefreshLayout.getLoadMoreFooter().changeToState(TBBaseLoadMoreFooter.LoadMoreState.LOAD_MORE_FAILED);
            if (mRefreshLayout.ismLoadingMore()) {
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        hideLoadMore();
                        showLoadMoreEnd(false);
                    }
                }, 1000);
            }
        } else if (null != mRefreshLayout) {
            // Not at the bottom: the footer turns to failed without a toast.
            mRefreshLayout.getLoadMoreFooter().changeToState(TBBaseLoadMoreFooter.LoadMoreState.LOAD_MORE_FAILED);
        }
    }

    /**
     * 全局显示错误
     */
    @Override
    public void showErrorView() {
        // Full-page error: refresh is turned off, the bars are hidden and dismissing is blocked;
        // hideErrorView only hides the container again.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showErrorView.()V", new Object[]{this});
            return;
        }
        mLayoutContainer.setRefreshEnabled(false);
        if (null != quickCommentLayout) {
            quickCommentLayout.setVisibility(View.GONE);
        }
        if (null != actionBar) {
            actionBar.setAlpha(View.GONE);
        }
        mErrorView.setVisibility(View.VISIBLE);
        canPull2Dismiss = false;//允许上下滑动
    }

    /**
     * 隐藏全局错误
     */
    @Override
    public void hideErrorView() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideErrorView.()V", new Object[]{this});
            return;
        }
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * 无更多时延时添加结束卡片，否则延时恢复加载更多
     */
    @Override
    public void showLoadMoreEnd(boolean showEndView) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showLoadMoreEnd.(Z)V", new Object[]{this, showEndView});
            return;
        }
        // Returns early after onDestroy has nulled the container or the list.
        if (null == mLayoutContainer || null == mRecyclerView) {
            return;
        }
        // true: loading stays off, and the end card is added 300 ms after the footer hides. false:
        // the footer hides now, and loading and the footer are re-enabled 300 ms later.
        if (showEndView) { //无更多时添加到结束状态
            mLayoutContainer.setLoadEnabled(false);
            hideLoadMore();
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    showLoadMoreEndView();
                }
            }, 300);
        } else {//继续加载更多
            hideLoadMore();
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    if (null != mLayoutContainer) {
                        mLayoutContainer.setLoadEnabled(true);
                    }
                    if (null != mRefreshLayout) {
                        mRefreshLayout.enableLoadMore(true);
                    }
                }
            }, 300);
        }
    }

    public void hideLoadMoreEndView() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideLoadMoreEndView.()V", new Object[]{this});
            return;
        }
        // The end card uses the id "-1"; showLoadMoreEndView checks the same id.
        if (null != mLayoutContainer) {
            mLayoutContainer.removeCardById("-1");
        }
    }

    public void showLoadMoreEndView() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showLoadMoreEndView.()V", new Object[]{this});
            return;
        }
        if (null == mLayoutContainer) {
            return;
        }
        // An end card replaces any network-error card.
        mLayoutContainer.removeNetworkErrorView();
        //添加显示到底文字,已存在时不重复添加
        if (null != mLayoutContainer.getCards() && mLayoutContainer.getCards().size() > 0) {
            for (CellData cell : mLayoutContainer.getCards()) {
                if ("-1".equals(cell.id)) {
                    return;
                }
            }
        }
        // Builds one status entry and wraps it with the same one-column helper used for pages, so
        // it renders with loadMoreComponentName.
        JSONObject json = VideoComponentJsonHelper.buildComponentStatus(true, loadMoreComponentName);
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(json);
        JSONArray cards = VideoComponentJsonHelper.buildOneColumnComponents(jsonArray, videoComponentName, loadMoreComponentName);
        mLayoutContainer.appendCardsFromArray(cards);
    }

    /**
     * 隐藏loadMore的footer
     */
    @Override
    public void hideLoadMore() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideLoadMore.()V", new Object[]{this});
            return;
        }
        // Turns the footer off and stops any load-more in progress.
        if (null != mRefreshLayout) {
            mRefreshLayout.enableLoadMore(false);
            mRefreshLayout.setLoadMore(false);
        }
    }

    @Override
    public void showProgress() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showProgress.()V", new Object[]{this});
            return;
        }

        // mLoadingView exists only when there is no transition and unRegist has not run, so
        // otherwise both calls do nothing.
        if (null == mLoadingView) {
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.playAnimation();
    }

    @Override
    public void hideProgress() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideProgress.()V", new Object[]{this});
            return;
        }
        if (null == mLoadingView) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.cancelAnimation();
    }

    @Override
    public String getTransItemInfo() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getTransItemInfo.()Ljava/lang/String;", new Object[]{this});
        }
        // Null once unRegist has dropped the transition parameters.
        if (null != mBizTransParams) {
            return mBizTransParams.itemInfo;
        }
        return null;
    }

    @Override
    public void setCurrentVideoView(FullVideoView
                                            currentVideoView) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setCurrentVideoView.(Lcom/taobao/homeai/view/video/FullVideoView;)V", new Object[]{this, currentVideoView});
            return;
        }
        // The transition helper is kept in step so that its exit animates the video that is
        // playing.
        mCurrentVideoView = currentVideoView;
        if (null != videoTransController) {
            videoTransController.setVideoView(mCurrentVideoView);
        }
    }

    @Override
    public FullVideoView getCurrentVideoView() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (FullVideoView) $ipChange.ipc$dispatch("getCurrentVideoView.()Lcom/taobao/homeai/view/video/FullVideoView;", new Object[]{this});
        }
        return mCurrentVideoView;
    }

    private void registerListener() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registerListener.()V", new Object[]{this});
            return;
        }
        // Called from onLazyInitView; unRegist undoes it.
        observeShareDialogDismiss();
    }

    public BaseCell getCellByPost(String postId) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (BaseCell) $ipChange.ipc$dispatch("getCellByPost.(Ljava/lang/String;)Lcom/tmall/wireless/tangram3/structure/BaseCell;", new Object[]{this, postId});
        }
        // An empty id matches nothing.
        if (TextUtils.isEmpty(postId)) {
            return null;
        }
        //按contentId或localId查找
        if (null != mLayoutContainer && null != mLayoutContainer.getCells()
                && mLayoutContainer.getCells().size() > 0) {
            // Linear scan that returns the first cell whose contentId or localId equals postId.
            // Cells with no data object are skipped, so a post still being published can be found
            // by its localId.
            for (BaseCell baseCell : mLayoutContainer.getCells()) {
                if (null == baseCell || null == baseCell.l) {
                    continue;
                }
                if ((baseCell.l.containsKey("contentId") && postId.equals(baseCell.l.getString("contentId")))
                        || (baseCell.l.containsKey("localId") && postId.equals(baseCell.l.getString("localId")))) {
                    return baseCell;
                }
            }
        }
        return null;
    }

    @Override
    public void resumePlay() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("resumePlay.()V", new Object[]{this});
            return;
        }
        if (null != playPlugin) {
            playPlugin.onResume();
        }
    }

    @Override
    public void pausePlay(boolean stop) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("pausePlay.(Z)V", new Object[]{this, stop});
            return;
        }
        if (null != playPlugin) {
            playPlugin.onPause();
        }
    }

    /**
     * 播放中的VideItem的更新
     */
    public void updateCell(BaseCell cell) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateCell.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, cell});
            return;
        }
        // Does nothing once the container has been released.
        if (null == mLayoutContainer || null == cell) {
            return;
        }
        // Redraws now and shows the action bar. During a drag only the newest cell is kept in
        // lastCell, and an earlier deferred cell is replaced.
        if (!pulling) {
            mLayoutContainer.refreshCell(cell);
            if (null != actionBar) {
                actionBar.show();
            }
        } else {
            lastCell = cell;
        }
    }

    private ImmersiveComponent.ViewHolder getCurrentViewHolder() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (ImmersiveComponent.ViewHolder) $ipChange.ipc$dispatch("getCurrentViewHolder.()Lcom/taobao/homeai/dovecontainer/immersive/a$a;", new Object[]{this});
        }
        // Asks the container for the current cell's view and reads its tag. It returns null unless
        // the tag is an ImmersiveComponent.ViewHolder.
        BaseCell cell = getCurrentCell();
        if (null != cell && null != mLayoutContainer) {
            View view = mLayoutContainer.createView(cell);
            if (null == view || null == view.getTag() || !(view.getTag() instanceof ImmersiveComponent.ViewHolder)) {
                return null;
            }
            ImmersiveComponent.ViewHolder viewHolder = (ImmersiveComponent.ViewHolder) view.getTag();
            return viewHolder;
        }
        return null;
    }

    @Override
    public BaseCell getCurrentCell() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (BaseCell) $ipChange.ipc$dispatch("getCurrentCell.()Lcom/tmall/wireless/tangram3/structure/BaseCell;", new Object[]{this});
        }
        // Returns null when currentPos is out of range, for example after cards are cleared or
        // removed.
        if (currentPos >= 0 && null != mLayoutContainer && null != mLayoutContainer.getCells()
                && mLayoutContainer.getCells().size() > currentPos) {
            BaseCell cell = mLayoutContainer.getCells().get(currentPos);
            if (null != cell) {
                return cell;
            }
        }
        return null;
    }

    /**
     * 删除widget，如果数据为空，则显示空view
     */
    private void onRemoveFeed(String contentId) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onRemoveFeed.(Ljava/lang/String;)V", new Object[]{this, contentId});
            return;
        }
        // Empty ids are ignored.
        if (null != mLayoutContainer && !TextUtils.isEmpty(contentId)) {
            BaseCell cell = getCellByPost(contentId);
            if (null != cell) {
                // The container's removeCell draws a changed cell again: the video leaves its card,
                // which is laid out anew.
                CellData card = cell.d;
                card.removeCell(cell);
                mLayoutContainer.replaceCard(card, card);
            }
        }
        // "-1" is the end card, so removing it never counts as an empty feed. Deleting the last
        // video leaves 0 cells and shows the empty view.
        if (!"-1".equals(contentId)
                && null != mLayoutContainer && null != mLayoutContainer.getCells()
                && mLayoutContainer.getCells().size() == 0) {
            showEmptyView();
        }
    }

    public FrameLayout getCommentLayout() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (FrameLayout) $ipChange.ipc$dispatch("getCommentLayout.()Landroid/widget/FrameLayout;", new Object[]{this});
        }
        return visCommentLayout;
    }

    public void addCommentLayout(Fragment fragment) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addCommentLayout.(Landroid/support/v4/app/Fragment;)V", new Object[]{this, fragment});
            return;
        }
        // Only while attached. The new fragment replaces what is in the comment container, goes on
        // the child back stack, and may commit after state has been saved.
        if (isAdded() && null != fragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            visCommentLayout.removeAllViews();
            transaction.replace(visCommentLayout.getId(), fragment).addToBackStack(null).commitAllowingStateLoss();
            visCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏快速评论和主体界面等
     */
    @Override
    public void startDismissLayout() {
        // Hides the chrome and overlays before a dismiss. INVISIBLE keeps their space in the
        // layout, so resetDismissLayout can bring them back without a relayout.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("startDismissLayout.()V", new Object[]{this});
            return;
        }
        if (null != quickCommentLayout) {
            quickCommentLayout.setVisibility(View.INVISIBLE);
        }
        if (null != topView) {
            topView.setVisibility(View.INVISIBLE);
        }
        ImmersiveComponent.ViewHolder holder = getCurrentViewHolder();
        if (null != holder) {
            holder.owner.hideOverlays(holder);
        }
        if (null != getCurrentVideoView()) {
            getCurrentVideoView().hideFullButton();
        }
    }

    /**
     * 显示快速评论和主体界面等
     */
    @Override
    public void resetDismissLayout() {
        // Reverses startDismissLayout and resets the drag alpha to 0.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("resetDismissLayout.()V", new Object[]{this});
            return;
        }
        if (null != quickCommentLayout) {
            quickCommentLayout.setVisibility(View.VISIBLE);
        }
        if (null != topView) {
            topView.setVisibility(View.VISIBLE);
        }
        ImmersiveComponent.ViewHolder holder = getCurrentViewHolder();
        if (null != holder) {
            holder.owner.showOverlays(holder);
        }
        if (null != getCurrentVideoView()) {
            getCurrentVideoView().showFullButton();
        }
        onPositionChanged(0);
    }

    public TangramContainer getLayoutContainer() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (TangramContainer) $ipChange.ipc$dispatch("getLayoutContainer.()Ltb/dco;", new Object[]{this});
        }
        return mLayoutContainer;
    }

    @Override
    public void refresh() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("refresh.()V", new Object[]{this});
            return;
        }
        // Also used by the footer's load-more callback; it only forwards to mPresenter.onHide.
        if (null != mPresenter) {
            mPresenter.onHide();
        }
    }

    @Override
    public boolean onShouldInterceptTouchEvent() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("onShouldInterceptTouchEvent.()Z", new Object[]{this});
        }
        // true blocks the pull-dismiss gesture, which leaves vertical scrolling to the list.
        return !canPull2Dismiss;
    }

    public void onPositionChanged(float y) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPositionChanged.(F)V", new Object[]{this, y});
            return;
        }
        // No-op unless initPull2Dismiss created the listener.
        if (null != pullDismissListener) {
            pullDismissListener.onDragAlpha(y);
        }
    }

    @Override
    public void appendData() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("appendData.()V", new Object[]{this});
            return;
        }
        if (null != lastLoadMoreData) {
            if (null != lastNextData) {
                onRemoveFeed("-1");
                mLayoutContainer.appendCardsFromArray(lastNextData);
            }
            mLayoutContainer.appendCardsFromArray(lastLoadMoreData);
            lastLoadMoreData = null;
        } else if (null != lastNextData) {
            onRemoveFeed("-1");
            mLayoutContainer.appendCardsFromArray(lastNextData);
            lastNextData = null;
        }
        if (null != lastCell) {
            mLayoutContainer.refreshCell(lastCell);
            lastCell = null;
            if (null != playPlugin) {
                playPlugin.showCurrentVideo();
            }
        }
    }

    public void onFinish() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onFinish.()V", new Object[]{this});
            return;
        }
        // Stops the current video; no-op before initLayoutContainer.
        if (null == playPlugin) {
            return;
        }

        playPlugin.stopCurrentPlay();
    }

    @Override
    public void updatePreloadCount(int count) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updatePreloadCount.(I)V", new Object[]{this, count});
            return;
        }
        if (null != mLayoutContainer) {
            // One extra is added: a count of 2 gives a preload offset of 3.
            mLayoutContainer.setPreloadOffset(count + 1);
        }
    }

    public void setTitle(String title) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
            return;
        }
        if (null != actionBar) {
            actionBar.setTitle(title);
        }
    }

    public void reloadPost(String contentId) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("reloadPost.(Ljava/lang/String;)V", new Object[]{this, contentId});
            return;
        }
        // Called once publishing ends: clears the flag, releases the action bar and tells the
        // presenter the new contentId with false.
        isPublishing = false;
        if (null != actionBar) {
            actionBar.release();
        }
        if (null != mPresenter) {//发布后的刷新
            mPresenter.onStateChanged(contentId, false);
        }
    }

    @Override
    public String getVideoComponentName() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getVideoComponentName.()Ljava/lang/String;", new Object[]{this});
        }
        return videoComponentName;
    }

    @Override
    public String getLoadMoreComponentName() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getLoadMoreComponentName.()Ljava/lang/String;", new Object[]{this});
        }
        return loadMoreComponentName;
    }

    public void setHasSwapAway(boolean hasSwapAway) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setHasSwapAway.(Z)V", new Object[]{this, hasSwapAway});
            return;
        }
        this.hasSwapAway = hasSwapAway;
    }

    //region 可重写的个性化
    @Override
    public void dismissCommentInput() {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("dismissCommentInput.()V", new Object[]{this});
        }
    }

    /**
     * Called from the constructor. The default null turns off the quick comment bar and the action
     * bar.
     */
    public VideoComponentFactory getIVideoCustomPage() {
        if(null != $ipChange && $ipChange instanceof IpChange){
            return (VideoComponentFactory)$ipChange.ipc$dispatch("getIVideoCustomPage.()Ltb/cxy;",new Object[]{this});
        }
        return null;
    }

    /**
     * The default view handed out is this fragment.
     */
    public VideoFeedView getUi() {
        if(null != $ipChange && $ipChange instanceof IpChange){
            return (VideoFeedView)$ipChange.ipc$dispatch("getUi.()Ltb/cyc;",new Object[]{this});
        }
        return this;
    }

    @Override
    public void gotoUserPage() {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("gotoUserPage.()V",new Object[]{this});
        }
    }

    public void initCommentInput() {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("initCommentInput.()V",new Object[]{this});
        }
    }

    /**
     * Called after renderTransCard and renderFirstPage have set the cards.
     */
    public void initGuideView() {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("initGuideView.()V",new Object[]{this});
        }
    }

    /**
     * Called by onLazyInitView, at once or after the transition finishes. mPresenter is meant to
     * be set here.
     */
    public void initPresenter() {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("initPresenter.()V",new Object[]{this});
        }
    }


    public void showCommentInput() {
        if(null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("showCommentInput.()V",new Object[]{this});
        }
    }

    //endregion 可重写的个性化
}
