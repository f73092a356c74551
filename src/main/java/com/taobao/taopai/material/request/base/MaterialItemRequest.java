package com.taobao.taopai.material.request.base;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The fields of a request about one material item: the item's id and vendor type, with the
 * business line, scene and client version. Each request names its API in its own class.
 */
public abstract class MaterialItemRequest implements IMTOPDataObject {
    private String bizLine = null;
    private String bizScene = null;
    private long clientVer = 0;
    private String id = null;
    private long vendorType = 0;

    public void setBizLine(String bizLine) {
        this.bizLine = bizLine;
    }

    public void setBizScene(String bizScene) {
        this.bizScene = bizScene;
    }

    public void setClientVer(long clientVer) {
        this.clientVer = clientVer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVendorType(long vendorType) {
        this.vendorType = vendorType;
    }
}
