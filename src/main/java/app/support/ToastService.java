package app.support;

import android.content.Context;

/**
 * Service interface for showing a message in a context for a given duration.
 */
public interface ToastService extends BifrostService {
    void showToast(Context context, String message, int duration);
}
