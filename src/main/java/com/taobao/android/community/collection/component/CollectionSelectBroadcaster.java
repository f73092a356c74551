/*
 * Sends an in-app broadcast that reports a collection select result, with the flag carried as a
 * boolean extra.
 */
package com.taobao.android.community.collection.component;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.android.community.common.AppHolder;

public class CollectionSelectBroadcaster {
    public static final String ACTION_COLLECTION_SELECT = "action_collection_select";
    public static final String KEY_COLLECTION_RESULT = "action_collection_result";

    /**
     * Uses LocalBroadcastManager, so only receivers registered in this process with
     * ACTION_COLLECTION_SELECT hear it.
     */
    public static void broadcastSelected(boolean selected) {
        Intent intent = new Intent();
        intent.setAction(ACTION_COLLECTION_SELECT);
        intent.putExtra(KEY_COLLECTION_RESULT, selected);
        LocalBroadcastManager.getInstance(AppHolder.getContext()).sendBroadcast(intent);
    }
}
