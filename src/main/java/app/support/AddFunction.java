/*
 * Hands the whole argument array to ArithmeticUtils.calculate with selector 1; DivFunction uses
 * the same helper with 4.
 */
package app.support;

import com.taobao.android.dinamicx.DXRuntimeContext;

public class AddFunction extends BuiltinFunction {
    public static final long DX_PARSER_ADD = 516206988;
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        return ArithmeticUtils.calculate(args, 1);
    }
}
