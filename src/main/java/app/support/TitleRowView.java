/*
 * Uses the same layout as SimpleTitleView, but createView paints the whole row's background once
 * per view rather than once per bind; bindData sets the title from b().
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TitleRowView extends BaseComponent2 {
    protected TextView titleView;

    public TitleRowView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View v = View.inflate(this.context, 2131493871, null);
        v.setBackgroundColor(this.context.getResources().getColor(2131099777));
        this.titleView = ((TextView) v.findViewById(2131366618));
        return v;
    }

    @Override
    protected void bindData() {
        this.titleView.setText(((com.taobao.wireless.trade.mbuy.sdk.co.biz.p) this.component).b());
    }
}
