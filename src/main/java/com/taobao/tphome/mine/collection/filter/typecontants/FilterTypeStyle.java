/*
 * Enumerates the filter display styles, each paired with a string value exposed by getValue and
 * the public value field.
 */
package com.taobao.tphome.mine.collection.filter.typecontants;

public enum  FilterTypeStyle {
    NONE("none"),
    TAG("tag"),
    TAGFILTER("tagFilter"),
    FILTER("filter");
    public String value;

    public String getValue() {
        return value;
    }

    private FilterTypeStyle(String value) {
        this.value = value;
    }
}
