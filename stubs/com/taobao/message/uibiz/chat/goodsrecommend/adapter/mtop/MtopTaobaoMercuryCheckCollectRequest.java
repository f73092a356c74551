// Stand-in for the favourites service's request: whether the items (a JSON array of ids) are in the user's favourites.
package com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoMercuryCheckCollectRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.mercury.checkCollect";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String ids;
    private long type;

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setType(long type) {
        this.type = type;
    }
}
