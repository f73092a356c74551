// Stand-in for the share SDK's generated share password (com.taobao.share.taopassword.genpassword.model.PasswordModel).
package com.taobao.share.taopassword.genpassword.model;

public class PasswordModel {

    public String content;
    public String url;
    public String passwordKey;
}
