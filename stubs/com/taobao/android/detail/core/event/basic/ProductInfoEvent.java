// Stand-in for the detail SDK's event asking the page to show the item's properties: the properties as name/value pairs, or per bundled item.
package com.taobao.android.detail.core.event.basic;

import android.util.Pair;

import com.taobao.android.trade.event.Event;

import java.util.ArrayList;

public class ProductInfoEvent implements Event {
    /** When set, a non-empty title replaces the page's default title. */
    public boolean customTitleEnabled;
    public String title;

    private final ArrayList<Pair<String, String>> properties;
    /** Each bundled item's name with its properties. */
    private final ArrayList<Pair<String, ArrayList<Pair<String, String>>>> bundleProperties;

    public ProductInfoEvent(ArrayList<Pair<String, String>> properties,
                            ArrayList<Pair<String, ArrayList<Pair<String, String>>>> bundleProperties) {
        this.properties = properties;
        this.bundleProperties = bundleProperties;
    }

    public ArrayList<Pair<String, String>> getProperties() {
        return properties;
    }

    public ArrayList<Pair<String, ArrayList<Pair<String, String>>>> getBundleProperties() {
        return bundleProperties;
    }

    @Override
    public int getEventId() {
        return ProductInfoEvent.class.getName().hashCode();
    }

    @Override
    public Object getParam() {
        return properties;
    }
}
