/*
 * Rounds one numeric or numeric-string argument up and returns it as a Double.
 */
package app.support;

import com.taobao.android.dinamicx.DXRuntimeContext;

public class CeilFunction extends BuiltinFunction {
    // return type could be Double, Long
    public static final long DEFAULT_VALUE = 0L;
    public static final long DX_PARSER_CEIL = 33272317873L;
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        try {
            if (args == null) {
                return DEFAULT_VALUE;
            } else if (args.length != 1) {
                return DEFAULT_VALUE;
            }

            Object value = args[0];
            // Every Number goes through double, so Integer 2 gives 2.0 and -2.5 gives -2.0.
            if (value instanceof Number) {
                double result = ((Number)value).doubleValue();
                Double result2 = Math.ceil(result);
                return new Double(result2);
            }

            // Text is parsed with Double.parseDouble, so "2.1" gives 3.0. Text that is not a
            // number throws and returns the default from the catch.
            if (value instanceof String) {
                double result = Double.parseDouble((String)value);
                Double result2  = Math.ceil(result);
                return new Double(result2);
            }
        } catch (Throwable e) {
            return DEFAULT_VALUE;
        }
        // Other argument types, such as Boolean, fall through to the default.
        return DEFAULT_VALUE;
    }
}
