/*
 * Broadcast receiver that forwards login-state broadcasts to a listener. A login success delivers
 * the held data once, until setData re-arms it, and a logout delivers null.
 */
package com.taobao.homeai.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.login4android.broadcast.LoginAction;

public class LoginEvent<T> extends BroadcastReceiver {
  private LoginListener<T> listener;
  private T data;
  private boolean loggedIn =false; //登录成功后置位，setData时重置

  public LoginEvent(LoginListener<T> listener, T data) {
    this.listener = listener;
    this.data = data;
  }

  public void setData(T data) {
    // Clearing the flag lets the next login success deliver the new data.
    loggedIn = false;
    this.data = data;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if(intent == null || TextUtils.isEmpty(intent.getAction())){
      return;
    }
    // Enum valueOf throws IllegalArgumentException for an action string that matches no
    // LoginAction constant.
    LoginAction loginAction = LoginAction.valueOf(intent.getAction());
    if (loginAction == LoginAction.NOTIFY_LOGIN_SUCCESS && !loggedIn) {
      loggedIn = true;
      listener.onLoginEvent(data);
    } else if (loginAction == LoginAction.NOTIFY_LOGOUT) {
      listener.onLoginEvent(null);
    }
  }

  public interface LoginListener<T> {
    void onLoginEvent(T data);
  }

}
