/*
 * Turns the server JSON into a TPHMyHouse and formats parts of it for display. fromJson builds the
 * geographic, house and scene parts, parsing each scene's programs through programsFromJson.
 * formatTitle and buildHouseInfo read from a house that has already been built.
 */
package com.taobao.tphome.tphome_myhouse.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the user's house from the server's answer ({"myHouse": {...}}; a missing house reads as
 * a house with no fields set, which is not a legal house) and words its title and rooms.
 */
public class HouseTitleUtils {

    public static TPHMyHouse fromJson(JSONObject responseJson) {
        // A null response and a response without "myHouse" both fall back to an empty object. The
        // reads below then find nothing, and the result has null id, userId, geographic and house,
        // and no scenes.
        JSONObject json = responseJson == null ? null : responseJson.getJSONObject("myHouse");
        if (json == null) {
            json = new JSONObject();
        }
        TPHMyHouse.Geographic geographic = null;
        JSONObject geo = json.getJSONObject("geographic");
        // A missing "geographic" or "house" object leaves that part null, not an object with null
        // fields.
        if (geo != null) {
            geographic = new TPHMyHouse.Geographic(geo.getString("cityName"), geo.getString("tbCityCode"),
                    geo.getString("gbCityCode"), geo.getBoolean("pilotCity"), geo.getString("communityCode"),
                    geo.getString("communityName"), geo.getString("address"));
        }
        TPHMyHouse.House house = null;
        JSONObject h = json.getJSONObject("house");
        if (h != null) {
            house = new TPHMyHouse.House(h.getString("houseLayoutId"), h.getString("name"), h.getString("houseImage"),
                    h.getString("area"), h.getString("bedRoomCount"), h.getString("livingRoomCount"),
                    h.getString("bathRoomCount"), h.getString("maxHouseArea"), h.getString("minHouseArea"),
                    h.getString("origin"), h.getString("data"));
        }
        List<TPHMyHouse.Scene> sceneList = new ArrayList<>();
        JSONArray scenes = json.getJSONArray("sceneList");
        // A missing "sceneList" gives an empty list. Each scene's "programList" goes through
        // programsFromJson, which also treats a missing list as empty.
        for (int i = 0; scenes != null && i < scenes.size(); i++) {
            JSONObject s = scenes.getJSONObject(i);
            sceneList.add(new TPHMyHouse.Scene(s.getString("scene"), s.getString("sceneName"), s.getString("roomIndex"),
                    programsFromJson(s.getJSONArray("programList")), s.getString("clickUrl"), s.getString("roomCode"),
                    s.getString("roomId")));
        }
        return new TPHMyHouse(json.getString("id"), json.getString("userId"), geographic, house, sceneList);
    }

    /** The page title of a house: its community's name. */
    public static String formatTitle(TPHMyHouse house) {
        TPHMyHouse.Geographic geographic = house.getGeographic();
        // Returns "" rather than null when there is no geographic or no community name.
        return geographic == null || geographic.getCommunityName() == null ? "" : geographic.getCommunityName();
    }

    /** A house's rooms and area, e.g. "3室2厅2卫 | 120㎡". */
    public static String buildHouseInfo(TPHMyHouse.House house) {
        // house must not be null. Each value is concatenated as stored, so a missing field prints
        // as "null", e.g. "null室2厅2卫 | 120㎡".
        return house.getBedRoomCount() + "室" + house.getLivingRoomCount() + "厅" + house.getBathRoomCount() + "卫 | "
                + house.getArea() + "㎡";
    }

    public static List<TPHMyHouse.RoomProgram> programsFromJson(JSONArray programs) {
        List<TPHMyHouse.RoomProgram> list = new ArrayList<>();
        for (int i = 0; programs != null && i < programs.size(); i++) {
            JSONObject p = programs.getJSONObject(i);
            // getBooleanValue reads a missing "myLayout" as false, whereas fromJson reads
            // pilotCity with getBoolean.
            list.add(new TPHMyHouse.RoomProgram(p.getString("contentId"), p.getString("houseId"), p.getString("name"),
                    p.getString("scene"), p.getString("sceneName"), p.getString("clickUrl"), p.getString("coverUrl"),
                    p.getString("style"), p.getString("styleName"), p.getString("roomIndex"),
                    p.getBooleanValue("myLayout")));
        }
        return list;
    }
}
