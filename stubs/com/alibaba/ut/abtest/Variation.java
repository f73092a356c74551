// Stand-in for the A/B-test SDK's Variation: one named value of an experiment group.
package com.alibaba.ut.abtest;

public class Variation {

    private final Object mValue;

    public Variation(String name, Object value) {
        mValue = value;
    }

    public String getValueAsString(String defaultValue) {
        return mValue == null ? defaultValue : String.valueOf(mValue);
    }

    public boolean getValueAsBoolean(boolean defaultValue) {
        return mValue == null ? defaultValue : Boolean.parseBoolean(String.valueOf(mValue));
    }
}
