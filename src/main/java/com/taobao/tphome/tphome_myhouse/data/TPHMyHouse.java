/*
 * Models a user's house as serializable value objects: a top-level record holds a location, a
 * layout and an ordered list of room scenes, and each scene holds its own list of room programs.
 * Fields are set only through constructors and read through getters; there are no setters.
 * isLegalHouse checks that the location codes, the layout and at least one scene are present, and
 * that the area and room counts parse to usable numbers. Every type's equals and hashCode compare
 * field by field, so whole records nest and compare by value. A static sample instance is built
 * when the class loads.
 */
package com.taobao.tphome.tphome_myhouse.data;

import android.support.annotation.Nullable;
import android.support.v4.util.ObjectsCompat;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every nested type also implements Serializable, which Java serialization needs because it writes
 * the whole graph of geographic, house, scenes and programs along with this object.
 */
public class TPHMyHouse implements Serializable{
    private Geographic geographic;
    private House house;
    /**
     * The constructor stores this list by reference and getSceneList returns that same reference,
     * so changes made through either one show up in this object. getScene reads it by position,
     * which makes the order of the list significant.
     */
    private List<Scene> sceneList;
    private String id;
    private String userId;

    public TPHMyHouse(String id, String userId, Geographic geographic, House house, List<Scene> sceneList) {
        this.id = id;
        this.userId = userId;
        this.geographic = geographic;
        this.house = house;
        this.sceneList = sceneList;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public Geographic getGeographic() {
        return geographic;
    }

    public House getHouse() {
        return house;
    }

    public List<Scene> getSceneList() {
        return sceneList;
    }

    /**
     * Returns null rather than throwing when there is no list or the index is out of range.
     */
    @Nullable
    public Scene getScene(int roomType) {
        // Both bounds are checked, so any int is a valid argument. With three scenes, roomType 2
        // returns the third scene, while 3 or -1 return null.
        if (sceneList != null && roomType >= 0 && sceneList.size() > roomType) {
            return sceneList.get(roomType);
        }
        return null;
    }

    /**
     * A house counts as legal only when every check passes: both location codes are non-empty, a
     * layout and at least one scene exist, the area parses to a number above zero, and all three
     * room counts parse, with at least one of them positive. Any other path falls through to
     * false.
     */
    public boolean isLegalHouse() {
        // TextUtils.isEmpty treats null and "" the same, so a missing code and a blank code both
        // fail here.
        if (null != geographic && !TextUtils.isEmpty(geographic.getGbCityCode())
                && !TextUtils.isEmpty(geographic.getCommunityCode())) {
            if (null == house) {
                return false;
            }
            if (null == sceneList || sceneList.isEmpty()) {
                return false;
            }
            // Float.parseFloat throws NullPointerException on null and NumberFormatException on
            // bad text, and Integer.parseInt throws NumberFormatException for both. Catching
            // Exception turns all of these into a plain false.
            try {
                // An area of "89" gives 89.0 and passes, while "0" or "-5" return false straight
                // away.
                float area = Float.parseFloat(house.area);
                if (area <= 0) {
                    return false;
                }
                // All three counts are parsed before any of them is tested, so a single blank or
                // non-numeric count fails the whole house. For example, bedrooms "2" with
                // bathrooms "" throws, and the method returns false.
                int livingRoomCount = Integer.parseInt(house.livingRoomCount);
                int bedRoomCount = Integer.parseInt(house.bedRoomCount);
                int bathroomCount = Integer.parseInt(house.bathRoomCount);
                // Living "0", bedrooms "2" and bathrooms "0" returns true. If all three are "0",
                // control falls through to the false at the end of the method.
                if (livingRoomCount > 0 || bedRoomCount > 0 || bathroomCount > 0) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }

        }
        return false;
    }

    /**
     * Holds the layout's area and room counts as raw strings. Only isLegalHouse interprets them as
     * numbers.
     */
    public static class House implements Serializable {
        private String houseLayoutId;
        private String name;
        private String houseImage;
        private String area;
        private String bedRoomCount;
        private String livingRoomCount;
        private String bathRoomCount;
        private String maxHouseArea;
        private String minHouseArea;
        private String origin;
        private String data;

        /**
         * The arguments follow the field order, and several of them are strings of the same type,
         * so swapping two counts still compiles.
         */
        public House(String houseLayoutId, String name, String houseImage, String area, String bedRoomCount,
                     String livingRoomCount, String bathRoomCount, String maxHouseArea, String minHouseArea,
                     String origin, String data) {
            this.houseLayoutId = houseLayoutId;
            this.name = name;
            this.houseImage = houseImage;
            this.area = area;
            this.bedRoomCount = bedRoomCount;
            this.livingRoomCount = livingRoomCount;
            this.bathRoomCount = bathRoomCount;
            this.maxHouseArea = maxHouseArea;
            this.minHouseArea = minHouseArea;
            this.origin = origin;
            this.data = data;
        }

        public String getHouseLayoutId() {
            return houseLayoutId;
        }

        public String getName() {
            return name;
        }

        public String getHouseImage() {
            return houseImage;
        }

        public String getArea() {
            return area;
        }

        public String getBedRoomCount() {
            return bedRoomCount;
        }

        public String getLivingRoomCount() {
            return livingRoomCount;
        }

        public String getBathRoomCount() {
            return bathRoomCount;
        }

        public String getMaxHouseArea() {
            return maxHouseArea;
        }

        public String getMinHouseArea() {
            return minHouseArea;
        }

        public String getOrigin() {
            return origin;
        }

        public String getData() {
            return data;
        }

        /**
         * houseLayoutId is not compared, so two layouts that differ only in that id are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            House house = (House) o;
            return ObjectsCompat.equals(name, house.name) &&
                    ObjectsCompat.equals(houseImage, house.houseImage) &&
                    ObjectsCompat.equals(area, house.area) &&
                    ObjectsCompat.equals(bedRoomCount, house.bedRoomCount) &&
                    ObjectsCompat.equals(livingRoomCount, house.livingRoomCount) &&
                    ObjectsCompat.equals(bathRoomCount, house.bathRoomCount) &&
                    ObjectsCompat.equals(maxHouseArea, house.maxHouseArea) &&
                    ObjectsCompat.equals(minHouseArea, house.minHouseArea) &&
                    ObjectsCompat.equals(origin, house.origin) &&
                    ObjectsCompat.equals(data, house.data);
        }

        /**
         * Hashes exactly the fields equals compares, leaving out houseLayoutId, so equal objects
         * keep equal hashes. Arrays.hashCode hashes null elements as 0.
         */
        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{name,
                    houseImage, area, bedRoomCount, livingRoomCount, bathRoomCount, maxHouseArea, minHouseArea,
                    origin, data});
        }
    }

    public static class Geographic implements Serializable {
        private String cityName;
        private String tbCityCode;
        private String gbCityCode;
        /**
         * This is a boxed Boolean, so it may be null.
         */
        private Boolean pilotCity;
        private String communityCode;
        private String communityName;
        private String address;

        public Geographic(String cityName, String tbCityCode, String gbCityCode, Boolean pilotCity, String communityCode, String communityName, String address) {
            this.cityName = cityName;
            this.tbCityCode = tbCityCode;
            this.gbCityCode = gbCityCode;
            this.pilotCity = pilotCity;
            this.communityCode = communityCode;
            this.communityName = communityName;
            this.address = address;
        }

        public String getCityName() {
            return cityName;
        }

        public String getTbCityCode() {
            return tbCityCode;
        }

        public String getGbCityCode() {
            return gbCityCode;
        }

        /**
         * Maps null to false, so callers always get a primitive answer.
         */
        public boolean isPilotCity() {
            return pilotCity != null && pilotCity;
        }

        public String getCommunityCode() {
            return communityCode;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getAddress() {
            return address;
        }

        /**
         * pilotCity is compared as the raw Boolean, so null and false are unequal here even though
         * isPilotCity returns false for both.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Geographic geographic = (Geographic) o;
            return ObjectsCompat.equals(cityName, geographic.cityName) &&
                    ObjectsCompat.equals(tbCityCode, geographic.tbCityCode) &&
                    ObjectsCompat.equals(gbCityCode, geographic.gbCityCode) &&
                    ObjectsCompat.equals(pilotCity, geographic.pilotCity) &&
                    ObjectsCompat.equals(communityCode, geographic.communityCode) &&
                    ObjectsCompat.equals(communityName, geographic.communityName) &&
                    ObjectsCompat.equals(address, geographic.address);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{cityName,
                    tbCityCode, gbCityCode, pilotCity, communityCode, communityName, address});
        }
    }

    /**
     * A single room entry in the scene list, carrying its identifying codes and the programs shown
     * for it.
     */
    public static class Scene implements Serializable {
        private String scene;//场景code
        private String sceneName;//场景名称
        private String roomIndex;//房间号
        private List<RoomProgram> programList;//节目
        private String clickUrl;//点击跳转链接
        private String roomCode;//房间code
        private String roomId;//房间ID

        public Scene(String scene, String sceneName, String roomIndex, List<RoomProgram> programList, String clickUrl,
                     String roomCode, String roomId) {
            this.scene = scene;
            this.sceneName = sceneName;
            this.roomIndex = roomIndex;
            this.programList = programList;
            this.clickUrl = clickUrl;
            this.roomCode = roomCode;
            this.roomId = roomId;
        }

        public String getScene() {
            return scene;
        }

        public String getSceneName() {
            return sceneName;
        }

        public String getRoomIndex() {
            return roomIndex;
        }

        public List<RoomProgram> getProgramList() {
            return programList;
        }

        /**
         * Null-safe: a null program list and an empty one both count as having no program.
         */
        public boolean hasProgram() {
            return programList != null && !programList.isEmpty();
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public String getRoomId() {
            return roomId;
        }

        /**
         * programList is compared with List.equals, which checks the programs in order using
         * RoomProgram.equals, so the same programs in a different order make two scenes unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Scene scene = (Scene) o;
            return ObjectsCompat.equals(this.scene, scene.scene) &&
                    ObjectsCompat.equals(this.sceneName, scene.sceneName) &&
                    ObjectsCompat.equals(this.roomIndex, scene.roomIndex) &&
                    ObjectsCompat.equals(this.programList, scene.programList) &&
                    ObjectsCompat.equals(this.clickUrl, scene.clickUrl) &&
                    ObjectsCompat.equals(this.roomCode, scene.roomCode) &&
                    ObjectsCompat.equals(this.roomId, scene.roomId);
        }

        /**
         * Hashing programList goes through List.hashCode, which combines the hash of each program
         * in order, so it stays consistent with equals.
         */
        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{scene, sceneName,
                    roomIndex, programList, clickUrl, roomCode, roomId});
        }
    }

    public static class RoomProgram implements Serializable {
        private String contentId;//节目ID
        private String houseId;//房屋ID
        private String name;//名字
        private String scene;//场景code
        private String sceneName;//场景名称
        private String clickUrl;//点击跳转链接
        private String coverUrl;//封面图链接
        private String style;//风格code
        private String styleName;//风格名称
        private String roomIndex;//房间号
        private boolean myLayout;//是否是真实户型

        public RoomProgram(String contentId, String houseId, String name, String scene, String sceneName, String clickUrl, String coverUrl, String style, String styleName, String roomIndex, boolean myLayout) {
            this.contentId = contentId;
            this.houseId = houseId;
            this.name = name;
            this.scene = scene;
            this.sceneName = sceneName;
            this.clickUrl = clickUrl;
            this.coverUrl = coverUrl;
            this.style = style;
            this.styleName = styleName;
            this.roomIndex = roomIndex;
            this.myLayout = myLayout;
        }

        public String getContentId() {
            return contentId;
        }

        public String getHouseId() {
            return houseId;
        }

        public String getName() {
            return name;
        }

        public String getScene() {
            return scene;
        }

        public String getSceneName() {
            return sceneName;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getStyle() {
            return style;
        }

        public String getStyleName() {
            return styleName;
        }

        public String getRoomIndex() {
            return roomIndex;
        }

        public boolean isMyLayout() {
            return myLayout;
        }

        /**
         * myLayout is not compared, so two programs that differ only in that flag are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            RoomProgram that = (RoomProgram) o;
            return ObjectsCompat.equals(this.contentId, that.contentId) &&
                    ObjectsCompat.equals(this.houseId, that.houseId) &&
                    ObjectsCompat.equals(this.name, that.name) &&
                    ObjectsCompat.equals(this.scene, that.scene) &&
                    ObjectsCompat.equals(this.sceneName, that.sceneName) &&
                    ObjectsCompat.equals(this.clickUrl, that.clickUrl) &&
                    ObjectsCompat.equals(this.coverUrl, that.coverUrl) &&
                    ObjectsCompat.equals(this.style, that.style) &&
                    ObjectsCompat.equals(this.styleName, that.styleName) &&
                    ObjectsCompat.equals(this.roomIndex, that.roomIndex);
        }

        /**
         * Leaves out myLayout, just as equals does, so the hash/equality contract holds.
         */
        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{contentId,
                    houseId, name, scene, sceneName, clickUrl, coverUrl, style, styleName, roomIndex});
        }
    }

    /**
     * Compares by value down through every nested type, so two separately built houses with
     * matching data are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TPHMyHouse house = (TPHMyHouse) o;
        return ObjectsCompat.equals(id, house.id) &&
                ObjectsCompat.equals(userId, house.userId) &&
                ObjectsCompat.equals(geographic, house.geographic) &&
                ObjectsCompat.equals(this.house, house.house) &&
                ObjectsCompat.equals(sceneList, house.sceneList);
    }

    /**
     * Built over the same five fields as equals, and each nested hashCode is itself field-based.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id, userId, geographic, house, sceneList});
    }

    /**
     * This field is public, static and not final, so any code can read or replace the sample.
     */
    public static TPHMyHouse sMockData;

    static {
        // The sample's scene list starts empty and is shared through getSceneList, so anything
        // added to it changes the sample for every caller.
        List<Scene> sceneList = new ArrayList<>();
        List<RoomProgram> programList = new ArrayList<>();
        // Tracing isLegalHouse on this sample gives false at the first check, because gbCityCode
        // and communityCode are both empty. The empty scene list and the blank room counts would
        // fail later checks as well.
        sMockData = new TPHMyHouse("777",
                "666",
                new Geographic(
                        "上海市",
                        "",
                        "",
                        false,
                        "",
                        "万科天空之城",
                        ""),
                new House("",
                        "",
                        "",
                        "89",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""),
                sceneList);

    }
}
