/*
 * Converts between the sub-filter layout strings "linear", "tag" and "edit" and their enum
 * constants.
 */
package com.taobao.tphome.search.customview.filter.typecontants;

public enum SubFilterStyleEntry {
    LINEAR("linear"),
    TAG("tag"),
    EDIT("edit");

    private String value;

    SubFilterStyleEntry(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Any unknown string defaults to LINEAR, so "TAG" in upper case yields LINEAR. A null value
     * throws from the string switch.
     */
    public static SubFilterStyleEntry convertValue(String value) {
        switch (value) {
            case "linear":
                return LINEAR;
            case "tag":
                return TAG;
            case "edit":
                return EDIT;
            default:
                return LINEAR;
        }
    }
}
