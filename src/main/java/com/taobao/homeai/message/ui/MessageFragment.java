/*
 * Shows the message tab: a conversation list inside a nested pull-to-refresh layout, with a lazily
 * created ConversationManager2 that supplies the adapter and reloads the data. The view is
 * inflated in onCreateView, but the list, adapter and header are only wired in onLazyInitView, so
 * mRecyclerView stays null until then. Visibility callbacks drive loading and tracking: the first
 * logged-in visible pass lists conversations, later passes call onPageShow(false), and hiding
 * calls onPageHide. A StateHub subscription sets a flag that the next visible pass consumes to
 * maybe offer a dialog for enabling notifications.
 */
package com.taobao.homeai.message.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.cmykit.liquid.PageTimer;
import com.taobao.android.nav.Nav;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.android.task.Coordinator;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.utils.NetworkUtils2;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.message.sdk.ConversationManager;
import com.taobao.homeai.message.ui.view.NotificationTipView;
import com.taobao.homeai.message.util.TimeFormatUtil;
import com.taobao.homeai.pop.PopLayer2;
import com.taobao.homeai.pop.dialog.DialogLayer;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.refresh.CenterOffsetCalculator;
import com.taobao.homeai.view.refresh.HPRefreshHeader;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;
import com.taobao.router.annotation.RouterRule;
import com.taobao.tphome.common.commonheader.view.CommonHeaderView;
import com.taobao.tphome.common.commonheader.view.MessagePortalView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.Date;

import me.yokeyword.fragmentation.SupportFragment;

import app.support.ConversationManager2;
import app.support.ConversationTracker;
import app.support.BeanFactory;
import app.support.PageCallback;
import app.support.StateListener;
import app.support.HeaderConfig;

@RouterRule("tphome://m.tphome.com/messagefragment")
public class MessageFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, StateListener {
    /**
     * Inner class, so it reads and sets the fragment's hasRender; the first range change records
     * interactive before delegating and render after, and every later change skips both.
     */
    public class MessageAdapterObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (!hasRender) {
                PageTimer.getInstance().recordInteractive("message_tab");
            }

            super.onItemRangeChanged(positionStart, itemCount);

            if (!hasRender) {
                hasRender = true;
                PageTimer.getInstance().recordRender("message_tab");
            }
        }
    }

    /**
     * Static, so it is shared by all instances; onAttach sets it and onViewCreated logs the
     * elapsed milliseconds since then.
     */
    private static long start;
    private RecyclerView mRecyclerView;
    private View rootView;
    /**
     * Cleared on the first visible pass with a valid session, so a login redirect does not use up
     * the first load.
     */
    private boolean isFirstVisible = true;
    private NestedRefreshLayout mNestedRefreshLayout;
    /**
     * Guards pull refreshes against overlap; a task posted 1000 ms after a refresh starts clears
     * it.
     */
    private boolean isInRefresh = false;
    private boolean hasRender = false;
    private NotificationTipView mNotificationTipView = null;
    private ConversationManager2 mConversationMgr;
    private MessagePortalView mSystemNotifyPortalView;
    /**
     * Set by onStateUpdate and reset by onSupportVisible after it checks the notification dialog.
     */
    private boolean isBackFromAdviser = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        mNestedRefreshLayout = (NestedRefreshLayout) rootView.findViewById(R.id.nest_rlayout);
        mNestedRefreshLayout.setRefreshView(new HPRefreshHeader(_mActivity));
        mNestedRefreshLayout.setRefreshOffsetCalculator(new CenterOffsetCalculator(0));
        // mNotificationTipView is still null here, so this creates the tip and attaches it to
        // message_container.
        checkShowTip();
        // Posted to the view, so it runs on the main thread 2000 ms later and lists conversations
        // again, in addition to the first visible pass.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getConversationMgr().listAllConversation();
            }
        }, 2000);

        // Paired with the unsubscribe in onDestroy; updates arrive in onStateUpdate.
        StateHubManager.getInstance().subscribe("adviserStateHubNameSpace", "adviserBackToTab", this);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // Taken before super.onAttach so the logged time includes the attach work.
        start = System.currentTimeMillis();
        super.onAttach(activity);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("LiquidStat", "message_tab:" + (System.currentTimeMillis() - start));
    }


    /**
     * Created on first use; callers are lifecycle callbacks and view-posted runnables, all on the
     * main thread.
     */
    public ConversationManager2 getConversationMgr() {
        if (mConversationMgr == null) {
            mConversationMgr = BeanFactory.createBean(ConversationManager2.class);
        }
        return mConversationMgr;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs before any tracking or loading, so an invalid session returns early and leaves
        // isFirstVisible unchanged.
        if (!LoginHelper.getInstance().isSessionValid()) {
            // The fragment publishes itself as the no-login tab only when its parent's class
            // simple name is exactly "MainFragment".
            if ((getParentFragment() != null) && "MainFragment".equals(getParentFragment().getClass().getSimpleName()))
                StateHubManager.getInstance().putState("context", "tabFragmentNoLogin", (Object) this);
            // Both the stop and the refresh callbacks finish the host activity; onStart does
            // nothing.
            LoginHelper.getInstance().loginWithCallback(true, new PageCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                    getActivity().finish();
                }

                @Override
                public void onRefresh() {
                    getActivity().finish();
                }
            });
            return;
        }

        hideSoftInput();
        // The first pass loads the full list, and later passes only tell the manager the page is
        // shown again.
        if (isFirstVisible) {
            PageTimer.getInstance().recordLoad("message_tab");
            isFirstVisible = false;
            getConversationMgr().listAllConversation();
        } else {
            getConversationMgr().onPageShow(false);
        }
        EventTrackUtils.trackPageEvent(_mActivity, "Page_messages", true, "12403576");
        if (isBackFromAdviser) {
            checkShowNofifyOpenDialog();
            isBackFromAdviser = false;
        }
    }

    @Override
    public void onStateUpdate(String key, Object param) {
        // The flag is set only for this key with param equal to the String "true"; a Boolean or
        // any other value leaves it unchanged.
        if ("adviserBackToTab".equals(key)) {
            if ("true".equals(param)) {
                // 从导购回到tabMessage 时,做触发
                isBackFromAdviser = true;
            }
        }
    }

    private void checkShowNofifyOpenDialog() {
        boolean needShow = false;
        try {
            Date now = new Date();
            // A missing key yields 0L, the epoch, so the first check compares against a date far
            // in the past.
            long last = SharedPreferencesUtils.getLong2("sp_file_name_message", "last_notify_tip_date", 0L);
            if (TimeFormatUtil.daysBetween(new Date(last), now) > 0) {
                // 超过一天,才会展示通知栏页面
                needShow = true;
                // The timestamp is saved once the gap qualifies, even when notifications turn out
                // to be enabled and no dialog is shown.
                SharedPreferencesUtils.putLong("sp_file_name_message", "last_notify_tip_date", System.currentTimeMillis());
            }
        } catch (Exception e) {
            // Any failure while reading or comparing dates leaves needShow false, so no dialog
            // appears.
            e.printStackTrace();
        }
        if (needShow && !NetworkUtils2.isNotificationEnabled(getContext())) {
            DialogLayer dialogLayer = new DialogLayer(getActivity());
            // Neither an outside touch nor the back key closes the dialog; only the view with id
            // image or the OK button dismisses it.
            dialogLayer.setContentLayout(R.layout.layer_dialog_message_notify)
                    .asCenterDialog()
                    .setOutsideDismiss(false)
                    .setBackDismiss(false)
                    .setDismissViewIds(new int[]{R.id.image});
            dialogLayer.setOnViewCreatedListener(new PopLayer2.OnViewCreatedListener() {
                @Override
                public void onViewCreated(@NonNull PopLayer2 popLayer) {
                    ((TUrlImageView) popLayer.findView(R.id.image_bg)).setImageUrl("https://gw.alicdn.com/imgextra/i2/O1CN01wRYDcJ26GseOe5yMG_!!6000000007635-2-tps-562-636.png");
                    ((TUrlImageView) popLayer.findView(R.id.image_title)).setImageUrl("https://gw.alicdn.com/imgextra/i4/O1CN01xKZZnD24OY3IHOjrk_!!6000000007381-2-tps-228-192.png");
                    ((TUrlImageView) popLayer.findView(R.id.image)).setImageUrl("https://gw.alicdn.com/imgextra/i4/O1CN01mRxpoe1Lc96LjkYQb_!!6000000001319-2-tps-160-160.png");
                    // OK opens the system notification settings, records the click, then closes
                    // the dialog.
                    popLayer.findView(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NetworkUtils2.openNotificationSettings(v.getContext());
                            ConversationTracker.clickNotifyDialog();
                            if (dialogLayer != null) {
                                dialogLayer.dismiss();
                            }
                        }
                    });
                }
            });
            dialogLayer.show();
            // The show event is tracked only after show() has been called.
            ConversationTracker.showNotifyDialog();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        getConversationMgr().onPageHide();
        // Page-leave tracking runs through Coordinator instead of inline in the callback.
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                EventTrackUtils.trackPageEvent(_mActivity, "Page_messages", false, "12403576");
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first show passes true here, while later re-shows from onSupportVisible pass false.
        getConversationMgr().onPageShow(true);
        // Returning false leaves the refresh running; refreshConversation ends it with
        // finishRefresh.
        mNestedRefreshLayout.setOnPullListener(new NestedRefreshLayout.PullListener() {
            @Override
            public boolean onPullRefresh() {
                refreshConversation();
                return false;
            }
        });
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.conversation_list);
        RecyclerView.Adapter adapter = getConversationMgr().getAdapter(_mActivity);
        // Registered before setAdapter so the first data change is timed by
        // MessageAdapterObserver.
        adapter.registerAdapterDataObserver(new MessageAdapterObserver());
        mRecyclerView.setAdapter(adapter);
        setClickViews(this,rootView,R.id.iv_close_img,R.id.tv_favorite_iconfont,R.id.message_container);


        // Arguments may be null; only route value "from_outer_activity" swaps the title bar for
        // the back icon.
        boolean isOutterActivity = getArguments() != null && TextUtils.equals(getArguments().getString("router_route_from"), "from_outer_activity");
        if (isOutterActivity){
            rootView.findViewById(R.id.ll_title_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.common_back_icon).setVisibility(View.VISIBLE);
        }else {
            rootView.findViewById(R.id.common_back_icon).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_title_layout).setVisibility(View.VISIBLE);
            CommonHeaderView mCommonHeaderView = new CommonHeaderView(getContext());
            View view = rootView.findViewById(R.id.ll_title_layout);
            HeaderConfig cmod = new HeaderConfig.HeaderConfigBuilder()
                    .setTitle(getString(R.string.fragment_message_title))
                    .setType(4)
                    .build();
            mCommonHeaderView.bindView(view,cmod);
            // The header's message icon is kept in mSystemNotifyPortalView and hidden at once.
            mSystemNotifyPortalView =  (MessagePortalView)mCommonHeaderView.getMessageIcon();
            mSystemNotifyPortalView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The destroy notice goes through ConversationManager.create(), not through
        // mConversationMgr.
        ConversationManager.create().onPageDestroy();
        StateHubManager.getInstance().unsubscribe("adviserStateHubNameSpace", "adviserBackToTab", this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The debug page opens only when AppConfig.isDebug is true; in other builds this id does
        // nothing.
        if (id == R.id.tv_favorite_iconfont && AppConfig.isDebug) {
            Nav.from(_mActivity).toUri("test://debug");
        } else if (id == R.id.iv_close_img) {
            _mActivity.finish();
        }
    }

    private void refreshConversation() {
        if (mNestedRefreshLayout == null) {
            return;
        }
        // A pull while a refresh is running just closes the indicator without reloading.
        if (!isInRefresh) {
            isInRefresh = true;
            // Scrolls to the top first so the reloaded list starts at its first item.
            mRecyclerView.scrollToPosition(0);
            getConversationMgr().listAllConversation();
            mNestedRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The indicator closes after a fixed 1000 ms, whether or not the reload has
                    // finished.
                    mNestedRefreshLayout.finishRefresh();
                    isInRefresh = false;
                }
            }, 1000);
        } else {
            mNestedRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (mNestedRefreshLayout == null) {
            return;
        }
        // Tells the nested layout to enter its refreshing state; returns early if the view has not
        // been created.
        mNestedRefreshLayout.refreshing();
    }

    private void checkShowTip() {
        // The first call builds and attaches the tip; later calls only ask the existing tip to
        // check again.
        if (mNotificationTipView == null) {
            mNotificationTipView = new NotificationTipView(rootView.getContext());
            mNotificationTipView.setNotificationTip((FrameLayout) rootView.findViewById(R.id.message_container), 0f);
        } else {
            mNotificationTipView.checkShowTip();
        }
    }

}
