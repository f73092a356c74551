/*
 * Connects a chat screen to an adviser card flow that runs only in the scene matching
 * MsgConfigs.buildStampT. startChat reads the launching Uri, may request rendered card data, binds
 * card action parsers and subscribes to state hub and H5 events; share links can also send item,
 * shop or text messages at once. Render results arrive in onRenderResult and fill a bottom window
 * above the input, whose buttons send cards through AdviserCardSender. startChat, handleEvent,
 * release and bindHeader check the stored scene, so startChat must run first; release undoes the
 * registrations and drops the chat, sender and activity references.
 */
package com.taobao.homeai.message.adviser;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.message.MessageHelper;
import com.taobao.homeai.message.adviser.dinamic.AdviserCardExtend;
import com.taobao.homeai.message.adviser.request.RenderRequest;
import com.taobao.homeai.message.engine.extension.uiadapter.dinamicx.OfficailCardExtend;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.homeai.message.ui.widget.window.BottomWindowController;
import com.taobao.homeai.message.ui.widget.window.CardActionCallback;
import com.taobao.homeai.message.ui.widget.window.FromEnum;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionRuleManager;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tphome.growth.user.TabMessenger;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.support.ChatActionHandler;
import app.support.ConversationTracker;
import app.support.EventCenter;
import app.support.EventHandler2;
import app.support.EventResult;
import app.support.StateListener;
import app.support.UriUtils;
import app.support.WebViewParams;

public class ImDecoAdviser implements RenderRequest.RenderCallback, StateListener, ChatActionHandler {



    public static final String TAG = "ImDecoAdviser";
    private MessageSender messageSender;
    private String imSource;
    private String scene;
    private ChatContract.IChat chatComponent;
    /**
     * Bound to the main looper, so showCards binds card data on the main thread whichever thread
     * delivers the render result.
     */
    private Handler mainHandler;
    /**
     * Created lazily by showCards on the first non-empty render result, then reused; release
     * removes it from the input header and clears it.
     */
    private BottomWindowController headerWindow;
    private Activity activity;
    private AdviserCardExtend cardExtend;
    /**
     * Built in startChat from messageSender and the scene; card callbacks, state updates and H5
     * events send through it, and it is null after release.
     */
    private AdviserCardSender adviserSender;
    /**
     * Created once, re-registered by registerStateListener, and set back to null on unregister.
     */
    private H5EventListener stateListener;
    private HeaderContract.Interface headerInterface;
    private Conversation conversation;
    private String ownerId;
    private String targetNick;

    private static boolean initialized = true;

    public ImDecoAdviser() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    // the adviser only acts in the decoration adviser scene
    private boolean isSupportedScene(String scene){
        // A null scene gives false, so the scene-gated methods do nothing if startChat has not yet
        // stored a scene.
        return MsgConfigs.buildStampT.equals(scene);
    }

    @Override
    public void startChat(int type, String ownerId, String scene, String imSource, String source, MessageSender messageSender, ChatContract.IChat chatComponent, Activity activity) {
        // The scene field takes the source argument, not the scene argument. It is stored before
        // the check so later gated calls see the same value; ownerId is also kept for unsupported
        // scenes.
        this.scene = source;
        this.ownerId = ownerId;
        if (!isSupportedScene(source)){
            return;
        }
        this.imSource = imSource;
        this.activity = activity;
        this.messageSender = messageSender;
        this.adviserSender = new AdviserCardSender(messageSender, this.scene);
        this.chatComponent = chatComponent;
        // targetNick is only used by ConversationTracker when entering and sending.
        targetNick = this.chatComponent.getRuntimeContext().getParam().getString("targetNick");
        Uri uri = activity.getIntent().getData();
        String from = uri.getQueryParameter("from");
        String sellerId = uri.getQueryParameter("storeId");
        // Links opened from a shop take the seller id from shopId instead of storeId; for example
        // from=shop&storeId=1&shopId=2 gives sellerId 2.
        if ("shop".equals(from)) {
            sellerId = uri.getQueryParameter("shopId");
        }
        String extData = uri.getQueryParameter("extData");
        // The conversation is kept only when the runtime parameter really is a Conversation;
        // otherwise the field stays null and hasLastMessage below is false.
        Serializable cversation = this.chatComponent.getRuntimeContext().getParam().getSerializable("conversation");
        if (cversation instanceof Conversation) {
            this.conversation = (Conversation) cversation;
        }

        // The remote switch defaults to "true", so the render request goes out unless the config
        // holds some other value.
        if ("true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("mpm_container_switch","decoAdviserEnterRequest","true"))) {
            // True only when a conversation exists, it has a last message summary, and that
            // summary's message id is non-empty; it tells the render request whether the chat
            // already has history.
            boolean hasLastMessage = conversation != null && conversation.getConversationContent().getLastMessageSummary() != null && !TextUtils.isEmpty(conversation.getConversationContent().getLastMessageSummary().getCode().getMessageId());
            new RenderRequest(this).sendRender(from, sellerId, extData, hasLastMessage, source, ownerId);
        }

        // An existing "adviser_msg" parser is reused and cast to AdviserCardExtend; either way it
        // gets this chat's sender and is bound again, so a parser left from an earlier chat sends
        // through the current one.
        Object cardChatS = ActionRuleManager.getInstance().getActionParser("adviser_msg");
        if (cardChatS == null) {
            this.cardExtend = new AdviserCardExtend(ownerId);
        } else {
            this.cardExtend = (AdviserCardExtend) cardChatS;
        }
        cardExtend.setImSender(adviserSender);
        ActionRuleManager.getInstance().bindActionParser("adviser_msg", cardExtend);

        // The "ihome_msg" parser is bound only if absent, and release does not remove it.
        if (!ActionRuleManager.getInstance().containsAction("ihome_msg")) {
            ActionRuleManager.getInstance().bindActionParser("ihome_msg", new OfficailCardExtend());
        }

        // Share links prefer an item card over a shop card, and each id must be all digits; for
        // example storeItemId=abc with storeId=12 sends the shop card for 12, while storeItemId=5
        // sends the item card.
        if("share".equalsIgnoreCase(from)){
            String storeItemId = uri.getQueryParameter("storeItemId");
            String storeId1 = uri.getQueryParameter("storeId");
            if (!TextUtils.isEmpty(storeItemId) && TextUtils.isDigitsOnly(storeItemId)) {
                adviserSender.sendLocalItemCard(storeItemId, storeId1,this.scene, this.ownerId);
            } else if (!TextUtils.isEmpty(storeId1) && TextUtils.isDigitsOnly(storeId1)) {
                adviserSender.sendShopCard(storeId1,this.scene, this.ownerId);
            }

            String text = uri.getQueryParameter("text");
            // The shared text is sent only when UriUtils reports it differs from the last shared
            // text, so reopening the same link does not repeat it.
            if(!TextUtils.isEmpty(text) && !UriUtils.isSameAsLastShareText(text)){
                adviserSender.sendText(text);
            }
        }
        // Subscribes to "adviserSendItem" updates, which arrive in onStateUpdate; release
        // unsubscribes.
        StateHubManager.getInstance().addStateListener("adviserStateHubNameSpace", "adviserSendItem", this);
        String bizInfor = uri.getQueryParameter("bizInfo");
        ConversationTracker.trackEnter(this.scene,targetNick,bizInfor);
        registerStateListener();
        MessageHelper.resetNewUserFlag();
    }

    private void registerStateListener(){
        if (stateListener == null){
            stateListener = new H5EventListener();
        }
        EventCenter.getInstance().registerListener(stateListener);
    }

    private void unregisterStateListener(){
        if (stateListener != null) {
            EventCenter.getInstance().unregisterListener(stateListener);
        }
        stateListener = null;
    }

    @Override
    public boolean handleEvent(String eventName, HashMap eventObject) {
        // Every path returns false, so this handler never reports an event as consumed.
        if (!isSupportedScene(scene)){
            return false;
        }
        // Tracking and forwarding apply only when the chat was opened with the "im_bc" source.
        if (TextUtils.equals(imSource, "im_bc")) {
            if ("send".equals(eventName)) {
                ConversationTracker.trackSend(scene,targetNick);
            }

            if("MPMMIEventBubbleMSGSEND".equals(eventName)){
                if (eventObject != null && eventObject.get("eventObj") != null) {
                    // The first element of eventObj must be a SendMessageModel; its summary is
                    // forwarded with a fixed prefix. Any exception, such as eventObj not being an
                    // ArrayList, is swallowed.
                    try{
                        ArrayList list = (ArrayList) eventObject.get("eventObj");
                        if(list != null && list.size() > 0 && list.get(0)!= null && list.get(0) instanceof SendMessageModel){
                            SendMessageModel sendMessageModel = (SendMessageModel)list.get(0);
                            if(sendMessageModel !=null){
                                TabMessenger.sendMessage("to装修管家:" + sendMessageModel.getSummary());
                            }
                        }
                    }catch (Exception ex){

                    }
                }
            }
        }
        return false;
    }

    @Override
    public void release() {
        if (!isSupportedScene(scene)){
            return;
        }
        // Listeners are unregistered before adviserSender is nulled, and the H5 listener also
        // checks the sender for null.
        unregisterStateListener();
        if (cardExtend != null) {
            // The "adviser_msg" parser is removed only when this instance still holds one.
            ActionRuleManager.getInstance().removeActionParser("adviser_msg");
            cardExtend = null;
        }
        StateHubManager.getInstance().unregisterStateListener("adviserStateHubNameSpace", "adviserSendItem");

        if(headerWindow != null){
            // Needs chatComponent, so it runs before chatComponent is nulled below.
            chatComponent.removeInputHeader(headerWindow.getBottomWindowView(),true);
            headerWindow = null;
        }
        adviserSender = null;
        messageSender = null;
        chatComponent = null;
        headerInterface = null;
        activity = null;
    }

    @Override
    public void bindHeader(HeaderContract.Interface headerInterface) {
        if (!isSupportedScene(scene)){
            return;
        }
        this.headerInterface = headerInterface;
        if(MsgConfigs.buildStampT.equals(scene)){
            applyTitle(MsgConfigs.decorationTitleU);
            // apply again after the header has finished its own layout
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted through a Handler on the calling thread's looper with a 1 ms delay;
                    // applyTitle returns early if the title already holds the text.
                    applyTitle(MsgConfigs.decorationTitleU);
            }
            },1);
        }
    }

    private void applyTitle(String headTitle){
        // Returns without changes when the current title value already contains headTitle, which
        // makes repeated calls cheap.
        DynamicViewVO dynamicViewVO = headerInterface.getItemVO("title");
        if (dynamicViewVO.attr.viewValue.contains(headTitle)) {
            return;
        }
        DynamicViewVO item = new DynamicViewVO();
        item.attr = new Attr();
        item.attr.viewType = "text";
        item.attr.viewValue = headTitle;
        item.style = new Style();
        item.style.fontSize = 34;
        DynamicViewVO root = new DynamicViewVO();
        root.attr = new Attr();
        root.attr.viewType = "richtext";
        root.style = new Style();
        root.style.fontSize = 34;
        // The rich text value is a JSON array string holding the single text item, both items
        // using font size 34.
        root.attr.viewValue = JSON.toJSONString(Arrays.asList(item));
        headerInterface.setTitle(root);
    }

    @Override
    public void onRenderResult(boolean success, String jsonData, HashMap<String, Object> eventObject) {
        if (success && !TextUtils.isEmpty(jsonData)) {
            // Missing map entries default to 0 and an empty channel; an empty channel later
            // selects the default window type.
            int type = eventObject.get("homeType") == null? 0: (int) eventObject.get("homeType");
            String channel = eventObject.get("renderChannel") == null? "": (String) eventObject.get("renderChannel");
            JSONObject jsonObject = JSON.parseObject(jsonData);
            // Cards sit at jsonObject["2020120900"].data.data; if any level is missing or the
            // array is empty, nothing is shown.
            JSONObject pageProp = jsonObject.getJSONObject("2020120900");
            JSONArray data = null;
            if(pageProp != null){
                JSONObject pageData = pageProp.getJSONObject("data");
                if(pageData != null){
                    data = pageData.getJSONArray("data");
                }
            }
            if (data != null && data.size() > 0) {
                showCards(data, channel);
            }
        }
    }

    private void showCards(final JSONArray data, String channel) {

        // A "launch" channel picks FIRST_GUIDE, any other channel picks DEFAUTL; this only matters
        // on the first call, since the window is created once.
        FromEnum fromEnum = FromEnum.DEFAUTL;
        if ("launch".equalsIgnoreCase(channel)) {
            fromEnum = FromEnum.FIRST_GUIDE;
        }
        // activity is null after release, so a render result arriving later creates no window.
        if (headerWindow == null && activity != null) {
            headerWindow = new BottomWindowController(activity, fromEnum);
            chatComponent.addInputHeader(headerWindow.getBottomWindowView(), true);
            headerWindow.setCardAction2(new CardActionCallback.CardAction() {


                @Override
                  public void sendShopCard(@NonNull Object data, @Nullable BaseCell module) {
                    // Data that is not a JSONObject is logged and the click ignored.
                    if(data == null || !(data instanceof JSONObject)){
                        Log.e(TAG,"onStoreCardMsgSend click: data exception:" + data.toString());
                        return ;
                    }
                    JSONObject shop = (JSONObject) data;
                    String sellerId = shop.getString("storeId");
                    adviserSender.sendShopCard(sellerId, scene, ownerId);
                    // Each successful send closes the card window.
                    headerWindow.onCloseCard();
                }

                @Override
                public void sendGoodCard(@NonNull Object data, @Nullable BaseCell module) {
                    if(data == null || !(data instanceof JSONObject)){
                        Log.e(TAG,"onGoodCardMsgSend click: data exception:" + data.toString());
                        return ;
                    }
                    JSONObject item = (JSONObject) data;
                    String itemId = item.getString("itemId");
                    // An item without an itemId is logged and not sent.
                    if(TextUtils.isEmpty(itemId)){
                        Log.e(TAG,"onGoodCardMsgSend click: itemId is null " + data.toString());
                        return ;
                    }
                    String sellerId = item.getString("storeId");
                    adviserSender.sendLocalItemCard(itemId, sellerId, scene, ownerId);
                    headerWindow.onCloseCard();
                }

                @Override
                public void sendMessage(@NonNull Object data, @Nullable BaseCell module) {
                    // The payload is cast to String and parsed by the shared card parser.
                    cardExtend.sendMsgParse((String) data);
                }

            });
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the posted task because release may run between posting and
                // execution.
                if (headerWindow != null && activity != null) {
                    headerWindow.bindData(data);
                }
            }

        });


    }


    @Override
    public void onStateUpdate(String eventName, Object s) {
        // This path is not scene-gated; the value must be a JSON string, and an item card is sent
        // only when it holds a non-empty storeItemId, then the card window closes if shown.
        if ("adviserSendItem".equalsIgnoreCase(eventName)) {
            if (s != null && s instanceof String) {
                JSONObject data = JSON.parseObject((String) s);
                String storeItemId = data.getString("storeItemId");
                String storeId1 = data.getString("storeId");
                if (!TextUtils.isEmpty(storeItemId)) {
                    adviserSender.sendLocalItemCard(storeItemId, storeId1,scene,ownerId);
                    if(headerWindow != null){
                        headerWindow.onCloseCard();
                    }
                }
            }

        }

    }

    // sends the text an H5 page posts through the "NOTIFICATION_H5_IM_COMMON" event
    public class H5EventListener implements EventHandler2 {
        @Override
        public EventResult onEvent(int eventId, WebViewParams webViewParams, Object... objects) {
            TLog.loge(TAG,"h5 event receive id:" + eventId);
            // For example event 3005 with
            // {"event":"NOTIFICATION_H5_IM_COMMON","param":{"sendText":"hi"}} sends "hi" and
            // returns true.
            if (eventId == 3005 && objects[0] instanceof String) {
                String s = (String)objects[0];
                TLog.loge(TAG,"h5 event receive params:" + s);
                if (!TextUtils.isEmpty(s)) {
                    JSONObject object = JSON.parseObject(s);
                    if (object != null && "NOTIFICATION_H5_IM_COMMON".equals(object.getString("event"))) {
                        JSONObject params = object.getJSONObject("param");
                        if (params != null && params.containsKey("sendText")) {
                            String text = params.getString("sendText");
                            if (!TextUtils.isEmpty(text)) {
                                if (adviserSender != null) {
                                    adviserSender.sendText(text);
                                    TLog.loge(TAG,"h5 event receive sendText:" + text);

                                    return new EventResult(true);
                                }
                            }
                        }
                    }
                }
            }

            // Every other case returns false, including a released adviser whose sender is null.
            return new EventResult(false);
        }
    }


}
