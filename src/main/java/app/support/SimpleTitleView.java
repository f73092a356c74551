/*
 * Inflates the same layout as ShopInfoView but uses only its title view, which bindData fills from
 * b() of the bound model.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class SimpleTitleView extends BaseComponent2 {
    protected TextView titleView;

    public SimpleTitleView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View v = View.inflate(this.context, 2131493871, null);
        this.titleView = ((TextView)v.findViewById(2131366618));
        return v;
    }

    @Override
    protected void bindData() {
        com.taobao.wireless.trade.mbuy.sdk.co.biz.v titleComponent = ((com.taobao.wireless.trade.mbuy.sdk.co.biz.v)this.component);
        // A null result clears the text, since TextView.setText treats null as empty.
        this.titleView.setText(titleComponent.b());
    }
}
