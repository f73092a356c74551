package app.support;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * A template expression function as the runtime's parser map holds it, by name hash.
 */
public interface NodeParser {
    Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext);
}
