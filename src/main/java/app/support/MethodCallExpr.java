/*
 * Evaluates a call node: it looks up the parser for exprId in the context's data parser map,
 * evaluates each child into an argument array, and hands the array to the parser. A parser that is
 * an ArgumentCheck is run after every child instead and can stop evaluation early. Its last test
 * result becomes the node's value, and evalWithArgs is not called. Failures are recorded in the
 * context's error list rather than thrown.
 */
package app.support;

import android.support.annotation.Nullable;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.exception.DXExceptionUtil;

public class MethodCallExpr extends ExprNode {
    public MethodCallExpr() {
        super();
        this.type = 1;
    }

    @Override
    public Object evaluate(@Nullable DxEvent event, DXRuntimeContext context) {
        Object check_result = null;
        try{
            NodeParser mNodeParser = null;
            // An exprId of 0 skips the lookup, so it is reported below as a missing parser with
            // error 100001, and the node evaluates to null.
            if (exprId != 0L) {
                mNodeParser = (NodeParser) context.getDataParserMap().get(exprId);
            }
            if (mNodeParser == null) {
                DXError.DXErrorInfo mAppMonitorErrorDo = new DXError.DXErrorInfo("ASTNode", "ASTNode_METHOD_NODE", 100001);
                mAppMonitorErrorDo.reason = "exprId:" + exprId;
                context.getDxError().errorInfoList.add(mAppMonitorErrorDo);
                return null;
            }
            boolean checkIsArgumentCheck = mNodeParser instanceof ArgumentCheck;
            ArgumentCheck check = null;
            if (checkIsArgumentCheck) {
                check = (ArgumentCheck)mNodeParser;
            }
            Object[] args = null;
            // Null children give an empty argument array, so the parser still runs with zero
            // arguments.
            int len = (children!=null?children.size():0);
            StopFlag stopFlag = new StopFlag();
            args = new Object[len];
            for (int i = 0; i < len; i++) {
                ExprNode childNode = children.get(i);
                Object result = childNode.evaluate(event, context);
                args[i] = result;
                if (checkIsArgumentCheck) {
                    // The check sees the array filled only up to index i. With TruthyCheck and
                    // children 1, 0, x, index 1 sets the stop flag, x is never evaluated, and the
                    // result is false.
                    check_result = check.test(args, context, stopFlag, i);
                    if (stopFlag.stop) {
                        break;
                    }
                } else {
                    continue;
                }
            }
            if (!checkIsArgumentCheck) {
                return mNodeParser.evalWithArgs(args, context);
            }
            return check_result;
        }catch (Throwable e){
            DXError.DXErrorInfo mAppMonitorErrorDo = new DXError.DXErrorInfo("ASTNode", "ASTNode_METHOD_NODE", 100002);
            mAppMonitorErrorDo.reason = DXExceptionUtil.getStackTrace(e);
            context.getDxError().errorInfoList.add(mAppMonitorErrorDo);
        }

        return check_result;
    }

    /**
     * Mutable flag shared between this node and an ArgumentCheck, so the check can end the child
     * loop.
     */
    public static class StopFlag {
        public boolean stop;
    }
}
