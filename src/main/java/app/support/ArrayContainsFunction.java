/*
 * Tests whether one value is in a JSONArray and echoes the value back on a match.
 */
package app.support;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Contains Function, returns args[1] if the array args[0] contains it, else null
 */
public class ArrayContainsFunction extends BuiltinFunction {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length != 2) {
            return null;
        }
        Object target = args[0];
        Object toFind = args[1];
        if (!(target instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) target;
        // Membership uses equals, so an Integer 1 does not match a Long 1 in the array. Finding a
        // null element still returns null, the same as a miss.
        if (array.contains(toFind)) {
            return toFind;
        }
        return null;
    }
}
