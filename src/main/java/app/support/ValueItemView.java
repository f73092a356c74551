/*
 * Shows a title and a value from the component. "未选择" is shown when the value is null.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.k;

@ScanEvent
public class ValueItemView extends BaseComponent2 {
    @BindEvent(1007)
    public View rootView;
    protected TextView titleView;
    protected TextView valueView;

    public ValueItemView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.mbuy_view_value_item, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        valueView = (TextView) rootView.findViewById(R.id.desc);
        return rootView;
    }

    @Override
    protected void bindData() {
        k item = (k) component;
        String value = item.t();
        String title = item.b();
        // Only null triggers the placeholder. An empty string leaves the value column blank.
        if (value == null) {
            value = "未选择";
        }
        titleView.setText(title);
        valueView.setText(value);
    }
}
