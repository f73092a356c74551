/*
 * Shows a dialog-style screen that lists the comments on one post or target and lets the user add,
 * reply, like, delete or report them, then reports the final count back to the caller. onCreate
 * reads postId and targetType from the intent, builds the views and the list renderer, and the
 * first list fetch runs when the slide-in animation ends. Later pages load through a LoadMoreEvent
 * that carries the render cache key. Adds, replies and deletes patch rows in place through the
 * renderer and adjust the shared commentCount string, while local broadcasts and event-center
 * events keep other screens in step. finish broadcasts the result, returns commentNum to the
 * caller, and tears down the receiver, the input component and the timer.
 */
package com.taobao.android.cmykit.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.InteractType;
import com.fenrinex.homeai.interaction.InteractionManager;
import com.taobao.android.bifrost.data.DataCallback2;
import com.taobao.android.bifrost.data.DataResult;
import com.taobao.android.bifrost.data.model.node.DataNode;
import com.taobao.android.bifrost.data.model.node.NodeBundle;
import com.taobao.android.bifrost.data.model.node.PageNode;
import com.taobao.android.bifrost.data.model.node.item.BindDataItem;
import com.taobao.android.bifrost.event.EventCenterRegistry;
import com.taobao.android.bifrost.event.EventSubscriber;
import com.taobao.android.bifrost.event.LoadMoreEvent;
import com.taobao.android.bifrost.event.ResultType;
import com.taobao.android.bifrost.event.ThreadMode;
import com.taobao.android.bifrost.render.RenderTarget;
import com.taobao.android.bifrost.render.TBRender;
import com.taobao.android.cmykit.R;
import com.taobao.android.cmykit.event.EventIds;
import com.taobao.android.cmykit.mtop.DataRepository;
import com.taobao.android.cmykit.mtop.DeletePostRequest;
import com.taobao.android.cmykit.mtop.JsonResponseCallback;
import com.taobao.android.cmykit.refresh.LoadMoreListener;
import com.taobao.android.cmykit.refresh.WrapRecyclerView;
import com.taobao.android.cmykit.utils.JsonPathUtils;
import com.taobao.android.cmykit.view.ErrorView;
import com.taobao.android.cmykit.view.HPLoadMoreFooter;
import com.taobao.android.community.comment.CommentBizComponent;
import com.taobao.android.community.comment.CommentReplyComponent;
import com.taobao.android.community.common.AppHolder;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.tempate.TemplateDownloadCallback;
import com.taobao.android.dinamic.tempate.TemplateDownloadResult;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.HomeToast;
import com.taobao.homeai.view.dialog.BottomMenuDialog;
import com.taobao.homeai.view.dialog.OnMenuItemClickListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tao.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.support.CacheRequest;
import app.support.BasePageModel;
import app.support.Converter;
import app.support.CodedPayloadEvent;
import app.support.DyEventMessage;
import app.support.JsonCollectionUtils;
import app.support.PageModel;
import app.support.ScopedDataEditor;
import app.support.WrappedLinearLayoutManager;

/**
 * Activity styled as a bottom dialog. All list state lives in the TBRender instance and in the
 * commentCount, score and dataChanged fields, and all of it is touched from UI callbacks,
 * broadcast callbacks and network callbacks.
 */
public class CommentDialogActivity extends Activity {

    /**
     * JSON path specs passed to ScopedDataEditor; each one names the field of a row's data that an
     * edit rewrites, here the liked flag and the like count.
     */
    final String likeTemplate = "{\"editPosition\":\"bindData.isLiked\"}";
    final String likeCountTemplate = "{\"editPosition\":\"bindData.likeCount\"}";
    /**
     * The namespace and key below locate the remote config value that caps comment text length;
     * the value is read each time the bottom bar is tapped.
     */
    public static final String ORANGE_NAME_SPACE = "community";
    public static final String OP_DELETE = "delete";
    public static final String OP_REPORT = "report";
    public static final String OP_CLOSE = "close";
    public static final String REPORT_URL = "https://h5.m.taobao.com/app/baqcenter/index.html?source=911#ihomeReport/forum/comment/";
    public static final String FIELD_COMMENT_TEXT_LENGTH_MAX = "comment_text_length_max";
    /**
     * Path findItemIndex uses to read each row's like resource id, which it then compares with a
     * comment id to find that comment's row.
     */
    final String likeResourceTemplate = "{\"editPosition\":\"actions.doLikeParam.resourceId\"}";
    /**
     * Both come from the intent in parseIntentExtras and go out with every list, comment and reply
     * request.
     */
    private String postId;
    private String targetType;
    private ErrorView errorView;
    private View emptyView;
    /**
     * Set from the page root after a successful refresh; loadMoreComments returns early while this
     * is null or empty, so paging can start only after the first good load.
     */
    private String score;
    /**
     * Created in onCreate and cancelled and nulled in finish; its only use is to delay a list
     * refresh by 100 ms.
     */
    private Timer timer;
    private TextView commentCountText;
    private View backButton;
    private TBRender render;
    private FrameLayout bottomContainer;
    private WrapRecyclerView recyclerView;
    private HPLoadMoreFooter loadMoreFooter;
    private LinearLayout contentLayout;
    private View closeButton;

    /**
     * Turns a successful new-comment response into a list row; it is created last in onCreate but
     * is only used later, inside the comment callback.
     */
    private CommentCellBuilder itemBuilder;
    /**
     * Total count held as a decimal string. Each refresh replaces it with the server's totalCount,
     * and each add or delete adjusts it through Integer.parseInt arithmetic; finish returns it as
     * commentNum.
     */
    private String commentCount = "0";

    /**
     * Set when a refresh reloads the count, or when a reply or delete changes it;
     * sendResultBroadcast notifies other screens only when this is true.
     */
    private boolean dataChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the window transition so that only the content layout's slide-up animation
        // plays.
        overridePendingTransition(0, 0);
        // A touch outside the window closes the screen, and it goes through the overridden finish
        // like the buttons do.
        setFinishOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        parseIntentExtras();
        registerBroadcastReceiver();
        initViews();
        registerEventListener();
        initRender();
        timer = new Timer();
        itemBuilder = new CommentCellBuilder(this, postId, targetType);
    }

    /**
     * Wires the views. The close and back buttons both call finish. The list scrolls to trigger
     * loadMoreComments, and the bottom bar opens the shared comment input. The count label starts
     * at "0" until a refresh fills it.
     */
    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.root);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.view_slide_up_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            // The list is first loaded only once the slide-up ends, so the fetch and the animation
            // do not compete.
            @Override public void onAnimationEnd(Animation animation) {
                refreshList();
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.setAnimation(anim);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        errorView = (ErrorView) findViewById(R.id.error_view);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = (WrapRecyclerView) findViewById(R.id.comment_list);
        recyclerView.setLayoutManager(new WrappedLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setEnableLoadMore(true);
        recyclerView.setItemAnimator(null);
        loadMoreFooter = new HPLoadMoreFooter(this);
        // Fires when the list is scrolled to its end; loadMoreComments ignores the call until
        // score is known.
        recyclerView.setLoadMoreListener(new LoadMoreListener() {
            @Override public void onLoadMore() {
                loadMoreComments();
            }
        });
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.getLayoutManager().setItemPrefetchEnabled(false);
        commentCountText = (TextView) findViewById(R.id.comment_count_text);
        backButton = findViewById(R.id.comment_accessory_quit);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        bottomContainer = (FrameLayout) findViewById(R.id.bottom_container);
        // Each tap re-installs the request callback on the shared CommentBizComponent instance, so
        // the callback from the latest show is the one that receives the result, replacing any
        // callback installed by replyComment.
        bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Request parameters for a top-level comment on this post; the same targetId and
                // targetType go out on list requests.
                HashMap<String, String> params = new HashMap<>();
                params.put("namespace", "iHome");
                params.put("targetId", postId);
                params.put("targetType", targetType);
                params.put("placeholder",getResources().getString(R.string.comment_bar_placeholder1));
                CommentBizComponent.getInstance(CommentDialogActivity.this)
                    .setRequestCallback(new RequestCallback2() {
                        @Override public void onFailure(Object data) {
                            handleCommentFailure((JSONObject) data);
                        }

                        @Override public void onSuccess(Object data) {
                            handleCommentSuccess((JSONObject) data);
                        }

                        // Dismisses the input and tries to prepend the new comment as row 0
                        // without a reload. If no row can be built from the response, it schedules
                        // a full refresh instead, which reloads the count from the server.
                        public void handleCommentSuccess(JSONObject data) {
                            CommentBizComponent.getInstance(CommentDialogActivity.this).dismiss();
                            DataNode.ComponentItem item = itemBuilder.buildCommentItem(data);
                            if (item != null) {
                                ArrayList<DataNode.ComponentItem> componentItems = new ArrayList<>();
                                componentItems.add(item);
                                render.updateItems(0, componentItems);
                                // For example, "5" becomes "6", and the label is redrawn right
                                // away.
                                commentCount = String.valueOf(Integer.parseInt(commentCount) + 1);
                                updateCommentCountText();
                            } else {
                                // The refresh runs after 100 ms on the Timer's own thread, not on
                                // the UI thread.
                                scheduleTask(new TimerTask() {
                                    @Override public void run() {
                                        refreshList();
                                    }
                                });
                            }

                            Map<String, String> parameters = new HashMap<String, String>();
                            parameters.put("ID", postId);
                            EventTrackUtils.trackClickEvent("Page_iHomeAPP_CommentWidget",
                                "Comment", parameters);
                            // The commentId is read from resultDict.data.model. When no row was
                            // built, commentCount is left unchanged, so the reported count is
                            // computed as one more than it.
                            sendCommentCallback("add", "comment", data
                                .getJSONObject("resultDict").getJSONObject("data")
                                .getJSONObject("model").getString("commentId"), item != null ? commentCount : String.valueOf(Integer.parseInt(commentCount) + 1));
                        }

                        // A failure only raises alarm 100102 with the request params; nothing is
                        // shown to the user.
                        public void handleCommentFailure(JSONObject errorMsg) {
                            AlarmUtil.commitXflushAlarm("100102", "add_comment", params);
                        }
                    });
                // An empty config value leaves the component's current limit as is; a non-empty
                // one must parse as an int, or parseInt throws here.
                String fontLimitContent =
                    OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, FIELD_COMMENT_TEXT_LENGTH_MAX, "");
                if (!TextUtils.isEmpty(fontLimitContent)) {
                    CommentBizComponent.getInstance(CommentDialogActivity.this)
                        .setCommentFontLimit(Integer.parseInt(fontLimitContent));
                }
                CommentBizComponent.getInstance(CommentDialogActivity.this)
                    .show(CommentDialogActivity.this, params, true, "Page_iHomeAPP_CommentWidget");
            }
        });
        updateCommentCountText();
        loadBottomTemplate();
    }

    /**
     * Runs the task once, 100 ms from now, on the Timer's background thread.
     */
    private void scheduleTask(TimerTask task) {
        timer.schedule(task, 100);
    }

    /**
     * Applies a like change broadcast by another screen. It finds the row whose full JSON equals
     * newData, rewrites isLiked and likeCount through the two path editors, refreshes that row and
     * tracks the like. Only the first matching row is updated.
     */
    private void updateLikeState(JSONObject newData, Bundle data) {
        List<DataNode.ComponentItem> items = render.getAdapter().getItems();
        for (int i = 0; i < items.size(); i++) {
            try {
                DataNode.ComponentItem item = items.get(i);
                // The match is on the whole serialized JSON, so a row matches only if its data is
                // identical to the broadcast copy, key order included.
                if (item.rootJson.toString().equals(newData.toString())) {
                    List<ScopedDataEditor> editors = new ArrayList<>();
                    String isLiked = data.getString("isLiked");
                    String likeCount = data.getString("likeCount");
                    editors.add(new ScopedDataEditor(JSONObject.parseObject(likeTemplate), isLiked));
                    editors.add(new ScopedDataEditor(JSONObject.parseObject(likeCountTemplate), likeCount));
                    render.refreshItemRange(i, editors);
                    try {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("ID", item.actionsParam.actionData.getJSONObject("doLikeParam").getString("resourceId"));
                        // Tracked mode is "1" only when isLiked is the string "true"; any other
                        // value, null included, gives "0".
                        params.put("mode", TextUtils.equals(isLiked, "true") ? "1" : "0");
                        EventTrackUtils.trackClickEvent("Page_iHomeAPP_CommentWidget",
                            "Like", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Uses the in-process LocalBroadcastManager, so only broadcasts sent inside this app arrive;
     * finish unregisters the receiver.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ihome://m.ihome.com/message.REFRESH_COMPLETED");
        intentFilter.addAction("ihome://m.ihome.com/home.TAP_REFRESH_ACTION");
        intentFilter.addAction("com.taobao.android.cmykit.event.ACTION_RELOAD");
        intentFilter.addAction("ACTION_NOTIFY_CHANGE");
        intentFilter.addAction("ACTION_COMMENT_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Of the registered actions, only ACTION_NOTIFY_CHANGE with action 1 and ACTION_COMMENT_CHANGE
     * do anything; any other action falls through with no effect.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if ("ACTION_NOTIFY_CHANGE".equals(intent.getAction())) {
                Bundle data = intent.getExtras();
                JSONObject newData = (JSONObject) data.getSerializable("PARAMS_NEW_DATA");
                // A missing action key reads as -1, which matches no case.
                int action = data.getInt("PARAMS_ACTION_WANT", -1);
                // 1: the like state of an item changed
                if (action == 1) {
                    updateLikeState(newData, data);
                }
            } else if ("ACTION_COMMENT_CHANGE".equals(intent.getAction())) {
                refreshList();
            }
        }
    };

    /**
     * Downloads the bottom-bar template. When the download finishes, it creates the template's
     * view inside bottomContainer on the UI thread, binds an empty JSON object to it and adds the
     * bound view to the container.
     */
    private void loadBottomTemplate() {
        DinamicTemplate template = new DinamicTemplate();
        template.templateUrl = DTemplateEnum.COMMIT_BOTTOM.getTemplateUrl();
        template.name = DTemplateEnum.COMMIT_BOTTOM.getName();
        template.version = DTemplateEnum.COMMIT_BOTTOM.getVersion();

        // The template is bound with no data; whatever it shows comes from the template itself.
        final JSONObject data = JSONObject.parseObject("{}");

        List<DinamicTemplate> dinamicTemplateList = new ArrayList<>();
        dinamicTemplateList.add(template);

        DTemplateManager.getInstance("comment_dialog").downloadTemplates(dinamicTemplateList,
            new TemplateDownloadCallback() {
                @Override public void onDownloadFinish(TemplateDownloadResult loadResult) {
                    // The download callback may arrive off the main thread, and view creation and
                    // addView must run on it.
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            DinamicTemplate dinamicTemplate =
                                DTemplateManager.getInstance("comment_dialog").findTemplate(template);
                            com.taobao.android.dinamic.view.ViewResult rootView = com.taobao.android.dinamic.DinamicEngine.getInstance(
                                "comment_dialog").createView(CommentDialogActivity.this, bottomContainer, dinamicTemplate);
                            com.taobao.android.dinamic.view.ViewResult childView =
                                com.taobao.android.dinamic.DinamicEngine.getInstance("comment_dialog")
                                    .bindData(rootView.getView(), data);
                            bottomContainer.addView(childView.getView());
                        }
                    });
                }
            });
    }

    /**
     * Reads postId and targetType from the extras. A missing or empty targetType defaults to
     * "post", and the result is passed through InteractionManager for the COMMENT interaction,
     * with the raw value given again as the fallback argument.
     */
    private void parseIntentExtras() {
        String intentType = "";
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            postId = bundle.getString("postId");
            intentType = bundle.getString("targetType");
        }
        if (TextUtils.isEmpty(intentType)) {
            intentType = "post";
        }
        targetType = InteractionManager.getInstance().resolveTargetType(intentType,InteractType.COMMENT, intentType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommentReplyComponent commentReplyComponent =
            CommentBizComponent.getInstance(this).getCommentReplyComponent();
        if (commentReplyComponent != null) {
            commentReplyComponent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Binds the renderer to recyclerView in SINGLE mode. getRequestConfig builds the
     * "union_comment_list" request, reading postId and targetType each time a request is made.
     */
    private void initRender() {
        render = new TBRender(this, "Page_iHomeAPP_CommentWidget", new RenderTarget() {

            @Override
            public PageModel getRequestConfig() {
                BasePageModel pageConfig = new BasePageModel();
                pageConfig.setPageName("union_comment_list");

                HashMap<String, String> params = new HashMap<>();
                params.put("namespace", "iHome");
                params.put("postId", postId);
                params.put("targetType", targetType);
                pageConfig.setParams(params);

                return pageConfig;
            }

            @Override
            public RecyclerView getRecyclerView() {
                return recyclerView;
            }
        }, TBRender.Mode.SINGLE);
        // The footer added here is the view that loadMoreComments switches between loading and
        // stopped states.
        recyclerView.addFooterView(loadMoreFooter);
    }

    /**
     * Loads the first page and replaces the list. An empty page shows the empty view. Otherwise
     * totalCount and score are read from the page root, the count label is updated, dataChanged is
     * set and the list scrolls to the top. A failure raises alarm 100102 and shows the error view
     * with a retry button.
     */
    private void refreshList() {
        render.loadData(new DataCallback2() {

            @Override
            public void onSuccess(DataResult dataResult) {

                showListView();
                hideEmptyView();

                try {
                    // If the item list can't be read, the exception is ignored and the count
                    // parsing below still runs.
                    if (dataResult.bundle.dataNode.componentItems.isEmpty()) {
                        showEmptyView();
                        return;
                    }
                } catch (Exception e) {

                }

                // The count and score come from the renderer's snapshot, not from dataResult, so
                // this relies on the renderer having stored the new bundle before this callback
                // runs.
                NodeBundle bundle = render.snapshot.getBundle();

                try {
                    if (bundle != null && bundle.pageNode != null) {
                        JSONObject root = ((PageNode) bundle.pageNode).root;
                        commentCount = root.getString("totalCount");
                        dataChanged = true;
                        updateCommentCountText();
                        score = root.getString("score");
                    }
                    // This sits inside the try block, so an exception while reading the root skips
                    // the scroll and shows the error view instead.
                    recyclerView.scrollToPosition(0);
                } catch (Exception e) {
                    showErrorView();
                }
            }

            @Override
            public void onFailure(DataResult cacheDataResult) {
                HashMap<String, String> params = new HashMap<>();
                params.put("retCode", cacheDataResult.code);
                params.put("retMsg", cacheDataResult.message);
                AlarmUtil.commitXflushAlarm("100102", "list_comment", params);

                showErrorView();
            }
        });
    }

    /**
     * Requests the next page through the event center, using a CacheRequest keyed by the render
     * cache key. The renderer appends the result via setBundle with true, and the footer state is
     * set afterwards.
     */
    private void loadMoreComments() {

        if (StringUtil.isEmpty(score)) {
            return;
        }

        loadMoreFooter.onLoad();

        final CacheRequest loadMoreReq = new CacheRequest();

        loadMoreReq.pageData = new DataCallback2() {

            @Override
            public void onSuccess(DataResult dataResult) {
                // The bundle is handed to the renderer before it is checked for null.
                render.setBundle(dataResult.bundle, true);

                // With no page node there is no next-page flag, so load-more is turned off for
                // this screen while the footer is stopped with state 1, the same state used when
                // more pages remain.
                if (dataResult.bundle == null || dataResult.bundle.pageNode == null) {
                    if (recyclerView != null) {
                        recyclerView.setEnableLoadMore(false);
                    }
                    loadMoreFooter.onStop(1);
                } else {
                    if (!dataResult.bundle.pageNode.hasNextPage()) {
                        if (recyclerView != null) {
                            recyclerView.setEnableLoadMore(false);
                        }
                        // State 3 is used both here, when no page is left, and on failure;
                        // load-more is disabled only in the no-next-page case.
                        loadMoreFooter.onStop(3);
                    } else {
                        loadMoreFooter.onStop(1);
                    }
                }
            }

            @Override
            public void onFailure(DataResult cacheDataResult) {
                loadMoreFooter.onStop(3);

                HashMap<String, String> params = new HashMap<>();
                params.put("retCode", cacheDataResult.code);
                params.put("retMsg", cacheDataResult.message);
                AlarmUtil.commitXflushAlarm("100102", "list_comment_more", params);
            }
        };

        // The cache key ties this request to the list the renderer already shows, so the new page
        // is added to that list.
        loadMoreReq.cacheKey = render.getCacheKey();
        EventCenterRegistry.post(this, new LoadMoreEvent(loadMoreReq));
    }

    /**
     * The count string is put into the resource's format string; for example, "12" fills its
     * single placeholder.
     */
    private void updateCommentCountText() {
        commentCountText.setText(String.format(getResources().getString(R.string.comment_pop_dialog_count), commentCount));
    }

    /**
     * Routes the common dynamic-template events on the main thread: a commit click opens the reply
     * input, and a long press opens the comment menu. Other event ids are ignored, and any
     * throwable is printed and dropped.
     */
    private void registerEventListener() {
        EventCenterRegistry.getInstance(this).subscribe(EventIds.EVENT_ID_DY_COMMON,
            new EventSubscriber<DyEventMessage>() {
                @Override
                public ResultType onEvent(DyEventMessage message) {
                    try {
                        int eventId = message.eventPayload.eventId;
                        if (eventId == EventIds.EVENT_ID_CLICK_COMMIT_COMMENT) {
                            replyComment(message);
                        } else if (eventId == EventIds.EVENT_ID_COMMENT_LONG_PRESS) {
                            showCommentMenu(message);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // A null result is returned for every event, handled or not.
                    return null;
                }

                @Override
                public ThreadMode getThreadMode() {
                    return ThreadMode.MainThread;
                }
            });
    }

    /**
     * The payload must be an ArrayList of six strings: reply flag ("1" means reply), commentId,
     * commenterId, parentCommenterId, report url and an integer in string form. Any cast, index or
     * parse error is logged, and no menu is shown.
     */
    private void showCommentMenu(final DyEventMessage message) {
        if (message.eventPayload.data instanceof ArrayList
            && message.eventPayload.componentInfo != null) {
            try {
                final boolean isReply =
                    TextUtils.equals((String) ((ArrayList) message.eventPayload.data).get(0), "1");
                final String commentId = (String) ((ArrayList) message.eventPayload.data).get(1);
                final String commenterId = (String) ((ArrayList) message.eventPayload.data).get(2);
                final String parentCommenterId = (String) ((ArrayList) message.eventPayload.data).get(3);
                final String reportUrl = (String) ((ArrayList) message.eventPayload.data).get(4);
                // This sixth value is later passed to deleteComment as replyCount.
                final int index = Integer.parseInt((String)((ArrayList) message.eventPayload.data).get(5));

                final List<BottomMenuDialog.MenuItem> menuItems =
                    buildMenuItems(commenterId, parentCommenterId, isReply);
                final BottomMenuDialog bottomMenuDialog =
                    new BottomMenuDialog(this, menuItems);
                bottomMenuDialog.show();
                // Every choice dismisses the dialog first. Delete calls deleteComment, report
                // opens the payload's report url with the application context, and close does
                // nothing more.
                bottomMenuDialog.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                    @Override public void onItemClick(int position) {
                        bottomMenuDialog.dismiss();
                        BottomMenuDialog.MenuItem item = menuItems.get(position);
                        switch (item.type) {
                            case OP_DELETE:
                                deleteComment(commentId, index, isReply, message);
                                break;
                            case OP_REPORT:
                                Nav.from(AppContext2.getApplication().getApplicationContext()).toUri(reportUrl);
                                break;
                            case OP_CLOSE:
                                break;
                            default:
                                break;
                        }
                    }
                });
            } catch (Exception e2) {
                TLog.loge("commentDialog", "", e2);
            }
        }
    }

    /**
     * Builds the long-press menu from who the current user is. The comment's author or the
     * parent's author gets delete. Anyone who is not the parent's author gets report. Close is
     * always last. For example, an author replying under their own post gets delete and close, and
     * a stranger gets report and close.
     */
    public static List<BottomMenuDialog.MenuItem> buildMenuItems(String commenterId, String parentCommenterId,
                                                                 boolean isReply) {
        List<BottomMenuDialog.MenuItem> menuItems = new ArrayList<>();
        boolean isCommenter = TextUtils.equals(commenterId, LoginHelper.getInstance().getUserId());
        boolean isPostCommenter = TextUtils.equals(parentCommenterId, LoginHelper.getInstance().getUserId());

        if (isCommenter || isPostCommenter) {
            // Title and subtitle differ by type: only a top-level delete carries a subtitle, which
            // warns that replies go with the comment.
            String title = isReply ? "删除回复" : "删除评论";
            String subTitle = isReply ? "" : "删除评论后，评论下的回复也会被删除";
            BottomMenuDialog.MenuItem deleteItem = new BottomMenuDialog.MenuItem(OP_DELETE, title, "#3C3C3C", subTitle, "#BBBBBB");

            menuItems.add(deleteItem);
        }
        if (!isPostCommenter) {
            BottomMenuDialog.MenuItem reportItem = new BottomMenuDialog.MenuItem(OP_REPORT, AppContext2.getApplication().getString(R.string.card_report), "", "#FF5959");
            menuItems.add(reportItem);
        }

        BottomMenuDialog.MenuItem closeItem = new BottomMenuDialog.MenuItem(OP_CLOSE, AppContext2.getApplication().getString(R.string.card_close), "", "");
        menuItems.add(closeItem);
        return menuItems;
    }

    /**
     * Calls the delete request. On success, a top-level comment refreshes its row and lowers the
     * count by replyCount + 1. A reply is removed from its parent's replys array, the parent's
     * reply count is edited and the count drops by one. A failure shows a toast.
     */
    private void deleteComment(final String commentId, final int replyCount, final boolean isReply, final DyEventMessage event) {

        DataRepository.fetch(new DeletePostRequest(commentId), new JsonResponseCallback() {
            @Override
            public void onTacSuccess(final JSONObject responseObject) {
                // For example, a count of "10" with replyCount 2 becomes "7".
                if (!isReply) {
                    // findItemIndex returns 0 when no row matches, so in that case row 0 is
                    // refreshed.
                    int index = findItemIndex(commentId);
                    render.refreshItem(index);
                    // a deleted comment takes its replies with it
                    commentCount = String.valueOf(Integer.parseInt(commentCount) - (replyCount + 1));
                } else {
                    // A reply's data lives inside its parent row's bindData, so the array is
                    // changed in place and the parent row is then refreshed.
                    BindDataItem bindDataItem = event.eventPayload.componentInfo.componentItem.bindDataItem;
                    JSONArray replys = bindDataItem.bindData.getJSONArray("replys");
                    removeReplyFromArray(replys, commentId);
                    int count =  bindDataItem.bindData.getIntValue("replyCount");
                    // The commitParam.countOperation path from the row's actions says where the
                    // reply count is written; for example, a replyCount of 4 is written back as
                    // "3".
                    ScopedDataEditor replyCountEditor = new ScopedDataEditor(event.eventPayload.componentInfo.componentItem.actionsParam.actionData.getJSONObject("commitParam")
                        .getJSONObject("countOperation"), String.valueOf(count - 1));
                    List<ScopedDataEditor> editors = new ArrayList<>();
                    editors.add(replyCountEditor);
                    int refreshIndex = findItemIndex(bindDataItem.bindData.getString("commentId"));
                    render.refreshItemRange(refreshIndex, editors);
                    commentCount = String.valueOf(Integer.parseInt(commentCount) - 1);
                }
                dataChanged = true;
                updateCommentCountText();
                // When the list is now empty, the empty view is shown and no remove callback is
                // sent.
                if (render.snapshot.getBundle().dataNode.componentItems.isEmpty()) {
                    showEmptyView();
                } else {
                    sendCommentCallback("remove", isReply ? "reply" : "comment", commentId, commentCount);
                }
            }

            @Override
            public void onTacFailure(JSONObject responseObject) {
                final String msg = getResources().getString(R.string.pop_dialog_delete_failed);
                HomeToast.makeToast(AppContext2.getApplication().getApplicationContext(), msg,
                    1).show();
            }
        });
    }

    /**
     * Removes only the first reply whose commentId matches; a null array is left alone.
     */
    private void removeReplyFromArray(JSONArray replys, String commentId) {
        if (replys == null) {
            return;
        }
        for (int i = 0; i < replys.size(); i++) {
            if (TextUtils.equals(replys.getJSONObject(i).getString("commentId"), commentId)) {
                replys.remove(i);
                break;
            }
        }
    }

    /**
     * Returns the index of the first row whose like resource id equals commentId. Rows that throw
     * while being read are skipped, and 0 is returned when nothing matches.
     */
    public int findItemIndex(String commentId) {
        List<DataNode.ComponentItem> items = render.getAdapter().getItems();
        for (int i = 0; i < items.size(); i++) {
            try {
                DataNode.ComponentItem item = items.get(i);
                if (TextUtils.equals(commentId, JsonPathUtils.getJsonValue(item.rootJson, likeResourceTemplate))) {
                    return i;
                }
            } catch (Exception e) {

            }
        }
        return 0;
    }

    /**
     * Opens the shared input in reply mode. The payload's first element holds the reply request
     * params, and componentInfo.itemIndex is the row to refresh. On success, the reply is inserted
     * into that row, the count goes up by one and the add callback is sent.
     */
    private void replyComment(final DyEventMessage event) {
        if (event.eventPayload.data instanceof ArrayList
            && event.eventPayload.componentInfo != null) {
            final JSONObject params = (JSONObject) ((ArrayList) event.eventPayload.data).get(0);
            final int bundleIndex = event.eventPayload.componentInfo.itemIndex;
            CommentBizComponent.getInstance(CommentDialogActivity.this)
                .setRequestCallback(new RequestCallback2() {
                    @Override public void onFailure(Object data) {
                        handleReplyFailure((JSONObject) data);
                    }

                    @Override public void onSuccess(Object data) {
                        handleReplySuccess((JSONObject) data);
                    }

                    public void handleReplySuccess(JSONObject data) {
                        CommentBizComponent.getInstance(CommentDialogActivity.this).dismiss();
                        JSONObject dataModel = data
                            .getJSONObject("resultDict")
                            .getJSONObject("data")
                            .getJSONObject("model");

                        insertReply(dataModel, event, params, bundleIndex);
                        // For example, "8" becomes "8 + 1" = "9", and dataChanged makes finish
                        // broadcast the new count.
                        commentCount = String.valueOf(Integer.parseInt(commentCount) + 1);
                        dataChanged = true;
                        updateCommentCountText();

                        try {
                            Map trackParams = new HashMap();
                            trackParams.put("ID", params.get("parentId"));
                            EventTrackUtils.trackClickEvent("Page_iHomeAPP_CommentWidget",
                                "Reply", trackParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        sendCommentCallback("add", "reply", data
                            .getJSONObject("resultDict").getJSONObject("data")
                            .getJSONObject("model").getString("commentId"), commentCount);
                    }

                    public void handleReplyFailure(JSONObject errorMsg) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("retMsg", errorMsg.toJSONString());
                        AlarmUtil.commitXflushAlarm("100102", "replay_comment", params);
                    }
                });

            // Each value is cast to String, so every value in params must already be a string or
            // null; a number or nested object throws ClassCastException here.
            final HashMap<String, String> replyParams = JsonCollectionUtils.mapObject(params, new Converter<String>() {
                @Override public String convert(Object jsonObject) {
                    return asString(jsonObject);
                }

                public String asString(Object jsonObject) {
                    return (String) jsonObject;
                }
            });

            // The screen's resolved targetType overrides any targetType carried in the payload
            // params.
            replyParams.put("targetType", targetType);
            CommentBizComponent.getInstance(CommentDialogActivity.this)
                .show(CommentDialogActivity.this, replyParams, true, "Page_iHomeAPP_CommentWidget");
        }
    }

    /**
     * Reshapes the server reply model into the shape the row template reads, puts it at the front
     * of the parent's replys, and bumps the reply count through the countOperation path in params
     * before refreshing the row at bundleIndex.
     */
    private void insertReply(JSONObject dataModel, DyEventMessage event,
                             JSONObject params, int bundleIndex) {
        BindDataItem bindDataItem = event.eventPayload.componentInfo.componentItem.bindDataItem;
        // The parent nick is dropped when it equals the replier's nick, ignoring case; both must
        // be non-empty for this to happen.
        if (dataModel.containsKey("parentCommenterNick")) {
            String parent = dataModel.getString("parentCommenterNick");
            String child = dataModel.getString("commenterNick");
            if (!StringUtil.isEmpty(parent) && !StringUtil.isEmpty(child) && parent.equalsIgnoreCase(child)) {
                dataModel.remove("parentCommenterNick");
            }
        }

        // Elements are split by type. Each "AT" element becomes an atUsers entry with its name, id
        // and a userhome url. Every other element, with any type, becomes a pics entry from its
        // path, width and height.
        JSONArray elements = dataModel.getJSONArray("elements");
        JSONArray newimages = new JSONArray();
        JSONArray atUsers = new JSONArray();
        if (elements != null) {
            for (int i = 0; i < elements.size(); i++) {
                try {
                    if (elements.getJSONObject(i).containsKey("type") && "AT".equalsIgnoreCase(elements.getJSONObject(i).getString("type"))) {
                        JSONObject newObject = new JSONObject();
                        newObject.put("displayName", elements.getJSONObject(i).getString("userName"));
                        newObject.put("clickUrl", "ihome://m.ihome.com/userhome?userId=" + elements.getJSONObject(i).getString("userId"));
                        newObject.put("userId", elements.getJSONObject(i).getString("userId"));
                        atUsers.add(newObject);
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject newItem = new JSONObject();
                newItem.put("image", elements.getJSONObject(i).getString("path"));
                newItem.put("width", elements.getJSONObject(i).getString("width"));
                newItem.put("height", elements.getJSONObject(i).getString("height"));
                newimages.add(newItem);
            }
        }
        // pics is always set, even when empty, while atUsers is only set when at least one mention
        // was found.
        dataModel.put("pics", newimages);
        if (atUsers.size() > 0) {
            dataModel.put("atUsers", atUsers);
        }

        bindDataItem.bindData.getJSONArray("replys").add(0, dataModel);
        int count =  bindDataItem.bindData.getIntValue("replyCount");
        // For example, a replyCount of 3 is written back as "4".
        ScopedDataEditor editor = new ScopedDataEditor(
            params.getJSONObject("countOperation"), String.valueOf(count+1));
        List<ScopedDataEditor> editors = new ArrayList<>();
        editors.add(editor);
        render.refreshItemRange(bundleIndex, editors);
    }

    /**
     * Hides the list and shows the network error text; the button retries with a full refresh.
     */
    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        errorView.setErrorImg(R.drawable.network_anomaly);
        errorView.setErrorTv("网络不畅通，刷新试试");
        errorView.setErrorBtnTv("点击刷新");
        errorView.setErrorBtnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                refreshList();
            }
        });
    }

    /**
     * The empty view hides both the list and the error view; refreshList hides it again on its
     * next success.
     */
    private void showEmptyView() {
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    private void showListView() {
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        sendResultBroadcast();
        Intent intent = new Intent();
        intent.putExtra("commentNum", commentCount);
        setResult(RESULT_OK, intent);
        super.finish();
        overridePendingTransition(R.anim.view_slide_up_in, R.anim.view_slide_up_out);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        CommentBizComponent.getInstance(this).dismiss();
        if (timer != null) {
            // Cancelling drops any pending delayed refresh, and nulling marks that the timer is
            // gone.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Only when dataChanged is set, it sends the new count and postId as the PARAMS_COMMENT_UPDATE
     * local broadcast and posts the count to the app-wide event center.
     */
    private void sendResultBroadcast() {
        if (dataChanged) {
            Intent intent = new Intent("PARAMS_COMMENT_UPDATE");
            intent.putExtra("commentNum", commentCount);
            intent.putExtra("postId", postId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            final JSONObject data = new JSONObject();
            data.put("commentCount", commentCount);
            CodedPayloadEvent payloadEvent =
                new CodedPayloadEvent(EventIds.EVENT_ID_COMMENT_JS_CALLBACK, data);
            EventCenterRegistry.getInstance(AppHolder.getContext()).post(payloadEvent);
        }
    }

    /**
     * Posts a comment-change event with op ("add" or "remove"), type ("comment" or "reply"), the
     * target comment id and the count to report, on the app context's event center so listeners
     * outside this screen receive it.
     */
    private void sendCommentCallback(String op, String type, String targetId, String count) {
        final JSONObject data = new JSONObject();
        data.put("commentCount", count);
        data.put("op", op);
        data.put("type", type);
        data.put("targetId", targetId);

        CodedPayloadEvent payloadEvent =
            new CodedPayloadEvent(EventIds.EVENT_ID_COMMENT_JS_CALLBACK, data);
        EventCenterRegistry.getInstance(AppHolder.getContext()).post(payloadEvent);
    }

}
