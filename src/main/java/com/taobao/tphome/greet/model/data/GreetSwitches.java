package com.taobao.tphome.greet.model.data;

public class GreetSwitches {
  /**
   * Default state: disabled, hot cities hidden, local deals shown.
   */
  public static GreetSwitches DEFAULT = new GreetSwitches(false, false, true);
  public boolean enabled;
  public boolean showHotCities;
  public boolean showLocalDeals;

  public GreetSwitches(boolean enabled, boolean showHotCities, boolean showLocalDeals) {
    this.enabled = enabled;
    this.showHotCities = showHotCities;
    this.showLocalDeals = showLocalDeals;
  }
}
