// Stand-in for the message kit's unit center (IM card templates): the synced layouts, by name space and layout id.
package com.taobao.unit.center.templatesync;

import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;

public interface ILayoutSyncService {
    UnitCenterLayoutInfoModel getLayoutInfoModel(String nameSpace, String layoutId);
}
