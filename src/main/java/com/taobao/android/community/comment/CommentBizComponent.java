/*
 * Keeps one comment-input controller per Activity and links a CommentReplyComponent input panel to
 * the comment request service. On construction the controller loads a JSON style asset, which
 * styles the panel and sets the API name and version on the CommentService singleton. Each show
 * call copies the request parameters, resets the panel when the reply parent or target changes,
 * fills in the text and hint, and then opens the panel. When the user sends, the panel calls
 * onSend, which adds the text and @-mentions to the same shared requestParam map. sendComment then
 * either returns the text locally or attaches images, records tracking and sends the request,
 * reporting the outcome as an event and to the callback. Calling release drops the map entry for
 * that Activity.
 */
package com.taobao.android.community.comment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.event.EventCenterRegistry;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.comment.ait.model.AitData;
import com.taobao.android.community.comment.event.CommentCodeBase;
import com.taobao.android.community.comment.img.CommentImgResult;
import com.taobao.android.community.comment.request.CommentService;
import com.taobao.android.community.comment.style.CommentReplyStyle;
import com.taobao.android.community.common.AppHolder;
import com.taobao.android.community.common.RequestCallback2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import app.support.LifecycleListener;
import app.support.CommentErrorHelper;
import app.support.CodedPayloadEvent;

@Keep
public class CommentBizComponent implements CommentReplyComponent.SendListener, Serializable {

    /**
     * Key under which onSend writes the sent text into requestParam. It is the same string as
     * CONFIG_PARAM_TEXT, so a sent text replaces any prefilled "text" entry.
     */
    private static final String PARAM_TEXT = "text";

    private static final String CONFIG_PARAM_TEXT = "text";
    private static final String CONFIG_PARAM_TARGET_ID = "targetId";
    private static final String CONFIG_PARAM_PARENT_ID = "parentId";
    private static final String CONFIG_PARAM_SHOULD_REQUEST = "shouldRequest";
    private static final String CONFIG_PARAM_PLACE_HOLDER = "placeholder";

    /**
     * Snapshot of panel visibility, written only by saveLastState and read back by getLastState.
     */
    private boolean lastIsShowing = false;
    private HashMap utExt;

    /**
     * Holds one instance per Activity: getInstance fills it and release removes the entry.
     */
    private static WeakHashMap<Context, CommentBizComponent> commentBizComponentHashMap = new WeakHashMap<>();

    /**
     * The map is shared between show and sendComment: onSend adds "text" and "at", and sendComment
     * adds "uniqueKey" and "image" to this same map unless show replaced it first.
     */
    private HashMap requestParam;

    /**
     * When false, sendComment skips the network and passes only the panel text to the callback.
     */
    private boolean shouldRequest;

    private CommentReplyComponent commentReplyComponent;

    private com.taobao.android.community.common.RequestCallback2<JSONObject> requestCallbackRef;

    /**
     * Field initializers run before this body, so setPageName receives "commentInput" and the
     * default style asset path. Later pageName changes made by show update only this class's
     * field.
     */
    private CommentBizComponent(Context context) {
        shouldRequest = true;
        requestParam = new HashMap();
        commentReplyComponent = new CommentReplyComponent(context);
        init();
        commentReplyComponent.setCommentBizComponent(this);
        commentReplyComponent.setPageName(pageName);
    }

    public void setCommentFontLimit(int limit){
        commentReplyComponent.setCommentFontLimit(limit);
    }

    /**
     * Throws for a null or non-Activity context. Otherwise it returns the cached instance,
     * creating and storing one on first use.
     */
    public static CommentBizComponent getInstance(Context context) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be Activity");
        }
        CommentBizComponent commentBizComponent = commentBizComponentHashMap.get(context);
        if (commentBizComponent == null) {
            commentBizComponent = new CommentBizComponent(context);
            commentBizComponentHashMap.put(context, commentBizComponent);
        }
        return commentBizComponent;
    }

    private void init() {
        commentReplyComponent.setAutoDismiss(true);
        commentReplyComponent.setOnSendListener(this);
        loadLocalStyle();
    }

    private String styleConfigAssetPath = "community/style_comment_reply.json";

    /**
     * Lines are joined without separators, which is harmless for JSON. If the asset is missing or
     * the JSON is bad, the error is printed and the panel keeps its default style. This runs only
     * from the constructor, so setStyleConfigAssetPath affects nothing afterwards.
     */
    private void loadLocalStyle() {
        InputStream inputStream = null;
        try {
            inputStream = AppHolder.getContext().getAssets().open(styleConfigAssetPath);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            StringBuffer contentH5 = new StringBuffer();
            while ((line = bufferedReader.readLine()) != null) {
                contentH5.append(line);
            }
            CommentReplyStyle commentReplyStyle = JSON.toJavaObject(JSON.parseObject(contentH5.toString()), CommentReplyStyle.class);
            commentReplyComponent.setCommentReplyStyle(commentReplyStyle);
            CommentService.getInstance().setCommentApi(commentReplyStyle.requestApi, commentReplyStyle.apiVersion);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

    }


    /**
     * pageName is replaced only when non-empty, and utExt only when non-null, so passing null
     * keeps the extras from an earlier call.
     */
    public void show(@NonNull Context context, @NonNull HashMap requestParam, boolean autoDismiss, String pageName, HashMap utExt) {

        if (!TextUtils.isEmpty(pageName)) {
            this.pageName = pageName;
        }
        if (utExt != null) {
            this.utExt = utExt;
        }

        show(context, requestParam, autoDismiss);
    }

    public void show(@NonNull Context context, @NonNull HashMap requestParam, boolean autoDismiss, String pageName) {

        if (!TextUtils.isEmpty(pageName)) {
            this.pageName = pageName;
        }
        show(context, requestParam, autoDismiss);
    }

    public String getPageName() {
        return pageName;
    }

    private String pageName = "commentInput";


    public void setRequestParam(HashMap requestParam) {
        this.requestParam = requestParam;
    }

    public void setUtExtra(HashMap extra) {
        this.utExt = extra;
    }

    /**
     * Reuses the last stored requestParam and turns auto-dismiss on.
     */
    public void show(Context context) {
        show(context, requestParam, true);
    }

    public void show(@NonNull final Context context, @NonNull final HashMap requestParam, final boolean autoDismiss) {
        try {
            // If there is no user id, bit 1 of CommentConfig.mode is set and the app is not in the
            // foreground, nothing is shown now. Instead a listener repeats this exact call on the
            // next lifecycle state change.
            if (TextUtils.isEmpty(ServiceLocator.getConfigProvider().getUserId())
                    && (CommentConfig.mode & 1)!=0
                    && !ServiceLocator.getConfigProvider().isForeground()) {
                ServiceLocator.getConfigProvider().addLifecycleListener(new LifecycleListener() {
                    @Override
                    public void onStateChanged() {
                        CommentBizComponent.this.show(context,requestParam,autoDismiss);
                    }
                });
                return;
            }

            this.requestParam = requestParam;

            // reset the input when the reply context (parent or target) changes
            if (!requestParam.containsKey(CONFIG_PARAM_PARENT_ID)
                    && !requestParam.containsKey(CONFIG_PARAM_TARGET_ID)) {

            }else{
                // A non-String value here throws ClassCastException. The outer catch prints it and
                // the panel is not shown.
                String parentId = (String) requestParam.get(CONFIG_PARAM_PARENT_ID);
                String targetId = (String) requestParam.get(CONFIG_PARAM_TARGET_ID);
                // A parent change counts even when no parent was remembered: null then "A" resets
                // the panel. A target change counts only when both the old and new targets are
                // non-null. For example, target "T1" then "T2" resets, while null then "T2" does
                // not.
                boolean isParentNotSame = (parentId != null)
                        && !parentId.equals(mParentId);
                boolean isTargetNotSame = (targetId != null)
                        &&  (mTargetId != null)
                        && !targetId.equals(mTargetId);
                if (isParentNotSame
                        ||isTargetNotSame) {
                    getCommentReplyComponent().reset();
                }
                // Both are stored even when null, so a request that carries only a target clears
                // the remembered parent.
                mTargetId = targetId;
                mParentId = parentId;
            }


            // An absent or empty text leaves the panel's current text as it is.
            if (!requestParam.containsKey(CONFIG_PARAM_TEXT)
                ||TextUtils.isEmpty((String)requestParam.get(CONFIG_PARAM_TEXT))) {
                //not restore
            } else {
                getCommentReplyComponent().setText((String) requestParam.get(CONFIG_PARAM_TEXT));
            }

            // A missing placeholder clears any hint left by an earlier show.
            if (!requestParam.containsKey(CONFIG_PARAM_PLACE_HOLDER)) {
                getCommentReplyComponent().setHint("");
            } else {
                getCommentReplyComponent().setHint((String) requestParam.get(CONFIG_PARAM_PLACE_HOLDER));
            }


            if (requestParam.containsKey(CONFIG_PARAM_SHOULD_REQUEST)) {
                // Only a value that prints as "true" in any case, such as Boolean.TRUE or "TRUE",
                // gives true. Anything else gives false. If the key is absent, the earlier setting
                // stays.
                setShouldRequest(Boolean.parseBoolean(String.valueOf(requestParam.get(CONFIG_PARAM_SHOULD_REQUEST))));
            }
            commentReplyComponent.setAutoDismiss(autoDismiss);

            CommentConfig.getSendEvent();

            // Any exception in the steps above is printed and swallowed, so the caller gets no
            // signal.
            commentReplyComponent.show(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Uses the view's context directly, without getInstance's Activity check.
     */
    public void show(@NonNull View targetView, @NonNull HashMap requestParam, boolean autoDismiss) {
        try {
            Context context = targetView.getContext();

            show(context, requestParam, autoDismiss);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setRequestCallback(com.taobao.android.community.common.RequestCallback2<JSONObject> callback) {
        requestCallbackRef = callback;
    }

    public void setShouldRequest(boolean shouldRequest) {
        this.shouldRequest = shouldRequest;
    }


    public void setAutoDismiss(boolean autoDismiss) {
        if (commentReplyComponent != null) {
            commentReplyComponent.setAutoDismiss(autoDismiss);

        }
    }

    public void setStyleConfigAssetPath(String styleConfigAssetPath) {
        this.styleConfigAssetPath = styleConfigAssetPath;
    }


    /**
     * Returns false once release has nulled the panel.
     */
    public boolean isShowing() {

        boolean isShowing = false;
        if (commentReplyComponent != null) {
            isShowing = commentReplyComponent.isShowing();
        }
        return isShowing;
    }

    public void dismiss() {
        if (commentReplyComponent != null) {
            commentReplyComponent.dismiss();
        }
    }

    public void reset() {
        if (commentReplyComponent != null) {
            commentReplyComponent.reset();
        }
    }



    private String mParentId;
    private String mTargetId;

    /**
     * Returns null after release.
     */
    public CommentReplyComponent getCommentReplyComponent() {
        return commentReplyComponent;
    }

    public void setOnDismissListener(CommentReplyComponent.DismissListener listener) {
        if (null != commentReplyComponent) {
            commentReplyComponent.setOnDismissListener(listener);
        }
    }

    /**
     * The deferral rule matches show but tests bit 2 of CommentConfig.mode. The listener repeats
     * onSend with the same data.
     */
    @Override
    public void onSend(final AitData data) {

        /**
         * 增加点击发送的前置条件
         */
        if(TextUtils.isEmpty(ServiceLocator.getConfigProvider().getUserId())
                && (CommentConfig.mode & 2)!=0
                && !ServiceLocator.getConfigProvider().isForeground()){
            ServiceLocator.getConfigProvider().addLifecycleListener(new LifecycleListener() {
                @Override
                public void onStateChanged() {
                    CommentBizComponent.this.onSend(data);
                }
            });
            return;
        }

        try {

            try {
                // Tracking runs in its own try so that a tracking failure does not stop the send.
                HashMap params = new HashMap();
                params.put(CONFIG_PARAM_TEXT, data.content);
                params.put("info", new JSONObject(requestParam).toJSONString());
                ServiceLocator.getPageProvider().trackPageView("Page_PublishComment","CommentSend",params);

            }catch (Exception e){
                e.printStackTrace();
            }

            requestParam.put(PARAM_TEXT, data.content);

            // "at" is written only when the mention list is non-empty.
            if (null!=data
                    &&data.aitItemList.size()>0){

                requestParam.put("at", createAtRequestParam(data));
            }


            sendComment(requestParam);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builds {"ats":[{userName, userId, userUrl}, ...]} in list order. userUrl is the
     * taou_at_query string resource formatted with the user id, so two mentions give an array of
     * two objects.
     */
    private JSONObject createAtRequestParam(AitData data) {

        JSONObject at = new JSONObject();

        JSONArray ats = new JSONArray();
        JSONObject userData = null;
        for (AitData.AitItem item : data.aitItemList){
            userData = new JSONObject();
            userData.put("userName",item.userName);
            userData.put("userId",item.userId);
            userData.put("userUrl",ServiceLocator.getInfoProvider().getApplication().getResources().getString(R.string.taou_at_query,item.userId));
            ats.add(userData);
        }

        at.put("ats",ats);
        return at;
    }

    /**
     *
     * @param requestParam 请求参数
     */
    public void sendComment(final HashMap requestParam) {
        // Each call stamps a fresh millisecond value into the shared map.
        try {
            requestParam.put("uniqueKey", String.valueOf(System.currentTimeMillis()));
            // The text sent back to callbacks is read from the panel, not from requestParam.
            final String text = commentReplyComponent.getText();
            // This early return also skips the dismiss at the end, so the panel stays open.
            if (!shouldRequest) {
                JSONObject resultDict = new JSONObject();
                resultDict.put("content", text);

                if (requestCallbackRef != null)
                    requestCallbackRef.onSuccess(resultDict);

                return;
            }

            /**
             * 添加容错，如果图片失败的话，将按照一般情况处理，不添加图片
             */
            CommentImgResult result = null;
            // Without an image provider, result stays null and the comment is sent without an
            // "image" entry.
            if(CommentConfig.getImgEvent() != null){
                result = CommentConfig.getImgEvent().provideImgResult(commentReplyComponent.getImgView(),CommentBizComponent.this);
            }

            // A provider can veto the send. The method then returns without a request, without a
            // callback and without dismissing the panel.
            if(result!=null && !result.enablePublish){
                return;
            }
            if(result != null){
                JSONObject imageJson = new JSONObject();
                try {
                    // The list is serialized and parsed back into a JSONArray. If that fails,
                    // "image" is still added as an empty object and tracking still reports a
                    // picture.
                    JSONArray array = JSONArray.parseArray(JSON.toJSONString(result.commentImgList));
                    imageJson.put("images", array);
                }catch (Exception e){
                    e.printStackTrace();
                }

                requestParam.put("image",imageJson);
            }

            CommentService commentService = new CommentService.Builder()
                    .setRequestParams(requestParam)
                    .setCallback(new RequestCallback2<JSONObject>() {

                        @Override
                        public void onSuccess(JSONObject resultJson) {
                            // Success and failure both post an event of type firstEventType
                            // carrying the raw result before any callback runs.
                            CodedPayloadEvent event = new CodedPayloadEvent(CommentCodeBase.firstEventType,resultJson);

                            EventCenterRegistry.getInstance(com.taobao.android.community.common.AppHolder.getContext())
                                    .post(event);

                            // Changes resultJson in place, so the callback's "resultDict" already
                            // holds the added commenterNick.
                            processosResult(resultJson);

                            if (requestCallbackRef != null) {
                                JSONObject resultDict = new JSONObject();
                                resultDict.put("content", text);
                                resultDict.put("commitResult",String.valueOf(true));
                                resultDict.put("resultDict",resultJson);
                                requestCallbackRef.onSuccess(resultDict);
                                // The panel is reset only when a callback is registered.
                                reset();
                            }
                        }

                        @Override
                        public void onFailure(JSONObject resultJson) {
                            CodedPayloadEvent event = new CodedPayloadEvent(CommentCodeBase.firstEventType,resultJson);

                            EventCenterRegistry.getInstance(AppHolder.getContext())
                                    .post(event);


                            if (requestCallbackRef != null) {

                                // The error is shown only when a callback is registered.
                                CommentErrorHelper.showError(resultJson);

                                requestCallbackRef.onFailure(resultJson);
                            }
                        }
                    }).build();

            Map params = new HashMap<String, String>();

            // Tracking values come from requestParam, so missing targetType or targetId entries
            // are recorded as null.
            params.put("type", requestParam.get("targetType"));
            params.put("content_id", requestParam.get("targetId"));
            params.put("image", result == null ? "false" : "true");
            params.put("atUser",""+requestParam.containsKey("at"));

            ServiceLocator.getPageProvider().trackException(pageName,"SendComment",params);
            Map userTrack = new HashMap();
            userTrack.put("hasPic", result!=null?"true":"false");
            userTrack.put("hasAT", ""+requestParam.containsKey("at"));
            if(utExt!=null && !utExt.isEmpty()){
                userTrack.putAll(utExt);
            }
            ServiceLocator.getPageProvider().trackException(pageName,"publish",userTrack);
            // The request is sent after tracking. The panel is dismissed straight after, without
            // waiting for the response.
            commentService.sendComment();

        } catch (Throwable t) {
            // Only synchronous failures arrive here. Each one shows a generic error and reports an
            // empty JSON object.
            if (requestCallbackRef != null) {
                CommentErrorHelper.showError(new JSONObject());
                requestCallbackRef.onFailure(new JSONObject());
            }
            t.printStackTrace();
        }
        // Runs after a normal send and after a caught exception, but not after either early
        // return.
        commentReplyComponent.dismiss();
    }

    /**
     * Adds the user id as data.model.commenterNick. It does nothing without a user id, and a
     * missing data or model object only prints the exception.
     */
    private void processosResult(JSONObject resultDict){
        try {

            if (TextUtils.isEmpty(ServiceLocator.getConfigProvider().getUserId())) {
                return ;
            }

            JSONObject dataJson = resultDict.getJSONObject("data");
            JSONObject modelJson = dataJson.getJSONObject("model");
            modelJson.put("commenterNick",ServiceLocator.getConfigProvider().getUserId());


        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public void saveLastState() {

        // Throws once release has nulled the panel.
        lastIsShowing = commentReplyComponent.isShowing();
    }

    public boolean getLastState() {
        return lastIsShowing;
    }


    public HashMap getRequestParam() {
        return requestParam;
    }


    public interface ComponentMarker {

    }

    /**
     * Receives the panel's image view and this component. It returns null for no image, or a
     * result whose enablePublish flag decides whether sending goes on.
     */
    public interface ImgResultProvider{

        CommentImgResult provideImgResult(View commentReplyComponent, CommentBizComponent componentMarker);
    }

    public void onSendClick() {
        getCommentReplyComponent().onSendClick();
    }


    /**
     * Order matters: the callback is cleared first so that late responses are not delivered. If
     * the panel's release throws, the exception is swallowed and the map entry stays. After this,
     * sendComment and saveLastState fail because the panel is null.
     */
    public void release(Context context) {
        try {
            requestCallbackRef = null;
            commentReplyComponent.release(context);
            commentReplyComponent = null;
            commentBizComponentHashMap.remove(context);
        }catch (Exception e){
        }

    }
}
