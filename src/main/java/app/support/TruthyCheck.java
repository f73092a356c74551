/*
 * Argument check that stops a call at the first falsy argument and makes the call return false. If
 * every argument is truthy, the last test returns true.
 */
package app.support;

import com.taobao.android.dinamicx.DXRuntimeContext;

public class TruthyCheck extends ArgumentCheck {
    @Override
    public Object test(Object[] args, DXRuntimeContext runtimeContext, MethodCallExpr.StopFlag stopFlag, int currentIndex) {
        Object value = args[currentIndex];
        if (!ValueUtils.isTruthy(value)) {
            stopFlag.stop = true;
            return false;
        }
        return true;
    }
}
