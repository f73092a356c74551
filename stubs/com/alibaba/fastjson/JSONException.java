// Stand-in for fastjson's JSONException: the error raised when a text is not JSON or a value does not fit the asked type.
package com.alibaba.fastjson;

public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
