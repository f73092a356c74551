/*
 * Groups a list of filter entries under one style string, as a serializable MTOP data object.
 */
package com.taobao.tphome.mine.collection.filter.entry;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public  class CommonFilterStyleEntry implements Serializable, IMTOPDataObject {
    public String filterTypeStyle;
    public List<CommonFilterEntry> subdata;
}
