/*
 * Receives pull distances during a drag, then release, refresh and stop calls.
 */
package com.taobao.homeai.dovecontainer.view.refresh;

public interface PullRefreshController {

  void onPull(int distance, int previousDistance, int totalPullDistance);

  void doRefresh();

  void onPullActionUp(boolean endRefresh);

  void stop();
}
