/*
 * Evaluates exactly as the inherited ExprNode.evaluate does and adds no behaviour of its own.
 */
package app.support;

import android.support.annotation.Nullable;

import com.taobao.android.dinamicx.DXRuntimeContext;

public class PassthroughExpr extends ExprNode{

    @Override
    public Object evaluate(@Nullable DxEvent event, DXRuntimeContext context) {
        return super.evaluate(event, context);
    }
}
