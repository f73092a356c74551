/*
 * Describes a request to the cattery myhome template API for one room of a house, identified by
 * the house, scene and room fields and a layout id.
 */
package com.taobao.tphome.tphome_myhouse.data.request;

import com.taobao.homeai.liquid_ext.network.api.BaseMtopRequest;

public class TPHMyHouseSampleRoomRequest extends BaseMtopRequest {

    public String houseId;

    public String scene;
    public String roomIndex;

    public String roomCode;
    public String roomId;
    public String houseLayoutId;

    /**
     * The arguments are stored as given, with no null or format checks, so callers must pass
     * whatever identifiers the template API expects.
     */
    public TPHMyHouseSampleRoomRequest(String houseId, String scene, String roomIndex, String roomCode, String roomId, String houseLayoutId) {
        super();
        API_NAME = "mtop.taobao.tphome.cattery.myhome.template";
        VERSION = "1.0";

        this.houseId = houseId;
        this.scene = scene;

        this.roomIndex = roomIndex;
        this.roomCode = roomCode;
        this.roomId = roomId;

        this.houseLayoutId = houseLayoutId;
    }
}
