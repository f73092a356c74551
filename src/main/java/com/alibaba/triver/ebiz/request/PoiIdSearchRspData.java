package com.alibaba.triver.ebiz.request;

import com.alibaba.triver.ebiz.model.WlcPoiNearbyInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The place found by its id.
 */
public class PoiIdSearchRspData implements Serializable {

    public List<WlcPoiNearbyInfo> pois;
}
