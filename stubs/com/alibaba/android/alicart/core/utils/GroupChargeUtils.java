// Stand-in for the Ultron cart SDK's grouped checkout (com.alibaba.android.alicart.core.utils):
// checked items are paid apart when they belong to different settlement groups (an item's
// "groupId" field); items without one are in one group.
package com.alibaba.android.alicart.core.utils;

import com.alibaba.android.alicart.core.data.CartDataManager;
import com.alibaba.android.alicart.core.groupcharge.GroupChargeTotalData;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupChargeUtils {

    public static boolean needGroupCharge(CartDataManager cartData, List<IDMComponent> checked) {
        return groups(checked).size() > 1;
    }

    public static GroupChargeTotalData buildTotalData(CartDataManager cartData, List<IDMComponent> checked) {
        return new GroupChargeTotalData(groups(checked));
    }

    private static Map<String, List<IDMComponent>> groups(List<IDMComponent> checked) {
        Map<String, List<IDMComponent>> groups = new LinkedHashMap<>();
        for (IDMComponent item : checked) {
            String group = String.valueOf(item.getFields().getString("groupId"));
            if (!groups.containsKey(group)) {
                groups.put(group, new ArrayList<IDMComponent>());
            }
            groups.get(group).add(item);
        }
        return groups;
    }
}
