/*
 * Renders one checkbox row: createView inflates the layout and caches the title, subtitle and
 * checkbox views, bindData copies the bound model's values into them, and refreshState keeps the
 * checkbox's enabled flag in step with the component. bindData and refreshState both use the
 * cached views, so createView must run first. The rootView field carries a BindEvent with id 1011.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;

@ScanEvent
public class CheckboxRowView extends BaseComponent2 {
    private CheckBox checkBox;
    /**
     * Set again on every bindData; a component of another type makes the cast throw
     * ClassCastException.
     */
    private com.taobao.wireless.trade.mbuy.sdk.co.biz.o checkboxModel;
    @BindEvent(1011)
    public View rootView;
    private TextView subtitleView;
    private TextView titleView;

    public CheckboxRowView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        this.rootView = View.inflate(this.context, 2131493868, null);
        this.titleView = (TextView) this.rootView.findViewById(2131366618);
        this.subtitleView = (TextView) this.rootView.findViewById(2131366598);
        this.checkBox = (CheckBox) this.rootView.findViewById(2131362616);
        return this.rootView;
    }

    @Override
    protected void bindData() {
        this.checkboxModel = (com.taobao.wireless.trade.mbuy.sdk.co.biz.o) this.component;
        String title = this.checkboxModel.b();
        String subtitle = this.checkboxModel.c();
        this.titleView.setText(title);
        // A null or empty subtitle hides the second line entirely (8 is View.GONE) instead of
        // leaving a blank gap; otherwise the line is shown again (0 is View.VISIBLE).
        if (TextUtils.isEmpty(subtitle)) {
            this.subtitleView.setVisibility(8);
        } else {
            this.subtitleView.setText(subtitle);
            this.subtitleView.setVisibility(0);
        }
        this.checkBox.setChecked(this.checkboxModel.d());
    }

    @Override
    public void refreshState() {
        // The base refresh runs first, so the checkbox follows whatever isEnabled() reports
        // afterwards.
        super.refreshState();
        this.checkBox.setEnabled(this.isEnabled());
    }
}
