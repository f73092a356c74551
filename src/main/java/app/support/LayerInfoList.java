package app.support;

import com.alibaba.poplayer.layermanager.LayerInfoOrderList;

/**
 * The overlay layers of the pop layer, in their order.
 */
public class LayerInfoList {

    private final LayerInfoOrderList orderList = new LayerInfoOrderList();

    public LayerInfoOrderList getOrderList() {
        return orderList;
    }
}
