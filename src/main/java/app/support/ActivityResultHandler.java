/*
 * Base type for callbacks that receive an activity result: subclasses implement onResult and may
 * set finished, which isFinished reports.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;

public abstract class ActivityResultHandler {
    protected boolean finished = false;

    public ActivityResultHandler() {
    }

    public boolean isFinished() {
        return this.finished;
    }

    public abstract void onResult(int requestCode, int resultCode, Intent data, Activity activity);
}
