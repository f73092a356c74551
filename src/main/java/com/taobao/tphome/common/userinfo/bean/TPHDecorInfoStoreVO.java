/*
 * Holds nullable house, budget and city fields as a flat record. resetHouseInfo clears most of
 * them, and isHouseInfoValid checks only that a community code is set.
 */
package com.taobao.tphome.common.userinfo.bean;

import java.io.Serializable;

public class TPHDecorInfoStoreVO implements Serializable {

  public Double minBudget;
  public Double maxBudget;
  public String communityCode; // 维度编码
  public String communityName; // 小区名称
  public Integer maxHouseArea; // 最大面积
  public Integer minHouseArea; // 最小面积
  public Integer livingRoomCount; // 厅的数量
  public Integer bedRoomCount; // 室的数量
  public Integer bathRoomCount; // 浴的数量
  public Double area;
  public Long gbCityCode;
  public String cityName;
  public String houseLayoutId; // 用于精确的标识平面图
  public String houseImage;
  public Double grossArea; // 总面积
  public String decorationDemand;

  /**
   * Leaves houseImage, grossArea and decorationDemand untouched, so those values survive a reset.
   */
  public void resetHouseInfo() {
    minBudget = null;
    maxBudget = null;
    communityCode = null;
    communityName = null;
    maxHouseArea = null;
    minHouseArea = null;
    livingRoomCount = null;
    bedRoomCount = null;
    bathRoomCount = null;
    area = null;
    gbCityCode = null;
    cityName = null;
    houseLayoutId = null;
  }

  /**
   * Validity depends on communityCode alone, so an empty string still counts as valid.
   */
  public boolean isHouseInfoValid() {
    return communityCode != null;
  }
}
