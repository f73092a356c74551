/*
 * Models a user's decoration state as a demand string plus a nested house record that groups
 * budget, location and floor-plan data. The accessors walk houseInfo and then geographic with null
 * checks. When either link is null they return a neutral default (false, 0 or an empty string), so
 * callers need not guard the chain. The status and demand constants are plain values, and the two
 * source-retention annotations have no members.
 */
package com.taobao.tphome.common.userinfo.bean;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;

public class TPHDecorationInfo  implements Serializable {

  /**
   * 未选择
   */
  public static final int STATUS_UNSELECTED = 0;

  /**
   * 准备装修
   */
  public static final int STATUS_BEFORE_DECORATE = 1;

  /**
   * 装修中
   */
  public static final int STATUS_DECORATING = 2;

  /**
   * 装修后
   */
  public static final int STATUS_AFTER_DECORATED = 3;


  /**
   * 毛坯房
   */
  public static final String DEMOND_ROUGH_HOUSE = "ROUGH_HOUSE";

  /**
   * 二手房
   */
  public static final String DEMOND_SECOND_HAND_HOUSE = "SECOND_HAND_HOUSE";

  /**
   * 精装房
   */
  public static final String DEMOND_DELUXE_ROOM = "DELUXE_ROOM";

  /**
   * 未选择
   */
  public static final String DEMOND_ROUGH_UNSELECTED = "";

  /**
   * Starts as the empty unselected demand. The annotation is dropped at compile time and does not
   * limit which strings can be stored.
   */
  public @TPHDecorationInfo.DecorationDemand
  String decorationDemand = DEMOND_ROUGH_UNSELECTED;
  /**
   * Created eagerly, so on a fresh object the accessors read the nested defaults instead of
   * falling back.
   */
  public UserHouseVO houseInfo = new UserHouseVO();

  //房屋状态
  public static class BaseVO implements Serializable {
    public Integer type = 0;
    public String typeName = "unknown";
  }


  /**
   * Each nested part is allocated up front, so a new instance has no null sub-objects unless one
   * is assigned later.
   */
  public static class UserHouseVO extends BaseVO implements Serializable {
    public Long userId;
    public DecorationVO decoration = new DecorationVO();
    public GeographicVO geographic = new GeographicVO();
    public HouseLayoutVO houseLayout = new HouseLayoutVO();
  }

  public static class DecorationVO
      implements Serializable {
    public double minBudget = 0.0D;
    public double maxBudget = 0.0D;
    public String phone = "";
  }

  public static class GeographicVO
      implements Serializable {
    public String cityName = "";
    public long tbCityCode = 0L;
    public long gbCityCode = 0L;
    public boolean pilotCity = false;

    // 小区信息
    public String communityCode = "";
    public String communityName = "";
    public String address = "";
    public double longitude = 0.0D;
    public double latitude = 0.0D;
  }

  public static class HouseLayoutVO implements Serializable {
    public String houseLayoutId = "";
    /**
     * Both area bounds start at -1, while the room counts below start at 0.
     */
    public int maxHouseArea = -1;
    public int minHouseArea = -1;
    public int livingRoomCount = 0;
    public int bedRoomCount = 0;
    public int bathRoomCount = 0;
    public String houseImage = "";
    public String name = "";
    public String desc = "";
    public int type = -1;
    public String style = "";
    public double grossArea = 0.0D;
    public double area = 0.0D;
    public String originDesignId = "";
    public int originVersion = 0;
    public String origin = "";
    public String data = "";
    /**
     * Unlike the other fields, this has no default and stays null, so check it before iterating.
     */
    public Set<String> tags;
  }

  /**
   * 是否有城市信息
   *
   * @return hasCityInfo
   */
  public boolean hasCityInfo() {
    // A gbCityCode of 0, which is the GeographicVO default, counts as no city. tbCityCode is not
    // consulted.
    return houseInfo != null && houseInfo.geographic != null && houseInfo.geographic.gbCityCode != 0;
  }

  public boolean isPilotCity() {
    if (houseInfo != null && houseInfo.geographic != null) {
      return houseInfo.geographic.pilotCity;
    }
    return false;
  }

  public long getGbCityCode() {
    if (houseInfo != null && houseInfo.geographic != null) {
      return houseInfo.geographic.gbCityCode;
    }
    return 0;
  }

  /**
   * Can still return null if cityName itself was set to null. The empty fallback covers only
   * missing parent objects.
   */
  public String getCityName() {
    if (houseInfo != null && houseInfo.geographic != null) {
      return houseInfo.geographic.cityName;
    }
    return "";
  }

  public String getCommunityName() {
    if (houseInfo != null && houseInfo.geographic != null) {
      return houseInfo.geographic.communityName;
    }
    return "";
  }


  /**
   * 房屋状态魔术数字
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface DecorationStatus {

  }


  @Retention(RetentionPolicy.SOURCE)
  public @interface DecorationDemand {

  }
}
