/*
 * Shows delivery information for a DeliveryComponent: a primary text line, a title, an icon and a
 * detail container. A collapsed model shows only the summary text and a general icon. An expanded
 * model can replace the summary with its detail text and pick the detail icon instead. Being
 * expanded is also required for isAvailable.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryDetail;

@ScanEvent
public class DeliveryInfoView extends BaseComponent2 {

    /**
     * The root view is public and annotated so that event binding can attach to the inflated
     * layout.
     */
    @BindEvent(1004)
    public View         rootView;

    private TextView    titleView;
    private TextView    primaryTextView;
    private AliImageView     iconView;
    private View        detailContainer;

    public DeliveryInfoView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, 2131493879, null);

        titleView = (TextView) rootView.findViewById(R.id.delivery_info_title);
        primaryTextView = (TextView) rootView.findViewById(2131366429);
        iconView = (AliImageView) rootView.findViewById(R.id.delivery_info_img);
        detailContainer = rootView.findViewById(R.id.delivery_info_dtl_container);

        return rootView;
    }

    @Override
    protected void bindData() {
        DeliveryComponent model = (DeliveryComponent) component;

        boolean isExpanded = model.isExpanded();
        String itemCount = model.getSummary();

        // When there is no summary, a string resource is shown, so the primary line is never left
        // blank.
        if (!TextUtils.isEmpty(itemCount)) {
            primaryTextView.setText(itemCount);
        } else {
            primaryTextView.setText(R.string.mbuy_delivery_default);
        }

        boolean isSingleShip = false;
        // Only the expanded state shows the detail container and title and can switch to the
        // detail icon.
        if (isExpanded) {
            detailContainer.setVisibility(View.VISIBLE);

            DeliveryDetail shippingInfo = model.getDetail();
            
            // Non-empty detail text replaces the summary and marks the single-ship case. That flag
            // decides the icon further down.
            if (!TextUtils.isEmpty(shippingInfo.getText())) {
                primaryTextView.setText(shippingInfo.getText());
                isSingleShip = true;
            } else {
                // Without detail text the summary is set again only if it exists; otherwise the
                // default resource set above stays.
                if (!TextUtils.isEmpty(itemCount)) {
                    primaryTextView.setText(itemCount);
                }
                isSingleShip = false;
            }
            
            titleView.setVisibility(View.VISIBLE);
            // The title reflects whether the detail is selected, choosing between two string
            // resources.
            titleView.setText(
                    shippingInfo.isSelected() ? R.string.mbuy_delivery_selected : R.string.mbuy_delivery_unselected);
        } else {
            detailContainer.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            isSingleShip = false;
        }

        String iconUrl = "";

        // The detail icon is used only when detail text was shown. A collapsed model, or one with
        // empty detail text, uses the general icon.
        if (isSingleShip) {
            iconUrl = model.getDetailIconUrl();
        } else {
            iconUrl = model.getIconUrl();
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            // The image is requested at the icon's layout width and height from the inflated
            // layout.
            ImageLoader4.loadImage(iconUrl, iconView.getLayoutParams().width, iconView.getLayoutParams().height, iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public boolean isAvailable() {
        DeliveryComponent model = (DeliveryComponent) component;
        boolean isExpanded = model.isExpanded();
        // The row must be expanded in addition to whatever the base class requires.
        return super.isAvailable() && isExpanded;
    }
}
