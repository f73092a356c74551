/*
 * Holds three distinct int codes for the locating, success and failure states of a location
 * lookup, plus a marker annotation kept only in source.
 */
package com.taobao.tphome.common.citypicker.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TPHCTLocateState {
    public static transient volatile IpChange $ipChange;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
    public static final int LOCATING = 123;

    public TPHCTLocateState() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
