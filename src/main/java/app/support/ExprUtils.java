package app.support;

import java.util.List;
import java.util.Map;

/**
 * The operators of a binding expression (see OperatorNode). A missing operand evaluates to null;
 * numbers are compared and computed as doubles, numeric strings count as numbers.
 */
final class ExprUtils {

    private ExprUtils() {
    }

    private static Object value(ExprNode2 node, Object context) {
        return node == null ? null : node.evaluate(context);
    }

    /**
     * The property of a map by the key's text, or the element of a list by the key's number; null
     * for anything else or an index out of range.
     */
    static Object getProperty(ExprNode2 target, ExprNode2 key, Object context) {
        Object object = value(target, context);
        Object name = value(key, context);
        if (object == null || name == null) {
            return null;
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).get(String.valueOf(name));
        }
        if (object instanceof List) {
            // The key becomes a double and is truncated, so 1.7 or "1.7" reads element 1.
            // Non-numeric text gives NaN, which fails both bounds checks and yields null.
            double index = toDouble(name);
            List<?> list = (List<?>) object;
            return index >= 0 && index < list.size() ? list.get((int) index) : null;
        }
        return null;
    }

    static boolean isEqual(ExprNode2 left, ExprNode2 right, Object context) {
        Object a = value(left, context);
        Object b = value(right, context);
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return ValueUtils.numbersEqual((Number) a, (Number) b);
        }
        // Otherwise the texts are compared, so the number 1 equals the string "1", but 1.0 (text
        // "1.0") does not.
        return a.equals(b) || a.toString().equals(b.toString());
    }

    static Object condition(ExprNode2 test, ExprNode2 whenTrue, ExprNode2 whenFalse, Object context) {
        return isTrue(test, context) ? value(whenTrue, context) : value(whenFalse, context);
    }

    static boolean isTrue(ExprNode2 node, Object context) {
        return ValueUtils.isTruthy(value(node, context));
    }

    static double toNumber(ExprNode2 node, Object context) {
        return toDouble(value(node, context));
    }

    /**
     * Numbers add; when either side is no number, the two texts join (null as "").
     */
    static Object plus(ExprNode2 left, ExprNode2 right, Object context) {
        Object a = value(left, context);
        Object b = value(right, context);
        // The sum is tried only when both sides are present. A null sum falls through to joining
        // the texts, so null + "a" gives "a".
        Object sum = a == null || b == null ? null : ArithmeticUtils.calculate(new Object[]{a, b}, 1);
        if (sum != null) {
            return sum;
        }
        return (a == null ? "" : a.toString()) + (b == null ? "" : b.toString());
    }

    static Object sub(ExprNode2 left, ExprNode2 right, Object context) {
        return arithmetic(left, right, context, 2);
    }

    static Object mul(ExprNode2 left, ExprNode2 right, Object context) {
        return arithmetic(left, right, context, 3);
    }

    static Object div(ExprNode2 left, ExprNode2 right, Object context) {
        return arithmetic(left, right, context, 4);
    }

    static Object mod(ExprNode2 left, ExprNode2 right, Object context) {
        double divisor = toNumber(right, context);
        return divisor == 0 ? null : toNumber(left, context) % divisor;
    }

    /**
     * sub, mul and div pass op codes 2, 3 and 4 here with both values, nulls included, whereas
     * plus checks for null first.
     */
    private static Object arithmetic(ExprNode2 left, ExprNode2 right, Object context, int op) {
        return ArithmeticUtils.calculate(new Object[]{value(left, context), value(right, context)}, op);
    }

    private static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        try {
            // The text is trimmed first, so " 2.5 " reads as 2.5.
            return value == null ? 0 : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
