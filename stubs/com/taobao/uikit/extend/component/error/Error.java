// Stand-in for the uikit error model shown by a TBErrorView: code, message and the page url it came from.
package com.taobao.uikit.extend.component.error;

public class Error {
    public String errorCode;
    public String errorMsg;
    public String url;
    /** What the error page reports with the error, by name. */
    public java.util.Map<String, String> extras;

    public static class Factory {
        public static Error newError(String errorCode, String errorMsg) {
            Error error = new Error();
            error.errorCode = errorCode;
            error.errorMsg = errorMsg;
            return error;
        }

        /** An error from a failed request's answer: its ret code and message. */
        public static Error fromMtopResponse(int responseCode, String mappingCode, String retCode, String retMsg) {
            return newError(retCode, retMsg);
        }

        /** The same, with the API that answered, kept as the error's url. */
        public static Error fromMtopResponse(String api, int responseCode, String mappingCode, String retCode, String retMsg) {
            Error error = fromMtopResponse(responseCode, mappingCode, retCode, retMsg);
            error.url = api;
            return error;
        }
    }
}
