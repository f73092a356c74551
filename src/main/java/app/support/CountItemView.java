/*
 * Shows a title and a value from the component as a two-column row. A placeholder is shown when
 * there is no value.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.g;

@ScanEvent
public class CountItemView extends BaseComponent2 {
    @BindEvent(1014)
    public View rootView;
    private TextView titleView;
    private TextView valueView;

    public CountItemView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.mbuy_view_count_item, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        valueView = (TextView) rootView.findViewById(R.id.desc);
        return rootView;
    }

    @Override
    protected void bindData() {
        g item = (g) component;
        String value = item.c();
        // Only null falls back to "未选择". An empty string is shown as-is, which leaves the value
        // column blank.
        if (value == null) {
            value = "未选择";
        }
        titleView.setText(item.w());
        valueView.setText(value);

    }
}
