// Stand-in for the message kit's unit center (IM card templates): the service that builds the card views of IM messages from their templates.
package com.taobao.unit.center.templatesync.unitcenter;

import android.view.View;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterClickLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterNameLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterViewLisenter;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterParams;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterTemplateParams;

import java.util.List;

public interface IUnitCenterService {
    View onUnitCenterWeexView(UnitCenterParams unitCenterParams);

    void onUnitCenterRefreshWeexView(UnitCenterParams unitCenterParams, Object documentModel);

    View onUnitCenterView(UnitCenterParams unitCenterParams);

    int onCheckUnitCenterCompatible(String templateData);

    String onUnitCenterName(UnitCenterParams unitCenterParams, Message msgType);

    void onDestroyUnitCenter(String key);

    void removeIUnitCenteNameLisenter(IUnitCenterNameLisenter unitCenterNameLisenter);

    void removeUnitCenterViewLisenter(IUnitCenterViewLisenter unitCenterViewLisenter);

    void removeUnitCenterClickLisenter(IUnitCenterClickLisenter unitCenterClickLisenter);

    void setUnitCenterLog(IUnitCenterLog unitCenterLog);

    UnitCenterLayoutInfoModel getUnitCenterLayoutInfoModel(String nameSpace, String layoutId);

    void onSyncUnitCenterTemplate(UnitCenterTemplateParams unitCenterTemplateParams);

    void checkDownloadDinamicXTemplates(List<UnitCenterLayoutInfoModel> layoutInfoModelList);
}
