// Stand-in for the legacy buy SDK's component merger (com.taobao.wireless.trade.mbuy.sdk.engine): turns the
// components of one kind, as the order data lists them, into the list the page shows.
package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.List;

public interface ComponentMerger {
    List<Component> merge(List<Component> components);
}
