package app.support;

import android.support.annotation.Nullable;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * 必须是branch 。返回第一个非空的子节点结果
 */
public class FirstNonNullExpr extends ExprNode {
    private static final String RELEASE_LABEL = "branch";
    public FirstNonNullExpr() {
        super();
        this.type = 5;
      this.label = RELEASE_LABEL;
    }
    @Override
    public Object evaluate(@Nullable DxEvent event, DXRuntimeContext context) {
        // With no children, nothing is evaluated and null is returned. Children after the
        // first non-null result are never evaluated.
        int len = children.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                ExprNode childNode = children.get(i);
                Object childresult = childNode.evaluate(event, context);
                if (childresult != null) {
                    return childresult;
                }
            }
        }
        return null;
    }
}
