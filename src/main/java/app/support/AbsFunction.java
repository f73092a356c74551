/*
 * Computes the absolute value of a single argument, keeping whole numbers as long and decimals as
 * double.
 */
package app.support;

import com.taobao.android.dinamicx.DXRuntimeContext;

public class AbsFunction extends BuiltinFunction {
    public static final long DX_PARSER_ABS = 516202497;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        try {
            if (args == null) {
                return 0L;
            } else if (args.length != 1) {
                return 0L;
            }

            Object arg1 = args[0];
            // Integer is widened to long, so both integer types return a Long; for example,
            // Integer -3 gives 3L.
            if (arg1 instanceof Long || arg1 instanceof Integer) {
                long value = ((Number)arg1).longValue();
                return Math.abs(value);
            }

            if(ValueUtils.isFloatingValue(arg1)) {
                double value = ((Number)arg1).doubleValue();
                return Math.abs(value);
            }

            // Strings containing a dot are parsed as double and others as long, so "-2.5" gives
            // 2.5 and "-7" gives 7L. Text that cannot be parsed throws and ends in the catch.
            if (arg1 instanceof String) {
                String value = (String)arg1;
                if(ValueUtils.hasDecimalPoint(value)) {
                    return Math.abs(Double.valueOf(value));
                }
                return Math.abs(Long.valueOf(value));
            }
        } catch (Throwable e) {
            return 0L;
        }
        // Unsupported argument types, such as Boolean, reach this default of 0L.
        return 0L;



    }
}
