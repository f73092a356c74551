/*
 * Shows a row with a title and a check box taken from the component. The check box is enabled or
 * disabled along with the row's enabled state on each refresh.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.j;

@ScanEvent
public class CheckItemView extends BaseComponent2 {

    protected TextView titleView;
    protected CheckBox checkBox;

    @BindEvent(1013)
    public View rootView;

    public CheckItemView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        rootView = View.inflate(context, R.layout.mbuy_view_check_item, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        checkBox = (CheckBox) rootView.findViewById(R.id.item_checkbox);
        // The row gets a solid white background, whatever the inflated layout set.
        rootView.setBackgroundColor(Color.WHITE);
        return rootView;
    }

    @Override
    protected void bindData() {
        j item = (j) component;
        titleView.setText(item.b());
        checkBox.setChecked(item.c());
    }

    @Override
    public void refreshState() {
        super.refreshState();
        // The check box is only enabled together with the whole row, so a disabled row cannot be
        // toggled.
        checkBox.setEnabled(this.isEnabled());
    }

}
