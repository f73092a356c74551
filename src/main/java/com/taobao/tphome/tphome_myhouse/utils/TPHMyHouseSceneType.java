/*
 * Maps a scene's room code to one of three fixed room types, with Unknown for anything that does
 * not match.
 */
package com.taobao.tphome.tphome_myhouse.utils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;

public enum TPHMyHouseSceneType {
    BedRoom,
    LivingRoom,
    Unknown;

    public static transient volatile IpChange $ipChange;

    /**
     * The comparison ignores case: "livingroom" gives LivingRoom and "BEDROOM" gives BedRoom.
     * "Kitchen" or a null code gives Unknown, because equalsIgnoreCase returns false for null. A
     * null scene throws a NullPointerException.
     */
    public static TPHMyHouseSceneType getSceneType(TPHMyHouse.Scene scene) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TPHMyHouseSceneType) ipChange.ipc$dispatch("getSceneType.(Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse$Scene;)Lcom/taobao/tphome/tphome_myhouse/utils/TPHMyHouseSceneType;", new Object[]{scene});
        }
        String roomCode = scene.getRoomCode();
        if ("LivingRoom".equalsIgnoreCase(roomCode)) {
            return LivingRoom;
        }
        return "Bedroom".equalsIgnoreCase(roomCode) ? BedRoom : Unknown;
    }

    /**
     * Routes no names, so any call throws an InstantReloadException.
     */
    public static Object ipc$super(TPHMyHouseSceneType type, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/tphome/tphome_myhouse/utils/TPHMyHouseSceneType"));
    }
}
