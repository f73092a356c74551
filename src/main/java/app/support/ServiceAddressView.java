/*
 * Shows an address block and a description line for the bound component. bindData takes the
 * address from u(); when present the container is shown with j() as the name and f() and g()
 * joined by a space as the detail, and when absent the container is hidden. The description
 * prefers the component's own d() text, then the state's description, then an empty string.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.ServiceAddressState;

@ScanEvent
public class ServiceAddressView extends BaseComponent2 {
    @BindEvent(1000)
    public View rootView;

    private View containerView;

    private TextView descView;

    private TextView detailView;

    private TextView nameView;

    public ServiceAddressView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        this.rootView = View.inflate(this.context, 2131493866, null);
        this.containerView =this.rootView.findViewById(2131364350);
        this.descView = (TextView) this.rootView.findViewById(2131366429);
        this.nameView = (TextView) this.rootView.findViewById(2131366434);
        this.detailView = (TextView) this.rootView.findViewById(2131366503);
        return this.rootView;
    }
    
    @Override
    protected void bindData() {
    	com.taobao.wireless.trade.mbuy.sdk.co.biz.ae address = (com.taobao.wireless.trade.mbuy.sdk.co.biz.ae) ((com.taobao.wireless.trade.mbuy.sdk.co.biz.ad)this.component).u();
        // A null address only hides the container; the name and detail views keep whatever text
        // they last held.
        if(address != null) {
            this.containerView.setVisibility(View.VISIBLE);
            this.nameView.setText(address.j());
            StringBuilder addressStringBuilder = new StringBuilder();
            addressStringBuilder.append(address.f());
            addressStringBuilder.append(" ");
            addressStringBuilder.append(address.g());
            this.detailView.setText(addressStringBuilder.toString());
        }
        else {
            this.containerView.setVisibility(View.GONE);
        }

        // Null and empty d() both fall through to the state, so the three sources are tried
        // strictly in order.
        if(!TextUtils.isEmpty(((com.taobao.wireless.trade.mbuy.sdk.co.biz.ad)this.component).d())) {
            this.descView.setText(((com.taobao.wireless.trade.mbuy.sdk.co.biz.ad)this.component).d());
        }
        else {
            ServiceAddressState state = ((com.taobao.wireless.trade.mbuy.sdk.co.biz.ad)this.component).c();
            if(state != null) {
                this.descView.setText(state.getDesc());
            }
            else {
                this.descView.setText("");
            }
        }
    }
}
