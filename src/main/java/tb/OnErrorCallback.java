package tb;

import java.util.Map;

/**
 * Told of errors a Liquid container reports while it renders: the code, the message and details.
 */
public interface OnErrorCallback {
    void onError(int type, String msg, Map<String, Object> data);
}
