/*
 * The response body of the address list query; result is null until parsing or a caller fills it.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.triver.ebiz.model.DeliverAddrInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses.
 */
public class DeliverAddrListRspData implements Serializable {

    public List<DeliverAddrInfo> result;
}
