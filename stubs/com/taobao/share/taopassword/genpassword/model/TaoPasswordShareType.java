// Stand-in for the share SDK's password channels (com.taobao.share.taopassword.genpassword.model.TaoPasswordShareType).
package com.taobao.share.taopassword.genpassword.model;

public enum TaoPasswordShareType {
    ShareTypeQQ("qq"), ShareTypeWeixin("weixin"), ShareTypeOther("other");

    private final String value;

    TaoPasswordShareType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
