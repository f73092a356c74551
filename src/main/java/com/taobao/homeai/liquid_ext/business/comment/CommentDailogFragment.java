/*
 * Shows the comment list for one post as a sheet that closes on a swipe down or a close button.
 * newInstance packs the launch strings into the arguments, and onCreateView unpacks them into
 * intentParam, which is merged into every first-page request of an embedded LiquidFeedFragment.
 * New comments are published through the per-activity CommentBizComponent, and a success is
 * inserted at the top of the list locally. A local "CommentOpt" receiver, registered in
 * onCreateView and unregistered in onDestroy, keeps commentTotalNum and the cells in step with
 * removals, additions, updates and scroll requests. The count label is redrawn from that shared
 * total.
 */
package com.taobao.homeai.liquid_ext.business.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.PageTimer;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.refresh.RefreshItemAnimator;
import com.taobao.android.community.comment.CommentBizComponent;
import com.taobao.android.community.comment.CommentReplyComponent;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.liquid_ext.business.comment.data.SerializableMap;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.DisplayUtil2;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.Globals;
import com.taobao.tao.util.StringUtil;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Hosts the sheet layout, the embedded feed fragment and the comment-input wiring, and owns the
 * running comment total.
 */
public class CommentDailogFragment extends SupportFragment {
    /**
     * The Orange namespace and key read in showCommentInput for the maximum comment length; an
     * empty config value leaves the component's limit untouched.
     */
    public static final String ORANGE_NAME_SPACE = "community";
    public static final String FIELD_COMMENT_TEXT_LENGTH_MAX = "comment_text_length_max";
    private static final String NAMESPACE_IHOME="iHome";
    /**
     * The swipe-to-dismiss container; reset() scrolls it back to its origin, so it must only be
     * called after onCreateView.
     */
    public TopToBottomFinishLayout bottomFinishLayout;
    private View mRootView;

    private CommentCallback commentCallBack;
    private LiquidFeedFragment fragment;
    private View closeView;

    private TextView commentNumTv;
    /**
     * Set from extra.totalCount on the first page, then adjusted by each CommentOpt broadcast; it
     * is shown by updateTotalNum and sent out by closeComment.
     */
    private int commentTotalNum = 0;
    public boolean notifyCommentNum;
    /**
     * Taken from extra.targetAccountId of the first page; it marks authorComment on published
     * comments and is sent as targetAccountId by showCommentInput.
     */
    private String poastAuthorId;
    private String postId;
    private String targetType;
    private View emptyview;
    private View commentBarInput;
    private View commentBarImg;
    private View commentBarAit;
    private RequestCallback2 commentPublishCallBack;
    /**
     * Request parameters merged into each first-page request. Because the map is final and built
     * here, it exists before onCreateView runs.
     */
    private final HashMap intentParam = new HashMap();
    /**
     * Stays null when topCommentIds is absent or empty; heighLightRecommendComment's catch then
     * ends its pass without marking anything.
     */
    private String[] recommendIds;
    /**
     * One-shot scroll request: a SCOROLL broadcast sets offsetDy to -scrollY and raises this flag.
     * The next layout of the list scrolls by offsetDy and clears the flag; for example, scrollY
     * 300 becomes scrollBy(0, -300).
     */
    private boolean layoutListen;
    private int offsetDy;
    private String groupId;
    private String sourcePage;

    private View.OnLayoutChangeListener layoutChangeListener;

    private int mWindowHeight = 0;
    /**
     * Last nonzero keyboard height; reports of 0 (keyboard closed) are ignored, so it keeps the
     * last open height.
     */
    private int keyBoardHeight = 0;

    /**
     * All six strings go into one HashMap, nulls included, wrapped in a SerializableMap under
     * "commentMap", so onCreateView can read them back from the arguments.
     */
    public static CommentDailogFragment newInstance(String topCommentIds, String localIds, String postId, String targetType, String groupId, String sourcePage) {
        CommentDailogFragment fragment = new CommentDailogFragment();
        Bundle args = new Bundle();
        SerializableMap map = new SerializableMap();
        HashMap paramMap = new HashMap();
        paramMap.put("topCommentIds", topCommentIds);
        paramMap.put("localIds", localIds);
        paramMap.put("postId", postId);
        paramMap.put("targetType", targetType);
        paramMap.put("groupId", groupId);
        paramMap.put("sourcePage", sourcePage);
        map.setMap(paramMap);
        args.putSerializable("commentMap", map);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean enableScrollBottom = true;


    /**
     * Must be called before onCreateView, which passes the flag to bottomFinishLayout once; later
     * calls do not reach a layout that already exists.
     */
    public void enableScrollBottom(boolean enable) {
        this.enableScrollBottom = enable;
    }

    /**
     * Takes effect on the next first-page request, because decorateFirstPageRequest copies
     * intentParam at request time; call requestFirstPage to reload with it.
     */
    public void updateLocalIds(String localIds){
        if (intentParam != null) {
            intentParam.put("localIds", localIds);
        }
    }

    /**
     * Does nothing before onCreateView has built the feed fragment; NET_ONLY reloads from the
     * network with the same request id the builder uses.
     */
    public void requestFirstPage(){
        if (fragment == null) return;
        fragment.requestFirstPage("2019110601", intentParam, NetStrategy.NET_ONLY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.itemlist_comment_default, container, false);
        bottomFinishLayout = mRootView.findViewById(R.id.arch_advanced_home_finish);
        bottomFinishLayout.enableScrollBottom(enableScrollBottom);
        // A completed swipe closes the sheet, and the layout may start a slide only when
        // hasScrollToTop reports that the list is at its top.
        bottomFinishLayout.setOnFinishListener(new TopToBottomFinishLayout.FinishListener() {
            @Override
            public void onFinish() {
                closeComment();
            }

            @Override
            public boolean onInterceptSlide() {
                // fragment is assigned later in this method, before any user slide can reach this
                // listener.
                return hasScrollToTop(fragment.getRecyclerView());
            }

            @Override
            public void onScroll(int scrollY, int percent) {
                if (commentCallBack != null) {
                }
            }

            @Override
            public void onScrollCancel() {
                if (commentCallBack != null) {
                }
            }
        });
        commentNumTv = mRootView.findViewById(R.id.ntc_comment_count);
        closeView = mRootView.findViewById(R.id.ntc_comment_sheet_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeComment();
            }
        });
        commentBarInput = mRootView.findViewById(R.id.npdn_input_bar_main);
        commentBarImg = mRootView.findViewById(R.id.npdn_input_bar_img_in);
        commentBarAit = mRootView.findViewById(R.id.npdn_input_bar_ait_in);

        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Without the flag, every later layout of the list would scroll it again.
                if (!layoutListen) {
                    return;
                }

                String can = "request :" + fragment.getRecyclerView().canScrollVertically(offsetDy);

                // The flag is cleared only after this scroll, so exactly one layout pass follows
                // each SCOROLL broadcast.
                fragment.getRecyclerView().scrollBy(0, offsetDy);
                layoutListen = false;
            }
        };

        // Copies the launch strings into intentParam, splitting the comma lists: "a,b" becomes
        // ["a", "b"].
        if (getArguments() != null) {
            SerializableMap map = (SerializableMap) getArguments().get("commentMap");
            Map hashMap = map.getMap();
            Iterator<String> it = hashMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (TextUtils.equals(key, "topCommentIds") || TextUtils.equals(key, "localIds")) {
                    String value = (String) hashMap.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        String[] arr = value.split(",");
                        if (TextUtils.equals(key, "topCommentIds")) {
                            recommendIds = arr;
                        }
                        // topCommentIds and localIds are each written to their own entry:
                        // topCommentIds as a split array, localIds as the raw string, as
                        // updateLocalIds stores it. Only topCommentIds feeds recommendIds. Empty
                        // values are skipped, so no entry is written for them.
                        intentParam.put(key, TextUtils.equals(key, "topCommentIds") ? arr : value);
                    }
                } else{
                    // All other keys are copied as they are, null values included.
                    intentParam.put(key, hashMap.get(key));
                }
            }
            // The casts sit inside a try, so a non-String value leaves the later fields unset;
            // groupId and sourcePage keep null when absent.
            try {
                postId = (String) intentParam.get("postId");
                targetType = (String) intentParam.get("targetType");
                if(intentParam.get("groupId") != null) {
                    groupId = (String) intentParam.get("groupId");
                }
                if(intentParam.get("sourcePage") != null) {
                    sourcePage = (String)intentParam.get("sourcePage");
                }
            } catch (Exception e) {

            }

            // When a post id and recommended ids both came in, postId and targetType are left out
            // of the request map, but the fields read above keep them for publishing and
            // broadcasts.
            if (intentParam.get("postId") != null && intentParam.get("topCommentIds") != null) {
                intentParam.remove("postId");
                intentParam.remove("targetType");
            }
        }

        // The text bar opens the full input; the image and @ bars click the shared reply
        // component's own controls directly.
        commentBarInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentInput();
            }
        });
        commentBarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentBizComponent.getInstance(getActivity()).getCommentReplyComponent().getImgIcon().performClick();
            }
        });
        commentBarAit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentBizComponent.getInstance(getActivity()).getCommentReplyComponent().getEditText().startChoosePerson();
            }
        });

        // Must follow the argument parsing, because getCommentParam reads postId and targetType.
        CommentBizComponent.getInstance(getActivity()).setRequestParam(getCommentParam());
        commentPublishCallBack = new RequestCallback2() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((JSONObject) result);

            }

            @Override
            public void onFailure(Object result) {
                handleFailure((JSONObject) result);
            }

            // Dismisses the input, then flags the returned model resultDict.data.model and builds
            // list items from it. The inner try turns the first element into a picList entry;
            // width 1080 and height 720 give a ratio of 1.5. When elements is empty or lacks these
            // fields, that block is skipped.
            public void handleSuccess(JSONObject result) {
                CommentBizComponent.getInstance(getActivity()).dismiss();
                try {
                    JSONObject model = result.getJSONObject("resultDict").getJSONObject("data").getJSONObject("model");
                    model.put("heighLight", true);
                    model.put("authorComment", TextUtils.equals(poastAuthorId, LoginHelper.getInstance().getUserId()));
                    model.put("userInfoList", model.getJSONArray("elements").toJSONString());
                    model.put("targetType", targetType);
                    try {
                        JSONObject elementJ = model.getJSONArray("elements").getJSONObject(0);
                        JSONArray imgArr = new JSONArray();
                        JSONObject imgObj = new JSONObject();
                        imgObj.put("image", elementJ.getString("path"));
                        imgObj.put("width", elementJ.getString("width"));
                        imgObj.put("height", elementJ.getString("height"));
                        imgObj.put("ratio", Integer.parseInt(elementJ.getString("width")) / (Integer.parseInt(elementJ.getString("height")) * 1.0));
                        imgArr.add(imgObj);
                        model.put("picList", imgArr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CommentUtils.addPicList(model, model.getJSONArray("elements"));
                    JSONArray commentItems = CommentUtils.buildCommentItems(model);

                    // An empty list gets its error view hidden and the new items set as its whole
                    // data. Otherwise the items go in at position 0 and the adapter is fully
                    // refreshed, and either way the list scrolls to the top to show them.
                    if (fragment.getCells() == null || fragment.getCells().size() == 0) {
                        fragment.hideErrorView();
                        fragment.setData(commentItems);
                    } else {
                        fragment.insertData(0, commentItems);

                        fragment.getRecyclerView().getAdapter().notifyDataSetChanged();

                    }
                    fragment.scrollToTop();

                    // Announces the new comment for postId, passing its commentId as both the id
                    // and the top id, with the full resultDict.
                    CommentOptBroadcast.sendCommentOptWithTopId(Globals.getApplication(),
                            "comment",
                            postId,
                            model.getString("commentId"),
                            "",
                            CommentOptBroadcast.TypeEnum.ADD,
                            result.getJSONObject("resultDict"),
                            model.getString("commentId"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed response falls back to reloading the first page from the
                    // network, so the list still reflects the server.
                    fragment.requestFirstPage("2019110601", intentParam, NetStrategy.NET_ONLY);
                }
            }

            public void handleFailure(JSONObject result) {
                // Failure only raises an alarm with the request map; the input stays open.
                AlarmUtil.commitXflushAlarm("100102", "add", getCommentParam());
            }
        };
        // showCommentInput registers this callback again before each show, so the component holds
        // this handler whenever the sheet opens input.
        CommentBizComponent.getInstance(getActivity()).setRequestCallback(commentPublishCallBack);

        // The page name and request id identify this feed; "comment_cell" items render through the
        // native CommentCell.
        LiquidFeedFragment.Builder builder = new LiquidFeedFragment.Builder("commentDialog", "2019110601");
        builder.setParams(new HashMap<String, String>());
        builder.addNativeWidget("comment_cell", new CommentCell());
        fragment = builder.build();
        // intentParam is merged into every first-page request, and the cache key is postId, so
        // each post's page is cached apart.
        fragment.setFirstPageRequestDecoration(new LiquidFeedFragment.FirstPageRequestDecoration() {
            @Override
            public HashMap<String, String> decorateFirstPageRequest(HashMap<String, String> data) {
                data.putAll(intentParam);
                return data;
            }

            @Override
            public String buildCacheKey(HashMap<String, String> params) {
                return postId;
            }
        });

        fragment.setResponseDecoration(new LiquidFeedFragment.ResponseDecoration() {
            @Override
            public void handleResponse(@NonNull JSONObject response, boolean isFirstPage, boolean isLoadMore, boolean isDowngrade) {

                fragment.getRecyclerView().setItemAnimator(new RefreshItemAnimator());
                fragment.getRecyclerView().addOnLayoutChangeListener(layoutChangeListener);
                notifyCommentNum = true;
                if (isFirstPage) {
                    try {
                        commentTotalNum = response.getJSONObject("extra").getInteger("totalCount");
                        poastAuthorId = response.getJSONObject("extra").getString("targetAccountId");
                        updateTotalNum();
                        heighLightRecommendComment(response);
                        addGroupIdComment(response);
                        addSourcePage(response);
                    } catch (Exception e) {
                    }
                }
            }
        });
        loadRootFragment(R.id.ntc_comment_sheet_container, fragment);
        // Registered on each onCreateView; onDestroy unregisters it.
        registeDegradeReceiver(true);

        // Only the keyboard height is recorded here.
        KeyboardWatcher.attach(getActivity(), new KeyboardWatcher.KeyboardListener(){
            @Override
            public void onHeightChanged(int height){

                String describe = height + "";

                if (height != 0) {
                    keyBoardHeight = height;
                }
            }
        });

        // Restores a zero bottom margin when the input closes, undoing the margin a SCOROLL
        // broadcast sets.
        CommentBizComponent.getInstance(getActivity()).setOnDismissListener(new CommentReplyComponent.DismissListener(){
            @Override
            public void dismissed(String editTextStr, View emotionLayout) {
                ((ViewGroup.MarginLayoutParams)fragment.getRecyclerView().getLayoutParams()).bottomMargin = DisplayUtil2.dpToPx(getContext(), 0.0F);
                fragment.getRecyclerView().requestLayout();
            }
        });

        PageTimer.getInstance().recordStart("commentDialog");
        return mRootView;
    }

    /**
     * Calls the owner's close hook, then broadcasts the current total for postId as an UPDATE.
     */
    public void closeComment() {
        if (commentCallBack != null) {
            commentCallBack.onClose();
        }
        CommentOptBroadcast.sendNumOpt(getContext(), postId, commentTotalNum, CommentOptBroadcast.TypeEnum.UPDATE);
    }

    /**
     * For every top-level item in data[0].items and each of its replies, sets highLight when its
     * commentId matches any recommended id; every id is checked against every item.
     */
    private void heighLightRecommendComment(JSONObject data)  {
        try {
            JSONArray items = data.getJSONArray("data").getJSONObject(0).getJSONArray("items");
            for (int i = 0; i < items.size(); i++) {
                JSONObject root = items.getJSONObject(i);
                JSONArray replys = root.getJSONArray("replys");
                for (String commentId : recommendIds) {
                    if (TextUtils.equals(commentId, root.getString("commentId"))) {
                        root.put("highLight", true);
                    }
                    if (replys != null) {
                        for (int j = 0; j < replys.size(); j++) {
                            JSONObject commentObj = replys.getJSONObject(j);
                            if (TextUtils.equals(commentId, commentObj.getString("commentId"))) {
                                commentObj.put("highLight", true);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //将传入的groupId写入每条评论及其回复.
    private void addGroupIdComment(JSONObject data) {
        // Skipped when no groupId was passed in, leaving the items as they came.
        if (StringUtil.isEmpty(groupId)){
            return;
        }
        try {
            JSONArray items = data.getJSONArray("data").getJSONObject(0).getJSONArray("items");
            for (int i = 0; i < items.size(); i++) {
                JSONObject root = items.getJSONObject(i);
                root.put("groupId", groupId);
                JSONArray replys = root.getJSONArray("replys");
                if (replys != null) {
                    for (int j = 0; j < replys.size(); j++) {
                        JSONObject commentObj = replys.getJSONObject(j);
                        commentObj.put("groupId", groupId);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike groupId, sourcePage goes only on top-level items, not on replies.
     */
    private void addSourcePage(JSONObject data) {
        if (StringUtil.isEmpty(sourcePage)){
            return;
        }
        try {
            JSONArray items = data.getJSONArray("data").getJSONObject(0).getJSONArray("items");
            for (int i = 0; i < items.size(); i++) {
                JSONObject root = items.getJSONObject(i);
                root.put("sourcePage", sourcePage);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateTotalNum() {
        // Formats the running total into the count label.
        commentNumTv.setText(String.format("评论 %s", String.valueOf(commentTotalNum)));
    }

    /**
     * Builds the target map from the post fields, adding groupId when one was given. It applies
     * the configured length limit via Integer.parseInt when the config is non-empty. Then it opens
     * the shared input, tagged "comment" from "commentlist".
     */
    private void showCommentInput() {
        HashMap map = new HashMap();
        map.put("namespace", NAMESPACE_IHOME);
        map.put("targetId", postId);
        map.put("targetType", targetType);
        map.put("targetAccountId", poastAuthorId);
        map.put("placeholder", "说点什么或@TA");
        if (!TextUtils.isEmpty(groupId)) {
            map.put("groupId", groupId);
        }
        String limit = OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE,FIELD_COMMENT_TEXT_LENGTH_MAX,"");
        if (!TextUtils.isEmpty(limit)){
            CommentBizComponent.getInstance(getActivity()).setCommentFontLimit(Integer.parseInt(limit));
        }

        HashMap extra = new HashMap();
        extra.put("type", "comment");
        extra.put("source", "commentlist");
        if(!TextUtils.isEmpty(sourcePage)){
            extra.put("sourcePage", sourcePage);
        }
        CommentBizComponent.getInstance(getActivity()).setRequestCallback(commentPublishCallBack);
        CommentBizComponent.getInstance(getActivity()).show(getActivity(), map, true, "Page_iHomeAPP_CommentWidget", extra);
    }


    /**
     * Removing a reply subtracts 1 and refreshes the cell found by id. Removing a comment drops
     * its cell and subtracts it with its replies: a total of 10, less a comment with 3 replies,
     * gives 6. When no cells remain, the empty view is shown.
     */
    private BroadcastReceiver mDegradeReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "CommentOpt")) {
                try{
                    String type = intent.getStringExtra("type");
                    String id = intent.getStringExtra("commentId");
                    String comment = intent.getStringExtra("comment");
                    if(TextUtils.equals(type, CommentOptBroadcast.TypeEnum.REMOVE.type)){
                        BaseCell cell = fragment.findCellById(id);
                        if(TextUtils.equals(comment, "reply")){
                            commentTotalNum --;
                            fragment.updateCell(cell);
                        } else if(TextUtils.equals(comment, "comment")) {
                            fragment.removeCell(cell);
                            commentTotalNum = commentTotalNum - 1 - cell.l.getJSONObject("interactDatas").getIntValue("replyCount");

                            if (fragment.getCells() == null || fragment.getCells().size() == 0 ) {
                                fragment.showEmptyView(null);
                            }
                        }
                    } else if(TextUtils.equals(type, CommentOptBroadcast.TypeEnum.ADD.type)) {
                        // Either kind of addition raises the total by one.
                        if(TextUtils.equals(comment, "reply")){
                            commentTotalNum++;
                        }else {
                            commentTotalNum++;
                        }
                    } else if(TextUtils.equals(type, CommentOptBroadcast.TypeEnum.UPDATE.type)) {
                        BaseCell cell = fragment.findCellById(id);
                        fragment.updateCell(cell);
                    } else if(TextUtils.equals(type, CommentOptBroadcast.TypeEnum.SCOROLL.type)) {
                        int scrollY = intent.getIntExtra("scrollY", 0);

                        offsetDy = -scrollY;
                        layoutListen = true;
                        ((ViewGroup.MarginLayoutParams) fragment.getRecyclerView().getLayoutParams()).bottomMargin = (int) (CommentCounter.count * 3.0 / 4.0);
                        fragment.getRecyclerView().requestLayout();
                        String can = " :" + fragment.getRecyclerView().canScrollVertically(offsetDy);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs for every broadcast, even when parsing failed, so the label always shows the
            // current total.
            updateTotalNum();
        }
    };

    /**
     * Synchronized so that a register and an unregister never interleave on the same receiver.
     */
    private synchronized void registeDegradeReceiver(boolean register) {
        if (register) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("CommentOpt");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDegradeReceive, intentFilter);
        } else {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDegradeReceive);
        }

    }

    /**
     * True for an empty list, or when a LinearLayoutManager shows position 0 with its top
     * unclipped (local visible top 0). A null list or any other layout manager gives false.
     */
    public boolean hasScrollToTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            if (recyclerView.getChildCount() == 0) {
                return true;
            }
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstPosition == 0) {

                    Rect rect = new Rect();
                    recyclerView.getChildAt(0).getLocalVisibleRect(rect);
                    if (rect.top == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops listening for CommentOpt broadcasts, then records leaving the comment widget page.
        registeDegradeReceiver(false);
        EventTrackUtils.trackPageEvent(getActivity(), "Page_iHomeAPP_CommentWidget", false, "13092200");
    }

    public void setCommentCallBack(CommentCallback callBack) {
        this.commentCallBack = callBack;
    }

    public void reset() {
        bottomFinishLayout.scrollOrigin();
    }

    public interface CommentCallback {
        void onClose();
    }

    /**
     * Sends an empty targetAccountId, unlike showCommentInput, because the author id is only known
     * after the first page; the map is also attached to failure alarms.
     */
    public HashMap getCommentParam(){
        HashMap map = new HashMap();
        map.put("namespace", NAMESPACE_IHOME);
        map.put("targetId", postId);
        map.put("targetType", targetType);
        map.put("targetAccountId", "");
        map.put("placeholder", "说点什么或@TA");
        HashMap extra = new HashMap();
        extra.put("type", "comment");
        extra.put("source", "commentlist");
        return map;
    }
}
