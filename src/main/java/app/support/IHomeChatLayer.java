/*
 * Chat screen layer that extends the base ChatLayer with extension handlers from ImManager and a
 * custom header. On mount it styles the status bar, builds a MessageSender, starts every
 * ChatActionHandler and requests profiles. It then asks the remote header layer to show a title
 * made from the conversation's display name and an optional tag image, and schedules one delayed
 * retry in case the header had not answered. Notify and bubble events go to the extension handlers
 * first, then to local handling (back, report, avatar taps, album and video pickers, BC whitelist
 * recording), then to the base class. The header load writes conversation, displayName,
 * headerInterface and tagViewShown, which the retry and later event handling read; unmount cancels
 * the retry and releases every handler.
 */
package app.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.message.engine.ImManager;
import com.taobao.homeai.message.engine.extension.biz.BCWhiteListManager;
import com.taobao.homeai.message.engine.extension.biz.IHomeRelationProfileDTOTag;
import com.taobao.homeai.message.engine.extension.biz.ProfileUpdater;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.homeai.message.util.MsgUrlUtil;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuMapping;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.chat.message.video.protocal.IVideoService;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under NAME, the same constant getName returns, so the container key and the layer's
 * reported name cannot drift apart.
 */
@ExportComponent(name = IHomeChatLayer.NAME, register = true)
public class IHomeChatLayer extends ChatLayer {

  public static final String NAME = "layer.message.chat.ihomechat";

  /**
   * Header back button event; handleEvent finishes the hosting activity on it.
   */
  public static final String LEFT_CLICK = "event.header.left.click";

  /**
   * Header more button event; handleEvent opens the report page for the param targetId.
   */
  public static final String RIGHT_CLICK = "event.header.more.click";

  /**
   * Custom more-button event, which onReceive drops entirely while tacEnabled is on.
   */
  public static final String RIGHT_MORE_CLICK = "event.header.custom.more.click";

  /**
   * Stays null until the remote header layer delivers its interface; once set it is also handed to
   * every extension handler through bindHeader.
   */
  private HeaderContract.Interface headerInterface;

  /**
   * Header title text, and the whitelist key when whiteType is not TARGET_ID. It stays null if the
   * params hold no Conversation, and the title then reads "null ".
   */
  private String displayName;
  private Conversation conversation;

  private boolean initialized = false;
  /**
   * Created without a looper argument, so it posts to the thread that builds the layer; it only
   * carries the single delayed header retry.
   */
  private Handler handler = new Handler();
  /**
   * Set once the header interface arrives; the delayed retry reloads the header only while this is
   * still false.
   */
  private boolean tagViewShown = false;
  /**
   * Name of the first profile tag; the value "official" selects the smaller badge size.
   */
  private String tagName;
  /**
   * Built at most once, and only when the message-flow component exists; onReceive uses it to send
   * album picks.
   */
  private MessageSender messageSender;

  /**
   * Mount sequence: parameters are read once, and the sender is created before the handlers start
   * because each startChat call receives it.
   */
  @Override
  public void componentWillMount(Object prevParam) {
    super.componentWillMount(prevParam);
    // Switches to dark status-bar icons on a white bar before the chat is shown.
    setLightStatusBar(getRuntimeContext().getContext());
    int bizType = getRuntimeContext().getParam().getInt("bizType");
    String targetId = getRuntimeContext().getParam().getString("targetId");
    String targetType = getRuntimeContext().getParam().getString("targetType");
    String conversationCode = getRuntimeContext().getParam().getString("conversation_code");
    String accountType = getRuntimeContext().getIdentifier();
    String dataSourceType = getRuntimeContext().getParam().getString("datasourceType");
    // The null check keeps an existing sender if the layer mounts again.
    if (mMessageFlowWithInputOpenComponent != null && messageSender == null) {
      messageSender = new MessageSender(bizType, conversationCode, accountType, dataSourceType);
    }
    /**
     * 扩展功能挂载点定义
     */
    List<ChatActionHandler> actionHandlerList = ImManager.create().getImChatExtends();
    if (actionHandlerList != null) {
      for (ChatActionHandler handler : actionHandlerList) {
        // Every extension handler gets the same sender, the same message-flow component and the
        // same activity.
        handler.startChat(bizType, conversationCode, accountType,
            dataSourceType, targetId, messageSender, mMessageFlowWithInputOpenComponent, getRuntimeContext().getContext());
      }
    }

    if (mMessageFlowWithInputOpenComponent != null) {
      // Turns off the expression bar of the input area.
      mMessageFlowWithInputOpenComponent.getExpressionInterface().enableBar(false);
    }

    // All three callbacks are empty, so nothing in this layer waits on or reacts to the profile
    // list.
    ProfileUpdater.getInstance().listProfiles(targetId, dataSourceType, "" + bizType, new DataCallback() {
      @Override
      public void onComplete() {

      }

      @Override
      public void onError(String errCode, String errMsg, Object object) {

      }

      @Override
      public void onData(Object object) {

      }
    });


    // First header attempt. It succeeds only if the header layer answers the subscription.
    loadConversationHeader();

    // After 600 ms the header is loaded again if no interface has arrived yet, and the message
    // list is scrolled to the bottom either way.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!tagViewShown) {
          loadConversationHeader();
        }
        if (mMessageFlowWithInputOpenComponent != null) {
          mMessageFlowWithInputOpenComponent.getMessageFlowInterface().scrollToBottom();
        }
      }
    }, 600);
  }

  /**
   * Resolves the display name from the conversation param, then builds a richtext title in the
   * remote header. The whole body is wrapped, so any failure, including a bad cast of profileExt,
   * is only logged.
   */
  @SuppressLint("CheckResult")
  private void loadConversationHeader() {
    try {
      Serializable obj = getRuntimeContext().getParam().getSerializable("conversation");
      if (obj instanceof Conversation && obj != null) {
        conversation = (Conversation) obj;

        // For the two configured target ids, the avatar and name in the view map are overwritten.
        // This mutates the Conversation held in the params, so a second load sees the same values.
        if (MsgConfigs.buildStampQ.equals(conversation.getConversationIdentifier().getTarget().getTargetId())) {
          conversation.getViewMap().put("avatarURL", MsgConfigs.avatarUrl);
          conversation.getViewMap().put("displayName", MsgConfigs.sellerNameS);
        } else if (MsgConfigs.buildStampW.equals(conversation.getConversationIdentifier().getTarget().getTargetId())) {
          conversation.getViewMap().put("avatarURL", MsgConfigs.iconUrlY);
          conversation.getViewMap().put("displayName", MsgConfigs.serviceTitleX);
        }

        // A String displayName in the view map wins; otherwise the conversation's own name is
        // used.
        if (conversation.getViewMap().get("displayName") instanceof String) {
          displayName = (String) conversation.getViewMap().get("displayName");
        } else {
          displayName = conversation.getConversationContent().getConversationName();
        }
      }


      // Looks up the layer registered as "layer.key.base.common" through the layer manager and
      // receives it asynchronously in the first consumer.
      LayerTransactor interactor = LayerTransactor.createRemoteTransactor("layer.key.base.common", getRuntimeContext().getLayerManager());
      interactor.subscribe(new Consumer<LayerTransactor>() {
        @Override
        public void accept(LayerTransactor layerTransactor) throws Exception {
          headerInterface = layerTransactor.getRemoteInterface(HeaderContract.Interface.class);
          // Returning here leaves tagViewShown false, so the delayed retry will try again.
          if (headerInterface == null) return;
          tagViewShown = true;


          DynamicViewVO title = new DynamicViewVO();
          title.attr = new Attr();
          title.attr.viewType = "text";
          // The trailing space separates the name from the tag image; a name X becomes "X ".
          title.attr.viewValue = "" + displayName + " ";
          title.style = new Style();
          title.style.fontSize = 34;

          DynamicViewVO richTextTag = null;
          // profileExt may hold a "tags" string containing a JSON array of tag objects; only the
          // first parsed tag is shown.
          Map<String, Object> map = conversation == null ? null : (Map<String, Object>) conversation.getViewMap().get("profileExt");
          if (map != null && !TextUtils.isEmpty((CharSequence) map.get("tags"))) {
            List<IHomeRelationProfileDTOTag> list = JSON.parseArray((String) map.get("tags"), IHomeRelationProfileDTOTag.class);
            if (list != null && list.size() > 0) {
              richTextTag = new DynamicViewVO();
              richTextTag.attr = new Attr();
              richTextTag.style = new Style();

              tagName = list.get(0).getName();
              // An official badge is 20 by 11 dp; any other tag is 41 by 10 dp, converted to
              // pixels.
              if ("official".equals(tagName)) {
                richTextTag.style.width = DisplayUtil.dip2px(20.0f);
                richTextTag.style.height = DisplayUtil.dip2px(11.0f);
              } else {
                richTextTag.style.width = DisplayUtil.dip2px(41.0f);
                richTextTag.style.height = DisplayUtil.dip2px(10.0f);
              }
              richTextTag.attr.viewType = "webImage";
              richTextTag.attr.viewValue = list.get(0).getImg();
            }
          }

          DynamicViewVO text = new DynamicViewVO();
          text.attr = new Attr();
          text.attr.viewType = "richtext";
          text.style = new Style();
          text.style.fontSize = 34;

          if (richTextTag != null) {
            // The richtext value is a JSON array of one or two view objects, with the title always
            // first.
            text.attr.viewValue = JSON.toJSONString(Arrays.asList(title, richTextTag));
          } else {
            text.attr.viewValue = JSON.toJSONString(Arrays.asList(title));
          }
          headerInterface.setTitle(text);


          // Header-dependent extension features are bound only after the title has been set.
          List<ChatActionHandler> actionHandlerList = ImManager.create().getImChatExtends();
          if (actionHandlerList != null) {
            for (ChatActionHandler handler : actionHandlerList) {
              handler.bindHeader(headerInterface);
            }
          }
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          // Subscription errors are logged, and the header stays unset.
          MessageLog.e("IHomeChatLayer", throwable.toString());
        }
      });
    } catch (Throwable throwable) {
      MessageLog.e("IHomeChatLayer", "initTag:" + throwable.toString());
    }
  }

  /**
   * Runs only on API 23 and above and does nothing for a null activity. The light-status-bar flag
   * is ORed into the existing flags so other UI flags are kept.
   */
  private void setLightStatusBar(Activity activity) {
    if (activity != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Window window = activity.getWindow();
        int flag = window.getDecorView().getSystemUiVisibility();
        flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flag);
        window.setStatusBarColor(Color.WHITE); //设置颜色
      }
    }
  }

  /**
   * Order of handling: the tacEnabled gate, then album results, then extension handlers, and only
   * then the base class.
   */
  @Override
  public void onReceive(NotifyEvent event) {
    boolean isHandle = false;

    /**
     * 开关打开时忽略自定义更多按钮点击
     */
    if (MsgConfigs.ApiConfig.tacEnabled && (RIGHT_MORE_CLICK.equals(event.name))) {
      // Returns before extension handlers or the base class can see the event.
      return;
    }

    /**
     * 如果是图片发送，则处理下
     */
    if (event.name.equals("event.base.container.onActivityResult") && event.intArg0 == 101) {
      // Request code 101 is the one handleEvent uses to launch the album picker, and that launch
      // likewise requires apiKeyA to be set.
      if (!TextUtils.isEmpty(MsgConfigs.ApiConfig.apiKeyA)) {
        Intent intent = (Intent) event.object;
        if (intent != null) {
          // Each path in the "photos" extra becomes one ImageItem; for example, two paths produce
          // two items sent in one call.
          List<String> paths = (List<String>) intent.getSerializableExtra("photos");
          List<ImageItem> mResults = new ArrayList<>();
          if (paths != null && !paths.isEmpty()) {
            for (int i = 0; i < paths.size(); i++) {
              ImageItem imageItem = new ImageItem();
              imageItem.setImagePath(paths.get(i));
              mResults.add(imageItem);
            }
            MessageLog.e("ImageSendFeature", "send pic");
            messageSender.sendImageAndVideo(mResults, true);
            // A handled pick stops here. A missing intent or an empty list falls through to the
            // handlers and the base class.
            return;
          }
        }
      }
    }

    List<ChatActionHandler> actionHandlerList = ImManager.create().getImChatExtends();
    if (actionHandlerList != null) {
      for (ChatActionHandler handler : actionHandlerList) {
        // Each handler gets a fresh map holding only the event object. The first handler that
        // returns true stops the loop and suppresses the base class.
        HashMap<String, Object> objectMap = new HashMap<>();
        objectMap.put("eventObj", event.object);
        if (handler.handleEvent(event.name, objectMap)) {
          isHandle = true;
          break;
        }
      }
    }
    if (!isHandle) {
      super.onReceive(event);
    }
  }

  /**
   * Extension handlers see the event first, with the sender id, the event object and the
   * conversation targetId. The first that claims it ends processing with true.
   */
  @Override
  public boolean handleEvent(BubbleEvent event) {
    /**
     * 首先处理相关扩展业务handle
     */
    String senderId = null;
    Message message = null;
    // A sender id is only available for MessageVO events; every other event passes null for
    // eventTargetId.
    if (event.object != null && event.object instanceof MessageVO) {
      MessageVO messageVO = (MessageVO) event.object;
      message = (Message) messageVO.originMessage;
      senderId = message.getSender().getTargetId();
    }
    List<ChatActionHandler> actionHandlerList = ImManager.create().getImChatExtends();
    if (actionHandlerList != null) {
      for (ChatActionHandler handler : actionHandlerList) {
        HashMap<String, Object> objectMap = new HashMap<>();
        objectMap.put("eventTargetId", senderId);
        objectMap.put("eventObj", event.object);
        objectMap.put("targetId", getRuntimeContext().getParam().getString("targetId"));
        if (handler.handleEvent(event.name, objectMap)) {
          return true;
        }
      }
    }


    if (LEFT_CLICK.equals(event.name)) {
      // Back button finishes the hosting activity.
      getRuntimeContext().getContext().finish();
    } else if (RIGHT_CLICK.equals(event.name)) {
      // Report page for the conversation target, not for a message sender.
      String reportUrl = MsgUrlUtil.getReportUrl(getRuntimeContext().getParam().getString("targetId"));
      Nav.from(getRuntimeContext().getContext()).toUri(reportUrl);
    } else if ("event.message.msgflow.headClick".equals(event.name)) {
      /**
       * 处理头像点击事件
       */
      if (TextUtils.equals(ChatConstants.getDataSourceType(getRuntimeContext().getParam()), "im_bc") && MsgConfigs.ApiConfig.chatEnabled) {
        //发送者就是当前会话时不跳转
        String senderUserId = senderId;
        // Keeps the part before the first colon, for example "a:b" gives "a", before comparing it
        // with the message's conversation code.
        if (senderId.contains(":") && (senderId.split(":").length > 0)) {
          senderUserId = senderId.split(":")[0];
        }
        if (TextUtils.equals(senderUserId, message.getConversationCode())) {
          return true;
        } else {
          // Opens the tapped user's page with a fixed "self" spm and tracks the click.
          if (!TextUtils.isEmpty(MsgUrlUtil.getUserPageUrl(senderId))) {
            Nav.from(getRuntimeContext().getContext()).toUri(MsgUrlUtil.getUserPageUrl(senderId) + "&spm=a212qk.12423034.communication.self");
            Map<String, String> params = new HashMap<>();
            params.put("spm", "a212qk.12423034.communication.self");
            EventTrackUtils.trackClickEvent("Page_iHomeAPP_IM", "headclick", params);
          }
          // In the BC branch this returns true whether or not a page URL exists, so the
          // profileEnabled path below is not reached.
          return true;
        }
      }
      if (MsgConfigs.ApiConfig.profileEnabled) {
        navigateWithSpm(senderId, "headclick");
      }
      // Avatar taps are always consumed here, so neither the whitelist code nor the base class
      // sees them.
      return true;
    } else if ("MPMMIEventBubbleLongPress".equals(event.name)) {
      // 定制长按
      MessageMenuMapping.configDefault("mpm_chat_menu_single", "[\"component.message.menuitem.textcopy\",\"component.message.menuitem.revoke\",\"component.message.menuitem.delete\",\"component.message.menuitem.audioturntext\",\"component.message.menuitem.time\",\"component.message.menuitem.report\"]");
      // Sets the six-item default menu for single chats and returns false without calling the base
      // handler.
      return false;
    } else if ("shortvideo".equals(event.name) && !TextUtils.isEmpty(MsgConfigs.ApiConfig.apiKeyB)) {
      // The scene comes from IVideoService when it offers one, otherwise "tb_message_cc". apiKeyB
      // is used as a format string with the scene filled in, and 18 is the result request code.
      IVideoService service = GlobalContainer.getInstance().get(IVideoService.class);
      String scene = null;
      if (service != null && service.getScene(getRuntimeContext().getIdentifier(),
          ChatConstants.getDataSourceType(getRuntimeContext().getParam())) != null) {
        scene = service.getScene(getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
      } else {
        scene = "tb_message_cc";
      }
      String videoUrl = String.format(MsgConfigs.ApiConfig.apiKeyB, scene);
      Nav.from(getRuntimeContext().getContext()).forResult(18).toUri(videoUrl);
      return true;
    } else if ("album".equals(event.name) && !TextUtils.isEmpty(MsgConfigs.ApiConfig.apiKeyA)) {
      // Request code 101 ties this launch to the album branch in onReceive.
      Nav.from(getRuntimeContext().getContext()).forResult(101).toUri(MsgConfigs.ApiConfig.apiKeyA);
      return true;
    }
    //BC 会话发送消息或点击卡片时记录白名单发送时间
    boolean isBcSendMsg = false;
    boolean isDataSourceBc = TextUtils.equals(ChatConstants.getDataSourceType(getRuntimeContext().getParam()), "im_bc");
    // Counts as a BC send only for a send event whose input item's actionName is also "send", or
    // for a card click on a MessageVO.
    if ("send".equals(event.name) && event.object instanceof ChatInputItemVO) {
      if ("send".equals(((ChatInputItemVO) event.object).actionName)) {
        isBcSendMsg = true;
      }
    }
    if (!isBcSendMsg) {
      if ("event.message.msgflow.cardClick".equals(event.name) && event.object instanceof MessageVO) {
        isBcSendMsg = true;
      }
    }
    if (isDataSourceBc && isBcSendMsg && MsgConfigs.isBCWhiteFilterEnabled()) {
      //按配置选择白名单标识
      String identify;
      // The whitelist key is either the conversation targetId or the header display name,
      // depending on configuration.
      if (MsgConfigs.BCWhiteConfig.whiteType == MsgConfigs.BCWhiteConfig.WhiteType.TARGET_ID) {
        identify = getRuntimeContext().getParam().getString("targetId");
      } else {
        identify = displayName;
      }
      // Adds the entry with the current time only when it is not already listed, so repeated sends
      // do not refresh the stored time.
      if (!BCWhiteListManager.getInstance().isInWhiteList(identify)) {
        long timeNow = System.currentTimeMillis();
        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "chatlayer fisrt talk ad white:" + identify + ", sendTime:" + timeNow, true);
        BCWhiteListManager.getInstance().addWhiteShop(identify, timeNow);
      }

    }


    // Send, card click and all other events not returned above still reach the base class.
    return super.handleEvent(event);
  }

  @Override
  public void componentWillUnmount() {
    super.componentWillUnmount();
    // Removes the pending 600 ms header retry so it cannot run after the layer is torn down.
    handler.removeCallbacksAndMessages(null);

    /**
     * 扩展功能挂载点定义
     */
    List<ChatActionHandler> actionHandlerList = ImManager.create().getImChatExtends();
    if (actionHandlerList != null) {
      for (ChatActionHandler handler : actionHandlerList) {
        // Every extension handler started on mount is released here.
        handler.release();
      }
    }
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Opens a user page and tracks the click. The spm ends in "self" when targetId equals the
   * logged-in user id and "other" otherwise; for example, one's own id gives
   * "a212qk.12423034.communication.self".
   */
  private void navigateWithSpm(String targetId, String eventName) {
    /**
     * 自己
     */
    boolean self = TextUtils.equals(targetId, LoginHelper.getInstance().getUserId());

    String spm = "a212qk.12423034.communication" + "." + (self ? "self" : "other");
    Nav.from(getRuntimeContext().getContext()).toUri(MsgUrlUtil.getUserPageUrl(targetId) + "&spm=" + spm);
    Map<String, String> params = new HashMap<>();
    params.put("spm", spm);
    EventTrackUtils.trackClickEvent("Page_iHomeAPP_IM", eventName, params);
  }

  /**
   * Hint telling the user that only three messages can be sent before a reply arrives.
   */
  public static final String MSG_FIRST_TIPS = "在收到回复前，只能发送3条消息哦～";
  public static final String OP_GO_PAGE = "goPage";

  public static final String VIDEO_URL = "http://h5.video.example/taopai/ihomerecord.html?bizcode=wantu_business&biztype=ihome_vod&requestCode=2&biz_scene=iHome&taopai_social_type=0&canskip=true&hide_item_entry=1&show_video_pick=1&flash_entry=1&return_page=publish&shot_ratio=1001&record_music_off=1&record_decals_off=1&speed_change_off=1&preset_record_aspect=3&special_effect_off=1&subtitle_effect_off=1&max_duration=60&back_camera=1";
  public static final String VIDEO_URL_OLD = "";

}
