package tb;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.taobao.tao.sku.R;

/**
 * The SKU panel's highlight colour (a chosen area, the list's title).
 */
public class MapEncoder {

    public static int getHighlightedColor(Context context) {
        return ContextCompat.getColor(context, R.color.sku_service_orange);
    }
}
