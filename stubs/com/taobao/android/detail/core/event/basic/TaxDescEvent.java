// Stand-in for the detail SDK's TaxDescEvent: Asks the detail page to show the tax description: a title and its name/text rows.
package com.taobao.android.detail.core.event.basic;

import android.util.Pair;

import com.taobao.android.trade.event.Event;

import java.util.ArrayList;

import app.support.EventIdResolver;

/**
 * Asks the detail page to show the tax description: a title and its name/text rows.
 */
public class TaxDescEvent implements Event {
    private String title;
    private ArrayList<Pair<String, String>> items;

    public TaxDescEvent(String title, ArrayList<Pair<String, String>> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Pair<String, String>> getItems() {
        return items;
    }

    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(TaxDescEvent.class);
    }

    @Override
    public Object getParam() {
        return items;
    }
}
