/*
 * Runs the adviser chat features, but only when the chat partner id equals the configured platform
 * account; startChat, bindHeader, handleEvent and release each return early for any other id.
 * startChat records the session, may request recommended cards, installs the card action parser,
 * may send share cards or text taken from the launch URI, and registers for state-hub and H5
 * events. The card JSON comes back through onRenderResult and is shown in an input-header window
 * whose buttons send shop, item or text messages. bindHeader fills the header subtitle and a
 * "more" button chosen by a pre-check, and handleEvent reacts to the click events that button and
 * the message flow raise. release undoes the registrations and drops references, so it belongs
 * after startChat on the same instance.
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
import com.taobao.android.nav.Nav;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.message.MessageHelper;
import com.taobao.homeai.message.adviser.dinamic.AdviserCardExtend;
import com.taobao.homeai.message.adviser.request.AdviserRequest;
import com.taobao.homeai.message.adviser.request.RenderRequest;
import com.taobao.homeai.message.engine.extension.uiadapter.dinamicx.OfficailCardExtend;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.homeai.message.ui.widget.window.BottomWindowController;
import com.taobao.homeai.message.ui.widget.window.CardActionCallback;
import com.taobao.homeai.message.ui.widget.window.FromEnum;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionRuleManager;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.common.model.Action;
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

import app.support.ChatActionHandler;
import app.support.ConversationTracker;
import app.support.EventCenter;
import app.support.EventHandler2;
import app.support.EventResult;
import app.support.StateListener;
import app.support.UriUtils;
import app.support.WebViewParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AdviserManager implements RenderRequest.RenderCallback, StateListener, ChatActionHandler {
    public static final String TAG = "ImAdviser";
    /**
     * renderCards posts the window binding through this main-looper handler, so bindData runs on
     * the main thread whatever thread delivered the render result.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String userId;
    private String bizId;
    private String targetNick;
    private MessageSender messageSender;
    private AdviserCardSender adviserSender;
    private ChatContract.IChat chatClient;
    private Activity activity;
    private BottomWindowController inputHeaderWindow;
    private H5EventHandler h5EventHandler;
    private AdviserCardExtend cardExtend;
    private HeaderContract.Interface headerView;
    /**
     * Static, so it is shared by every instance: the last header pre-check of any session decides
     * it, and it stays true until a pre-check reports otherwise.
     */
    private static boolean telMode = true;

    /**
     * Gate for every public entry point; the comparison is made on the configured constant, so ids
     * that differ in any character fail.
     */
    private boolean isPlatformAccount(String id) {
        return MsgConfigs.buildStampQ.equals(id);
    }

    private Conversation conversation;
    private String bizCode;

    /**
     * @param userId        会话人id
     * @param messageSender 发送器
     * @param activity      当前Activity
     */
    @Override
    public void startChat(int type, String bizId, String templateId, String
            bizCode, String userId, MessageSender messageSender, ChatContract.IChat chatClient, Activity activity) {
        // userId and bizId are stored before the gate, so later gate checks in handleEvent,
        // bindHeader and release see the same id and also return early for a non-platform chat.
        this.userId = userId;
        this.bizId = bizId;
        if (!isPlatformAccount(userId)) {
            return;
        }
        this.bizCode = bizCode;
        this.activity = activity;
        this.messageSender = messageSender;
        this.adviserSender = new AdviserCardSender(messageSender, this.userId);
        this.chatClient = chatClient;
        this.targetNick = chatClient.getRuntimeContext().getParam().getString("targetNick");
        // Precondition: the activity must have been started with a data URI, since every query
        // parameter below is read from it.
        Uri uri = activity.getIntent().getData();
        String from = uri.getQueryParameter("from");
        String storeId = uri.getQueryParameter("storeId");
        // For shop entries the store id comes from shopId instead, e.g. from=shop&shopId=12 gives
        // storeId "12".
        if ("shop".equals(from)) {
            storeId = uri.getQueryParameter("shopId");
        }
        String extData = uri.getQueryParameter("extData");
        Serializable conversationObject = this.chatClient.getRuntimeContext().getParam().getSerializable("conversation");
        if (conversationObject instanceof Conversation) {
            conversation = (Conversation) conversationObject;
        }
        // Remote switch, defaulting to "true", that decides whether card recommendations are
        // requested when the chat opens.
        if ("true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("mpm_container_switch", "adviserEnterRequest", "true"))) {
            // hasMessage is true only when the conversation exists, has a last-message summary and
            // that summary carries a non-empty message id; it tells the render request whether the
            // chat already has history.
            boolean hasMessage = conversation != null && conversation.getConversationContent().getLastMessageSummary() != null && !TextUtils.isEmpty(conversation.getConversationContent().getLastMessageSummary().getCode().getMessageId()) ? true : false;
            RenderRequest request = new RenderRequest(this);
            request.sendRender(from, storeId, extData, hasMessage, this.userId, bizId);
        }
        // An already registered "adviser_msg" parser is reused rather than replaced; either way it
        // is bound to this session's sender before being registered again.
        Object wxAction = ActionRuleManager.getInstance().getActionParser("adviser_msg");
        if (wxAction == null) {
            cardExtend = new AdviserCardExtend(bizId);
        } else {
            cardExtend = (AdviserCardExtend) wxAction;
        }
        cardExtend.setImSender(adviserSender);
        ActionRuleManager.getInstance().bindActionParser("adviser_msg", cardExtend);
        // The "ihome_msg" parser is installed only if absent, so an existing one is kept.
        if (!ActionRuleManager.getInstance().containsAction("ihome_msg")) {
            ActionRuleManager.getInstance().bindActionParser("ihome_msg", new OfficailCardExtend());
        }
        // In the share flow storeId is read again from storeId, overriding the shopId value; an
        // item card wins over a shop card, and each id must be digits only, e.g. storeItemId=abc
        // with storeId=88 sends only a shop card for 88.
        if ("share".equalsIgnoreCase(from)) {
            String storeItemId = uri.getQueryParameter("storeItemId");
            storeId = uri.getQueryParameter("storeId");
            if (!TextUtils.isEmpty(storeItemId) && TextUtils.isDigitsOnly(storeItemId)) {
                adviserSender.sendLocalItemCard(storeItemId,storeId,this.userId,this.bizId);
            } else if (!TextUtils.isEmpty(storeId) && TextUtils.isDigitsOnly(storeId)) {
                adviserSender.sendShopCard(storeId, this.userId, this.bizId);
            }
            String shareText = uri.getQueryParameter("text");
            // Shared text is sent only when UriUtils reports it differs from the last share text,
            // so entering the same chat again does not repeat it.
            if (!TextUtils.isEmpty(shareText) && !UriUtils.isSameAsLastShareText(shareText)) {
                adviserSender.sendText(shareText);
            }
        }
        // Leads to onStateUpdate for the "adviserSendItem" state; release removes the same
        // listener.
        StateHubManager.getInstance().registerStateListener("adviserStateHubNameSpace", "adviserSendItem", this);
        String bizInfo = uri.getQueryParameter("bizInfo");
        ConversationTracker.trackEnter(this.userId, targetNick, bizInfo);
        registerStateListener();
        MessageHelper.resetNewUserFlag();
    }

    /**
     * One handler is created lazily and reused, so repeated calls register the same object.
     */
    private void registerStateListener() {
        if (h5EventHandler == null) {
            h5EventHandler = new H5EventHandler();
        }
        EventCenter.getInstance().registerListener(h5EventHandler);
    }

    /**
     * The field is cleared after unregistering so the next registerStateListener builds a fresh
     * handler.
     */
    private void unregisterStateListener() {
        if (h5EventHandler != null) {
            EventCenter.getInstance().unregisterListener(h5EventHandler);
            h5EventHandler = null;
        }
    }

    /**
     * The spm ends in "self" when the chat partner id equals the logged-in user id and in "other"
     * otherwise.
     */
    private String buildSpm() {
        boolean flag = TextUtils.equals(userId, LoginHelper.getInstance().getUserId());
        return new StringBuilder().append("a212qk.12423034.communication.").append(flag ? "self" : "other").toString();
    }

    /**
     * Returns true only for events it consumes, and only when bizCode is "im_bc"; "send" and
     * bubble-send events are observed but return false so other handlers still receive them.
     */
    @Override
    public boolean handleEvent(String event, HashMap eventObj) {
        if (!isPlatformAccount(userId)) {
            return false;
        }
        if (TextUtils.equals(bizCode, "im_bc")) {
            if ("event.header.adviser.click".equals(event)) {
                openShop();
                return true;
            } else if ("event.message.msgflow.headClick".equals(event)) {
                // The local userId shadows the field: it is the tapped avatar's id, and the shop
                // opens only when it is non-empty and not the logged-in user (case-insensitive).
                String userId = (String) eventObj.get("eventTargetId");
                if (!TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase(LoginHelper.getInstance().getUserId())) {
                    openShop();
                    return true;
                }
            } else if ("event.header.tel.click".equals(event)) {
                String url = "tphome://m.tphome.com/phoneCall?type=call&serviceSource=ADVISOR_IM";
                Nav.from(activity).toUri(url);
                return true;
            }
            if ("send".equals(event)) {
                ConversationTracker.trackSend(userId, targetNick);
            }
            if ("MPMMIEventBubbleMSGSEND".equals(event)) {
                // The payload is a list whose first element must be a SendMessageModel; its
                // summary is forwarded with a fixed prefix, and any exception from an unexpected
                // payload is swallowed so event dispatch continues.
                try {
                    if (eventObj != null && eventObj.get("eventObj") != null) {
                        ArrayList list = (ArrayList) eventObj.get("eventObj");
                        if (list != null && list.size() > 0 && list.get(0) != null && list.get(0) instanceof SendMessageModel) {
                            SendMessageModel model = (SendMessageModel) list.get(0);
                            if (model != null) {
                                TabMessenger.sendMessage("to设计顾问:" + model.getSummary());
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * Both branches navigate from the stored activity and append the spm from buildSpm as an extra
     * query parameter.
     */
    private void openShop() {
        if (isPlatformAccount(userId)) {
            String url = String.format("https://market.m.taobao.com/app/homeai-fe/tpjhome/DesignReduction.html?disableNav=YES", userId);
            Nav.from(activity).toUri(url+"&spm="+buildSpm());
        }else{
            String goGoodIndex = "https://shop.m.taobao.com/shop/shop_index.htm?user_id=%s";
            goGoodIndex = String.format(goGoodIndex, userId);
            Nav.from(activity).toUri(goGoodIndex+"&spm="+buildSpm());
        }
    }

    /**
     * Order matters: the input header view is removed while chatClient is still set, and only then
     * are the references cleared.
     */
    @Override
    public void release() {
        if (!isPlatformAccount(userId)) {
            return;
        }
        unregisterStateListener();
        // The "adviser_msg" parser is removed only when this instance holds one, i.e. after
        // startChat passed the gate.
        if (cardExtend != null) {
            ActionRuleManager.getInstance().removeActionParser("adviser_msg");
            cardExtend = null;
        }
        StateHubManager.getInstance().unregisterStateListener("adviserStateHubNameSpace", "adviserSendItem");
        if (inputHeaderWindow != null) {
            chatClient.removeInputHeader(inputHeaderWindow.getBottomWindowView(), true);
            inputHeaderWindow = null;
        }
        // Clearing these makes pending callbacks see nulls: the posted bind runnable checks the
        // activity, and the H5 handler checks the sender.
        adviserSender = null;
        messageSender = null;
        chatClient = null;
        activity = null;
        headerView = null;
    }

    /**
     *  头部设置：副标题，更多按钮显示设计顾问或电话
     */
    @Override
    public void bindHeader(HeaderContract.Interface headerView) {
        // Requires startChat first, since the subtitle text is read from the stored activity.
        if (!isPlatformAccount(userId)) {
            return;
        }
        this.headerView = headerView;
        DynamicViewVO dynamicViewVO = new DynamicViewVO();
        dynamicViewVO.attr = new Attr();
        dynamicViewVO.attr.viewType = "text";
        dynamicViewVO.attr.viewValue = activity.getString(R.string.home_text_home_advisor);
        dynamicViewVO.style = new Style();
        dynamicViewVO.style.fontColor = "#9E9E9E";
        dynamicViewVO.style.fontSize = 18;
        this.headerView.setSubTitle(dynamicViewVO);
        // The pre-check answers through onPreCheck, which builds the "more" item and writes the
        // shared telMode flag.
        AdviserRequest adviserRequest = new AdviserRequest(new AdviserRequest.AdviserCallback() {
            @Override
            public void onPreCheck(boolean isIhome) {
                DynamicViewVO dynamicViewVO = new DynamicViewVO();
                dynamicViewVO.action = new Action();
                dynamicViewVO.action.actionType = "custom";
                dynamicViewVO.attr = new Attr();
                dynamicViewVO.attr.viewType = "webImage";
                // true selects the phone icon with "event.header.tel.click"; false selects the
                // adviser icon with "event.header.adviser.click"; handleEvent maps both.
                AdviserManager.setTelMode(isIhome);
                if (!AdviserManager.isTelMode()) {
                    dynamicViewVO.attr.viewValue = "https://img.alicdn.com/tfs/TB1ti00qQcx_u4jSZFlXXXnUFXa-66-66.png";
                    dynamicViewVO.action.actionValue = "event.header.adviser.click";
                } else {
                    dynamicViewVO.attr.viewValue = "https://img.alicdn.com/imgextra/i3/O1CN01BRW4fD1Z0VAQ6NQjZ_!!6000000003132-2-tps-72-102.png";
                    dynamicViewVO.action.actionValue = "event.header.tel.click";
                }
                // Read through the accessor so a header cleared by release makes the callback do
                // nothing.
                HeaderContract.Interface header = getHeaderView(AdviserManager.this);
                if (header != null) {
                    header.setMoreItem(dynamicViewVO);
                }
            }
        });
        adviserRequest.sendPreCheck();
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setTelMode(boolean isIhome) {
        AdviserManager.telMode = isIhome;
        return isIhome;
    }

    public static boolean isTelMode() {
        return telMode;
    }

    /**
     * Static accessors used by the anonymous callbacks; they read the current field, so values are
     * null after release.
     */
    public static AdviserCardSender getAdviserSender(AdviserManager manager) {
        return manager.adviserSender;
    }

    public static HeaderContract.Interface getHeaderView(AdviserManager manager) {
        return manager.headerView;
    }

    public static String getUserId(AdviserManager manager) {
        return manager.userId;
    }

    public static String getBizId(AdviserManager manager) {
        return manager.bizId;
    }

    public static BottomWindowController getInputHeaderWindow(AdviserManager manager) {
        return manager.inputHeaderWindow;
    }

    public static AdviserCardExtend getCardExtend(AdviserManager manager) {
        return manager.cardExtend;
    }

    public static Activity getActivity(AdviserManager manager) {
        return manager.activity;
    }

    /**
     * Cards are rendered only on success with non-empty data; the array sits at key "2020120900",
     * then "data", then "data", and a missing level at any step leaves nothing rendered.
     */
    @Override
    public void onRenderResult(boolean success, String data, HashMap<String, Object> extendsParams) {
        if (success && !TextUtils.isEmpty(data)) {
            if (extendsParams.get("homeType") != null) {
                ((Integer) extendsParams.get("homeType")).intValue();
            }
            // An absent channel stays empty, which renderCards treats as the default source.
            String channel = "";
            if (extendsParams.get("renderChannel") != null) {
                channel = (String) extendsParams.get("renderChannel");
            }
            JSONObject json = JSON.parseObject(data);
            JSONArray jsonArray = null;
            JSONObject dynamic = json.getJSONObject("2020120900");
            if (dynamic != null) {
                JSONObject jsonObject = dynamic.getJSONObject("data");
                if (jsonObject != null) {
                    jsonArray = jsonObject.getJSONArray("data");
                }
            }
            if (jsonArray != null && jsonArray.size() > 0) {
                renderCards(jsonArray, channel);
            }
        }
    }

    /**
     * 渲染卡片
     */
    private void renderCards(JSONArray cards, String channel) {
        // Only the "launch" channel (case-insensitive) selects FIRST_GUIDE; any other value keeps
        // DEFAUTL.
        FromEnum fe = FromEnum.DEFAUTL;
        if ("launch".equalsIgnoreCase(channel)) {
            fe = FromEnum.FIRST_GUIDE;
        }
        // The window is built once per session, so later render results only rebind data and keep
        // the first FromEnum; release removes and clears it.
        if (inputHeaderWindow == null && activity != null) {
            inputHeaderWindow = new BottomWindowController(activity, fe);
            chatClient.addInputHeader(inputHeaderWindow.getBottomWindowView(), true);
            //点击回调
            inputHeaderWindow.setCardAction2(new CardActionCallback.CardAction() {
                @Override
                public void sendShopCard(@NonNull Object data, @Nullable BaseCell cell) {
                    // Data that is not a JSONObject is logged and ignored; otherwise a shop card
                    // is sent and the card window closed.
                    if (data == null|| !(data instanceof JSONObject)) {
                        Log.e(TAG, "onStoreCardMsgSend click: data exception:" + data.toString());
                        return;
                    }
                    String storeId = ((JSONObject) data).getString("storeId");
                    getAdviserSender(AdviserManager.this).sendShopCard(storeId, getUserId(AdviserManager.this), getBizId(AdviserManager.this));
                    AdviserManager.getInputHeaderWindow(AdviserManager.this).onCloseCard();
                }

                @Override
                public void sendGoodCard(@NonNull Object data, @Nullable BaseCell cell) {
                    if (data == null|| !(data instanceof JSONObject)) {
                        Log.e(TAG, "onGoodCardMsgSend click: data exception:" + data.toString());
                        return;
                    }
                    JSONObject json = (JSONObject) data;
                    String itemId = json.getString("itemId");
                    // An item card needs a non-empty itemId; storeId is passed even when absent.
                    if (TextUtils.isEmpty(itemId)) {
                        Log.e(TAG, "onGoodCardMsgSend click: itemId is null " + data.toString());
                        return;
                    }
                    String storeId = json.getString("storeId");
                    getAdviserSender(AdviserManager.this).sendLocalItemCard(itemId, storeId, getUserId(AdviserManager.this), getBizId(AdviserManager.this));
                    AdviserManager.getInputHeaderWindow(AdviserManager.this).onCloseCard();
                }
                @Override
                public void sendMessage(@NonNull Object data, @Nullable BaseCell cell) {
                    // Data is cast to String and handed to the card parser's sendMsgParse.
                    getCardExtend(AdviserManager.this).sendMsgParse((String)data);
                }
            });
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked at run time because release may have run between posting and running.
                if (getInputHeaderWindow(AdviserManager.this) != null && getActivity(AdviserManager.this) != null) {
                    getInputHeaderWindow(AdviserManager.this).bindData(cards);
                }
            }
        });
    }

    @Override
    public void onStateUpdate(String state, Object data) {
        // Only the "adviserSendItem" state with String data is handled; the string is parsed as
        // JSON, e.g. {"storeItemId":"5","storeId":"9"} sends an item card for 5 in store 9, then
        // closes the card window if one exists.
        if ("adviserSendItem".equalsIgnoreCase(state)) {
            if (data != null && data instanceof String) {
                JSONObject json = JSON.parseObject((String) data);
                String itemId = json.getString("storeItemId");
                String storeId = json.getString("storeId");
                if (!TextUtils.isEmpty(itemId)) {
                    adviserSender.sendLocalItemCard(itemId,storeId,this.userId,this.bizId);
                    BottomWindowController controller = inputHeaderWindow;
                    if (controller != null) {
                        controller.onCloseCard();
                    }
                }
            }
        }
    }

    /**
     * Sends the "sendText" value of an H5 "NOTIFICATION_H5_IM_COMMON" event with id 3005 as chat
     * text and reports it handled; every other event returns an unhandled result.
     */
    public class H5EventHandler implements EventHandler2 {

        @Override
        public EventResult onEvent(int id, WebViewParams params, Object... args) {
            TLog.loge(TAG, "h5 event receive id:" + id);
            if (id == 3005 && args[0] instanceof String) {
                String dataStr = (String) args[0];
                TLog.loge(TAG, "h5 event receive params:" + dataStr);
                if (!TextUtils.isEmpty(dataStr)) {
                    JSONObject json = JSON.parseObject(dataStr);
                    if (json != null && "NOTIFICATION_H5_IM_COMMON".equals(json.getString("event"))) {
                        JSONObject param = json.getJSONObject("param");
                        if (param != null && param.containsKey("sendText")) {
                            String text = param.getString("sendText");
                            // The sender is null after release, so a late H5 event is reported as
                            // unhandled.
                            if (!TextUtils.isEmpty(text) && getAdviserSender(AdviserManager.this) != null) {
                                getAdviserSender(AdviserManager.this).sendText(text);
                                TLog.loge(TAG, "h5 event receive sendText:" + text);
                                return new EventResult(true);
                            }
                        }
                    }
                }
            }
            return new EventResult(false);
        }
    }

}
