/*
 * One tab's data: display name, tab key, filters grouped by style, and an optional map of extra
 * strings.
 */
package com.taobao.tphome.mine.collection.filter.entry;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonTabEntry implements IMTOPDataObject {
    public String name;
    public String tab;
    public List<CommonFilterStyleEntry> filter;
    public HashMap<String, String> extra;
}
