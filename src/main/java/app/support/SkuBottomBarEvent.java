package app.support;

import android.graphics.drawable.Drawable;

import com.taobao.android.detail.sdk.event.EventIds;
import com.taobao.android.detail.sdk.event.params.SkuBottomBarStyleDTO;
import com.taobao.android.trade.event.Event;

/**
 * Opens the SKU panel (EVENT_ID_OPEN_SKU) with the bottom bar in a style, and the button backgrounds
 * to draw it with (null: the panel's own).
 */
public class SkuBottomBarEvent implements Event {

    public final SkuBottomBarStyleDTO style;
    public Drawable buyBackground;
    public Drawable addCartBackground;
    public Drawable confirmBackground;

    public SkuBottomBarEvent(SkuBottomBarStyleDTO style) {
        this.style = style;
    }

    @Override
    public int getEventId() {
        return EventIds.EVENT_ID_OPEN_SKU;
    }

    @Override
    public Object getParam() {
        return style;
    }
}
