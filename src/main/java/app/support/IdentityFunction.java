/*
 * Returns its single argument unchanged. A wrong argument count gives null, which cannot be told
 * apart from a null argument.
 */
package app.support;

import com.taobao.android.dinamicx.DXRuntimeContext;

public class IdentityFunction extends BuiltinFunction {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length != 1) {
            return null;
        }

        return args[0];
    }
}
