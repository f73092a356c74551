package com.taobao.tphome.cart.event;

import com.alibaba.android.alicart.core.groupcharge.GroupChargeTotalData;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

import app.support.CartEvent;
import app.support.CartEventListener;

/**
 * "cartGroupSubmit": the checked items are paid apart by group; the order page opens for the first
 * group, the others stay checked in the cart.
 */
public class GroupSubmitEvent implements CartEventListener {

    @Override
    public void onEvent(CartEvent event) {
        GroupChargeTotalData groups = (GroupChargeTotalData) event.getParam("GroupChargeTotalData");
        if (groups == null || groups.getGroups().isEmpty()) {
            return;
        }
        List<IDMComponent> first = groups.getGroups().values().iterator().next();
        SubmitEvent.open(event.getPresenter().getFragment(), first);
    }
}
