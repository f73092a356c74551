/*
 * Plain data object carrying the list of collection tabs, each tab holding its own filter
 * settings.
 */
package com.taobao.tphome.mine.collection.entry;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.mine.collection.filter.entry.CommonTabEntry;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *收藏
 */
public class CollectionTabExtEntry implements IMTOPDataObject {

    /**
     * Static hook shared by the class; left null here, as no method in this class reads it.
     */
    public static transient volatile IpChange $ipChange;

    public List<CommonTabEntry> collectionTabs;
}
