/*
 * Picks a touch handler by API level: BaseTouchHandler below 5, MultiTouchHandler below 8 and
 * TouchHandlerV2 otherwise. It attaches the listener before returning the handler.
 */
package app.support;

import android.content.Context;
import android.os.Build;

public final class TouchHandlerFactory {
    public static TouchInputHandler create(Context context, GestureListener2 listener) {
        TouchInputHandler touchHandler;
        if (Build.VERSION.SDK_INT < 5) {
            touchHandler = new BaseTouchHandler(context);
        } else if (Build.VERSION.SDK_INT < 8) {
            touchHandler = new MultiTouchHandler(context);
        } else {
            touchHandler = new TouchHandlerV2(context);
        }
        touchHandler.setListener(listener);
        return touchHandler;
    }
}
