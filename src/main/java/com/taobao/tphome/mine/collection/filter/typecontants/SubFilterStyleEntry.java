/*
 * Lists the sub-filter presentation styles, each with its string form, and parses those strings
 * back into constants.
 */
package com.taobao.tphome.mine.collection.filter.typecontants;

public enum SubFilterStyleEntry {
    LINEAR("linear"),
    TAG("tag"),
    EDIT("edit");
    private String value;

    public String getValue() {
        return value;
    }

    SubFilterStyleEntry(String value) {
        this.value = value;
    }

    /**
     * Any unrecognised string, such as "grid", yields LINEAR; a null argument throws
     * NullPointerException from the String switch.
     */
    static public SubFilterStyleEntry convertValue(String value){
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
