package app.support;

import android.graphics.drawable.Drawable;

import com.taobao.android.detail.datasdk.event.params.SkuBottomBarStyleDTO;

/**
 * Asks the detail page's bottom bar to take a style, with optional button backgrounds.
 */
public class BottomBarEvent extends BaseDetailModel {

    public SkuBottomBarStyleDTO style;
    public Drawable leftButtonDrawable;
    public Drawable confirmButtonDrawable;
    public Drawable rightButtonDrawable;
    /** "multiMethodBuy" when the bar offers more than one way to pay; "" or null otherwise. */
    public String buyMode;
    /** Set when the style is asked for by a buy rather than by add to cart. */
    public boolean fromBuy;

    /** The action the bar's confirm button runs (e.g. "sendGift"), with its extra param and payload. */
    public String actionName;
    public String extraParam;
    public String payload;

    public BottomBarEvent(SkuBottomBarStyleDTO style) {
        this.style = style;
    }

    @Override
    public Object getParam() {
        return style;
    }
}
