/*
 * Maps a raw house-state string, rough or hardbound, to an enum constant that also carries a
 * display name.
 */
package com.taobao.tphome.mall.enums;

public enum HouseState {
    ROUGH("rough", "毛坯房"), HARDBOUND("hardbound", "精装房");
    private int code;
    private String stateName;
    private String chineseName;

    HouseState(String stateName, String chineseName) {
        this.stateName = stateName;
        this.chineseName = chineseName;
    }

    // Unknown or null states fall back to ROUGH.
    public static HouseState parse(String state) {
        HouseState[] states = HouseState.values();
        for (HouseState tis : states) {
            // Calling equals on the constant's own name means a null state just fails to match.
            if (tis.stateName.equals(state)) {
                return tis;
            }
        }
        return ROUGH;
    }

    public String getStateName() {
        return stateName;
    }

    public String getChineseName() {
        return chineseName;
    }
}
