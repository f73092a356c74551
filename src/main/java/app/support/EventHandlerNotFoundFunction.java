/*
 * Answers whether no event handler is registered for an id given as a decimal string.
 */
package app.support;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXHandler;

public class EventHandlerNotFoundFunction extends BuiltinFunction {
    public static final long DX_PARSER_EVENTHANDLERNOTFOUND = 3078873525629101857L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        // Malformed calls count as not found; false is returned only when the parsed id maps to a
        // non-null handler.
        if(args == null || args.length != 1) return true;
        if(!(args[0] instanceof String)) return true;
        try {
            // Text such as "abc" makes parseLong throw, and a null context throws on the map
            // lookup. Both are caught and yield true.
            long eventId = Long.parseLong((String)args[0]);
            DinamicXHandler mEventHandler = runtimeContext.getEventHandlerMap().get(eventId);
            return (mEventHandler == null);
        }catch(Exception e) {
            return true;
        }
    }
}
