// Stand-in for the Ultron cart SDK's grouped checkout (com.alibaba.android.alicart.core.groupcharge):
// the checked items split into groups that are paid apart.
package com.alibaba.android.alicart.core.groupcharge;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;
import java.util.Map;

public class GroupChargeTotalData {

    private final Map<String, List<IDMComponent>> groups;

    public GroupChargeTotalData(Map<String, List<IDMComponent>> groups) {
        this.groups = groups;
    }

    public Map<String, List<IDMComponent>> getGroups() {
        return groups;
    }
}
