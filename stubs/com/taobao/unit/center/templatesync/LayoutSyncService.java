// Stand-in for the message kit's unit center (IM card templates): the layout store the template sync fills. No template sync reaches a server on the host, so the
// store holds only the layouts put into it; an unknown layout is null.
package com.taobao.unit.center.templatesync;

import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;

import java.util.concurrent.ConcurrentHashMap;

public class LayoutSyncService implements ILayoutSyncService {
    private final ConcurrentHashMap<String, UnitCenterLayoutInfoModel> layouts = new ConcurrentHashMap<>();

    public void putLayoutInfoModel(String nameSpace, UnitCenterLayoutInfoModel model) {
        layouts.put(nameSpace + "/" + model.layoutId, model);
    }

    @Override
    public UnitCenterLayoutInfoModel getLayoutInfoModel(String nameSpace, String layoutId) {
        return layouts.get(nameSpace + "/" + layoutId);
    }
}
