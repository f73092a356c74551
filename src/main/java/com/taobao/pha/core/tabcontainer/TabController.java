package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.net.Uri;

import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PHAContainerApi;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAPage;
import com.taobao.pha.core.phacontainer.PageContainer;

import java.util.List;

/**
 * Adds showing and hiding the tab bar, plus access to the pages, navigator and model, to the
 * container API.
 */
public interface TabController extends PHAContainerApi {

  /**
   * Shows the tab bar.
   *
   * @param animationType 0 none, 1 fade, 2 push (PHAUtils.parseAnimation)
   * @param cb result callback
   */
  void showTabBar(int animationType, Integer duration, ResultCallback cb);

  /**
   * Hides the tab bar.
   *
   * @param animationType 0 none, 1 fade, 2 push (PHAUtils.parseAnimation)
   * @param cb  result callback
   */
  void hideTabBar(int animationType, Integer duration, ResultCallback cb);

  /**
   * Gets the pages associated with the TabController
   *
   * @return the pages associated with the TabController
   */
  List<PHAPage> getPages();

  /**
   * Gets the tab count
   *
   * @return the tab count
   */
  int getTabCount();

  /**
   * The current page reports that it has rendered (PageRenderJsBridge).
   */
  void onPageRenderFinished();

  /**
   * The URI of the manifest this container was built from (the manifest bridge clears its cache).
   */
  Uri getManifestUri();

  /**
   * The id of the container's key-value storage (the storage bridge).
   */
  String getStorageId();

  /**
   * Leaves the PHA container for the URL as a plain page; pop closes the container as well.
   */
  void downgrade(Context context, String url, boolean pop);

  /**
   * Gets the navigator
   *
   * @return the navigator
   */
  PageContainer getNavigator();

  /**
   * Gets the PHA container model
   *
   * @return the PHA container model
   */
  PHAContainerModel getModel();
}
