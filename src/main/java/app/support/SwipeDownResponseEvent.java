package app.support;

import android.os.Bundle;

/**
 * The page's answer to a SwipeDownEvent: a bundle with its "itemId".
 */
public class SwipeDownResponseEvent extends RotateCountEvent {

    public SwipeDownResponseEvent(Bundle bundle) {
        super(bundle);
    }
}
