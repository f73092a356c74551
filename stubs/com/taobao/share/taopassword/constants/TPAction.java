// Stand-in for the share SDK's password action (com.taobao.share.taopassword.constants.TPAction).
package com.taobao.share.taopassword.constants;

public enum TPAction {
    OTHER
}
