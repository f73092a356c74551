/*
 * Shows a shop name and an optional logo: bindData replaces a null or empty name with a fixed
 * placeholder and loads the logo at its layout size only when a URL is present, hiding the logo
 * otherwise.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ShopInfoView extends BaseComponent2 {
    protected TextView titleView;
    protected ImageView logoView;

    public ShopInfoView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View v = View.inflate(this.context, 2131493871, null);
        this.titleView = ((TextView)v.findViewById(2131366618));
        this.logoView = ((ImageView)v.findViewById(2131364097));
        return v;
    }

    @Override
    protected void bindData() {
        com.taobao.wireless.trade.mbuy.sdk.co.biz.w shopModel = ((com.taobao.wireless.trade.mbuy.sdk.co.biz.w)this.component);
        String shopName = shopModel.b();
        if(TextUtils.isEmpty(shopName)) {
            shopName = "店铺：暂无店铺信息";
        }

        this.titleView.setText(shopName);
        String logoUrl = shopModel.c();
        // An empty but non-null URL still goes to the loader and leaves the logo visible.
        if(logoUrl != null) {
            ImageLoader4.loadImage(logoUrl, this.logoView.getLayoutParams().width, this.logoView.getLayoutParams().height, this.logoView);
            this.logoView.setVisibility(View.VISIBLE);
        }
        else {
            this.logoView.setVisibility(View.GONE);
        }
    }
}
