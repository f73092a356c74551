/*
 * Nullable house fields from the H5 bridge. The decoration plugin binds one from the userHomeVO
 * JSON object and passes it to the user info manager.
 */
package com.taobao.tphome.common.userinfo.bean;

import java.io.Serializable;

/**
 * h5接口中userHomeVo
 */
public class TPHHouseInfoVO implements Serializable {
  public String cityName;
  public Long cityCode;
  public String communityCode;
  public String communityName;
  public String address;
  public String houseImage; // 户型图标的url
  public Integer livingRoomCount; // 厅的数量
  public Integer bedRoomCount; // 室的数量
  public Integer bathRoomCount; // 浴的数量
  public Double area;
  public String houseLayoutId; // 用于精确的标识平面图
}
