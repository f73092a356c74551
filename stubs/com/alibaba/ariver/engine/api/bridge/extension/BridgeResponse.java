// Stand-in for the mini-app engine (Ariver, a host this build has not): a bridge call's answer to the page.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {

    public static final BridgeResponse SUCCESS = new BridgeResponse(true);

    /** The action or what it needs is not there. */
    public static final BridgeResponse NOT_FOUND = newError(1, "not found");

    /** The call's values are missing or wrong. */
    public static final BridgeResponse INVALID_PARAM = newError(2, "invalid parameter");

    public static final BridgeResponse UNKNOWN_ERROR = newError(3, "unknown error");

    /** The caller may not use the action here. */
    public static final BridgeResponse FORBIDDEN_ERROR = newError(4, "forbidden");

    private final JSONObject value = new JSONObject();

    public BridgeResponse(boolean success) {
        value.put("success", success);
    }

    /** A successful call that answers with the given values. */
    public BridgeResponse(JSONObject data) {
        this(true);
        if (data != null) {
            value.putAll(data);
        }
    }

    /** A successful call that answers with one named value. */
    public static class NamedValue extends BridgeResponse {
        public NamedValue(String name, Object data) {
            super(true);
            get().put(name, data);
        }
    }

    /** A failed call with its error code and message. */
    public static BridgeResponse newError(int error, String errorMessage) {
        return new Error(error, errorMessage);
    }

    /** A failed call's answer. */
    public static class Error extends BridgeResponse {

        private final int errorCode;
        private final String errorMessage;

        public Error(int errorCode, String errorMessage) {
            super(false);
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            get().put("error", errorCode);
            get().put("errorMessage", errorMessage);
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    public JSONObject get() {
        return value;
    }
}
