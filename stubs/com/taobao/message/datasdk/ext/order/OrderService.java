// Stand-in for the message SDK's order service. The order server can't be had: it knows no order, so every lookup
// answers an empty map.
package com.taobao.message.datasdk.ext.order;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderService {

    public interface Callback {
        void onResult(Map<Long, OrderInfo> orderInfos);
    }

    public static void getOrderInfos(List<Long> orderIds, Callback callback) {
        callback.onResult(new HashMap<Long, OrderInfo>());
    }
}
