/*
 * Wraps the outcome of an ability run as one of three codes, with either a JSON payload or an
 * error code and message. Results are built only through the static factories. fromResult converts
 * an AbilityExecResult, sending error results to interrupt or failure and finished results to
 * success. Success fills data and leaves error null, while failure and interrupt fill error and
 * leave data null.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AbilityErrorResult;
import com.taobao.android.abilitykit.AbilityExecResult;
import com.taobao.android.abilitykit.AbilityFinishedResult;

/**
 * 能力执行返回，包含执行结果和具体错误信息
 */
public class AbilityResult {
    public static final int FINISH = 0; // 执行结束
    public static final int FAILURE = 1; // 执行异常
    public static final int INTERRUPT = 2; // 需要打断当前事件流

    /**
     * With these defaults a bare new instance reads as a finish with no data and no error. Each
     * factory overwrites only the fields its case needs.
     */
    private int code = FINISH;
    private JSONObject data = null;
    private ErrorInfo error = null;

    public int getCode() {
        return this.code;
    }

    public JSONObject getData() {
        return this.data;
    }

    public static AbilityResult fromResult(AbilityExecResult abilityResult) {
        // A null input becomes a failure carrying the predefined null-result error, so callers
        // always get a non-null AbilityResult back.
        if(abilityResult == null) return AbilityResult.failureFromError(ErrorCode.EVENT_CHAIN_ERROR_ABILITY_EXEC_RESULT_IS_NULL);
        AbilityResult ret =null;
        if(abilityResult.isError()) {
            // The cast relies on error results being AbilityErrorResult. The interrupt flag then
            // picks INTERRUPT over FAILURE, and both copy the same code and message.
            AbilityErrorResult execError = (AbilityErrorResult)abilityResult;
            if(abilityResult.isInterrupt()) {
                ret = AbilityResult.interrupt(execError.getError().getCode(), execError.getError().getMessage());
            }else{
                ret = AbilityResult.failure(execError.getError().getCode(), execError.getError().getMessage());
            }
        }else {
            // Any non-error result is treated as AbilityFinishedResult, and its result object
            // becomes data, which may itself be null.
            AbilityFinishedResult execFinished = (AbilityFinishedResult)abilityResult;
            ret = AbilityResult.success(execFinished.getResult());
        }
        return  ret;
    }

    public static AbilityResult success(JSONObject result) {
        AbilityResult ret = new AbilityResult();
        ret.code = FINISH;
        ret.data = result;
        return ret;
    }

    public static AbilityResult failure(int errCode, String errMsg) {
        AbilityResult ret = new AbilityResult();
        ret.code = FAILURE;
        ret.error = new ErrorInfo(errCode, errMsg);
        return ret;
    }

    public static AbilityResult failureFromError(ErrorCode e) {
        AbilityResult ret = new AbilityResult();
        ret.code = FAILURE;
        // Code and message come from the given ErrorCode constant instead of being passed in
        // separately.
        ret.error = new ErrorInfo(e.code, e.message);
        return ret;
    }

    public static AbilityResult interrupt(int errCode, String errMsg) {
        AbilityResult ret = new AbilityResult();
        ret.code = INTERRUPT;
        ret.error = new ErrorInfo(errCode, errMsg);
        return ret;
    }

    /**
     * 事件链路错误码
     */
    static class ErrorInfo {
        public int code;
        public String message;

        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
