/*
 * Serializable mtop data object that pairs a list of CommonFilterEntry nodes with a style string
 * kept in filterTypeStyle.
 */
package com.taobao.tphome.common.filter.entry;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonFilterStyleEntry implements Serializable, IMTOPDataObject {

    public static transient volatile IpChange $ipChange;

    public List<CommonFilterEntry> subdata;

    public String filterTypeStyle;

}
