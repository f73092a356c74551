/*
 * ScrollerCompat variant for API 14 and later whose computeScroll simply advances the OverScroller
 * and reports whether it is still moving.
 */
package app.support;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class ScrollerApi142 extends ScrollerCompat {
    public ScrollerApi142(Context context) {
        super(context);
    }

    @Override // app.support.ScrollerCompat, app.support.ScrollerBase
    public boolean computeScroll() {
        return this.scroller.computeScrollOffset();
    }
}
