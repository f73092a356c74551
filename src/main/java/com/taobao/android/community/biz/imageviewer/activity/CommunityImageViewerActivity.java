/*
 * Shows a full-screen pager over the media of one or more posts, flattened into a single list,
 * with a top and a bottom overlay layer, a page index, a total count and a check box that switches
 * immersion mode. Page changes, taps, pinch and double-tap gestures, and a handler message sent
 * two seconds after each scheduling, all route through showUi and hideUi, which keep the overlays,
 * the current item's labels and the check box in step. Dragging an image fades the overlays and
 * background, and closing can animate the current image back to its start rectangle. Vote and
 * comment results, arriving by local broadcast or activity result, update the current post and are
 * recorded per post id. Subclasses react through the empty page hooks, and can set the two
 * templates and then call initTemplate to add overlay cards.
 */
package com.taobao.android.community.biz.imageviewer.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.dinamic.DinamicEngine;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.ViewResult;
import com.taobao.android.community.biz.imageviewer.data.MediaPostModel;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;
import com.taobao.tphome.imageviewer.biz.view.TranslationView;
import com.taobao.android.community.common.ResourceUtils;
import com.taobao.android.community.imageviewer.CommonPagerAdapter;
import com.taobao.android.community.imageviewer.PreviewPagerViewContainer;
import com.taobao.android.community.imageviewer.ViewPagerCallback;
import com.taobao.tphome.imageviewer.core.data.MediaModel;
import com.taobao.android.community.imageviewer.view.PageViewItemLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.DensityUtils;
import app.support.DisplayUtils2;
import app.support.PageNamed;
import app.support.ParseUtils;
import app.support.TrackListener;

public class CommunityImageViewerActivity extends Activity implements TrackListener, PageNamed {
    private PreviewPagerViewContainer pagerContainer;
    protected FrameLayout topLayer;
    protected FrameLayout bottomLayer;
    private MediaViewerModel viewerModel;
    private JSONObject dataJson;
    protected TextView pageIndexView;
    protected TextView totalCountView;
    protected TextView originalPostView;
    /**
     * Vote state per post id, as a JSON object with "voteNumber" and "isVoted", filled only from
     * successful vote broadcasts.
     */
    protected Map<String, JSONObject> voteResults = new HashMap<>();
    /**
     * Comment count per post id, kept as a decimal string, filled from comment broadcasts and from
     * activity results.
     */
    protected Map<String, String> commentNums = new HashMap<>();
    /** The templates of the top and bottom overlays; none until a page sets them. */
    protected DinamicTemplate mTopTemplate;
    protected DinamicTemplate mBottomTemplate;
    /**
     * Card views made from the templates. They are null when no template is set or rendering
     * failed, and they are replaced whenever initTemplate runs.
     */
    private View topCard;
    private View bottomCard;
    /**
     * Static and so shared by every instance, but it holds the activity only weakly.
     * scheduleAutoHide rebuilds it when it points at another activity or was cleared in onDestroy.
     */
    static private ActivityHandler handler;
    /**
     * Chooses what a tap on the pager does. While it is false, every tap closes the viewer instead
     * of toggling immersion.
     */
    boolean toggleEnabled = false;
    private View background;
    private TextView loadingText;
    /**
     * Flat pager index of the last selected page. It starts at 0 and is compared on each selection
     * to track "Next" or "Back".
     */
    private int lastPageIndex;
    private CheckBox immersionToggle;
    /**
     * Set by hideCheckBox so that onSlideRelease does not make the check box visible again.
     */
    private boolean checkBoxHidden = false;
    /**
     * Picks the exit animation in finish. animateToOrigin sets it to false when the close starts
     * from a TranslationView and to true otherwise.
     */
    private boolean animateExit = true;




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Only the enter animation is overridden here, and the exit is left at 0. finish picks the
        // closing animation.
        overridePendingTransition(R.anim.community_imageviewer_fade_in,0);
        setupSystemUi();

        setContentView(R.layout.activity_community_image_viewer);

        pagerContainer = (PreviewPagerViewContainer) findViewById(R.id.image_pager_container);
        topLayer =      (FrameLayout)findViewById(R.id.top_layer);
        bottomLayer =   (FrameLayout)findViewById(R.id.bottom_layer);
        background =    findViewById(R.id.root_background);
        immersionToggle = findViewById(R.id.immersion_toggle);
        // The icon is given explicit 32dp bounds because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, draws nothing without bounds.
        Drawable compoundIcon = getResources().getDrawable(R.drawable.icon_eye_close);
        int iconSize = DensityUtils.dpToPx(32.0F);
        compoundIcon.setBounds(0,0,iconSize,iconSize);
        immersionToggle.setCompoundDrawables(compoundIcon,null,null,null);
        immersionToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean checkState) {
                if(checkBox.isPressed()){ //如果不是isPress, 那说明是通过代码调用, 也不需要触发动画
            /* checked就是隐藏UI */
                    if(!checkState){
                        // An unchecked state resets the current item view before hideUi runs. A
                        // checked state calls showUi.
                        pagerContainer.getCurrentView().reset();
                        hideUi();
                    }else{
                        showUi();
                    }
                    Map<String, String> data = new HashMap<>();
                    // The tracked state is "0" when checked and "1" when unchecked.
                    data.put("state", checkState?"0":"1");
                    ServiceLocator.getPageProvider().trackException("ihome_imageviewer", "ShowUI", data);
                }
            }
        });

        // The handler is created before the model is parsed, so a delayed message can be posted
        // even when parsing fails.
        handler = new ActivityHandler(this);
        viewerModel = parseViewerModel();
        // A missing model, or one without option entities, gets a plain black background straight
        // away.
        if(viewerModel == null || viewerModel.getOptionEntities() == null || viewerModel.getOptionEntities().size() == 0) {
            background.setBackgroundColor(getResources().getColor(R.color.black));
        }
        // bindViews must run before initPager, because initPager writes the page index and the
        // total count through the views found here.
        bindViews();
        initPager();

        // Posts the first delayed showUi message, two seconds after creation.
        scheduleAutoHide();//2秒后自动隐藏浮层

    }

    private void scheduleAutoHide() {
        // Reuses the static handler only when it still refers to this activity. Otherwise its
        // messages would reach another instance.
        if(handler == null || handler.activityRef.get() != this){
            handler = new ActivityHandler(this);
        }
        // Removes any pending message first, so at most one delayed showUi is pending and each
        // call restarts the two-second wait.
        handler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        handler.sendMessageDelayed(message,2000);
    }

    private static class ActivityHandler extends Handler{
        WeakReference<CommunityImageViewerActivity> activityRef;

        ActivityHandler(CommunityImageViewerActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // A collected activity reference makes the message do nothing.
            if(msg.what == 1 && activityRef.get() != null){
                activityRef.get().showUi();
            }
        }
    }

    private void setupSystemUi() {
        // On API 23+ the layout also extends under the status bar and asks for dark status bar
        // icons. On API 21 and 22 it uses fullscreen with a stable layout. Below 21 nothing
        // changes.
        if(Build.VERSION.SDK_INT >=23) {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else if( Build.VERSION.SDK_INT >=21 ){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void hideCheckBox(){
        checkBoxHidden = true;
        immersionToggle.setVisibility(View.GONE);
    }

    /**
     * Receives vote and comment results only between onResume and onPause, because it is
     * registered and unregistered there. Every change goes to the post that is current when the
     * broadcast arrives.
     */
    private BroadcastReceiver voteCommentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && "com.taobao.android.community.ACTION_IMAGE_VIEWER_VOTE".equals(intent.getAction())) {
                    boolean result = intent.getBooleanExtra("result", false);
                    // A failed vote leaves the count and the like state untouched.
                    if(!result) return;

                    int voteNumber = viewerModel.getCurrentPost().getVoteNum();

                    // Without an "isVoted" extra, the post's current like state is taken, so the
                    // count moves by one in the direction of that state.
                    boolean isVoted = intent.getBooleanExtra("isVoted", viewerModel.getCurrentPost().isLike());
                    if (isVoted) {
                        voteNumber += 1;
                    } else {
                        voteNumber -= 1;
                    }

                    // Clamps the count at zero. For example, a count of 0 with isVoted false gives
                    // -1, which is stored as 0.
                    voteNumber = voteNumber >= 0? voteNumber:0;
                    viewerModel.getCurrentPost().setVoteNum(voteNumber);
                    viewerModel.getCurrentPost().setLike(isVoted);

                    String voteLog = "do vote:" + intent +
                        "voteNumber:" + voteNumber +
                        " isVoted" + isVoted;

                    JSONObject data = new JSONObject();
                    data.put("voteNumber", voteNumber);
                    data.put("isVoted", isVoted);

                    voteResults.put(viewerModel.getCurrentPost().getPostId(), data);
                }else if (intent != null && "com.taobao.android.community.ACTION_IMAGE_VIEWER_COMMENT".equals(intent.getAction())) {
                   boolean result = intent.getBooleanExtra("result", false);
                   if(result){
                       // A successful comment always adds exactly one to the post's count. The
                       // total is not read from the intent.
                       viewerModel.getCurrentPost().setCommentNum(viewerModel.getCurrentPost().getCommentNum() + 1);
                       commentNums.put(viewerModel.getCurrentPost().getPostId(), String.valueOf(viewerModel.getCurrentPost().getCommentNum()));
                   }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        try{
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.taobao.android.community.ACTION_IMAGE_VIEWER_VOTE");
            intentFilter.addAction("com.taobao.android.community.ACTION_IMAGE_VIEWER_COMMENT");
            LocalBroadcastManager.getInstance(this).registerReceiver(voteCommentReceiver, intentFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try{
            LocalBroadcastManager.getInstance(this).unregisterReceiver(voteCommentReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled. The "commentNum" extra replaces the count
        // as an absolute value, not as an increment.
        if (1 == requestCode && resultCode == RESULT_OK) {
            try {
                String commentNum = "commentNum";
                if(!TextUtils.isEmpty(data.getStringExtra(commentNum))){
                    // Text that does not parse falls back to -1. Together with the check below,
                    // "0", negatives and bad text leave the count unchanged.
                    int num = ParseUtils.parseIntOrDefault(data.getStringExtra(commentNum), -1);
                    if(num > 0){
                        viewerModel.getCurrentPost().setCommentNum(num);
                        commentNums.put(viewerModel.getCurrentPost().getPostId(), String.valueOf(viewerModel.getCurrentPost().getCommentNum()));
                        // The index passed here is the image index within the current post. After
                        // a page selection, the label shows the flat pager index instead.
                        updatePageIndex(getViewerModel().getCurrentImageIndex());
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void finish() {

        try {
            // Only leave reasons 0 and 1 are tracked as "Close". A missing extra gives -1, and
            // nothing is tracked.
            int leaveReason = getIntent().getIntExtra("leave_reason", -1);
            if (leaveReason == 1 || leaveReason == 0) {
                Map<String, String> trackArgs = new HashMap<>();
                trackArgs.put("state", String.valueOf(leaveReason));
                ServiceLocator.getPageProvider().trackException(getPageName(), "Close", trackArgs);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The transition is overridden after super.finish so that it applies to this closing.
        super.finish();

        // Every case uses fade_out, except exit-to-origin mode with animateExit false, meaning a
        // close that started from a dragged TranslationView, which uses fade_out2.
        if(viewerModel != null && !viewerModel.isNeedExitToOrigin()){
            overridePendingTransition(0, R.anim.community_imageviewer_fade_out);
        }else if(animateExit){
            overridePendingTransition(0, R.anim.community_imageviewer_fade_out);
        }else{
            overridePendingTransition(0, R.anim.community_imageviewer_fade_out2);
        }
    }

    protected MediaViewerModel parseViewerModel() {
        try {
            // ImageViewerLauncher hands the model itself; other callers hand its JSON text.
            Object extra = getIntent().getSerializableExtra("data");
            // A non-String serializable extra is turned into JSON text, so both kinds pass through
            // the same fastjson parse. The parsed object is also kept in dataJson.
            String data = extra == null || extra instanceof String ? (String) extra : JSON.toJSONString(extra);
            dataJson = JSON.parseObject(data);
            return JSON.toJavaObject(dataJson, MediaViewerModel.class);
        }catch (Exception e){
            e.printStackTrace();
            final HashMap<String, String> monitorMap = new HashMap<>();
            monitorMap.put("detail", Log.getStackTraceString(e));
            ServiceLocator.getPageProvider().commitAlarm("Page_MediaViewerModel", "MediaViewerModelInitDataError", monitorMap);
        }

        return null;
    }

    /**
     * Appends the loaded media to the first post only, then rebuilds the pager. Nothing happens
     * without a model, content, posts or a media list on the first post.
     */
    protected void appendMedia(@NonNull List<MediaModel> mediaList, boolean hasMore){
        final MediaViewerModel viewerModel = this.viewerModel;
        if(viewerModel == null || viewerModel.getContent() == null || viewerModel.getContent().getPosts() == null ){
            return;
        }
        if(viewerModel.getContent() == null || viewerModel.getContent().getPosts() == null || viewerModel.getContent().getPosts().size() <= 0){
            return;
        }
        if(viewerModel.getContent().getPosts().get(0).getMediaList() == null){
            return;
        }
        MediaPostModel post = viewerModel.getContent().getPosts().get(0);
        post.getMediaList().addAll(mediaList);
        viewerModel.setHasMore(hasMore);
        int totalNum = post.getMediaList().size();
        // The total is pinned to the real size once no more media is coming. While more may
        // follow, it is only raised. For example, a total of 10 with 12 loaded and hasMore true
        // becomes 12.
        if(!hasMore){
            post.setTotalNum(totalNum);
        }
        if(post.getTotalNum() < totalNum){
            post.setTotalNum(totalNum);
        }
        refreshPagerData();
    }


    protected MediaViewerModel getViewerModel(){
        try {
            if(viewerModel != null) {
                return viewerModel;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the flat media list and the starting index, resets the pager data and refreshes the
     * loading text, page index, count and original-post entry. Any exception is printed, so a null
     * part stops the refresh where it occurs.
     */
    protected void refreshPagerData(){
        try {
            final MediaViewerModel viewerModel = getViewerModel();
            List<MediaModel> mediaList = new ArrayList<>();
            for(MediaPostModel p:viewerModel.getContent().getPosts()){
                mediaList.addAll(p.getMediaList());
            }
            // The flat index is the number of media in all posts before the current one, plus the
            // image index. For example, posts of 3 and 4 media, with post index 1 and image index
            // 2, give 3 + 2 = 5.
            int index = 0;
            for (int i = 0; i < getViewerModel().getCurrentPostIndex(); i++) {
                MediaPostModel p = viewerModel.getContent().getPosts().get(i);
                index += p.getMediaList().size();
            }
            index = index + viewerModel.getCurrentImageIndex();

            pagerContainer.setData(index, mediaList,"CommunityImageViewer", true);
            pagerContainer.notifyDataSetChanged();
            int loadingTxtId = getViewerModel().hasMore()?R.string.viewer_loading:R.string.viewer_load_end;
            // loadingText is set in createLoadingView, which initPager calls, so this refresh
            // relies on initPager having run.
            loadingText.setText(ResourceUtils.getString(loadingTxtId));
            // Shows the last selected flat index again, not the index just computed.
            updatePageIndex(lastPageIndex);

            if(totalCountView != null){
                totalCountView.setText(String.valueOf(viewerModel.getContent().getPosts().get(viewerModel.getCurrentPostIndex()).getMediaList().size()));
            }

            /* 查看原帖入口 */
            if(viewerModel.getContent().getPosts().get(viewerModel.getCurrentPostIndex()).getMediaList().get(0).getExt().get("postUrl") != null &&
                originalPostView != null){
                originalPostView.setVisibility(View.VISIBLE);
                originalPostView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openOriginalPost(CommunityImageViewerActivity.this.viewerModel);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void updatePageIndex(int pagePosition){
        if (pageIndexView != null) {
            pageIndexView.setText(String.valueOf(pagePosition + 1));
        }
    }

    /**
     * Fills the pager only when the model and its posts exist. The loading view and the gesture,
     * page and drag listeners are installed in every case.
     */
    private void initPager() {
        if(viewerModel != null && viewerModel.getContent().getPosts() != null)
        {
            List<MediaModel> mediaList = new ArrayList<>();

            for (MediaPostModel post : viewerModel.getContent().getPosts()) {
                mediaList.addAll(post.getMediaList());
            }
            int index = 0;
            for (int i = 0; i < viewerModel.getCurrentPostIndex(); i++) {
                MediaPostModel post = viewerModel.getContent().getPosts().get(i);
                index += post.getMediaList().size();
            }
            index = index + viewerModel.getCurrentImageIndex();

            // The animation data gets the image index within the post, while setData gets the flat
            // index computed above.
            pagerContainer.setAnimData(viewerModel.isNeedExitToOrigin(), viewerModel.getOptionEntities(), viewerModel.getCurrentImageIndex());
            pagerContainer.setData(index, mediaList, "CommunityImageViewer");
            // The first page label uses the post's own current index, not the flat index.
            updatePageIndex(this.viewerModel.getContent().getPosts()
                .get(this.viewerModel.getCurrentPostIndex()).getCurrentIndex());
            if(totalCountView != null){
                totalCountView.setText(String.valueOf(this.viewerModel.getContent().getPosts().get(this.viewerModel.getCurrentPostIndex()).getMediaList().size()));
            }

            //点击切换沉浸模式
            pagerContainer.setOnClickViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Single-media posts, and any tap while toggling is off, close the viewer.
                        // In exit-to-origin mode the tapped view is animated back first, and
                        // finish runs at the animation's end.
                        if (viewerModel.getCurrentPost().isSingleMedia() || !toggleEnabled) {   //单图或未启用切换时直接关闭
                            if(viewerModel.isNeedExitToOrigin()){
                                animateToOrigin(view, pagerContainer.getCurrentView(), new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                });
                            }else {
                                finish();
                            }
                        } else {
                            toggleImmersion();

                            Map<String, String> trackArgs = new HashMap<>();
                            // Tracks "0" when immersion is on after the toggle and "1" when it is
                            // off.
                            trackArgs.put("state",  String.valueOf(pagerContainer.isImmersionViewMode() ? 0:1));
                            ServiceLocator.getPageProvider().trackException(getPageName(), "ShowUI", trackArgs);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }

                }
            });
        }
        pagerContainer.setLoadingView(createLoadingView());

        pagerContainer.setViewPagerCallback(new ViewPagerCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {

                onPageStateChanged(state);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the current post index as it was before this selection. onPageSelected
                // updates it only after the hook returns.
                int postIndex = viewerModel.getCurrentPostIndex();
                CommunityImageViewerActivity.this.onPageScrolled(position,postIndex,positionOffset);
            }
            @Override
            public void onPageSelected(int index) {
                int postIndex = viewerModel.getCurrentPostIndex();
                CommunityImageViewerActivity.this.onPageSelected(index,postIndex);
                // Turns the flat index into post and image indices before the label is updated and
                // hideUi runs.
                updateCurrentPosition(index);
                updatePageIndex(index);
                // The label state is synced again after 400ms, matching the immersion mode at that
                // moment.
                pagerContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(pagerContainer.getCurrentView() != null) {
                            pagerContainer.getCurrentView().changeLabelContainerState(!pagerContainer.isImmersionViewMode());
                        }
                    }
                }, 400);

                if (lastPageIndex < index) {
                    ServiceLocator.getPageProvider().trackException(getPageName(), "Next", null);
                } else if (lastPageIndex > index) {
                    ServiceLocator.getPageProvider().trackException(getPageName(), "Back", null);
                }
                lastPageIndex = index;

                // Every page change ends with hideUi, which also restarts the two-second auto
                // message.
                hideUi();

            }

            @Override
            public boolean onLastPageOverScroll() {
                return false;
            }
            @Override
            public boolean onLastPageDeepOverScroll() {
                return false;
            }

        });
        pagerContainer.setScaleGestureListener(new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                showUi();
                // Returns false, so the detector does not treat this listener as handling the
                // scale.
                return false;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // The overlays are switched back only when the gesture ends without the page being
                // zoomed.
                if(!pagerContainer.isZoomUp()){
                    hideUi();
                }
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return false;
            }
        });
        pagerContainer.setSimpleOnGestureListener(new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if(!pagerContainer.isZoomUp()){
                    showUi();
                }else{
                    hideUi();
                }
                return super.onDoubleTap(e);
            }
        });
        pagerContainer.setTranslationListener(new PageViewItemLayout.TranslationListener() {
            @Override
            public void onSlideProgress(float alpha, float absTranslationY) {
                String log = "alpha:"+alpha+" translation:"+absTranslationY;
                // Maps the drag alpha so that the layers reach zero once alpha falls to 0.6. For
                // example, alpha 1 gives 1.0, alpha 0.8 gives 0.5, and alpha 0.6 or less gives 0.
                float layerAlpha = (float) (alpha * 2.5f - 1.5);
                layerAlpha = layerAlpha < 0 ? 0:layerAlpha;
                topLayer.setAlpha(layerAlpha);
                bottomLayer.setAlpha(layerAlpha);
                immersionToggle.setAlpha(layerAlpha);
                // The background's black opacity follows the drag alpha directly. For example,
                // alpha 0.5 gives argb 127.
                background.setBackgroundColor(Color.argb((int) (alpha * 255), 0, 0, 0));

            }

            @Override
            public void onSlideRelease() {
                topLayer.setAlpha(1.0f);
                bottomLayer.setAlpha(1.0f);
                immersionToggle.setAlpha(1.0f);
                if(!checkBoxHidden){
                    immersionToggle.setVisibility(View.VISIBLE);
                }
                topLayer.setVisibility(View.VISIBLE);
                bottomLayer.setVisibility(View.VISIBLE);
                background.setBackgroundColor(Color.argb(255, 0, 0, 0));

                scheduleAutoHide(); //当手势下滑后，重新2秒自动隐藏浮层

            }

            @Override
            public void onSlideStart() {
                topLayer.setVisibility(View.GONE);
                bottomLayer.setVisibility(View.GONE);
                immersionToggle.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Does nothing when the pager has no current view. Otherwise it passes false to the label
     * container, fades both layers with true and syncs the check box.
     */
    private void showUi(){
        if(pagerContainer.getCurrentView() != null) {
            pagerContainer.getCurrentView().changeLabelContainerState(false);
            fadeView(topLayer, true);
            fadeView(bottomLayer, true);
            syncCheckBox();
        }
    }

    /**
     * Refreshes the current view's tags, then acts only when the immersion mode equals the current
     * label state. It flips the labels to match the mode and fades the layers with that mode. In
     * every case it then syncs the check box and restarts the two-second auto message.
     */
    private void hideUi(){
        if(pagerContainer.getCurrentView() != null) {
            pagerContainer.getCurrentView().updateImageTags();
            if(pagerContainer.isImmersionViewMode() == pagerContainer.getCurrentView().isShowLabel()){
                if(pagerContainer.getCurrentView() != null) {
                    pagerContainer.getCurrentView().changeLabelContainerState(!pagerContainer.isImmersionViewMode());
                }
                fadeView(topLayer, pagerContainer.isImmersionViewMode());
                fadeView(bottomLayer,pagerContainer.isImmersionViewMode());
            }
            syncCheckBox();
            scheduleAutoHide();
        }
    }

    private void syncCheckBox(){
        // The check box is checked exactly when the current view hides its labels. setChecked here
        // is not a press, so the check box listener skips it.
        this.immersionToggle.setChecked(!pagerContainer.getCurrentView().isShowLabel());
    }

    /**
     * Turns immersion on when the current view shows its labels, and off otherwise. It then sets
     * the check box and fades both layers to that mode.
     */
    private void toggleImmersion() {
        setImmersion(pagerContainer.getCurrentView().isShowLabel());
    }
    private void setImmersion(boolean enabled){
        if(pagerContainer.getCurrentView() != null) {
            immersionToggle.setChecked(enabled);
            pagerContainer.setImmersionViewMode(enabled);
            fadeView(topLayer, pagerContainer.isImmersionViewMode());
            fadeView(bottomLayer, pagerContainer.isImmersionViewMode());
        }
    }

    /**
     * Empty hooks for subclasses. They are called from the pager callback before the activity's
     * own handling.
     */
    protected void onPageScrolled(int position, int postIndex, float positionOffset) {
    }

    protected void onPageSelected(int index,int postIndex) {

    }

    protected void onPageStateChanged(int state) {
    }

    /**
     * Also stores the loading text view, which refreshPagerData later updates. The text is
     * "loading" while more media may follow and "load end" otherwise.
     */
    protected View createLoadingView() {
        View loadingView = getLayoutInflater().inflate(R.layout.layout_loading_view, null);
        loadingText = loadingView.findViewById(R.id.video_pager_guide_txt);
        if(viewerModel != null){
            int strId = viewerModel.hasMore()?R.string.viewer_loading:R.string.viewer_load_end;
            loadingText.setText(ResourceUtils.getString(strId));
        }
        return loadingView;
    }

    /**
     * Walks the posts, subtracting each media count while the flat index lies past that post. For
     * example, sizes 3 and 4 with index 5 give post 1 and image 2. An index past every post leaves
     * postIndex equal to the number of posts.
     */
    private void updateCurrentPosition(int index) {
        int mPosition = index;
        int postIndex = 0;

        try {
            for (MediaPostModel post : getViewerModel().getContent().getPosts()) {
                if (mPosition + 1 > post.getMediaList().size()) {
                    mPosition -= post.getMediaList().size();
                    postIndex++;
                } else {
                    break;
                }
            }

            getViewerModel().setCurrentImageIndex(mPosition);
            getViewerModel().setCurrentPostIndex(postIndex);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the overlay cards of the templates set (top and bottom, each above the layer's own
     * views) and binds them to the current post.
     */
    protected void initTemplate() {
        // Each call removes the previous card before adding the new one, so repeated calls never
        // stack cards in a layer.
        topCard = addCard(topLayer, mTopTemplate, topCard);
        bottomCard = addCard(bottomLayer, mBottomTemplate, bottomCard);
        updateTemplate();
    }

    /**
     * Returns null when there is no template or rendering fails, so the card field is cleared and
     * updateTemplate skips that card.
     */
    private View addCard(FrameLayout layer, DinamicTemplate template, View old) {
        if (old != null) {
            layer.removeView(old);
        }
        if (template == null) {
            return null;
        }
        ViewResult card = DinamicEngine.getInstance("CommunityImageViewer").createView(this, layer, template);
        if (!card.isRenderSuccess()) {
            return null;
        }
        // Index 0 makes the card the layer's first child, so it is drawn before the views from the
        // layout.
        layer.addView(card.getView(), 0);
        return card.getView();
    }

    /**
     * Binds the overlay cards again to the current post: the top card its title and the content's
     * "top" actions, the bottom card the post's text, author and counts and the "bottom" actions.
     */
    protected void updateTemplate() {
        // Nothing is bound without a model or a current post. A missing ext map on the content or
        // the post is treated as empty.
        MediaViewerModel model = getViewerModel();
        MediaPostModel post = model == null ? null : model.getCurrentPost();
        if (post == null) {
            return;
        }
        Map<String, Object> contentExt = model.getContent().getExt() == null ? new HashMap<String, Object>() : model.getContent().getExt();
        Map<String, Object> postExt = post.getExt() == null ? new HashMap<String, Object>() : post.getExt();
        if (topCard != null) {
            // The LinkedHashMap keeps the keys in the order they are put in.
            JSONObject top = new JSONObject(new java.util.LinkedHashMap<String, Object>());
            top.put("title", post.getNaviTitle());
            top.put("actions", contentExt.get("top"));
            DinamicEngine.getInstance("CommunityImageViewer").bindData(topCard, top, model);
        }
        if (bottomCard != null) {
            JSONObject bottom = new JSONObject(new java.util.LinkedHashMap<String, Object>());
            bottom.put("author", postExt.get("postAuthorName"));
            bottom.put("content", post.getPostContent());
            // The collect text is written only when the post ext has "collectNum". It is that
            // value after a fixed label.
            bottom.put("collect", postExt.get("collectNum") == null ? null : "收藏 " + postExt.get("collectNum"));
            bottom.put("actions", contentExt.get("bottom"));
            DinamicEngine.getInstance("CommunityImageViewer").bindData(bottomCard, bottom, model);
        }
    }

    private void bindViews() {
        // All three views are looked up in the bottom layer. A missing id leaves the field null,
        // and each user checks for null before writing.
        pageIndexView = (TextView) bottomLayer.findViewById(R.id.current_page_index);
        originalPostView = (TextView) bottomLayer.findViewById(R.id.original_post);
        totalCountView = (TextView) bottomLayer.findViewById(R.id.total_count_view);
    }


    private void openOriginalPost(MediaViewerModel viewerModel) {
        // The URL comes from the media at the current image index of the current post, and is null
        // when that media has no ext.
        MediaPostModel post = viewerModel.getContent().getPosts().get(viewerModel.getCurrentPostIndex());
        MediaModel media = post.getMediaList().get(viewerModel.getCurrentImageIndex());
        String postUrl = media.getExt()!= null ?(String) media.getExt().get("postUrl"):null;
        Map<String, String> trackArgs = new HashMap<>();
        String postId = viewerModel.getCurrentPost().getPostId();
        String imageId = null;

        // The post and image ids are read from the first media's ext only when the post has no
        // post id. Otherwise imageId stays null in the tracking data.
        if (TextUtils.isEmpty(postId)){
            if(viewerModel.getCurrentPost().getMediaList()!= null &&
                viewerModel.getCurrentPost().getMediaList().size() > 0 &&
                viewerModel.getCurrentPost().getMediaList().get(0).getExt() != null) {

                MediaModel  mediaModel = viewerModel.getCurrentPost().getMediaList().get(0);

                Object post_id = mediaModel.getExt().get("postId");
                if(post_id != null){
                    postId = String.valueOf(post_id);
                }

                Object image_id = mediaModel.getExt().get("id");
                if(image_id != null){
                    imageId = String.valueOf(image_id);
                }
            }
        }

        trackArgs.put("post_id", postId);
        trackArgs.put("image_id", imageId);
        ServiceLocator.getPageProvider().trackException(getPageName(), "OriginalPost", trackArgs);
        // The URL is opened right after the click is tracked.
        ServiceLocator.getStorageProvider().openUrl(this, postUrl);
    }


    private void fadeView(View contentView, boolean show) {
        DisplayUtils2.fadeView(contentView, show);
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void onTrackWithData(String page, String spm, String errorCode, String errorMsg) {
        String log = "point:"+spm+" errorCode:"+errorCode+" errorMsg:"+errorMsg;
    }

    @Override
    public void onTrack(String page, String spm, String arg) {
        String log = "point:"+spm+" arg:"+arg;
    }
    /**
     * False when there is no pager or no current view.
     */
    protected final boolean isPageZoomed() {

        if(pagerContainer != null && pagerContainer.getCurrentView() != null) return pagerContainer.getCurrentView().isZoomUp();
        return false;
    }

    private void animateToOrigin(View view, PageViewItemLayout itemLayout, Runnable runnable)
    {
        // Only the top layer is hidden. The fading of the bottom layer and background is driven
        // below through onSlideProgress.
        topLayer.setVisibility(View.GONE);

        float x,y,scaleX,scaleY;

        CommonPagerAdapter adapter = (CommonPagerAdapter) pagerContainer.getViewPager().getAdapter();


        int[] location = new int[2];
        itemLayout.getLocationOnScreen(location);
        // The end scale is the start rectangle's size over the item's size. For example, a start
        // width of 200 over an item width of 1000 gives 0.2. Height is measured against the image
        // height, not the item height.
        scaleX = (float) adapter.getStartWidth() / itemLayout.getWidth();
        scaleY = (float) adapter.getStartHeight() / itemLayout.getImgHeight();

        int itemMeasuredHeight = itemLayout.getHeight();
        itemLayout.setPivotX((itemLayout.getRight()-itemLayout.getLeft())/2);
        itemLayout.setPivotY((itemLayout.getTop()+itemLayout.getBottom())/2);

        // Translates the item's centre toward the start rectangle's centre. Vertically, 2.5 is
        // used as the divisor of the start height instead of 2.
        x = adapter.getStartLeft() + adapter.getStartWidth()/2f - (itemLayout.getRight()-itemLayout.getLeft())/2;
        y = adapter.getStartTop() + adapter.getStartHeight()/2.5f - (itemLayout.getTop()+itemLayout.getBottom())/2;
        float startScale = 1.0f;
        // A TranslationView passes on its current drag transform, so the animation starts where
        // the drag left the item and finish uses fade_out2. Without one, the item starts
        // untransformed and finish uses fade_out.
        if(view != null && view instanceof TranslationView){
            TranslationView translationView = (TranslationView) view;
            itemLayout.setScaleX(translationView.scaleX);
            itemLayout.setScaleY(translationView.scaleY);
            itemLayout.setTranslationX(translationView.translationX);
            itemLayout.setTranslationY(translationView.translationY);
            startScale = translationView.scaleX;
            animateExit = false;
        }else{
            itemLayout.setScaleX(1.0f);
            itemLayout.setScaleY(1.0f);
            itemLayout.setTranslationX(0.0f);
            itemLayout.setTranslationY(0.0f);
            animateExit = true;
        }


        final float initialScale = startScale;
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        // The animation takes 300ms with acceleration, and the given runnable runs at its end.
        ViewPropertyAnimator animator = itemLayout.animate().setDuration(300).scaleX(scaleX).scaleY(scaleY).translationX(x).translationY(y).setInterpolator(interpolator).withEndAction(runnable);
        // Update listeners on ViewPropertyAnimator need API 19. Below that, only the transform
        // animates, and the overlays and alpha do not follow.
        if(Build.VERSION.SDK_INT >=19){
            animator.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // scaleV falls from initialScale to 0 as the animation runs and drives the
                    // same fading as a drag. The item stays opaque until scaleV drops below 0.25.
                    // For example, initialScale 1 at fraction 0.8 gives scaleV 0.2, item alpha 0.8
                    // and background argb 51.
                    float scaleV = 1-(float)animation.getAnimatedValue();
                    scaleV = scaleV * initialScale;
                    adapter.getTranslationListener().onSlideProgress(scaleV,0f);
                    float alpha = scaleV * 4f;
                    alpha = alpha > 1? 1:alpha;
                    itemLayout.setAlpha(alpha);
                }

            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static handler. A later scheduleAutoHide creates a new one.
        handler = null;
    }

    @Override
    public void onBackPressed() {
        // Back uses the same close path as a tap, but with no view, so the item starts
        // untransformed and finish uses fade_out.
        if(viewerModel != null && viewerModel.isNeedExitToOrigin()){
            animateToOrigin(null,pagerContainer.getCurrentView(), new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }else{
            finish();
        }
    }
}
