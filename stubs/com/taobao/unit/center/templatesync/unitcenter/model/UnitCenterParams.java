// Stand-in for the message kit's unit center (IM card templates): what the chat hands in to build one message's card.
package com.taobao.unit.center.templatesync.unitcenter.model;

import android.content.Context;

import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterConvertService;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterClickLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterNameLisenter;
import com.taobao.unit.center.templatesync.unitcenter.lisenter.IUnitCenterViewLisenter;

public class UnitCenterParams {
    public Context context;
    /** The key the card's views and models are kept under until it is destroyed. */
    public String key;
    public String templateData;
    public String jsonMsgData;
    public String wxURL;
    public String wxData;
    public int wxWidth;
    public int wxHeight;
    public float wxScale = 1f;
    public ZyDomainModel zyDomainModel;
    public IUnitCenterViewLisenter viewLisenter;
    public IUnitCenterClickLisenter clickLisenter;
    public IUnitCenterNameLisenter nameLisenter;
    public IUnitCenterConvertService convertService;
}
