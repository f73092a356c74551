/*
 * Evaluates a list of child expression nodes. With type 7 it builds a fastjson JSONArray of each
 * child's value; with any other type it yields the first child's value, as a group does.
 */
package app.support;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

class ArrayNode extends ExprNode2 {
    private List<ExprNode2> elements;

    public ArrayNode(List<ExprNode2> elements, int type) {
        super("", type);
        this.elements = elements;
    }

    @Override
    public Object evaluate(Object context) {
        // type 7: array literal
        if (getType() == 7) {
            if (elements == null || elements.size() == 0) {
                return new JSONArray(4);
            }

            JSONArray result = new JSONArray(elements.size());
            for (int i = 0; i < elements.size(); i++) {
                ExprNode2 element = elements.get(i);
                // A null child keeps its slot as a null entry, so result indexes match element
                // indexes.
                if (element == null) {
                    result.add(null);
                } else {
                    result.add(element.evaluate(context));
                }
            }
            return result;

        } else {
            if (elements == null || elements.size() == 0) {
                return null;

            } else {
                // Children after the first are never evaluated, so for two children the second is
                // ignored.
                return elements.get(0).evaluate(context);
            }
        }
    }

    public String toString() {
        if (getType() == 7) {
            return "" + elements;
        }

        if (elements != null && elements.size() == 1) {
            return "{" + elements.get(0) + "}";
        } else {
            return "{" + elements + "}";
        }
    }
}
