/*
 * Declares what a chat handler must offer: starting a chat from a scene, target id, origin, code,
 * business tag, sender, chat contract and Android activity; binding a header; answering named
 * events with a parameter map; and releasing.
 */
package app.support;

import android.app.Activity;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.ui.component.header.HeaderContract;

import java.util.HashMap;

public interface ChatActionHandler {


    String KEY_CONVERSATION_TARGETID = "targetId";
    String KEY_EVENT_TARGETID = "eventTargetId";
    String KEY_EVENT_OBJ = "eventObj";

    void startChat(int scene, String targetId, String from, String code, String biz, MessageSender sender, ChatContract.IChat chat, android.app.Activity activity);

    void bindHeader(HeaderContract.Interface header);

    void release();

    boolean handleEvent(String event, HashMap params);


}
