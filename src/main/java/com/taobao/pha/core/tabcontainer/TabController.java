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
 * Adds tab switching and preloading, plus access to the pages, navigator and model, to the
 * container API.
 */
public interface TabController extends PHAContainerApi {

  /**
   * Switches to a new tab with the specified index.
   *
   * @param index the index to switch to
   * @param cb result callback
   */
  void switchTab(int index, Integer reason, ResultCallback cb);

  /**
   * preloads the specified tab.
   *
   * @param index the index to preload
   * @param cb  result callback
   */
  void preloadTab(int index, Integer reason, ResultCallback cb);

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
