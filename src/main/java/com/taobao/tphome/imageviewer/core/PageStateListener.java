/*
 * Callback interface: two queries on whether swiping forward or back is allowed, plus a
 * page-change notice.
 */
package com.taobao.tphome.imageviewer.core;

public interface PageStateListener {

  boolean canSwipeNext();

  boolean canSwipePrevious();

  void onPageChanged(int position);
}
