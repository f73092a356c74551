package app.support;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.u;

/**
 * Base of the template expression functions. A function overrides the form it is written
 * against; a call in the other form is passed on to it when the runtime context is of that type.
 */
public abstract class BuiltinFunction implements DataParser, CustomFunction {

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        Object context = runtimeContext;
        if (context instanceof u) {
            return evalWithArgs(args, (u) context);
        }
        return null;
    }

    @Override
    public Object evalWithArgs(Object[] args, u runtimeContext) {
        Object context = runtimeContext;
        if (context instanceof DXRuntimeContext) {
            return evalWithArgs(args, (DXRuntimeContext) context);
        }
        return null;
    }
}
