/*
 * Builds one horizontal row of two text views in createView, then fills them from the model's
 * fields on each bindData call. Subclasses change only the text before the price by overriding
 * label. Both views are kept in fields set by createView, so bindData relies on createView having
 * run first.
 */
package app.support;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

/**
 * The detail page's price module ("price"): the price ("price") in the theme's orange, after an
 * optional label, and the struck-out original price ("originalPrice").
 */
public class PriceHolder extends DetailViewHolder<MainViewModel2> {

    protected TextView priceView;
    protected TextView originalView;

    public PriceHolder(Context hostContext) {
        super(hostContext);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        // Left, top and right get the same padding and the bottom gets none, so the row sits flush
        // with whatever follows it.
        int padding = DeviceInfo2.SIZE_12;
        root.setPadding(padding, padding, padding, 0);
        priceView = new TextView(context);
        priceView.setTextColor(0xffff5000);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        originalView = new TextView(context);
        originalView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // ORs in the strike-through flag so the paint's other flags are kept.
        originalView.setPaintFlags(originalView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalView.setPadding(DeviceInfo2.SIZE_8, 0, 0, 0);
        root.addView(priceView);
        root.addView(originalView);
        return root;
    }

    @Override
    protected void bindData(MainViewModel2 model) {
        JSONObject fields = model.fields();
        String price = fields.getString("price");
        String label = label(fields);
        // With label "Sale" and price "99" the text is "Sale ¥99". With no label it is "¥99", and
        // a missing price leaves only "¥".
        priceView.setText((TextUtils.isEmpty(label) ? "" : label + " ") + "¥" + (price == null ? "" : price));
        String original = fields.getString("originalPrice");
        // An empty or missing original price hides the view. A present one, such as "129", shows
        // as "¥129".
        originalView.setVisibility(TextUtils.isEmpty(original) ? View.GONE : View.VISIBLE);
        originalView.setText(original == null ? "" : "¥" + original);
    }

    /** The text before the price: the module's "priceTitle". */
    protected String label(JSONObject fields) {
        return fields.getString("priceTitle");
    }
}
