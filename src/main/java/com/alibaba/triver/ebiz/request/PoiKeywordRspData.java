package com.alibaba.triver.ebiz.request;

import com.alibaba.triver.ebiz.model.WlcPoiNearbyInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of places that match a keyword.
 */
public class PoiKeywordRspData implements Serializable {

    public List<WlcPoiNearbyInfo> pois;
}
