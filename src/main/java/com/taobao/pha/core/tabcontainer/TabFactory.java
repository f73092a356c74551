package com.taobao.pha.core.tabcontainer;

import android.content.Context;

/**
 * Creates TabContainer instances in the Context the caller supplies.
 */
public interface TabFactory {

  /**
   * Creates a tab
   *
   * @param context in which context to create the tab
   * @return the tab created
   */
  TabContainer createTab(Context context);
}
