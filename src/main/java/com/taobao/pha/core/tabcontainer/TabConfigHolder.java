/*
 * Exposes a TabConfig held in a private field through a getter.
 */
package com.taobao.pha.core.tabcontainer;

public class TabConfigHolder {

  private TabConfig config;

  public TabConfig getConfig() {
    return config;
  }
}
