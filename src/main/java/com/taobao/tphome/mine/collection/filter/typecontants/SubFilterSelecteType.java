/*
 * Lists the two selection modes for sub-filters and maps their string forms back to the constants.
 */
package com.taobao.tphome.mine.collection.filter.typecontants;

public enum SubFilterSelecteType {

    MUST_SINGLE("must_single"),
    SINGLE("single");

    private String value;

    SubFilterSelecteType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Any unrecognised string, such as "multi", falls back to SINGLE; a null argument throws
     * NullPointerException because a String switch dereferences it.
     */
    static public SubFilterSelecteType convertValue(String value){
        switch (value) {
            case "single":
                return SINGLE;
            case "must_single":
                return MUST_SINGLE;
            default:
                return SINGLE;
        }
    }
}
