package com.taobao.tphome.common.citypicker.model;

import java.io.Serializable;

/**
 * A city the picker offers: its national code and its name.
 */
public class TPHCityModel implements Serializable {

    private final String code;
    private final String name;

    public TPHCityModel(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
