package app.support;

import com.taobao.android.dinamicx.u;

/**
 * Reads a value from the feed card's data: args[0] is a dotted path ("content.title"), the
 * optional args[1] is returned when the path holds nothing.
 */
public class FeedDataParser extends BuiltinFunction {

    @Override
    public Object evalWithArgs(Object[] args, u runtimeContext) {
        if (args == null || args.length == 0 || args[0] == null || runtimeContext == null) {
            return null;
        }
        Object value = DataPaths.read(runtimeContext.d(), String.valueOf(args[0]));
        if (value == null && args.length > 1) {
            return args[1];
        }
        return value;
    }
}
