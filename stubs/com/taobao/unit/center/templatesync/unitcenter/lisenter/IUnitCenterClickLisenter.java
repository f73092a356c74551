// Stand-in for the message kit's unit center (IM card templates): told of a tap on a card (the card's key, an event code and its details).
package com.taobao.unit.center.templatesync.unitcenter.lisenter;

import java.util.Map;

public interface IUnitCenterClickLisenter {
    void onClickEvent(String key, int eventCode, Map<String, Object> params);
}
