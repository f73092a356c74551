/*
 * The response body of the nearby search; pois is null until parsing or a caller fills it.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.triver.ebiz.model.WlcPoiNearbyInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The places near a point.
 */
public class PoiNearbyRspData implements Serializable {

    public List<WlcPoiNearbyInfo> pois;
}
