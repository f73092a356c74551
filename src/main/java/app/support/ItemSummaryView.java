/*
 * Renders one item card from an ItemGroupComponent that bundles item, pay and info parts. bindData
 * takes price, weight and count from the pay part and title, detail text, detail list, icon URLs,
 * tag and services from the info part, turns missing strings into empty ones, then fills the
 * views. buildDetailText turns the detail list into colored multi-line text, and buildServiceItems
 * copies service entries into the ServicePresenterView item type. The pay and info parts may each
 * be null, while itemComponent must be present.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.trade.ui.widget.ServicePresenterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemSummaryView extends BaseComponent2 {
    protected TextView countView;
    protected ImageView iconView;
    protected ImageView leftIconView;
    protected TextView detailView;
    protected ImageView rightIconView;
    protected TextView weightView;
    protected TextView subtitleView;
    protected TextView priceView;
    protected ServicePresenterView servicesView;
    protected TextView tagView;
    protected TextView titleView;

    public ItemSummaryView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View v = View.inflate(this.context, 2131493869, null);
        this.iconView = (ImageView) v.findViewById(2131364100);
        this.leftIconView = (ImageView) v.findViewById(2131364058);
        this.rightIconView = (ImageView) v.findViewById(2131364059);
        this.tagView = (TextView) v.findViewById(2131364090);
        this.titleView = (TextView) v.findViewById(2131366618);
        this.subtitleView = (TextView) v.findViewById(2131366589);
        this.detailView = (TextView) v.findViewById(2131366591);
        this.priceView = (TextView) v.findViewById(2131366535);
        this.weightView = (TextView) v.findViewById(2131366644);
        this.countView = (TextView) v.findViewById(2131366546);
        this.servicesView = (ServicePresenterView) v.findViewById(2131365722);
        return v;
    }

    @Override
    protected void bindData() {
        boolean isLease;
        String price = null;
        ItemGroupComponent group = (ItemGroupComponent) this.component;
        com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent itemComponent = group.itemComponent;
        com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent itemPayComponent = group.itemPayComponent;
        com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent itemInfoComponent = group.itemInfoComponent;
        String detail = null;
        String count = null;
        String weight = null;
        // Without pay data, price, weight and count stay null; they later become empty text, and
        // the count shows as just "x".
        if (itemPayComponent != null) {
            price = itemPayComponent.c();
            weight = itemPayComponent.u();
            count = itemPayComponent.t();
            if (!TextUtils.isEmpty(price)) {
                // The d() value is prepended only to a non-empty price, so an empty price stays
                // empty and cannot later count as a lease price.
                price = itemPayComponent.d() + price;
            }
        }
        String title = null;
        String iconUrl = null;
        String leftIconUrl = null;
        String rightlIconUrl = null;
        String tag = null;
        List<ServicePresenterView.a_2> serviceItems = null;
        List<com.taobao.wireless.trade.mbuy.sdk.co.misc.e> detailList = null;

        if (itemInfoComponent != null) {
            title = itemInfoComponent.b();
            // Both overloads of b are used: the plain call feeds the title, the b(true) result the
            // subtitle detail text.
            detail = itemInfoComponent.b(true);
			detailList=itemInfoComponent.u();
            iconUrl = itemInfoComponent.c();
            leftIconUrl = itemInfoComponent.d();
            rightlIconUrl = itemInfoComponent.e();
            tag = itemInfoComponent.t();
            serviceItems = this.buildServiceItems(itemInfoComponent);
        }
        if (title == null) {
            title = "";
        }

        if (detail == null) {
            detail = "";
        }

        if (price == null) {
            price = "";
        }

        if (count == null) {
            count = "";
        }

        String weightText = "";
        // A weight of "2.5" becomes "共2.5kg"; no weight leaves the weight view blank.
        if (weight != null) {
            StringBuilder weightBuilder = new StringBuilder();
            weightBuilder.append("共");
            weightBuilder.append(weight);
            weightBuilder.append("kg");
            weightText = weightBuilder.toString();
        }

        this.titleView.setText(title);
        // Lease display needs pay data, a v() equal to "lease" and a non-empty price; a lease
        // without a price falls back to the plain, empty price. A price of "99" becomes "99/天".
        if (itemPayComponent != null && (itemPayComponent.v() != null && ("lease".equals(itemPayComponent.v())) && !TextUtils.isEmpty(price))) {
            isLease = true;
        } else {
            isLease = false;
        }

        // lease items are priced per day
        this.priceView.setText(isLease ? price + "/天" : price);
        StringBuilder countBuilder = new StringBuilder();
        countBuilder.append("x");
        countBuilder.append(count);
        this.countView.setText(countBuilder.toString());
        this.weightView.setText(weightText);
        // When e() is true the subtitle shows the detail text (hidden if empty) and the detail
        // view shows the list; otherwise the subtitle shows itemComponent.t() and the detail
        // view's visibility is left as it was.
        if (itemComponent.e()) {
            if (!TextUtils.isEmpty(detail)) {
                this.subtitleView.setText(detail);
                this.subtitleView.setVisibility(0);
            } else {
                this.subtitleView.setVisibility(View.GONE);
            }
            if (detailList != null) {
                this.detailView.setVisibility(View.VISIBLE);
                this.detailView.setText(this.buildDetailText(detailList));
            } else {
                this.detailView.setVisibility(View.GONE);
            }
        } else {
            String content = itemComponent.t();
            this.subtitleView.setVisibility(View.VISIBLE);
            TextView subtitle = this.subtitleView;
            if (content == null) {
                content = "";
            }

            subtitle.setText(content);
        }

        // The main icon loads at its layout size and its visibility is never changed here, unlike
        // the side icons, which load at double size and are hidden when absent.
        if (iconUrl != null) {
            ImageLoader4.loadImage(iconUrl, this.iconView.getLayoutParams().width, this.iconView.getLayoutParams().height, this.iconView);
        }

        if (leftIconUrl != null) {
            ImageLoader4.loadImage(leftIconUrl, this.leftIconView.getLayoutParams().width*2, this.leftIconView.getLayoutParams().height*2, this.leftIconView);
            this.leftIconView.setVisibility(View.VISIBLE);
        } else {
            this.leftIconView.setVisibility(View.GONE);
        }

        if (rightlIconUrl != null) {
            ImageLoader4.loadImage(rightlIconUrl, this.rightIconView.getLayoutParams().width*2, this.rightIconView.getLayoutParams().height*2, this.rightIconView);
            this.rightIconView.setVisibility(View.VISIBLE);
        } else {
            this.rightIconView.setVisibility(View.GONE);
        }

        // Any non-null tag, even an empty one, makes the tag view visible.
        if (tag != null) {
            this.tagView.setVisibility(View.VISIBLE);
        } else {
            this.tagView.setVisibility(View.GONE);
        }

        // An empty list counts as no services and hides the view.
        if (serviceItems != null && serviceItems.size() > 0) {
            this.servicesView.setVisibility(View.VISIBLE);
            this.servicesView.setServices(serviceItems);
        } else {
            this.servicesView.setVisibility(View.GONE);
        }

    }

    /**
     * Appends one "label：value" line per entry and colors that line's range, using the entry's
     * color when Color.parseColor accepts it and the resource default otherwise. A single-entry
     * list gets no newline; with two or more, every line, the last included, ends in "\n". Entries
     * (A,1) and (B,2) give "A：1\nB：2\n" with spans 0 to 4 and 4 to 8.
     */
    public SpannableStringBuilder buildDetailText(List<com.taobao.wireless.trade.mbuy.sdk.co.misc.e> detailList) {
        int size = detailList.size();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int start = 0;
        for (com.taobao.wireless.trade.mbuy.sdk.co.misc.e detail : detailList) {
            sb.append(detail.a()).append("：").append(detail.b());
            if (size != 1) {
                sb.append("\n");
            }
            int end = sb.length();
            int c = this.context.getResources().getColor(2131099823);
            String cStr = detail.c();
            if (!TextUtils.isEmpty(cStr)) {
                try {
                    c = Color.parseColor(cStr);
                } catch (Exception e) {
                }
            }
            sb.setSpan(new ForegroundColorSpan(c), start, end, 18);
            // Each span begins where the previous one ended, so the spans cover the text without
            // overlapping.
            start = end;

        }
        return sb;

    }

    /**
     * Returns an empty list, never null, when v() or its list is null, which bindData treats as no
     * services.
     */
    private List<ServicePresenterView.a_2> buildServiceItems(com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent infoComponent) {
        com.taobao.wireless.trade.mbuy.sdk.co.misc.b serviceInfo = infoComponent.v();
        if(serviceInfo != null) {
            List<com.taobao.wireless.trade.mbuy.sdk.co.misc.b.a_2> services = serviceInfo.a();
            if(services != null) {
                List<ServicePresenterView.a_2> items = new ArrayList<>();
                Iterator iterator = services.iterator();
                while(iterator.hasNext()) {
                    com.taobao.wireless.trade.mbuy.sdk.co.misc.b.a_2 service = (com.taobao.wireless.trade.mbuy.sdk.co.misc.b.a_2)iterator.next();
                    ServicePresenterView.a_2 item = new ServicePresenterView.a_2();
                    // Fields a, b and c are copied one to one between the two types.
                    item.a = service.a();
                    item.b = service.b();
                    item.c = service.c();
                    items.add(item);
                }

                return items;
            }
        }

        return new ArrayList<ServicePresenterView.a_2>();
    }
}
