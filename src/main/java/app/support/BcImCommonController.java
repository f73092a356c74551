/*
 * Keeps the chat page's business type and id, activity, conversation and header for one chat
 * session. startChat records the session values and must run before bindHeader, because bindHeader
 * reads bizType to decide whether to hide the header's "more" item. release unregisters the global
 * PageHandler and drops the held references.
 */
package app.support;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.io.Serializable;
import java.util.HashMap;

public class BcImCommonController implements ChatActionHandler{
  public static final String TAG = "BCImCommon";

  private String bizType;
  private String bizId;
  private Activity activity;
  private Conversation conversation;
  private HeaderContract.Interface header;

  @Override
  public void startChat(int entranceType, String entranceId, String componentTpl, String bizType, String bizId, MessageSender sender, ChatContract.IChat chat, Activity activity) {
    this.bizId = bizId;
    this.bizType = bizType;
    this.activity = activity;
    // A null or non-Conversation value in the runtime params leaves the conversation field as it
    // was.
    Serializable serializable = chat.getRuntimeContext().getParam().getSerializable("conversation");
    if (serializable instanceof Conversation) {
      this.conversation = (Conversation) serializable;
    }
  }

  @Override
  public boolean handleEvent(String eventName, HashMap data) {
    // The result is false for every event, so no event is consumed here.
    boolean handle = false;
    TextUtils.equals(this.bizType, "im_bc");
    return handle;
  }

  @Override
  public void release() {
    // The global PageHandler registration is dropped before the references are cleared, so the
    // Activity and header are not kept after release.
    GlobalContainer.getInstance().unregister(PageHandler.class);
    this.conversation = null;
    this.header = null;
    this.activity = null;
  }

  @Override
  public void bindHeader(HeaderContract.Interface header) {
    // TextUtils.equals accepts nulls, so if startChat has not run, bizType is null and the "more"
    // item stays visible.
    if (TextUtils.equals(this.bizType, "im_bc")) {
      View moreView = header.getItemView("more");
      if (null != moreView) {
        moreView.setVisibility(View.GONE);
      }
    }
    this.header = header;
  }
}
