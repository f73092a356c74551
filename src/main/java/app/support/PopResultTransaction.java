/*
 * Relays a set number of OK results that carry data and request code 2001 back up the stack,
 * finishing each receiving activity, then marks itself finished.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;

public class PopResultTransaction extends ActivityResultHandler {
    private int remaining;

    public PopResultTransaction(int times) {
        remaining = times;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data, Activity me) {
        // Every call uses up one count even when the result is not relayed. For example, times 2
        // takes at most two results, and times 0 finishes on the first call.
        if (remaining > 0) {
            --remaining;
            if (me != null && resultCode == Activity.RESULT_OK && requestCode == 2001 && data != null) {
                me.setResult(Activity.RESULT_OK, data);
                me.finish();
                if (remaining <= 0) {
                    finished = true;
                }
                return;
            }
        }
        if (remaining <= 0) {
            finished = true;
        }
    }
}
