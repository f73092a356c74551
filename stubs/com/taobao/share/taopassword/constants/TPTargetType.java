// Stand-in for the share SDK's password targets (com.taobao.share.taopassword.constants.TPTargetType).
package com.taobao.share.taopassword.constants;

public enum TPTargetType {
    QQFRIEND, WEIXIN, OTHER
}
