/*
 * Opens a product-parameter page, checking three cases in order: flat properties with a custom
 * title, flat properties with the default title, and bundle properties. An error while starting a
 * fragment is swallowed and still counts as success. Only an event with neither kind of
 * properties, or a null event, fails.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.kit.fragment.BundleProductInfoFragment;
import com.taobao.android.detail.core.detail.kit.fragment.ProductInfoFragment;
import com.taobao.android.detail.core.event.basic.ProductInfoEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

public class ProductInfoEventHandler implements Event2 {

    private DetailCoreActivity activity;

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return showProductInfo((ProductInfoEvent) event);
    }

    public ProductInfoEventHandler(DetailCoreActivity activity) {
        this.activity = activity;
    }

    public EventOutcome showProductInfo(ProductInfoEvent event) {
        String title = "产品参数";
        if (event != null
                && event.getProperties() != null
                && !event.getProperties().isEmpty()
                && event.customTitleEnabled) {
            try {
                // The event's title replaces the default only when it is non-empty, so an enabled
                // custom title that is empty shows the default title, just as the next case does.
                if (!TextUtils.isEmpty(event.title)) {
                    title = event.title;
                }
                ProductInfoFragment.startFragment(this.activity,
                        title, event.getProperties());
            } catch (Exception e) {
                // do nothing
            }
            return EventOutcome.SUCCESS;
        }

        // This case is reached when the custom-title flag is off. Non-empty flat properties take
        // precedence, so bundle properties are shown only when the flat properties are null or
        // empty.
        if (event != null
                && event.getProperties() != null
                && !event.getProperties().isEmpty()) {
            try {
                ProductInfoFragment.startFragment(this.activity,
                        title, event.getProperties());
            } catch (Exception e) {
                // do nothing
            }
            return EventOutcome.SUCCESS;
        }

        if (event != null
                && event.getBundleProperties() != null
                && !event.getBundleProperties().isEmpty()) {
            try {
                BundleProductInfoFragment.startFragment(this.activity,
                        title, event.getBundleProperties());
            } catch (Exception e) {
                // do nothing
            }
            return EventOutcome.SUCCESS;
        }

        return EventOutcome.FAILURE;
    }
}
