package com.alibaba.triver.ebiz.model;

import java.io.Serializable;

/**
 * A place of the map search, by its id: its name, address and city.
 */
public class WlcPoiNearbyInfo implements Serializable {

    public String id;
    public String name;
    public String address;
    public String cityname;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCityname() {
        return cityname;
    }
}
