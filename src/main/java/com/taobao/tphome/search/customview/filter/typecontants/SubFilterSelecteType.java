/*
 * Converts between the selection mode strings "single" and "must_single" and their enum constants.
 */
package com.taobao.tphome.search.customview.filter.typecontants;

public enum SubFilterSelecteType {
    MUST_SINGLE("must_single"),
    SINGLE("single");

    private String value;

    SubFilterSelecteType(String value) {
        this.value = value;
    }


    public String getValue() {
        return this.value;
    }

    /**
     * Matching is case-sensitive, so an unknown string such as "Single" falls back to SINGLE. A
     * null value throws NullPointerException from the string switch.
     */
    public static SubFilterSelecteType convertValue(String value) {
        switch (value) {
            case "single":
                return SubFilterSelecteType.SINGLE;
            case "must_single":
                return SubFilterSelecteType.MUST_SINGLE;
            default:
                return SubFilterSelecteType.SINGLE;
        }
    }
}
