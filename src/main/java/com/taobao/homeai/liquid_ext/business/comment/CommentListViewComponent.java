/*
 * Hosts a paged comment list inside a Weex component. The host view wraps a FeedsController whose
 * first-page hook sends the post id and target type, and whose response listener takes the total
 * count from the response's extra object. Add, remove and update notices arrive as local
 * "CommentOpt" broadcasts. Depending on their extras, they either re-request the first page,
 * pinning locally posted ids through topCommentIds, or move the counter by one. Count changes go
 * through updateTotalNum, which rewrites the header and fires commentsupdate to the page.
 */
package com.taobao.homeai.liquid_ext.business.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.homeai.liquid_ext.R;
import com.taobao.homeai.liquid_ext.feeds.FeedsAdapter;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.homeai.view.DisplayUtil2;
import com.taobao.tao.Globals;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论列表组件
 */
public class CommentListViewComponent extends WXComponent {

    private String postId;
    private String targetType;
    /**
     * Built in initComponentHostView before the receiver is registered, so every broadcast handler
     * sees it set.
     */
    private FeedsController fragment;
    /**
     * Replaced on refresh responses and moved by one on add or remove broadcasts that are not from
     * a dialog.
     */
    private int commentTotalNum = 0;
    private TextView commentNumTv;
    /**
     * Ids are appended in arrival order and duplicates are kept. Once the list is non-empty, every
     * re-request sends them as topCommentIds instead of postId, and updateTotalNum sends them
     * joined as localIds.
     */
    public ArrayList<String> recommentIds = new ArrayList<>();//本地新发出的评论id

    /**
     * Both constructors read the attributes right after the superclass constructor, so postId and
     * targetType are set before any host-view hook uses them.
     */
    public CommentListViewComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        processParam(basicComponentData);
    }

    public CommentListViewComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        processParam(basicComponentData);
    }

    public void processParam(BasicComponentData basicComponentData) {
        // String.valueOf turns a missing attribute into the text "null", so these fields are never
        // a Java null.
        postId = String.valueOf(basicComponentData.getAttrs().get("postId"));
        targetType = String.valueOf(basicComponentData.getAttrs().get("targetType"));
    }

    @Override
    public View initComponentHostView(@NonNull Context context) {
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.__ihomeai_card_home_comment_model, null);
        ((ViewGroup) root.findViewById(R.id.rv_feeds)).getParent().requestDisallowInterceptTouchEvent(false);
        commentNumTv = root.findViewById(R.id.tv_comment_num);
        //feeds流处理
        FeedsController.Builder builder = new FeedsController.Builder("commentWeex", "2019110601");
        builder.setRequestParams(new HashMap<String, String>());
        builder.setNetStrategy(NetStrategy.NET_ONLY);
        builder.setParentContainer((ViewGroup) root.findViewById(R.id.fl_feeds));
        builder.setFirstPageRequestHook(new FeedsController.FirstPageRequestHook() {
            @Override
            public String getCacheKey(HashMap<String, String> hashMap) {
                // The post id doubles as the cache key, so each post gets its own first-page cache
                // entry.
                return postId;
            }

            @Override
            public HashMap<String, String> prepareFirstPageParams(HashMap<String, String> params) {
                // Attribute values are merged over the incoming params. For example, {} becomes
                // {postId, targetType}, while {topCommentIds:[a]} ends as {topCommentIds:[a]}
                // after the removal below.
                HashMap<String, String> ext = new HashMap<>();
                ext.put("postId", postId);
                ext.put("targetType", targetType);
                params.putAll(ext);
                // postId was just put from a String.valueOf result, which is never null, so in
                // practice only the presence of topCommentIds decides.
                if (params.get("postId") != null && params.get("topCommentIds") != null) {
                    //有topCommentIds时去掉postId和targetType
                    params.remove("postId");
                    params.remove("targetType");
                }
                return params;
            }
        });
        builder.putCellBuilder("comment_cell", new CommentCell());
        fragment = builder.build();
        fragment.setEmptyViewProvider(new FeedsController.EmptyViewProvider() {
            @Override
            public View createEmptyView(@NonNull FeedsAdapter.Callback2 callback2) {
                TBErrorView view = new TBErrorView(context);
                view.setStatus(TBErrorView.Status.STATUS_ERROR);
                view.setSubTitle("呼朋唤友来参加");
                view.setIcon(com.taobao.homeai.homeai_uikit.R.drawable.ihome_vote_empty);
                view.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
                view.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                view.setButton(TBErrorView.ButtonType.BUTTON_LEFT, "动用人脉", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lets the Weex page react when the list is empty.
                        CommentListViewComponent.this.fireEvent("emptyaction");
                    }
                });
                return view;
            }
        });
        fragment.setResponseListener(new FeedsController.ResponseListener() {
            @Override
            public void onResponse2(@NonNull JSONObject jsonObjectData, boolean isRefresh, boolean isFirst, boolean isLastPage) {
                // Reapplied on every page response, so the list keeps a top padding of 60dp
                // converted to pixels for the current density.
                fragment.getRecyclerView().setPadding(0, DisplayUtil2.dpToPx(context, 60.0F), 0, 0);
                if (isRefresh) {
                    try {
                        // Only refresh responses carry the count. A missing extra object or a null
                        // totalCount throws, and the exception is swallowed, leaving the previous
                        // count and header unchanged.
                        commentTotalNum = jsonObjectData.getJSONObject("extra").getInteger("totalCount");
                        poastAuthorId = jsonObjectData.getJSONObject("extra").getString("targetAccountId");
                        updateTotalNum();
                    } catch (Exception e) {
                    }
                }
            }
        });


        //注册评论操作广播
        registeDegradeReceiver(true);
        return root;
    }


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Stops broadcasts from reaching this component once its activity is gone.
        registeDegradeReceiver(false);
    }

    @Override
    public void destroy() {
        // Unregistered before super.destroy, so no broadcast runs against a torn-down component.
        registeDegradeReceiver(false);
        super.destroy();
    }

    private BroadcastReceiver mDegradeReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only CommentOpt intents are handled. The extra named "comment" picks between the
            // comment branch and the other branch, and "indialog" counts as true when absent.
            if (TextUtils.equals(intent.getAction(), "CommentOpt")) {
                try {
                    String type = intent.getStringExtra("type");
                    String commentId = intent.getStringExtra("commentId");
                    String opt = intent.getStringExtra("comment");
                    if (TextUtils.equals(type, CommentOptBroadcast.TypeEnum.REMOVE.type)) {
                        fragment.findCell(commentId);
                        if (TextUtils.equals(opt, "comment")) {
                            // Re-request params: with locally posted ids, the page is pinned to
                            // those ids; otherwise it is keyed by postId. For example,
                            // recommentIds [c1, c2] gives {targetType, topCommentIds:[c1, c2]}.
                            HashMap ext = new HashMap<>();
                            ext.put("targetType", targetType);
                            if (recommentIds.size() != 0) {
                                ext.put("topCommentIds", recommentIds.toArray());
                            } else {
                                ext.put("postId", postId);
                            }
                            // The Handler is bound to the looper of the thread delivering the
                            // broadcast, and the runnable captures ext, so the request goes out
                            // 500 ms later with these params.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fragment.requestPage("2019110601", ext, NetStrategy.NET_ONLY);
                                }
                            }, 500);

                        } else {
                            // When indialog is true, the default, the page is re-requested after
                            // the same delay; when it is false, only the local count is
                            // decremented.
                            if (intent.getBooleanExtra("indialog", true)) {
                                HashMap ext = new HashMap<>();
                                ext.put("targetType", targetType);
                                if (recommentIds.size() != 0) {
                                    ext.put("topCommentIds", recommentIds.toArray());
                                } else {
                                    ext.put("postId", postId);
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fragment.requestPage("2019110601", ext, NetStrategy.NET_ONLY);
                                    }
                                }, 500);
                            } else {
                                commentTotalNum--;
                                updateTotalNum();
                            }
                        }
                    } else if (TextUtils.equals(type, CommentOptBroadcast.TypeEnum.ADD.type)) {
                        if (TextUtils.equals(opt, "comment")) {
                            //记录新发出的评论
                            if (!TextUtils.isEmpty(commentId)) {
                                recommentIds.add(commentId);
                            }
                            //发出评论直接刷新列表
                            HashMap ext = new HashMap<>();
                            ext.put("targetType", targetType);
                            if (recommentIds.size() != 0) {
                                ext.put("topCommentIds", recommentIds.toArray());
                            } else {
                                ext.put("postId", postId);
                            }
                            // Unlike removals, additions request the page at once, with no delay.
                            fragment.requestPage("2019110601", ext, NetStrategy.NET_ONLY);
                        } else {
                            if (intent.getBooleanExtra("indialog", true)) {
                                HashMap ext = new HashMap<>();
                                ext.put("targetType", targetType);
                                if (recommentIds.size() != 0) {
                                    ext.put("topCommentIds", recommentIds.toArray());
                                } else {
                                    ext.put("postId", postId);
                                }
                                fragment.requestPage("2019110601", ext, NetStrategy.NET_ONLY);
                            } else {
                                commentTotalNum++;
                                updateTotalNum();
                            }
                        }

                    } else if (TextUtils.equals(type, CommentOptBroadcast.TypeEnum.UPDATE.type)) {
                        // The cell found by id is passed back to addCell.
                        BaseCell current = fragment.findCell(commentId);
                        fragment.addCell(current);
                    }
                } catch (Exception e) {
                    // A failure inside any branch is only printed; the update below still runs.
                    e.printStackTrace();
                }

            }
            // Runs for every delivered intent, even when the action did not match or handling
            // threw. Branches that already called updateTotalNum therefore fire commentsupdate
            // twice.
            updateTotalNum();
        }
    };

    /**
     * The receiver is registered when the host view is created and unregistered on component or
     * activity destroy. Each create must be matched by a destroy.
     */
    private synchronized void registeDegradeReceiver(boolean flag) {
        // True registers this receiver instance for CommentOpt on the application-wide
        // LocalBroadcastManager, and false unregisters the same instance.
        if (flag) {
            IntentFilter newAddFilter = new IntentFilter();
            newAddFilter.addAction("CommentOpt");
            LocalBroadcastManager.getInstance(Globals.getApplication()).registerReceiver(mDegradeReceive, newAddFilter);
        } else {
            LocalBroadcastManager.getInstance(Globals.getApplication()).unregisterReceiver(mDegradeReceive);
        }
    }

    //更新总评论条数,同时更新标题并发出commentsupdate事件
    private void updateTotalNum() {
        // For example, a count of 12 shows the label followed by "12".
        commentNumTv.setText(String.format("评论 %s", String.valueOf(commentTotalNum)));
        Map<String, Object> params = new HashMap<>();
        params.put("commentNum", commentTotalNum);
        // localIds is sent only when local ids exist, which is also the only case in which
        // listToString is called here.
        if (recommentIds.size() != 0) {
            params.put("localIds", listToString(recommentIds, ','));
        }
        fireEvent("commentsupdate", params);
    }

    /**
     * Set from targetAccountId on refresh responses.
     */
    private String poastAuthorId;

    public String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        // Every element is followed by the separator, and the last character is then dropped. For
        // example, [a, b] with ',' builds "a,b," and returns "a,b".
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

}
