package app.support;

/**
 * 事件链路错误码: the code and message an event chain fails with.
 */
public enum ErrorCode {
    EVENT_CHAIN_ERROR_ABILITY_EXEC_RESULT_IS_NULL(-1, "ability exec result is null");

    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
