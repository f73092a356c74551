/*
 * Evaluates every child and collects the string form of each non-null result into a new list.
 */
package app.support;

import android.support.annotation.Nullable;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 必须是branch 。返回子节点结果的字符串列表
 */
public class StringListExpr extends ExprNode {
    private static final String RELEASE_LABEL = "branch";
    public StringListExpr() {
      super();
      this.type = 4;
      this.label = RELEASE_LABEL;
    }
    @Override
    public Object evaluate(@Nullable DxEvent event, DXRuntimeContext context) {
        // Null children yield null, while an empty child list yields an empty list.
        if (children != null) {
            int len = children.size();
            List<String> list = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                ExprNode childNode = children.get(i);
                Object childresult = childNode.evaluate(event, context);
                // Null results are dropped rather than stored, so list positions do not match
                // child positions; results "a", null, 3 give ["a", "3"].
                if (childresult != null) {
                    String value = childresult.toString();
                    list.add(value);
                }
            }
            return list;
        }
        return null;
    }
}
