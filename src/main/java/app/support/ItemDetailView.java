/*
 * Fills an item detail card from an ItemDetailComponent: title, subtitle, price, colors and an
 * icon. Each field is applied only when the model provides a non-empty value, so missing values
 * leave the current view state in place.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemDetailComponent;

public class ItemDetailView extends BaseComponent2 {

    public View       rootView;

    private AliImageView     iconView;
    private TextView  titleView;
    private TextView  subtitleView;
    private TextView  priceView;

    public ItemDetailView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, 2131493874, null);
        
        iconView = (AliImageView) rootView.findViewById(R.id.item_detail_img);
        titleView = (TextView) rootView.findViewById(R.id.item_detail_name);
        subtitleView = (TextView) rootView.findViewById(R.id.item_detail_desc);
        priceView = (TextView) rootView.findViewById(R.id.item_detail_price);
        
        return rootView;
    }

    @Override
    protected void bindData() {
        ItemDetailComponent model = (ItemDetailComponent) component;
        
        String title = model.getTitle();
        String subtitle = model.getSubtitle();
        String price = model.getPrice();
        String priceColor = model.getPriceColor();
        String bgColor = model.getBackgroundColor();
        String descColor = model.getSubtitleColor();
        String icon = model.getIconUrl();

        // Empty or null title, subtitle and price are skipped, so a rebind keeps whatever text the
        // view showed before.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        }

        if (!TextUtils.isEmpty(price)) {
            priceView.setText(price);
        }
        
        // The price color is applied to both the title and the price.
        if (!TextUtils.isEmpty(priceColor)) {
            // An unparseable color string is silently ignored, and the earlier text color stays.
            try {
                int color = Color.parseColor(priceColor);
                titleView.setTextColor(color);
                priceView.setTextColor(color);
            } catch (Exception e) {
            }
        }
        
        // The background color is applied to the whole card root, and a parse failure is ignored
        // the same way.
        if (!TextUtils.isEmpty(bgColor)) {
            try {
                int bg = Color.parseColor(bgColor);
                rootView.setBackgroundColor(bg);
            } catch (Exception e) {
            }
        }
        
        if (!TextUtils.isEmpty(descColor)) {
            try {
                int color = Color.parseColor(descColor);
                subtitleView.setTextColor(color);
            } catch (Exception e) {
            }
        }
        
        if (!TextUtils.isEmpty(icon)) {
            // The icon is loaded at its layout size only when a URL is given; otherwise the view
            // is neither cleared nor hidden.
            ImageLoader4.loadImage(icon, iconView.getLayoutParams().width, iconView.getLayoutParams().height, iconView);
        }
    }
}
