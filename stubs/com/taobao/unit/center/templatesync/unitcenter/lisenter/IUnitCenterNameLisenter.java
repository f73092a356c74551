// Stand-in for the message kit's unit center (IM card templates): a listener kept while a card's component name is looked up (no member is called).
package com.taobao.unit.center.templatesync.unitcenter.lisenter;

public interface IUnitCenterNameLisenter {
}
