// Stand-in for the message kit's unit center (IM card templates): the chat's names of the message components that show a card of each kind (the type of
// UnitCenterParams.convertService, named here from that field).
package com.taobao.unit.center.templatesync.unitcenter;

public interface IUnitCenterConvertService {
    String getWeexMessageComponent();

    String getFlextemplateMessageComponent();

    String getDinamicXMessageComponent();

    String convertMessageComponent(String layoutId);
}
