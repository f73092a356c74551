package app.support;

import android.support.annotation.Nullable;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a parsed template expression: its kind, its label (a constant's value, "branch" for
 * the list nodes), the name hash of the function a method node calls, and its children in order.
 */
public class ExprNode {
    public int type;
    public Object label;
    public long exprId;
    public List<ExprNode> children = new ArrayList<>();

    /**
     * A plain node stands for its only child: the child's result, null without one.
     */
    public Object evaluate(@Nullable DxEvent event, DXRuntimeContext context) {
        if (children == null || children.isEmpty()) {
            return null;
        }
        return children.get(0).evaluate(event, context);
    }
}
