/*
 * Keeps a marketing banner area at the bottom of a chat message list in step with operations data.
 * On mount it restores the last banner payload from the conversation's ext, then waits for both
 * the message-flow component and the injected banner component before adding a fixed header spacer
 * and a footer container. Data and no-data events are compared with the recorded payload, and only
 * real changes are persisted to the conversation ext and pushed to the banner, or cause the footer
 * to be emptied. A pending NotifyEvent field holds the latest payload until the banner view can
 * receive it.
 */
package com.taobao.message.feature.imba.service;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.annotation.annotaion.Component;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.annotation.model.InjectResult;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 营销区
 */
@ExportExtension
public class NileAreaFeature extends ChatBizFeature {

  /**
   * 官方UI组件 ID*
   */
  public static final String COMPONENT_NILE_OFFICIAL_BANNER = "component.nile.official.banner";
  /**
   * 通知运营banner数据*
   */
  public static final String NOTIFY_EVENT_NILE_OFFICIAL_DATA = "event.nile.official.data";
  /**
   * 通知运营无数据了*
   */
  public static final String NOTIFY_EVENT_NILE_OFFICIAL_NODATA = "event.nile.official.nodata";

  public static final String NAME = "extension.message.official.nileArea";

  /**
   * Filled by the generated binder during InjectHelper.inject and null until then, which
   * addMarketingArea checks before delivering data.
   */
  @Component(name = COMPONENT_NILE_OFFICIAL_BANNER)
  public IComponentized mNileComponent;

  private MessageFlowComponent mMessageFlow;
  /**
   * Footer container created lazily by addMarketingArea; its height stays wrap-content until data
   * is first delivered.
   */
  private FrameLayout mNileComponentView;

  private View mHeaderView;
  /**
   * Payload queued for the banner component, set by initLastMarketingArea or onEvent and cleared
   * once addMarketingArea delivers it.
   */
  private NotifyEvent mNileComponentNotifyEvent;

  /**
   * JSON string of the last recorded payload; empty means no banner is recorded, and
   * recordMarketingArea compares new data against it.
   */
  private String lastMarketingAreaData = "";//上次进入会话时记录的营销区数据

  private static final String TAG = "NileAreaFeature";

  @Override public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
    super.componentWillMount(componentGroup);
    initLastMarketingArea();
    // zip emits only after both the first DefaultFeedComponent (take(1)) and the injection result
    // arrive, so mMessageFlow and mNileComponent are both set before the banner is assembled and
    // the header and footer are added; an error from either side is only logged.
    mDisposables.add(Observable.zip(observeComponentById("DefaultFeedComponent", MessageFlowComponent.class).take(1),
        InjectHelper.inject(this, componentGroup.getRuntimeContext()),
        (mMessageFlow, result) -> {
          this.mMessageFlow = mMessageFlow;
          componentGroup.assembleComponent(mNileComponent);
          return new Object();
        }).subscribe(o -> {
          addHeaderAndFooter();
        }, e -> {
          MessageLog.e(TAG, e.toString());
        }));
  }

  /****------------------------------------ 接收通知开始 ---------------------------------------*/
  @Override public void onReceive(NotifyEvent event) {
    super.onReceive(event);
    // Both onReceive and handleEvent route here so the feature reacts whether the event is
    // notified down or bubbled up; handleEvent still returns the superclass result.
    onEvent(event);
  }

  @Override public boolean handleEvent(BubbleEvent<?> event) {
    onEvent(event);
    return super.handleEvent(event);
  }

  private void onEvent(Event event) {
    if (event != null) {
      // An event with either name counts as data, and its payload is rewrapped under the data
      // event name so the banner component always receives the same event name.
      if (NOTIFY_EVENT_NILE_OFFICIAL_DATA.equals(event.name) || COMPONENT_NILE_OFFICIAL_BANNER.equals(event.name)) {
        mNileComponentNotifyEvent = new NotifyEvent<>(NOTIFY_EVENT_NILE_OFFICIAL_DATA, event.object);
        if (recordMarketingArea(event.object)) {//记录营销区数据
          //运营数据有变化，添加到页面
          addMarketingArea(false);
        }
      } else if (NOTIFY_EVENT_NILE_OFFICIAL_NODATA.equals(event.name)){
        //运营数据没有返回，记录空数据，并且移除运营区
        if(recordMarketingArea(null)){
          removeMarketingArea();
        }
      }
    }
  }
  /****------------------------------------- 接收通知结束 --------------------------------------*/

  /**
   * 初始化上次进入会话的营销区数据
   */
  private void initLastMarketingArea() {
    // Any value that is not a Conversation leaves mConversation and the recorded payload
    // unchanged.
    Serializable mTempConversation = (Serializable) mParam.getSerializable("conversation");
    if (!(mTempConversation instanceof Conversation)) {
      return;
    }
    mConversation = (Conversation) mTempConversation;
    Map<String, Object> extensions = mConversation.getExt();
    if (extensions == null || !extensions.containsKey("marketingArea")) {
      return;
    }
    Object mObj = extensions.get("marketingArea");
    if (mObj != null && String.class.isInstance(mObj)) {
      lastMarketingAreaData = (String) mObj;
      // A non-empty stored payload is both put into mParam under the data event name and queued as
      // pending, so the banner can show it before any fresh event arrives.
      if (!TextUtils.isEmpty(lastMarketingAreaData) && mParam != null) {
        mParam.putString(NOTIFY_EVENT_NILE_OFFICIAL_DATA, lastMarketingAreaData);
        mNileComponentNotifyEvent = new NotifyEvent<>(NOTIFY_EVENT_NILE_OFFICIAL_DATA, lastMarketingAreaData);
      }
      MessageLog.e(TAG, "initLastMarketingArea() 成功，有数据");
    } else {
      lastMarketingAreaData = "";
      MessageLog.e(TAG, "initLastMarketingArea() 成功，没有数据");
    }
  }

  /**
   * 添加营销区到页面
   * @param needAddAreaView true:添加到列表尾部,false:刷新UI
   */
  private synchronized void addMarketingArea(boolean needAddAreaView) {
    if (mNileComponentView == null) {
      mNileComponentView = new FrameLayout(mContext);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WindowManager.LayoutParams
          .MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      mNileComponentView.setLayoutParams(layoutParams);
    }
    //添加到列表尾部
    if(needAddAreaView && mMessageFlow != null){
      mMessageFlow.addFooterView(mNileComponentView);
    }

    //有待下发的营销区数据时，通知组件并填充运营区
    if (mNileComponentView != null && mNileComponent != null && mNileComponent.getUIView() != null
        && mNileComponentNotifyEvent != null) {
      mNileComponent.onReceive(mNileComponentNotifyEvent);
      mNileComponentNotifyEvent = null;
      // Height is set only while it is still wrap-content (negative): first delivery makes it
      // 125dp with 20dp bottom padding, and removeMarketingArea resets it so the next delivery
      // sets it again.
      if (mNileComponentView.getLayoutParams().height <= 0) {
        mNileComponentView.getLayoutParams().height = DisplayUtil.dip2px(125);
        mNileComponentView.setPadding(0, 0, 0, DisplayUtil.dip2px(20));
      }
      // The banner view is attached once; later deliveries only refresh it through onReceive.
      if(mNileComponentView.getChildCount() == 0){
        mNileComponentView.addView(mNileComponent.getUIView());
        MessageLog.e(TAG, "addMarketingArea 添加营销区");
      }
      mMessageFlow.scrollToBottom();
    }
  }

  /**
   * 移除营销区
   */
  private void removeMarketingArea(){
    // Clears the area only when no payload is recorded, as after recordMarketingArea(null) in
    // onEvent.
    if(!TextUtils.isEmpty(lastMarketingAreaData)){
      //本地记录的数据不是空的
      MessageLog.e(TAG, "removeMarketingArea lastMarketingAreaData isempty");
      return;
    }
    if(mNileComponentView == null){
      MessageLog.e(TAG, "removeMarketingArea mNileComponentView is null");
      return;
    }

    // Resetting to wrap-content and removing the child collapses the footer while leaving the
    // container in the list.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WindowManager.LayoutParams
        .MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    mNileComponentView.setLayoutParams(layoutParams);
    mNileComponentView.removeAllViews();

    MessageLog.e(TAG, "removeMarketingArea 移除营销区");
  }

  /**
   * 记录营销区数据
   */
  private boolean recordMarketingArea(Object event) {
    // Both old and new empty returns false, so repeated no-data events do nothing.
    if (TextUtils.isEmpty(lastMarketingAreaData) && event == null) {
      //现在都是空的
      MessageLog.e(TAG, "仍然没有营销区");
      return false;
    }

    String realEventData = "";
    // Only String payloads are compared; any other non-null object falls through with
    // realEventData still empty and is recorded as no data.
    if (event != null && String.class.isInstance(event)) {
      realEventData = (String) event;
      JSONObject jsonObject1 = JSON.parseObject(realEventData);
      JSONObject jsonObject2 = JSON.parseObject(lastMarketingAreaData);

      // If either side does not parse to a JSON object, the comparison is skipped and the payload
      // counts as changed.
      if (jsonObject2 != null && jsonObject1 != null) {
        if (jsonObject1.equals(jsonObject2)) {
          MessageLog.e(TAG, "营销区数据没有变化");
          return false;
        }
        //整体不同时，再比较proxyData是否相同
        JSONObject newObj = jsonObject1.getJSONObject("proxyData");
        JSONObject oldObj = jsonObject2.getJSONObject("proxyData");
        if (newObj != null && oldObj != null) {
          if (newObj.equals(oldObj)) {
            MessageLog.e(TAG, "营销区数据没有变化");
            return false;
          }
        }
      }
    }

    if (Env.isDebug()) {
      MessageLog.e(TAG, "旧的营销区：" + lastMarketingAreaData);
      MessageLog.e(TAG, "新的营销区：" + realEventData);
    }

    //更新记录
    lastMarketingAreaData = realEventData;
    //落库
    IConversationServiceFacade caseService = MsgSdkAPI.getInstance().getDataService(
        mIdentity, mDataSource).getConversationService();
    if (caseService == null) {
      return true;
    }

    //写入会话的ext
    Map<String, Object> ext = new HashMap<String, Object>(1);
    ext.put("marketingArea", realEventData);
    List<ConversationUpdateWithCCode> params = new ArrayList<ConversationUpdateWithCCode>();

    ConversationUpdateWithCCode updateWithCCode = new ConversationUpdateWithCCode();
    updateWithCCode.setConversationCode(mConversation.getConversationCode());
    updateWithCCode.setDataValue("ext", ext);
    params.add(updateWithCCode);

    // The write runs asynchronously and is not awaited: true is returned at once, and a failure is
    // only logged.
    caseService.updateConversationByCcodes(params, null, new DataCallback<List<ConversationUpdateWithCCode>>() {
      @Override public void onData(List<ConversationUpdateWithCCode> data) {
      }

      @Override public void onError(String errorCode, String errorMsg, Object object) {
        MessageLog.e(TAG, "onError() called with: errorCode = ["
            + errorCode
            + "], errorMsg = ["
            + errorMsg
            + "], errorObj = ["
            + object
            + "]");
      }

      @Override public void onComplete() {
        MessageLog.e(TAG, "记录营销区数据成功");
      }
    });

    return true;
  }

  /**
   * 在MessageFlow中添加一个Header，
   */
  private void addHeaderAndFooter() {
    // The 60dp header spacer is created and added once; this runs only from the zip subscriber,
    // after mMessageFlow is set.
    if (mHeaderView == null) {
      //头部高度固定为60dp
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams
          .MATCH_PARENT, DisplayUtil.dip2px(60));
      mHeaderView = new View(mContext);
      mHeaderView.setLayoutParams(layoutParams);
      mMessageFlow.addHeaderView(mHeaderView);
    }
    //直接把营销区添加到列表页
    addMarketingArea(true);
  }

  @NonNull @Override public String getName() {
    return NAME;
  }
}
