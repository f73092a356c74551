/*
 * Compares two values for equality, treating numbers of different boxed types as equal when their
 * double values match.
 */
package app.support;

import com.taobao.android.dinamicx.DXRuntimeContext;

public class EqualsFunction extends BuiltinFunction {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        // A wrong argument count gives null rather than false.
        if (args == null || args.length != 2) {
            return null;
        }

        Object left = args[0];
        Object right =args[1];
        // null == null
        if (left == null && right ==null) {
            return true;
        }

        // null != not null
        if (left == null || right ==null) {
            return false;
        }

        // same type
        if(left.getClass().equals(right.getClass())) {
            return left.equals(right);
        }

        // This is reached only when the classes differ. Integer 1 and Long 1 are compared as
        // doubles and are equal, while "1" and 1 fall through to equals below and are not equal.
        if (left instanceof Number && right instanceof Number) {
            return ValueUtils.numbersEqual((Number)left, (Number)right);
        }

        return left.equals(right);
    }
}
