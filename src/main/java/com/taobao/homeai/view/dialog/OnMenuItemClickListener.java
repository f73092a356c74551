/*
 * Receives the tapped row's position from the bottom menu adapter.
 */
package com.taobao.homeai.view.dialog;

public interface OnMenuItemClickListener {

  /**
   * 当点击了某个菜单
   */
  void onItemClick(int position);
}
