/*
 * Registers the collection module's parts at startup: a view constructor, a state handler, a data
 * parser, a click event handler and a plugin class. All registrations run in one try block, in
 * order, so an exception from any call skips the remaining ones and is only printed.
 */
package com.taobao.android.community.collection;

import android.taobao.windvane.jsbridge.m;

import com.taobao.android.community.collection.component.CollectionViewConstructor;
import com.taobao.android.community.collection.component.dinamic.CollectClickEvent;
import com.taobao.android.community.collection.component.dinamic.StateHubDataParser;
import com.taobao.android.community.collection.component.plugin.CollectionPlugin;
import com.taobao.android.community.collection.service.BatchCollectionHandler;
import com.taobao.android.community.core.IComponentInit;
import com.taobao.android.dinamic.a_2;

/**
 * Comment: 社区收藏初始化
 */
public class CommunityCollectionIniter implements IComponentInit {
    /**
     * Module key shared by the state handler, parser and click event registrations.
     */
    private static final String MODULE_NAME = "collection";
    @Override
    public void init() {
        try {
            a_2.a().a("CLGCollection", new CollectionViewConstructor());
            com.taobao.android.statehub.a_2.a().a(MODULE_NAME, new BatchCollectionHandler(), false);
            a_2.a().a(MODULE_NAME, "stateHubData", new StateHubDataParser());
            a_2.a().a(MODULE_NAME, "collectClick", new CollectClickEvent());
            m.a("WVCmyCollection", CollectionPlugin.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
