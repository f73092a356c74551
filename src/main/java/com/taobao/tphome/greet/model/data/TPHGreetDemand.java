/*
 * Enumerates the greet demand options, each pairing a numeric type from 1 to 4 with a display
 * title and a string key.
 */
package com.taobao.tphome.greet.model.data;

public enum TPHGreetDemand {
  HouseDesign(1, "免费户型方案设计", "TPHGreetDemand_HOUSE_DESIGN"),
  SoftOutfit(2, "软装搭配推荐", "TPHGreetDemand_SOFT_OUTFIT"),
  SameStyleFurniture(3, "找本地同款家具", "TPHGreetDemand_SAME_STYLE_FURNITURE"),
  LocalDiscount(4, "找本地优惠", "TPHGreetDemand_LOCAL_DISCOUNT");

  public int type;
  public String title;
  public String key;

  TPHGreetDemand(int type, String title, String key) {
    this.type = type;
    this.title = title;
    this.key = key;
  }

}
