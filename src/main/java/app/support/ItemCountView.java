/*
 * Writes an order summary line: a header built from two model strings and a count text whose form
 * depends on whether the order is a lease. bindData stores the model first because
 * updateCountTexts and the build helpers all read summaryModel instead of taking it as a
 * parameter.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ItemCountView extends BaseComponent2 {
    protected TextView countView;
    protected TextView headerView;
    protected com.taobao.wireless.trade.mbuy.sdk.co.biz.x summaryModel;
    protected TextView unitView;

    public ItemCountView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View v = View.inflate(this.context, 2131493872, null);
        this.headerView = ((TextView)v.findViewById(2131366535));
        this.countView = ((TextView)v.findViewById(2131366618));
        this.unitView = ((TextView)v.findViewById(2131366537));
        return v;
    }

    @Override
    protected void bindData() {
        this.summaryModel = ((com.taobao.wireless.trade.mbuy.sdk.co.biz.x)this.component);
        this.updateCountTexts();
        this.headerView.setText(this.buildHeaderText());
    }

    private void updateCountTexts() {
        String leaseText;
        String weightText = this.buildWeightText();
        // The lease branch ignores the weight text and uses the lease subtotal label; a count of 3
        // gives "共3件租品".
        if(this.summaryModel.t() != null && ("lease".equals(this.summaryModel.t()))) {
            StringBuilder leaseBuilder = new StringBuilder();
            leaseBuilder.append("共");
            leaseBuilder.append(this.summaryModel.d());
            leaseBuilder.append("件租品");
            leaseText = leaseBuilder.toString();
            this.countView.setText(leaseText);
            TextView unit = this.unitView;
            unit.setText(this.context.getResources().getString(R.string.mbuy_order_lease_subtotal));
        }
        else {
            TextView count = this.countView;
            String itemCountText = this.buildItemCountText();
            String separator = "，";
            // With no weight the separator is dropped, so 2 items gives "共2件商品"; with weight "1.5"
            // it gives "共2件商品，总重 1.5kg".
            if(TextUtils.isEmpty(weightText)) {
                separator = "";
            }

            StringBuilder suffixBuilder = new StringBuilder();
            suffixBuilder.append(separator);
            suffixBuilder.append(weightText);
            // the item count is followed by the separator and weight suffix
            count.setText(String.format("%s%s", itemCountText, suffixBuilder.toString()));
            this.unitView.setText(this.context.getResources().getString(R.string.mbuy_order_subtotal));
        }
    }

    private String buildHeaderText() {
        // Plain concatenation turns a null part into the text "null".
        return this.summaryModel.b() + this.summaryModel.c();
    }

    private String buildItemCountText() {
        StringBuilder builder = new StringBuilder();
        builder.append("共");
        builder.append(this.summaryModel.d());
        builder.append("件商品");
        return builder.toString();
    }

    private String buildWeightText() {
        StringBuilder builder = new StringBuilder();
        String weight = this.summaryModel.e();
        // Only a null weight gives an empty result; an empty weight string still yields "总重 kg",
        // which is non-empty and keeps the separator.
        if(weight != null) {
            builder.append("总重");
            builder.append(" ");
            builder.append(weight);
            builder.append("kg");
        }

        return builder.toString();
    }
}
