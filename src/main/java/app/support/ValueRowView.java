/*
 * Shows a title and a selected value, with the value falling back to the placeholder "未选择" when
 * the model returns null. The root view carries a BindEvent with id 1016.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;

@ScanEvent
public class ValueRowView extends BaseComponent2 {
	@BindEvent(1016)
	public View rootView;
	protected TextView titleView;
	protected TextView valueView;

	public ValueRowView(Context ctx) {
		super(ctx);
	}

	@Override
	protected View createView() {
		this.rootView = View.inflate(this.context, 2131493877, null);
		this.titleView = ((TextView) this.rootView.findViewById(2131366618));
		this.valueView = ((TextView) this.rootView.findViewById(2131366429));
		return this.rootView;
	}

	@Override
	protected void bindData() {
		com.taobao.wireless.trade.mbuy.sdk.co.basic.p component = (com.taobao.wireless.trade.mbuy.sdk.co.basic.p) this.component;
		String value = component.e();
		// Only null triggers the placeholder; an empty string is shown as it is, leaving the value
		// view blank.
		if (value == null) {
			value = "未选择";
		}
		String title = component.b();
		this.titleView.setText(title);
		this.valueView.setText(value);
	}
}
