package app.support;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * An expression function that tests each argument as soon as a method node has evaluated it, and
 * may stop the rest (see MethodCallExpr).
 */
public abstract class ArgumentCheck extends BuiltinFunction {
    public abstract Object test(Object[] args, DXRuntimeContext runtimeContext, MethodCallExpr.StopFlag stopFlag, int currentIndex);
}
