package app.support;

import android.os.Bundle;

import com.taobao.android.trade.event.EventOutcome;

/**
 * The page's answer to a RotateCountRequest: a bundle with the panorama's "fileId", "itemId" and
 * "sellerId".
 */
public class RotateCountEvent implements EventOutcome {

    private final Bundle bundle;

    public RotateCountEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public Bundle getData() {
        return bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
