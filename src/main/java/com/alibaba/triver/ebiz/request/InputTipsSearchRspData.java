package com.alibaba.triver.ebiz.request;

import com.alibaba.triver.ebiz.model.WlcPoiNearbyInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The input tips for a keyword, as places.
 */
public class InputTipsSearchRspData implements Serializable {

    public List<WlcPoiNearbyInfo> tips;
}
