package app.support;

import android.app.Activity;
import android.content.ContextWrapper;

/**
 * Takes an event's context out of the wrappers around it: a context wrapper that is no activity
 * gives way to its base context until an activity (or a plain context) is reached.
 */
public class ObjectUnwrapper {

    public static Object unwrap(Object object) {
        Object current = object;
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            Object base = ((ContextWrapper) current).getBaseContext();
            if (base == null || base == current) {
                break;
            }
            current = base;
        }
        return current;
    }
}
