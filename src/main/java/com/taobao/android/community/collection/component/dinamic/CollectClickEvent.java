/*
 * Handles the collectClick template event. When no user id is present, it registers a receiver for
 * login results and drops the event. That receiver replays the event after a successful login and
 * discards it on cancel. With a user id, it reads the resource id, the type and an optional count
 * from the event's argument list, hands them to the CollectionComponent and triggers its click.
 */
package com.taobao.android.community.collection.component.dinamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.collection.component.CollectionComponent;
import com.taobao.android.community.collection.component.CollectionRequestParam;

import java.util.ArrayList;
import java.util.List;

import com.taobao.android.dinamic.dinamic.DescWeexController;

/**
 * Dinamic Event
 * eventHandler: collectClick
 *
 */
public class CollectClickEvent extends DescWeexController {
    public final static String EVENTIDENTIFIER = "collectClick";

    @Override
    public void handleEvent(final View view, final String s, final Object o, final Object o2, final Object o3, final ArrayList arrayList) {
        super.handleEvent(view, s, o, o2, o3, arrayList);
        // An empty user id is treated as not logged in.
        if (TextUtils.isEmpty(ServiceLocator.getConfigProvider().getUserId())) {
            ServiceLocator.getConfigProvider().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver unregisters itself on either outcome, so one click leads to at
                    // most one replay.
                    if ("NOTIFY_LOGIN_CANCEL".equals(intent.getAction())) {
                        ServiceLocator.getConfigProvider().unregisterReceiver(this);
                        return;
                    }
                    if ("NOTIFY_LOGIN_SUCCESS".equals(intent.getAction())) {
                        ServiceLocator.getConfigProvider().unregisterReceiver(this);
                        // The replay calls handleEvent again, so super.handleEvent runs a second
                        // time and the login check runs afresh.
                        handleEvent(view, s, o, o2, o3, arrayList);
                    }
                }
            });
            ServiceLocator.getConfigProvider().isLoggedIn();
            return;
        }
        // The arguments are expected as [resourceId, resourceType, optional count] strings. For
        // example, ["123", "1", "5"] sets the request to post 123 of type 1 with a count of 5.
        if (o instanceof List && view instanceof CollectionComponent) {
            List list = (List) o;
            if (list.size() < 2) {
                //没有参数 不处理事件
                return;
            }
            String resourceId = (String) list.get(0);
            String resourceType = (String) list.get(1);

            CollectionComponent collectionComponent = (CollectionComponent) view;
            // The request target is set before doClick, so the click's add or remove acts on this
            // resource.
            collectionComponent.setRequestParam(new CollectionRequestParam(resourceId, resourceType));

            if (list.size() > 2) {
                // A count that cannot be parsed is printed and skipped, and the component keeps
                // its earlier count.
                try {
                    collectionComponent.setCollectCount(Integer.parseInt((String) list.get(2)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            collectionComponent.doClick();
        }
    }
}
