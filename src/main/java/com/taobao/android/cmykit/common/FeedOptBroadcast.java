/*
 * Sends feed change notifications inside the app process through LocalBroadcastManager. send packs
 * a feed id and a change type string into an intent with the FeedOpt action. Receivers can map the
 * type extra back to a constant with getEnumByAction.
 */
package com.taobao.android.cmykit.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class FeedOptBroadcast {

    public static final String ACTION_FEED = "FeedOpt";
    public static final String PARAM_FEED_ID = "feedId";
    public static final String PARAM_TYPE = "type";

    public enum TypeEnum {
        ADD("add"),
        REMOVE("remove"),
        UPDATE("update"),
        DISINCLINE("disincline");

        public String type;

        TypeEnum(String type) {
            this.type = type;
        }

        /**
         * Matches case-insensitively, so "ADD" gives ADD. A null or unknown action returns null.
         */
        public static TypeEnum getEnumByAction(String action) {
            for (TypeEnum item : TypeEnum.values()) {
                if (item.type.equalsIgnoreCase(action)) {
                    return item;
                }
            }
            return null;
        }
    }

    public static void send(String feedId, TypeEnum type, Context context) {
        // A null context drops the notification silently. type must be non-null, because its
        // string is read below.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_FEED);
        intent.putExtra(PARAM_TYPE, type.type);
        intent.putExtra(PARAM_FEED_ID, feedId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
