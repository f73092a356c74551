/*
 * Displays a title and subtitle row whose inner container is shown only while the component is
 * enabled, and can post a component event while binding. When x() is false and w() is true,
 * bindData posts a ComponentEvent with id 1006, the same id the BindEvent annotation on rootView
 * carries, through the object returned by f.a(this.context).
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;

@ScanEvent
public class InfoRowView extends BaseComponent2 {
    @BindEvent(1006)
    public View rootView;

    private View containerView;

    private TextView subtitleView;

    private TextView titleView;

    public InfoRowView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        this.rootView = View.inflate(this.context, 2131493867, null);
        this.titleView = (TextView) this.rootView.findViewById(2131366618);
        this.subtitleView = (TextView) this.rootView.findViewById(2131366429);
        this.containerView = this.rootView.findViewById(2131366780);
        return this.rootView;
    }

    @Override
    protected void bindData() {
        com.taobao.wireless.trade.mbuy.sdk.co.biz.n component =(com.taobao.wireless.trade.mbuy.sdk.co.biz.n)this.component;
        String title = component.e();
        String subtitle = component.t();
        this.titleView.setText(title);
        this.subtitleView.setText(subtitle);

        if(this.isEnabled()) {
            this.containerView.setVisibility(View.VISIBLE);
        }
        else {
            this.containerView.setVisibility(View.GONE);
        }

        // The check runs on every bind, so each rebind that meets it posts another event.
        if(!component.x() && component.w()) {
            com.taobao.android.purchase.protocol.event.ComponentEvent event = new com.taobao.android.purchase.protocol.event.ComponentEvent(this.context, component, 1006);
            com.taobao.android.trade.event.f.a(this.context).a(event);
        }
    }
}
