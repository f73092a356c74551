/*
 * Serializable MTOP data object that puts a list of filter entries under one filter style string,
 * along with an int serviceIndex.
 */
package com.taobao.tphome.search.customview.filter.entry;

import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonFilterStyleEntry implements Serializable, IMTOPDataObject {
    public transient static volatile IpChange $ipChange;
    public String filterTypeStyle;
    public List<CommonFilterEntry> subdata;
    public int serviceIndex;
}
