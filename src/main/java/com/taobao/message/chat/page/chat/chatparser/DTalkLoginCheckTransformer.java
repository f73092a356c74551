/*
 * Routes each chat intent context through a login check before it continues down the stream. apply
 * flat-maps every context through checkDTalkLogin, which looks up the account for the context's
 * identifier. Only an im_dingtalk context whose account exists but is not logged in gets a
 * LoginListener, which is registered with the global ILoginListener service and is also the source
 * of the returned Observable. Every other context is emitted again unchanged.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.login.ILoginListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class DTalkLoginCheckTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {
  public static transient volatile IpChange $ipChange;

  @Override
  public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
    IpChange ipChange = $ipChange;
    // A non-null $ipChange takes over the call: its dispatch result is returned and the body below
    // is skipped. The instanceof check is false for null.
    if (ipChange instanceof IpChange) {
      return (ObservableSource) ipChange.ipc$dispatch(
          "apply.(Lio/reactivex/u;)Lio/reactivex/y;", new Object[] {this, upstream});
    }
    // flatMap lets one context wait for login without holding back later contexts, so output order
    // can differ from input order.
    return upstream.flatMap(
        event -> {
          return checkDTalkLogin(event);
        });
  }

  // Waits for the DingTalk login before passing the context on when the account is not logged in
  public static ObservableSource checkDTalkLogin(ChatIntentContext chatIntentContext) throws Exception {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (ObservableSource) ipChange.ipc$dispatch(
          "lambda$apply$24.(Lcom/taobao/message/chat/page/chat/chatparser/ChatIntentContext;)Lio/reactivex/y;",
          new Object[] {chatIntentContext});
    }
    IAccount account =
        AccountContainer.getInstance().getAccount(chatIntentContext.identifier);
    // A null account or another source type sends the context straight through; waiting happens
    // only when all three checks hold.
    if (TextUtils.equals("im_dingtalk", chatIntentContext.dataSourceType)
        && null != account
        && !account.isLogin(chatIntentContext.identifier, "im_dingtalk")) {
      // The same listener object is both registered for login events and passed to
      // Observable.create, so what the waiting stream emits is decided inside LoginListener.
      LoginListener loginListener = new LoginListener(chatIntentContext);
      GlobalContainer.getInstance()
          .get(ILoginListener.class)
          .addEventListener(loginListener);
      return Observable.create(loginListener);
    } else {
      return Observable.just(chatIntentContext);
    }
  }
}
