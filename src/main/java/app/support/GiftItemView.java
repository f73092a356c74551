/*
 * Shows a gift row. When the component reports a gift, the row shows a fixed prompt and a badge.
 * Otherwise it shows the component's own text. The gift flag set in bindData also gates isEnabled,
 * so bindData must run before the row's enabled state means anything.
 */
package app.support;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.a_2;

@ScanEvent
public class GiftItemView extends BaseComponent2 {
    @BindEvent(1003)
    public View rootView;
    private TextView titleView;
    private TextView valueView;
    private View giftBadge;
    /**
     * Set only by bindData. Until the first bind it is false, so the row reports itself disabled.
     */
    private boolean isGift;

    public GiftItemView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.mbuy_view_gift_item, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        valueView = (TextView) rootView.findViewById(R.id.desc);
        giftBadge = rootView.findViewById(R.id.gift_badge);
        return rootView;
    }

    @Override
    protected void bindData() {
        a_2 giftItem = (a_2) component;
        String title = giftItem.b();
        titleView.setText(title != null ? title : "");
        // first is unboxed as a Boolean and second is cast to CharSequence. A null pair or a null
        // first value would throw here.
        Pair value = giftItem.t();
        isGift = (Boolean) value.first;
        if (isGift) {
            valueView.setText("选择赠品");
            giftBadge.setVisibility(View.VISIBLE);
        } else {
            valueView.setText((CharSequence) value.second);
            giftBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isEnabled() {
        // The row is enabled only when the base class says so and the last bind found a gift.
        return super.isEnabled() && isGift;
    }
}
