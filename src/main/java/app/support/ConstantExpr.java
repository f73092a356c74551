/*
 * Evaluates to the node's own label and ignores the event and runtime context.
 */
package app.support;

import android.support.annotation.Nullable;

import com.taobao.android.dinamicx.DXRuntimeContext;

public class ConstantExpr extends ExprNode {
    @Override
    public Object evaluate(@Nullable DxEvent event, DXRuntimeContext context) {
        return this.label;
    }
}
