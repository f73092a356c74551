package com.alibaba.triver.ebiz.model;

import java.io.Serializable;

/**
 * A place of the map search, by its id.
 */
public class WlcPoiNearbyInfo implements Serializable {

    public String id;

    public String getId() {
        return id;
    }
}
