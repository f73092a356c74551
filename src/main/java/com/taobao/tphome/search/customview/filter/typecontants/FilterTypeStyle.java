/*
 * Enumerates the filter display styles, each paired with the string key that getValue returns.
 */
package com.taobao.tphome.search.customview.filter.typecontants;

public enum FilterTypeStyle {
    NONE("none"),
    TAG("tag"),
    TAGFILTER("tagFilter"),
    FILTER("filter");

    public String value;

    FilterTypeStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
