/*
 * Serializable mtop data object for one filter node. FilterDialogFragment reads name, property,
 * subdata, selected and expend on groups and their options, and it writes selected and expend.
 */
package com.taobao.tphome.common.filter.entry;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonFilterEntry implements Serializable, IMTOPDataObject {

    public static transient volatile IpChange $ipChange;

    public String name;

    public String property;

    public boolean selected;

    public boolean expend;

    public HashMap<String,String> extra;

    public List<CommonFilterEntry> subdata;

    public String filterTypeStyle;

    public String filterSelectType;

}
