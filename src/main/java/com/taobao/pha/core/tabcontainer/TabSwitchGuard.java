package com.taobao.pha.core.tabcontainer;

/**
 * Implementations return false to block switching to the target tab.
 */
public interface TabSwitchGuard {

  /**
   * Guards the tab switch event.
   *
   * @param targetTabIndex target tab index
   * @return whether the tab is allowed to proceed.
   */
  boolean shouldSwitch(int targetTabIndex);
}
