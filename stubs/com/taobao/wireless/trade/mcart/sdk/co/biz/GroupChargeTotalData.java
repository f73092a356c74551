// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the checked items split into the groups that are paid apart.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import java.util.List;
import java.util.Map;

public class GroupChargeTotalData {
    private final Map<String, List<ItemComponent>> groups;

    public GroupChargeTotalData(Map<String, List<ItemComponent>> groups) {
        this.groups = groups;
    }

    public Map<String, List<ItemComponent>> getGroups() {
        return groups;
    }
}
