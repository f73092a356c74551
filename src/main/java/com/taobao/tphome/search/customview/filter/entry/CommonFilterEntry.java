/*
 * Serializable MTOP data object for one filter node: a selected flag, an expanded flag, a property
 * and a name, style strings, an extra string map, and a subdata list of child entries of the same
 * type, which makes a tree.
 */
package com.taobao.tphome.search.customview.filter.entry;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonFilterEntry implements Serializable, IMTOPDataObject {
    public transient static volatile IpChange $ipChange;
    public boolean selected;
    // the property for filter
    public String property;
    // the title name
    public String name;
    // the filter style
    public String filterTypeStyle;
    public String filterSelectType;
    public boolean expend;
    public List<CommonFilterEntry> subdata;
    public HashMap<String, String> extra;
}
