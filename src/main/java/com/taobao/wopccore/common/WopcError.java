package com.taobao.wopccore.common;

import com.alibaba.fastjson.JSONObject;

/** The open platform's errors, with the code and message a caller is answered. */
public class WopcError {

    public enum ErrorType {
        UNSUPPORTED_API("UNSUPPORTED_API", "不支持的API"),
        INIT_FAIL("INIT_FAIL", "未初始化appKey"),
        NO_LICENSE("NO_LICENSE", "没有API权限"),
        LICENSE_NET_ERROR("LICENSE_NET_ERROR", "获取权限清单失败"),
        USER_CANCEL("USER_CANCEL", "用户取消授权");

        public final String errorCode;
        public final String errorMsg;

        ErrorType(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("errorCode", errorCode);
            json.put("errorMsg", errorMsg);
            return json;
        }
    }
}
