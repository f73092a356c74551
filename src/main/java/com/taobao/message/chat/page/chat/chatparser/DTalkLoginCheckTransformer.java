package com.taobao.message.chat.page.chat.chatparser;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.login.ILoginListener;

import io.reactivex.u;
import io.reactivex.y;
import io.reactivex.z;

public class DTalkLoginCheckTransformer implements z<ChatIntentContext, ChatIntentContext> {
  public static transient volatile IpChange $ipChange;

  @Override
  public y<ChatIntentContext> apply(u<ChatIntentContext> upstream) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (y) ipChange.ipc$dispatch(
          "apply.(Lio/reactivex/u;)Lio/reactivex/y;", new Object[] {this, upstream});
    }
    // Each incoming context is replaced by whatever checkDTalkLogin returns for it, so contexts
    // that need no login pass straight through.
    return upstream.flatMap(
        event -> {
          return checkDTalkLogin(event);
        });
  }

  // Waits for the DingTalk login before passing the context on when the account is not logged in
  public static y checkDTalkLogin(ChatIntentContext chatIntentContext) throws Exception {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (y) ipChange.ipc$dispatch(
          "lambda$apply$24.(Lcom/taobao/message/chat/page/chat/chatparser/ChatIntentContext;)Lio/reactivex/y;",
          new Object[] {chatIntentContext});
    }
    IAccount account =
        AccountContainer.getInstance().getAccount(chatIntentContext.identifier);
    // Only DingTalk sources with a known, logged-out account wait; a null account or any other
    // source type skips the login wait.
    if (TextUtils.equals("im_dingtalk", chatIntentContext.dataSourceType)
        && null != account
        && !account.isLogin(chatIntentContext.identifier, "im_dingtalk")) {
      // The same listener is registered for login events and used as the source of the returned
      // stream.
      LoginListener loginListener = new LoginListener(chatIntentContext);
      GlobalContainer.getInstance()
          .get(ILoginListener.class)
          .addEventListener(loginListener);
      return u.create(loginListener);
    } else {
      return u.just(chatIntentContext);
    }
  }
}
