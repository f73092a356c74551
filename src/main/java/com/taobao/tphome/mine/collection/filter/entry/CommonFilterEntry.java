/*
 * Serializable filter node with a display name, a property key, optional string extras, child
 * entries in subdata, selection and expansion flags, and style and select-type strings.
 */
package com.taobao.tphome.mine.collection.filter.entry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonFilterEntry implements Serializable, IMTOPDataObject {
    public boolean selected;
    public boolean expend;
    public String name;
    public String property;
    public HashMap<String, String> extra;
    public List<CommonFilterEntry> subdata;
    public String filterTypeStyle;
    public String filterSelectType;

}
