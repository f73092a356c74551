package com.taobao.tphome.greet.model.data;

public class GreetSwitches {

  /**
   * Default state: not a pilot city, not a community channel, IM downgraded.
   */
  public static GreetSwitches DEFAULT = new GreetSwitches(false, false, true);

  public boolean isSelfPilotCity;
  public boolean isMarkCommunityChannel;
  public boolean isIMDowngrade;

  public GreetSwitches(boolean isSelfPilotCity, boolean isMarkCommunityChannel, boolean isIMDowngrade) {
    this.isSelfPilotCity = isSelfPilotCity;
    this.isMarkCommunityChannel = isMarkCommunityChannel;
    this.isIMDowngrade = isIMDowngrade;
  }

  /**
   * Debug builds only: the flags chosen in the greet debug dialog.
   */
  public static class DebugFlags {
    public static boolean isSelfPilotCity;
    public static boolean isMarkCommunityChannel;
    public static boolean isIMDowngrade;
  }
}
