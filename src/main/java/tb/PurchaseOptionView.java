package tb;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import app.support.TrackHelper;

/**
 * The row of the item's buy types (skuCore.skuBuy.buyPattern.types) on the SKU panel, each shown
 * by its "desc".
 */
public class PurchaseOptionView extends LinearLayout {

    /** Whether the row is on screen: true while the SKU panel shows. */
    public boolean visible;

    public PurchaseOptionView(Context context, List<Object> types) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        for (Object type : types) {
            TextView option = new TextView(context);
            option.setText(type instanceof JSONObject ? ((JSONObject) type).getString("desc") : String.valueOf(type));
            option.setPadding(0, 0, padding, 0);
            addView(option);
        }
    }

    /** Reports that the row was seen, with how many buy types it shows. */
    public void sendExposureTrack() {
        TrackHelper.commitEvent("Page_Detail", 2201, "Page_Detail_Show_PurchaseOption", null, null, "count=" + getChildCount());
    }
}
