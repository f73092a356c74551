/*
 * MTOP data object for one tab: its tab key and name, an extra string map, and the style-grouped
 * filter lists shown under it. Unlike the other entry types it does not implement Serializable.
 */
package com.taobao.tphome.search.customview.filter.entry;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonTabEntry implements IMTOPDataObject {
    public transient static volatile IpChange $ipChange;
    public String tab;
    public String name;
    public HashMap<String, String> extra;
    public List<CommonFilterStyleEntry> filter;
}
