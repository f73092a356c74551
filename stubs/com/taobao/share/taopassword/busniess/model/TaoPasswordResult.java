// Stand-in for the share SDK's password answer (com.taobao.share.taopassword.busniess.model.TaoPasswordResult):
// the password, or the error, and the share it was made for.
package com.taobao.share.taopassword.busniess.model;

public class TaoPasswordResult {

    public String password;
    public String errorMsg;
    public Info info = new Info();

    public static class Info {
        public String sourceId;
    }
}
