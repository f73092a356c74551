package app.support;

import android.app.Activity;
import android.content.Intent;

/**
 * Result handler that, given a non-null activity, returns the received data as RESULT_OK and
 * finishes that activity.
 */
public class FinishResultHandler extends ActivityResultHandler {
    @Override
    public void onResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
