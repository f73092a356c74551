// Stand-in for the cashier SDK's log field (com.alipay.android.msp.framework.statistics.logfield.LogField):
// one named group of values in a log record, written as (name,value,...).
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

public abstract class LogField {

    private final String name;

    protected LogField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A record keeps one field of a single kind (a later one replaces it), and every field of the others. */
    public boolean isSingle() {
        return true;
    }

    protected abstract String[] values();

    public String format() {
        StringBuilder builder = new StringBuilder("(").append(name);
        for (String value : values()) {
            builder.append(',').append(TextUtils.isEmpty(value) ? "-" : value.replace(',', ' '));
        }
        return builder.append(')').toString();
    }
}
