// Stand-in for the share SDK's share targets (com.ut.share.business.ShareTargetType).
package com.ut.share.business;

public enum ShareTargetType {
    Share2Weixin("weixin"), Share2QQ("qq"), Share2Other("other");

    private final String value;

    ShareTargetType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
