// Stand-in for the ability kit (the host that runs an ability for a DinamicX or web caller): an ability's error code and message.
package com.taobao.android.abilitykit;

public class ExecuteError {
    public final int code;
    public final String message;

    public ExecuteError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
