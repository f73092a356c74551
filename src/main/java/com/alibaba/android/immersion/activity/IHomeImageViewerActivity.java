/*
 * Shows a full-screen media viewer on top of the community viewer base class and builds its
 * MediaViewerModel from the first source that yields one: the URI's "mediaParam" query, the
 * "mediaParam" extra or a temp-cache entry, a serialized "data" extra, or the base parser. After
 * creation it fetches top and bottom templates by network request, falling back to a bundled
 * asset, and subscribes every post to "collection" state. Further media pages come from
 * LegacyTacNetworkRequest calls keyed by msCode. The fields mediaRequest (in-flight guard), page
 * (cursor) and pendingData (held response) tie those calls together. finish hands deleted post
 * ids, vote and comment records and the current position back to the caller as the result.
 */
package com.alibaba.android.immersion.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.alibaba.android.immersion.common.BizeTemplateEnum;
import com.alibaba.android.immersion.common.ImageResUtil;
import com.alibaba.android.immersion.request.MtopImageViewerTemplateRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.event.Event2;
import com.taobao.android.bifrost.event.EventCenterRegistry;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.cmykit.event.EventIds;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.LegacyTacNetworkRequest;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.android.community.biz.imageviewer.activity.CommunityImageViewerActivity;
import com.taobao.android.community.biz.imageviewer.data.MediaPostModel;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerContentModel;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;
import com.taobao.tphome.imageviewer.core.data.ImageTag;
import com.taobao.tphome.imageviewer.core.data.MediaModel;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.common.TempParamCache;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.homeai.utils.BizKeys;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import app.support.ActionCallback;
import app.support.ChannelMessenger;
import app.support.ImageViewerInitializer;
import app.support.MediaViewerParserFactory;
import app.support.ParseUtils;
import app.support.StateListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class IHomeImageViewerActivity extends CommunityImageViewerActivity implements ActionCallback {

    /**
     * Ids of posts removed through onDeletePost; a set, so deleting the same id twice is reported
     * once, and finish adds it to the result only when it is non-empty.
     */
    private Set<String> deletedPostIds = new HashSet<>();
    /**
     * Model cached by parseViewerModel; the paging code reads this field directly, while the UI
     * code goes through getViewerModel().
     */
    private MediaViewerModel mediaViewerModel;
    /**
     * Defaults to true; a "showExtraLayer" key in the JSON config overrides it, with an explicit
     * null mapped to false, and onCreate runs setupSystemUi only while it is true.
     */
    private boolean showExtraLayer = true;

    /**
     * Non-null while a page request is outstanding; syncCheckBox and toggleImmersion return early
     * when it is set, and it is cleared on failure or when parseMediaList consumes a response.
     */
    private LegacyTacNetworkRequest mediaRequest;
    /**
     * Request parameters from the JSON "param" object, turned into a fresh HashMap for every page
     * request.
     */
    private JSONObject param;
    /**
     * Paging cursor: taken from the keyed JSON "page", then replaced by each response's "page";
     * hasMoreData reads it, and toggleImmersion merges its fields into the request.
     */
    private JSONObject page;
    /**
     * Request code read from the input JSON; when empty, both syncCheckBox and toggleImmersion do
     * nothing.
     */
    private String msCode;

    /**
     * Raw response stored by toggleImmersion until onPageStateChanged applies it at an idle or
     * dragging moment.
     */
    private String pendingData;
    /**
     * Set when the URI param yields a model together with an msCode; it routes prefetchNextPage to
     * syncCheckBox, and appendMediaList clears it.
     */
    private boolean remoteMode;


    protected Map<String, String> stringExtras = new HashMap<>();

    private final int loadWhat = 1;
    /**
     * Handler() with no looper binds to the thread that builds the activity; it retries applying a
     * response every 500 ms while the page is zoomed.
     */
    private Handler pollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == loadWhat) {
                if (isPageZoomed()) {
                    // keep the payload so it can be applied once zooming ends
                    sendMessageDelayed(pollHandler.obtainMessage(loadWhat, msg.obj), 500);
                } else {
                    // Once zooming has ended, the held response replaces the media list.
                    appendMediaList((String) msg.obj);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate, so whatever the base class's creation uses from this
        // initializer is already set up.
        ImageViewerInitializer.init();

        super.onCreate(savedInstanceState);
        // A null model means no parse path produced one; the overridden finish hits the null model
        // inside its try block and still closes the activity.
        if (getViewerModel() == null) {
            finish();
            return;
        }
        // initPager only validates the keyed JSON; a malformed string makes it return false, which
        // ends the activity.
        if(!initPager()){
            finish();
            return;
        }
        if (showExtraLayer) {
            setupSystemUi();
        }
        // showUi needs a model with content and posts, which the null check above guarantees only
        // for the model itself.
        showUi();
    }

    /**
     * Re-reads the same "mediaParam" extra or temp-cache value as parseViewerModel and throws the
     * parse result away. It returns false only when parsing throws; an empty or absent value
     * counts as valid.
     */
    private boolean initPager() {
        try {
            String keyParam = getIntent().getStringExtra("mediaParam");
            if(TextUtils.isEmpty(keyParam)) {
                keyParam = readTempKeyParam(getIntent());
            }
            if(!TextUtils.isEmpty(keyParam)){
                JSONObject.parseObject(keyParam);
            }
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops delayed pollHandler messages, so a deferred appendMediaList cannot run after
        // destruction.
        pollHandler.removeCallbacksAndMessages(null);
        MediaViewerModel model = getViewerModel();
        // Viewers with an instanceId were already unsubscribed in onStop, so only those without
        // one unsubscribe here.
        if (model != null && TextUtils.isEmpty(model.getInstanceId())) {
            hideUi();
        }
        // Clears the whole TempParamCache, not just the entry named by this intent's "tempKey".
        TempParamCache.getInstance().clear();
    }

    private void showUi() {
        // One subscription per post, keyed by content type joined with the post id; hideUi needs
        // the same listener instance and key to remove it.
        List<MediaPostModel> posts = getViewerModel().getContent().getPosts();
        for (MediaPostModel post : posts) {
            StateHubManager.getInstance().subscribe("collection", BizKeys.join(
                    BizKeys.contentType, post.getPostId()), collectionListener);
        }
    }

    /**
     * Expects the state to be a JSONObject with postNumber, postSelected and postId. It copies the
     * first two into the post's ext as "collect" and "collectNum", re-renders the template, tracks
     * a "save" event and re-posts the same JSON object as a collection-update event. Any exception
     * is swallowed, including a non-JSONObject state that fails the cast.
     */
    StateListener collectionListener = new StateListener() {

        @Override
        public void onStateUpdate(String path, Object state) {
            try {
                JSONObject jask = ((JSONObject)state);
                String totalNumber = jask.getString("postNumber");
                String postSelected = jask.getString("postSelected");
                String postId = jask.getString("postId");
                // Post ids are compared case-insensitively; when nothing matches, the update is
                // ignored.
                MediaPostModel post = findPostById(postId);
                if(post!=null && post.getExt()!=null) {
                    post.getExt().remove("collect");
                    post.getExt().remove("collectNum");
                    post.getExt().put("collect", postSelected);
                    post.getExt().put("collectNum", totalNumber);
                    updateTemplate();
                    HashMap<String,String> param = new HashMap<>();
                    param.put("ID",postId);
                    // Boolean.parseBoolean accepts only "true" in any case, so "true" gives mode
                    // "1", while "false", null or other text gives "0".
                    param.put("mode", Boolean.parseBoolean(postSelected)?"1":"0");
                    ServiceLocator.getPageProvider().trackEvent(getPageName(), "save", param);
                    EventCenterRegistry.getInstance(getApplicationContext()).post(new Event2() {
                        @Override
                        public int getEventId() {
                            return EventIds.EVENT_ID_UPDATA_COLLECTION;
                        }

                        @Override
                        public Object getPayload() {
                            return jask;
                        }
                    });
                }
            } catch (Exception e) {

            }
        }
    };

    private void hideUi() {
        // Mirrors showUi with the same channel, key and listener, so each subscription is removed.
        List<MediaPostModel> posts = getViewerModel().getContent().getPosts();
        for (MediaPostModel post : posts) {
            StateHubManager.getInstance().unsubscribe("collection", BizKeys.join(
                    BizKeys.contentType, post.getPostId()), collectionListener);
        }
    }

    /**
     * Linear search over the posts; a null postId never matches, because equalsIgnoreCase(null)
     * returns false.
     */
    private MediaPostModel findPostById(String postId) {
        List<MediaPostModel> posts = getViewerModel().getContent().getPosts();
        for (MediaPostModel post : posts) {
            if(post.getPostId().equalsIgnoreCase(postId)){
                return post;
            }
        }
        return null;
    }

    /**
     * Tries sources in order: the URI query "mediaParam", the "mediaParam" extra or temp cache, a
     * "data" serializable extra, then the base class. Each later step runs only while the model is
     * still null. A URI model without msCode is still returned, but without remoteMode and without
     * page.
     */
    @Override
    protected MediaViewerModel parseViewerModel() {
        Uri uri = getIntent().getData();
        String param = uri == null ? null : uri.getQueryParameter("mediaParam");
        JSONObject json;
        if (!TextUtils.isEmpty(param)) {
            // parseObject throws on malformed text, and nothing in this method catches it.
            json = JSONObject.parseObject(param);
            if(json != null){
                mediaViewerModel = parseViewerModel(json);
                msCode = json.getString("msCode");
                this.param = json.getJSONObject("param");
                if(mediaViewerModel!=null && !TextUtils.isEmpty(msCode)){
                    remoteMode = true;
                    // The first request fires while the model is still being parsed; it reads the
                    // bizType from the model just built and sends only param, since the URI path
                    // never sets page.
                    syncCheckBox();
                    return mediaViewerModel;
                }
            }
        }
        String keyParam = null;
        if(mediaViewerModel == null) {
            keyParam = getIntent().getStringExtra("mediaParam");
            if(TextUtils.isEmpty(keyParam)) {
                keyParam = readTempKeyParam(getIntent());
            }
            if(!TextUtils.isEmpty(keyParam)){
                json = JSONObject.parseObject(keyParam);
                if(json!=null) {
                    mediaViewerModel = parseViewerModel(json);
                    msCode = json.getString("msCode");
                    // Only this keyed path sets page, which toggleImmersion later needs in order
                    // to ask for more.
                    this.page = json.getJSONObject("page");
                    this.param = json.getJSONObject("param");
                }
            }
        }
        if (mediaViewerModel == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("data")) {
                // toMediaViewerModel accepts either a JSON string or a ready model; any other type
                // leaves the model null.
                mediaViewerModel = toMediaViewerModel(bundle.getSerializable("data"));
            }
        }
        if (mediaViewerModel == null) {
            mediaViewerModel = super.parseViewerModel();
        }
        return mediaViewerModel;
    }

    /**
     * The "tempKey" extra names an entry in TempParamCache; a missing key gives "", and a missing
     * entry gives whatever the cache returns for it.
     */
    private String readTempKeyParam(Intent intent) {
        String key = intent.getStringExtra("tempKey");
        if(TextUtils.isEmpty(key)){
            return "";
        }

        String value = TempParamCache.getInstance().get(key);
        return value;
    }

    private MediaViewerModel toMediaViewerModel(Serializable serializable) {
        if (serializable instanceof String) {
            // String payloads go through the shared parser factory; non-String, non-model values
            // give null.
            return MediaViewerParserFactory.create().parse((String) serializable);
        } else if (serializable instanceof MediaViewerModel) {
            return (MediaViewerModel) serializable;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Page-appear tracking with a fixed id; catching Throwable keeps a tracking failure
            // from breaking the lifecycle call.
            EventTrackUtils.trackPageEvent(this, getPageName(), true, "12508244");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Matching page-disappear tracking with the same id and the same failure guard.
            EventTrackUtils.trackPageEvent(this, getPageName(), false, "12508244");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MediaViewerModel model = getViewerModel();
        // Re-subscribes only for instance-bound viewers, the same condition under which onStop
        // unsubscribed.
        if (model != null && !TextUtils.isEmpty(model.getInstanceId())) {
            showUi();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MediaViewerModel model = getViewerModel();
        if (model != null && !TextUtils.isEmpty(model.getInstanceId())) {
            // The current image index goes back to the instance's channel before unsubscribing, on
            // every stop.
            openOriginalPost(model);
            hideUi();
        }
    }

    /**
     * Builds {instanceId, channelName, message:{photoIndex}}; for example, with current image 3
     * the message is {"photoIndex":3}, sent over the same channel name.
     */
    private void openOriginalPost(MediaViewerModel model) {
        JSONObject message = new JSONObject();
        message.put("photoIndex", model.getCurrentImageIndex());
        JSONObject param = new JSONObject();
        param.put("instanceId", model.getInstanceId());
        param.put("channelName", "photo_browser_tagpics");
        param.put("message", message);
        ChannelMessenger action = new ChannelMessenger(this, "photo_browser_tagpics", null);
        action.send(param);
    }

    /** Reports the current post on the report page. */
    @Override
    public void onComplain() {
        // Nothing is opened when there is no model or no current post.
        MediaPostModel post = getViewerModel() == null ? null : getViewerModel().getCurrentPost();
        if (post != null) {
            ServiceLocator.getStorageProvider().openUrl(this, "https://h5.m.shop.example/app/baqcenter/index.html?source=911#ihomeReport/forum/post/" + post.getPostId());
        }
    }

    /**
     * Removes the current post by index, records its id and resets the image index to 0. It closes
     * the viewer when no posts remain and otherwise refreshes the pager. The "Delete" event is
     * tracked after finish() too, because finish does not return early from here.
     */
    @Override
    public void onDeletePost() {
        if(getViewerModel()==null || getViewerModel().getContent() == null || getViewerModel().getContent().getPosts() == null) {
            return;
        }

        MediaPostModel post = (MediaPostModel) getViewerModel().getContent().getPosts().remove(getViewerModel().getCurrentPostIndex());
        deletedPostIds.add(post.getPostId());
        getViewerModel().setCurrentImageIndex(0);
        if(getViewerModel().getContent().getPosts().isEmpty()){
            finish();
        } else {
            refreshPagerData();
        }

        HashMap<String,String> param = new HashMap<>();
        param.put("id",post.getPostId());
        ServiceLocator.getPageProvider().trackEvent(getPageName(), "Delete", param);
    }

    /**
     * Packs the result: deleted ids as a String array, and the inherited voteResults and
     * commentNums as JSON strings, each only when non-empty. It adds the current post id and image
     * index, or index 0 without a post. setResult comes last inside the try, so a failure earlier
     * leaves no result, yet super.finish still runs.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        try {
            String[] deletedIds = deletedPostIds.toArray(new String[]{});
            if (deletedIds.length > 0) {
                intent.putExtra("deletePostIds", deletedIds);
            }
            if(!voteResults.isEmpty()){
                intent.putExtra("voteRecords", JSONObject.toJSONString(voteResults));
            }
            if(!commentNums.isEmpty()){
                intent.putExtra("commentRecords", JSONObject.toJSONString(commentNums));
            }
            MediaPostModel post = getViewerModel().getCurrentPost();
            if(post!=null) {
                intent.putExtra("currentPostId", post.getPostId());
                intent.putExtra("currentImageIndex", getViewerModel().getCurrentImageIndex());
            } else {
                intent.putExtra("currentImageIndex", 0);
            }
            String msg = "setResult:" + intent.getExtras();
            setResult(RESULT_OK, intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        super.finish();
    }

    @Override
    public void onTrackWithData(String s, String s1, String s2, String s3) {
        // Failure reports from the viewer are forwarded unchanged to the alarm module.
        AlarmUtil.commitFailWithModule(s, s1, s2, s3);
        String msg = "commitFailWithModule:" + s1;
    }

    @Override
    public void onTrack(String s, String s1, String s2) {
        // Success reports are forwarded the same way with three fields.
        AlarmUtil.commitSuccessWithModule(s, s1, s2);
        String msg = "commitSuccessWithModule:" + s1;
    }

    /**
     * Builds a one-post model from the input JSON; any exception, such as a missing "mediaList"
     * array, returns null. Keys read: config (currentIndex, instanceId, title, bizType,
     * isCurrentUser, showExtraLayer, totalNum), naviTitle, postContent, ext, postUrl, author
     * fields, postTime and page.
     */
    private MediaViewerModel parseViewerModel(JSONObject json) {
        try {
            JSONArray dataList = json.getJSONArray("mediaList");
            MediaViewerModel viewerModel = new MediaViewerModel();
            viewerModel.setCurrentPostIndex(0);
            MediaPostModel post = new MediaPostModel();
            if (json.containsKey("config")) {
                JSONObject config = json.getJSONObject("config");
                viewerModel.setCurrentImageIndex(config.getIntValue("currentIndex"));
                viewerModel.setInstanceId(config.getString("instanceId"));
                if (config.containsKey("title")) {
                    post.setNaviTitle(config.getString("title"));
                }
                viewerModel.setBizType(config.getString("bizType"));
                // isCurrentUser is read as a string; only "true" in any case sets the flag, and a
                // missing value gives false.
                viewerModel.setCurrentLoginUser(Boolean.parseBoolean(config.getString("isCurrentUser")));
                if (config.containsKey("showExtraLayer")) {
                    // getBoolean returns null for a null value, which the branch below turns into
                    // false.
                    Boolean containsExtraLayer = config.getBoolean("showExtraLayer");
                    if (containsExtraLayer == null) {
                        this.showExtraLayer = false;
                    } else {
                        this.showExtraLayer = containsExtraLayer;
                    }
                }
            }
            if (json.containsKey("naviTitle")) {
                // Applied after the config title, so "naviTitle" wins when both are present.
                post.setNaviTitle(json.getString("naviTitle"));
            }
            post.setPostContent(json.getString("postContent"));
            HashMap<String, Object> extMap = new HashMap<>();

            if (json.containsKey("ext")) {
                JSONObject ext = json.getJSONObject("ext");
                Set<String> keys = ext.keySet();
                for (String key : keys) {
                    extMap.put(key, ext.get(key));
                }
            }
            if (json.containsKey("postUrl")) {
                // Stored as "shareUrl", and the author fields below overwrite any same-named keys
                // copied from ext.
                extMap.put("shareUrl", json.getString("postUrl"));
            }

            extMap.put("postAuthorName", json.getString("postAuthorName"));
            extMap.put("postAuthorAvatar", json.getString("postAuthorAvatar"));
            post.setExt(extMap);
            post.setPostDate(json.getString("postTime"));
            MediaViewerContentModel content = new MediaViewerContentModel();
            List<MediaPostModel> posts = new ArrayList<>();
            // parse data
            List<MediaModel> dataModelList = new ArrayList<MediaModel>();
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject dataObj = dataList.getJSONObject(i);
                MediaModel dataModel = new MediaModel();
                dataModel.setUrl(dataObj.getString("url"));
                dataModel.setType(dataObj.getString("type"));
                dataModel.setPostUrl(dataObj.getString("postUrl"));
                // parse tags
                List<ImageTag> tags = new ArrayList<>();
                // 兼容老的和新的
                JSONArray tagArr = dataObj.getJSONArray("anchors");
                // Items use "anchors" when present and non-empty; otherwise they fall back to
                // "tags".
                if (tagArr == null || tagArr.isEmpty()) {
                    tagArr = dataObj.getJSONArray("tags");
                }

                if (tagArr != null && !tagArr.isEmpty()) {
                    for (int ti = 0; ti < tagArr.size(); ++ti) {
                        JSONObject tObj = tagArr.getJSONObject(ti);
                        // The bean mapping is followed by explicit field assignments, and posX and
                        // posY go through ParseUtils from their string form.
                        ImageTag tag = JSON.toJavaObject(tObj, ImageTag.class);
                        tag.id = tObj.getString("id");
                        tag.name = tObj.getString("name");
                        tag.posX = ParseUtils.parseFloat(tObj.getString("posX"));
                        tag.posY = ParseUtils.parseFloat(tObj.getString("posY"));
                        tag.orientation = tObj.getString("orientation");
                        tag.actionUrl = tObj.getString("actionUrl");
                        tag.icon = tObj.getString("icon");
                        tags.add(tag);
                    }
                }
                dataModel.setTags(tags);
                // getIntValue returns 0 for missing sizes.
                dataModel.setHeight(dataObj.getIntValue("height"));
                dataModel.setWidth(dataObj.getIntValue("width"));
                dataModel.setExt(toObjectMap(dataObj.getJSONObject("ext")));
                dataModelList.add(dataModel);
            }
            post.setMediaList(dataModelList);

            // With "page", the total and more-flag come from it. Otherwise config totalNum
            // decides: currentIndex 2 and totalNum 5 gives 2 < 4, so true, while currentIndex 4
            // gives false. With neither, hasMore keeps the model's default.
            if (json.containsKey("page")) {
                JSONObject page = json.getJSONObject("page");
                post.setTotalNum(page.getIntValue("total"));
                viewerModel.setHasMore(hasMoreData(page));
            } else if (json.containsKey("config") && json.getJSONObject("config").containsKey("totalNum")) {
                post.setTotalNum(json.getJSONObject("config").getIntValue("totalNum"));
                viewerModel.setHasMore(viewerModel.getCurrentImageIndex() < post.getTotalNum() - 1);
            }
            posts.add(post);
            content.setPosts(posts);
            // A fixed left icon; applyTemplateResponse later replaces it with a resource URL when
            // the template has content.
            content.setLeftIconUrl("https://img.cdn.example/tfs/TB1dD9aNhTpK1RjSZR0XXbEwXXa-38-66.png");
            viewerModel.setContent(content);
            return viewerModel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Shallow copy of a JSON object into a new HashMap. Null or empty input gives an empty map,
     * and an exception mid-copy returns the entries copied so far.
     */
    public static HashMap<String, Object> toObjectMap(JSONObject json) {
        HashMap<String, Object> params = new HashMap<>();
        if (json == null) {
            return params;
        }

        if (0 == json.size()) {
            return params;
        }

        try {
            Set<String> keys = json.keySet();
            for (String key : keys) {
                params.put(key, json.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;

    }

    /**
     * Chooses the template type: the model's bizType, or when empty, "tagpics" if there is no
     * String "data" extra and "myhome" otherwise. getStringExtra returns null for a serialized
     * model, so that case also gives "tagpics".
     */
    public void setupSystemUi() {
        HashMap<String, String> param = new HashMap<>();
        String type = getViewerModel().getBizType();
        if (TextUtils.isEmpty(type)) {
            if (TextUtils.isEmpty(getIntent().getStringExtra("data"))) {
                type = "tagpics";
            } else {
                type = "myhome";
            }
        }
        param.put("type", type);
        // Avatar viewers hide the check box before any template arrives.
        if ("avatar".equalsIgnoreCase(type)) {
            hideCheckBox();
        }
        MtopImageViewerTemplateRequest tacRequest = new MtopImageViewerTemplateRequest();
        // The same fixed code is the key applyTemplateResponse reads from the response.
        tacRequest.msCodes = "2019031902";
        tacRequest.paramMap = param;

        // A final copy so the listener can pass the chosen type to the asset fallback.
        final String bizTypeTemp = type;

        IRemoteBaseListener listener = new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                String msg = "onSuccess" + mtopResponse;

                org.json.JSONObject json = mtopResponse.getDataJsonObject();
                // A successful API call with data applies the remote template; anything else loads
                // the bundled asset for the same type.
                if (mtopResponse.isApiSuccess() && json != null) {
                    applyTemplateResponse(json);
                } else {
                    applyTemplateResponse(loadAssetTemplate(bizTypeTemp));
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                String msg = "onError" + mtopResponse;
                try {
                    // The fallback is applied first, then the failure alarm with the return code;
                    // the try keeps a failing fallback or alarm from escaping the callback.
                    applyTemplateResponse(loadAssetTemplate(bizTypeTemp));
                    AlarmUtil.commitFailWithModule("photobrowser", "tacTemplateFetch", String.valueOf(mtopResponse.getRetCode()), String.valueOf(o));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                try {
                    // Same fallback and alarm for system errors.
                    applyTemplateResponse(loadAssetTemplate(bizTypeTemp));
                    AlarmUtil.commitFailWithModule("photobrowser", "tacTemplateFetch", String.valueOf(mtopResponse.getRetCode()), String.valueOf(o));
                } catch (Throwable throwable) {
                    String msg = "onSystemError:" + mtopResponse;
                }
            }
        };

        RequestFactory.create(tacRequest, listener).execute();
    }

    /**
     * True when either "hasMore" or "hasNextPage" is true, so {"hasNextPage":true} gives true; a
     * null cursor gives false.
     */
    private boolean hasMoreData(JSONObject pageInfo) {
        if (pageInfo == null) {
            return false;
        }
        return pageInfo.getBooleanValue("hasMore") || pageInfo.getBooleanValue("hasNextPage");
    }

    /**
     * Reads response[code].data. org.json's getJSONObject throws rather than returning null, and a
     * null response from a failed asset load also throws; both land in the catch, which also skips
     * the success alarm. Top and bottom templates set inherited fields. Content copies icon URLs,
     * placeholder and vote colours onto the existing model.
     */
    private void applyTemplateResponse(org.json.JSONObject response) {
        try {
            org.json.JSONObject data = response.getJSONObject("2019031902");
            data = data.getJSONObject("data");
            if (data != null) {
                org.json.JSONObject cmpTopJson = data.optJSONObject("top_template");
                if (cmpTopJson != null) {
                    mTopTemplate = ParseUtils.parseTemplate(cmpTopJson.toString());
                }
                org.json.JSONObject cmpBottomJson = data.optJSONObject("bottom_template");
                if (cmpBottomJson != null) {
                    mBottomTemplate = ParseUtils.parseTemplate(cmpBottomJson.toString());
                }
                org.json.JSONObject contentJson = data.optJSONObject("content");
                if (contentJson != null) {
                    MediaViewerContentModel content = JSON.toJavaObject(JSON.parseObject(contentJson.toString()), MediaViewerContentModel.class);
                    // The left icon is forced to a resource URL, overriding whatever the template
                    // supplied.
                    content.setLeftIconUrl(ImageResUtil.getResUrl(2131756973));
                    getViewerModel().getContent().setLeftIconUrl(content.getLeftIconUrl());
                    getViewerModel().getContent().setRightIconUrl(content.getRightIconUrl());
                    getViewerModel().getContent().setCommentIconUrl(content.getCommentIconUrl());
                    getViewerModel().getContent().setVoteNormalIconUrl(content.getVoteNormalIconUrl());
                    getViewerModel().getContent().setVoteSelectedIconUrl(content.getVoteSelectedIconUrl());
                    getViewerModel().getContent().setCommentPlaceholder(content.getCommentPlaceholder());
                    getViewerModel().getContent().setVoteNormalTextColor(content.getVoteNormalTextColor());
                    getViewerModel().getContent().setVoteSelectedTextColor(content.getVoteSelectedTextColor());

                    // Merge order matters: existing ext first, template ext overwrites it, then
                    // "leftIconUrl" is set last.
                    HashMap<String, Object> extMap = new HashMap<>();
                    if(getViewerModel().getContent().getExt() != null) {
                        extMap.putAll(getViewerModel().getContent().getExt());
                    }
                    if(content.getExt()!=null){
                        extMap.putAll(content.getExt());
                    }
                    extMap.put("leftIconUrl", ImageResUtil.getResUrl(2131756973));
                    getViewerModel().getContent().setExt(extMap);

                }
                // initTemplate runs once the data object was read, even when none of the three
                // parts was present.
                initTemplate();
            }

            AlarmUtil.commitSuccessWithModule("photobrowser", "tacTemplateFetch");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the type to an asset path and joins the lines without separators. It converts the
     * fastjson object into org.json through its string form, returns null on any failure, and
     * closes both streams separately.
     */
    private org.json.JSONObject loadAssetTemplate(String type) {
        InputStream is = null;
        BufferedReader bf = null;
        try {
            is = getAssets().open(BizeTemplateEnum.getPathByBizName(type));
            bf = new BufferedReader(new InputStreamReader(is));
            StringBuilder content = new StringBuilder();
            String oneLineContent = "";
            while ((oneLineContent = bf.readLine()) != null) {
                content.append(oneLineContent);
            }
            JSONObject json = JSON.parseObject(content.toString());
            org.json.JSONObject jsonObject = new org.json.JSONObject(json.toJSONString());
            return jsonObject;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            try {
                if (bf != null) {
                    bf.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }


    @Override
    protected void onPageSelected(int oldPosition, int position) {
        super.onPageSelected(oldPosition, position);
        // Selection and scrolling both check for prefetch; the mediaRequest guard keeps repeated
        // calls from sending duplicate requests.
        prefetchNextPage(oldPosition, position);
    }

    @Override
    protected void onPageScrolled(int oldPosition, int position, float weight) {
        super.onPageScrolled(oldPosition, position, weight);
        prefetchNextPage(oldPosition, position);
    }

    @Override
    protected void onPageStateChanged(int pageState) {
        super.onPageStateChanged(pageState);
        // Held data is applied only while the pager is idle or being dragged. parseMediaList
        // updates page before hasMoreData reads it, so the flag matches the new response. Null
        // pendingData parses to null and adds nothing.
        if (pageState == ViewPager.SCROLL_STATE_IDLE || pageState == ViewPager.SCROLL_STATE_DRAGGING) {
            ArrayList<MediaModel> dataModelList = parseMediaList(pendingData);
            pendingData = null;
            if (dataModelList != null) {
                appendMedia(dataModelList, hasMoreData(page));
            }
        }
    }

    /**
     * Fires only on the last post, once oldPosition reaches its media count minus 2. For example,
     * with one post holding 10 images, position must be 0 and oldPosition at least 8.
     */
    private void prefetchNextPage(int oldPosition, int position) {
        if (mediaViewerModel == null || mediaViewerModel.getContent() == null) {
            return;
        }

        if (!(mediaViewerModel.getContent().getPosts().size() - 1 == position &&
                mediaViewerModel.getContent().getPosts().get(position).getMediaList() != null
                && oldPosition >= mediaViewerModel.getContent().getPosts().get(position).getMediaList().size() - 2)) {
            return;
        }
        // Remote mode reloads the list through syncCheckBox; otherwise toggleImmersion asks for
        // the next page to append.
        if(remoteMode) {
            syncCheckBox();
        } else {
            toggleImmersion();
        }
    }

    /**
     * Requires msCode and no outstanding request, and sends only param. On success it replaces the
     * list at once, or, if the page is zoomed, hands the data to pollHandler for a retry in 500
     * ms. Failure just clears the guard so a later call can retry.
     */
    private void syncCheckBox() {
        if(TextUtils.isEmpty(msCode)){
            return;
        }
        if(mediaRequest!=null){
            return;
        }
        mediaRequest = new LegacyTacNetworkRequest(msCode, new ResultListener() {

            @Override
            public void onResultSuccess(BaseMtopRequest request, String data, boolean fromCache) {
                if(isPageZoomed()){
                    Message message = pollHandler.obtainMessage(loadWhat);
                    message.obj = data;
                    pollHandler.sendMessageDelayed(message, 500);
                } else {
                    appendMediaList(data);
                }
            }

            @Override
            public void onResultFailure(BaseMtopRequest request, String data, boolean fromCache) {
                mediaRequest = null;
            }
        }, mediaViewerModel.getBizType());
        // The JSON round-trip yields a new HashMap each call; a null param sends an empty map.
        HashMap pp = this.param == null ? new HashMap() : JSON.parseObject(this.param.toString(), HashMap.class);
        mediaRequest.sendRequest(pp, false);
    }

    private void appendMediaList(final String data) {
        // Cleared first, so later prefetches take the append path through toggleImmersion.
        remoteMode = false;
        List<MediaModel> dataModelList = parseMediaList(data);
        if (dataModelList != null && mediaViewerModel != null) {
            mediaViewerModel.setHasMore(hasMoreData(page));
            if (mediaViewerModel.getContent() != null && mediaViewerModel.getContent().getPosts() != null
                    && mediaViewerModel.getContent().getPosts().size() > 0) {
                MediaPostModel postModel = mediaViewerModel.getContent().getPosts().get(0);
                // The first post's media list is replaced wholesale, not appended; a parsed empty
                // list therefore empties it.
                postModel.getMediaList().clear();
                postModel.getMediaList().addAll(dataModelList);
                refreshPagerData();
            }
        }
    }

    private void toggleImmersion() {
        // Also stops when the current cursor reports no more data, so paging ends after a response
        // without more flags.
        if(TextUtils.isEmpty(msCode) || !hasMoreData(page)){
            return;
        }
        if(mediaRequest!=null){
            return;
        }
        mediaRequest = new LegacyTacNetworkRequest(msCode, new ResultListener() {

            @Override
            public void onResultSuccess(BaseMtopRequest request, String data, boolean fromCache) {
                // Success only stores the data; onPageStateChanged applies it and, through
                // parseMediaList, releases the guard.
                pendingData = data;
            }

            @Override
            public void onResultFailure(BaseMtopRequest request, String data, boolean fromCache) {
                mediaRequest = null;
            }
        }, mediaViewerModel.getBizType());
        HashMap p = this.param == null ? new HashMap() : JSON.parseObject(this.param.toString(), HashMap.class);
        // Page fields are added after param, so a key present in both takes the page's value.
        p.putAll(JSON.parseObject(this.page.toString(), HashMap.class));
        mediaRequest.sendRequest(p, false);
    }

    /**
     * Empty data returns null without touching the guard. Otherwise the guard is cleared, state is
     * reported and page is replaced, possibly by null. The first element's "items" array is used
     * when present, else the whole "data" array. Parsing stops at the first item without "image":
     * images, image, no image, image yields 2 models. Any throwable inside the try gives null.
     */
    private ArrayList<MediaModel> parseMediaList(String data) {
        if(TextUtils.isEmpty(data)){
            return null;
        }
        mediaRequest = null;
        // Reported before page is reassigned, so the state pairs this response with the cursor
        // that requested it.
        reportPageState(data, this.page);
        JSONObject pageObject = JSON.parseObject(data);
        this.page = pageObject.getJSONObject("page");
        try {
            JSONArray resultArr = pageObject.getJSONArray("data");
            if(resultArr==null || resultArr.size() == 0){
                return null;
            }

            JSONObject result = resultArr.getJSONObject(0);
            JSONArray contentList;
            if (result.containsKey("items")) {
                contentList = result.getJSONArray("items");
            } else {
                contentList = resultArr;
            }
            ArrayList<MediaModel> dataModelList = new ArrayList<MediaModel>();
            if (contentList != null) {
                for (int i = 0; i < contentList.size(); i++) {
                    JSONObject contentNode = contentList.getJSONObject(i);
                    MediaModel dataModel = new MediaModel();
                    if (!TextUtils.isEmpty(contentNode.getString("image"))) {
                        dataModel.setUrl(contentNode.getString("image"));
                    } else {
                        return dataModelList;
                    }
                    dataModel.setType("pic");
                    List<ImageTag> tags = new ArrayList<>();
                    JSONArray tagArr = contentNode.getJSONArray("anchors");
                    if (tagArr != null && !tagArr.isEmpty()) {
                        for (int ti = 0; ti < tagArr.size(); ++ti) {
                            JSONObject tObj = tagArr.getJSONObject(ti);
                            ImageTag tag = JSON.toJavaObject(tObj, ImageTag.class);
                            tag.id = tObj.getString("id");
                            tag.name = tObj.getString("name");
                            tag.posX = ParseUtils.parseFloat(tObj.getString("posX"));
                            tag.posY = ParseUtils.parseFloat(tObj.getString("posY"));
                            tag.orientation = tObj.getString("orientation");
                            tag.actionUrl = tObj.getString("actionUrl");
                            tag.icon = tObj.getString("icon");
                            tags.add(tag);
                        }
                    }
                    dataModel.setTags(tags);

                    HashMap<String, Object> ext = new HashMap<>();
                    ext.put("id", contentNode.getString("id"));
                    ext.put("postId", contentNode.getString("postId"));
                    // The link prefers "clickUrl", then "postUrl", then a feed link built from the
                    // item's postId.
                    ext.put("postUrl", contentNode.containsKey("clickUrl") ? contentNode.getString("clickUrl") : contentNode.containsKey("postUrl") ? contentNode.getString("postUrl") : "m.shop.example/content-feeds?feedId=" + contentNode.getString("postId"));
                    dataModel.setExt(ext);

                    dataModelList.add(dataModel);
                }
            }
            return dataModelList;
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Publishes {request:{param, page}, response:data} to the "ImageViewerPage" state under
     * msCode, so subscribers see each page exchange.
     */
    private void reportPageState(@NonNull String data, @NonNull JSONObject pageInfo) {
        JSONObject current = new JSONObject();
        JSONObject api = new JSONObject();
        api.put("param", param);
        api.put("page", pageInfo);

        current.put("request", api);
        current.put("response", data);
        StateHubManager.getInstance().updateState("ImageViewerPage", msCode, current);
    }

    @Override
    public String getPageName() {
        // The fixed page name used for lifecycle tracking and for the save and delete events.
        return "Page_iHomeAPP_Image_FullScreen";
    }
}
