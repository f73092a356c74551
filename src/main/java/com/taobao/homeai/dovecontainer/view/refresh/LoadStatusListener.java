/*
 * Load callback: onLoad signals a load, and onStop passes one of four status codes.
 */
package com.taobao.homeai.dovecontainer.view.refresh;

public interface LoadStatusListener {

  int LOAD_STATUS_FINISH = 1;
  int LOAD_STATUS_FAILED = 2;
  int LOAD_STATUS_OVER = 3;
  int LOAD_STATUE_OVER_HEAD = 4;

  void onLoad();

  void onStop(int code);
}
