/*
 * Shows a title, an optional subtitle, an optional icon and a price from the component. Views are
 * hidden when their optional value is empty.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.a_2;

@ScanEvent
public class TitlePriceItemView extends BaseComponent2 {
    @BindEvent(1012)
    public View rootView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView priceView;
    private ImageView iconView;

    public TitlePriceItemView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        rootView = View.inflate(context, R.layout.mbuy_view_title_price_item, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        subtitleView = (TextView) rootView.findViewById(R.id.subtitle);
        priceView = (TextView) rootView.findViewById(R.id.desc);
        iconView = (ImageView) rootView.findViewById(R.id.title_icon);

        return rootView;
    }

    @Override
    protected void bindData() {
        a_2 item = (a_2) component;
        String iconUrl = ((a_2) component).t();
        // The icon is loaded at its current layout-param size. It is hidden when no URL is given.
        if (!TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader4.loadImage(iconUrl, iconView.getLayoutParams().width, iconView.getLayoutParams().height, iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }
        String subtitle = item.c();
        // A missing subtitle hides the view, so the title row does not reserve space for it.
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        titleView.setText(item.b());
        // The price is set even when it is null or empty, unlike the optional views above.
        String price = item.e();
        priceView.setText(price);
    }
}
