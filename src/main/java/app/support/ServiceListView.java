/*
 * Shows up to maxItemCount service rows from a ServiceListComponent, plus an expand icon when the
 * list has more. createView inflates a fixed set of rows and caches each row's views in a holder
 * stored as the row's tag. bindData then fills or hides those rows, and isAvailable depends on the
 * icon state that bindData leaves behind.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.cart.kit.view.IconFontTextView;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceItem;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceListComponent;

import java.util.List;

/**
 * [服务列表]
 * <p>
 * 最多显示 maxItemCount 项，超出时显示展开图标
 * </p>
 */
@ScanEvent
public class ServiceListView extends BaseComponent2 {

    /**
     * The number of rows created in createView; bindData reads the same count, so it must not
     * change between the two calls.
     */
    private static int          maxItemCount = 3;

    @BindEvent(1010)
    public View                 rootView;

    public LinearLayout         itemContainer;
    public IconFontTextView             expandIcon;

    private ServiceListComponent       dataModel;

    public ServiceListView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, 2131493880, null);

        itemContainer = (LinearLayout) rootView.findViewById(R.id.service_list_container);
        expandIcon = (IconFontTextView) rootView.findViewById(R.id.service_list_expand_icon);

        // Each row's title and value views are looked up once and stored as the row's tag, so
        // binding needs no further lookups.
        for (int i = 0; i < maxItemCount; i++) {
            View itemView = View.inflate(context, 2131493881, null);
            itemContainer.addView(itemView);
            ItemHolder holder = new ItemHolder();
            holder.titleView = (TextView) itemView.findViewById(2131366618);
            holder.valueView = (TextView) itemView.findViewById(R.id.service_list_item_value);
            itemView.setTag(holder);
        }

        return rootView;
    }

    @Override
    protected void bindData() {
        dataModel = (ServiceListComponent) component;

        List<ServiceItem> services = dataModel.getItems();
        int size = services.size();
        // The expand icon appears only when items exceed the row count: with 5 items and 3 rows, 3
        // are shown and the icon is visible.
        boolean hasMore = size > maxItemCount;

        for (int i = 0; i < maxItemCount; i++) {
            View itemView = itemContainer.getChildAt(i);
            ItemHolder holder = (ItemHolder) itemView.getTag();

            ServiceItem serviceItem = null;
            // Indices past the list end leave the item null, so with 2 items the third row is
            // hidden.
            if (i < services.size()) {
                serviceItem = services.get(i);
            }

            if (serviceItem != null) {
                itemView.setVisibility(View.VISIBLE);
                holder.titleView.setText(serviceItem.getTitle());
                holder.valueView.setText(serviceItem.getDesc());
            } else {
                itemView.setVisibility(View.GONE);
            }
        }

        expandIcon.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isAvailable() {
        // The component counts as available only while the expand icon is visible, which reflects
        // the last bindData call.
        return this.expandIcon.getVisibility() == View.VISIBLE && super.isAvailable();
    }

    /**
     * Caches one row's title and value views for reuse across binds.
     */
    class ItemHolder {
        TextView titleView;
        TextView valueView;
    }
}
