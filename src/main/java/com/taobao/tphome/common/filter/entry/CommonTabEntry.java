/*
 * Mtop data object describing one tab by its name and tab strings. It groups the tab's filters
 * into CommonFilterStyleEntry blocks, and unlike the two entry classes it is not Serializable.
 */
package com.taobao.tphome.common.filter.entry;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonTabEntry implements IMTOPDataObject {

    public static transient volatile IpChange $ipChange;

    public String name;

    public String tab;

    //공통 필터
    public List<CommonFilterStyleEntry> filter;

    //기타 데이터를 저장 할 맵
    public HashMap<String,String> extra;


}
