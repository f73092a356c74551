/*
 * Shows a combo section of up to three item pictures with prices, joined by "+" dividers, under a
 * title. Binding only starts a load through the model, with this holder as the listener. A
 * successful response arrives in onSuccess and is drawn by bindCombo, while a failure or empty
 * data clears the items and hides the section. The section is inflated hidden and only turns
 * visible once a combo with items arrives. A tap opens the model's link after tracking the click.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.kit.utils.PriceFormatter;
import com.taobao.android.detail.kit.view.holder.BaseHolder;
import com.taobao.android.detail.kit.view.widget.base.uikit.TIconFontTextView;
import com.taobao.android.detail.sdk.model.network.combo.QueryComboData;
import com.taobao.android.detail.sdk.request.MtopRequestListener;
import com.taobao.android.detail.sdk.event.basic.LinkEvent;
import com.taobao.android.detail.sdk.vmodel.main.ComboModel;
import com.taobao.android.trade.event.EventCenter;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class ComboHolder extends BaseHolder<ComboModel> implements View.OnClickListener, MtopRequestListener {

    private LinearLayout comboContainer;
    private TextView comboTitle;

    public ComboHolder(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        // Reusing an already inflated root keeps the looked-up title and container fields pointing
        // at the views on screen.
        if (itemView != null) {
            return itemView;
        }
        View view = View.inflate(context, R.layout.taodetail_section_combo, null);
        comboTitle = (TextView) view.findViewById(R.id.combo_title);
        TIconFontTextView iconView = (TIconFontTextView) view.findViewById(R.id.combo_icon);
        iconView.setText(R.string.detail_right_arrow);
        comboContainer = (LinearLayout) view.findViewById(R.id.combo_container);
        view.setOnClickListener(this);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void bindModel(ComboModel viewModel) {
        // Nothing is drawn here; the view stays as it was until the load calls onSuccess or
        // onFailure on this holder.
        viewModel.load(context, this);
    }

    public void bindCombo(QueryComboData model) {
        if (model == null || model.currentCombo == null || model.currentCombo.itemsForApp == null
                || model.currentCombo.itemsForApp.isEmpty()) {
            clearContent();
            return;
        }
        // Only the first three entries are looked at; an entry without item info is skipped but
        // still uses one of the three slots.
        int maxItemCount = 3;

        if (comboContainer.getChildCount() > 0) {
            comboContainer.removeAllViews();
        }
        // A missing or empty combo name falls back to a fixed default title.
        comboTitle.setText(TextUtils.isEmpty(model.currentCombo.name) ? "自由搭配" : model.currentCombo.name);
        for (int i = 0; i < model.currentCombo.itemsForApp.size() && i < maxItemCount; i++) {
            QueryComboData.ComboItemInfoModel item
                    = model.currentCombo.itemsForApp.get(i).itemInfoModel;
            if (item == null) {
                continue;
            }
            View view = View.inflate(context, R.layout.taodetail_combo_item, null);
            AliImageView pic = (AliImageView) view.findViewById(R.id.combo_pic);
            TextView price = (TextView) view.findViewById(R.id.combo_price);
            // A missing or empty picture list throws here; the error is swallowed, so the item is
            // still shown without a picture.
            try {
                DetailImageLoader.with(context).loadImage(pic, item.picsPath.get(0));
            } catch (Throwable throwable) {
                // Nothing to do
            }
            QueryComboData.ComboPriceUnit priceInfo = pickPriceUnit(item.priceUnits);
            if (priceInfo != null) {
                String[] priceText = null;
                // A range such as "10-20" is split on the dash, each part is passed through
                // PriceFormatter, and the parts are rejoined with dashes; the substring below cuts
                // the dash left after the last part, giving "¥" followed by the formatted range.
                if (!TextUtils.isEmpty(priceInfo.rangePrice)) {
                    priceText = priceInfo.rangePrice.split("-");
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("¥");
                if (priceText != null) {
                    int length = priceText.length;
                    for (int index = 0; index < length; index++) {
                        stringBuilder.append(PriceFormatter.format(priceText[index]));
                        stringBuilder.append("-");
                    }
                }
                price.setText(stringBuilder.substring(0, stringBuilder.length() - 1));
            }
            // A "+" divider goes before every item except the first one shown.
            if (comboContainer.getChildCount() > 0) {
                View divider = createDivider();
                comboContainer.addView(divider);
            }
            comboContainer.addView(view);
        }
        // The root was inflated as GONE, so it only appears once a combo with items has been
        // drawn.
        itemView.setVisibility(View.VISIBLE);
    }

    private View createDivider() {
        TIconFontTextView iconFontTextView = new TIconFontTextView(context);
        iconFontTextView.setText(R.string.detail_add);
        iconFontTextView.setPadding(DeviceInfo2.SIZE_8, 0, DeviceInfo2.SIZE_8, 0);
        iconFontTextView.setTextColor(context.getResources().getColor(R.color.detail_combo_add_color));
        return iconFontTextView;
    }

    /**
     * Returns the unit with the largest display value; on a tie the earlier one is kept, and null
     * comes back for a null or empty list.
     */
    private QueryComboData.ComboPriceUnit pickPriceUnit(List<QueryComboData.ComboPriceUnit> items) {
        QueryComboData.ComboPriceUnit result = null;
        if (items == null || items.isEmpty()) {
            return result;
        }

        for (QueryComboData.ComboPriceUnit item : items) {
            if (result == null) {
                result = item;
                continue;
            }
            if (item.display > result.display) {
                result = item;
            }
        }
        return result;
    }

    /**
     * Only acts when the root is a ViewGroup. It removes the combo items, keeping the title and
     * container attached, and hides the root.
     */
    private void clearContent() {
        if (this.itemView instanceof ViewGroup) {
            comboContainer.removeAllViews();
            this.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Object object) {
        // The load is expected to deliver a QueryComboData; any other type would throw
        // ClassCastException here.
        QueryComboData comboData = (QueryComboData) object;
        bindCombo(comboData);
    }

    @Override
    public void onFailure(MtopResponse object) {
        onRequestError((MtopResponse) object);
    }

    public void onRequestError(MtopResponse response) {
        clearContent();
    }

    @Override
    public void onClick(View view) {
        if (viewModel == null) {
            return;
        }
        // Without a link URL a tap does nothing and no click is tracked.
        if (TextUtils.isEmpty(viewModel.url)) {
            return;
        }
        ActionTracker.trackClick(context);
        LinkEvent event = new LinkEvent(viewModel.url);
        EventCenter.post(context, event);
    }

}
