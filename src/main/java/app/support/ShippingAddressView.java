/*
 * Shows a shipping address block: an optional thumbnail, a title, a detail line, a status line and
 * an edit arrow. The thumbnail is loaded asynchronously, and on success its width is resized to
 * keep the bitmap's aspect ratio at the layout's fixed height. The container always has a click
 * listener, but a click posts an ActionEvent3 only when the model has a URL.
 */
package app.support;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ShippingAddressComponent;

@ScanEvent
public class ShippingAddressView extends BaseComponent2 implements View.OnClickListener {

    @BindEvent(1029)
    public View         rootView;

    protected ImageView thumbnailView;
    protected TextView  titleView;
    protected ImageView arrowView;
    protected TextView  detailView;
    protected TextView  statusView;
    protected LinearLayout container;

    public ShippingAddressView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, 2131493876, null);

        thumbnailView = (ImageView) rootView.findViewById(R.id.iv_shipping_address_img);
        titleView = (TextView) rootView.findViewById(2131366618);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_shipping_address_arrow);
        detailView = (TextView) rootView.findViewById(2131366429);
        statusView = (TextView) rootView.findViewById(R.id.tv_shipping_address_status);
        container = (LinearLayout) rootView.findViewById(R.id.shippingaddress_container);
        // The listener is set once at creation and stays on; the URL check happens inside onClick.
        container.setOnClickListener(this);

        return rootView;
    }

    @Override
    protected void bindData() {

        final ShippingAddressComponent model = (ShippingAddressComponent) component;

        String thumbnailUrl = model.getIconUrl();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            thumbnailView.setVisibility(View.VISIBLE);

            // A callback is passed so that the view's width can be adjusted once the real bitmap
            // size is known.
            ImageLoader4.loadImage(thumbnailUrl, thumbnailView.getLayoutParams().width, thumbnailView.getLayoutParams().height, thumbnailView, new ImageLoadCallback() {

                @Override
                public void onSuccess(final ImageLoadResult imageLoadResult) {
                    if (null != imageLoadResult) {
                        final BitmapDrawable loadedImage = imageLoadResult.image;
                        if (null != loadedImage && loadedImage.getBitmap() != null) {
                            int bitmapWidth = loadedImage.getBitmap().getWidth();
                            int bitmapHeight = loadedImage.getBitmap().getHeight();

                            // Zero or negative dimensions skip the resize, which also keeps the
                            // height from being a zero divisor.
                            if (bitmapWidth > 0 && bitmapHeight > 0) {
                                ViewGroup.LayoutParams layoutParams = thumbnailView.getLayoutParams();
                                if (null != layoutParams) {
                                    int expectHeight = layoutParams.height;

                                    float scale = (float) bitmapWidth / (float) bitmapHeight;

                                    // Width equals the layout height times the width-to-height
                                    // ratio: a 200×100 bitmap shown at height 40 gives scale 2.0
                                    // and width 80.
                                    int expectWidth = (int) (expectHeight * scale);
                                    layoutParams.width = expectWidth;
                                    // setLayoutParams is called again so that the new width
                                    // triggers a layout pass.
                                    thumbnailView.setLayoutParams(layoutParams);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(final ImageLoadResult imageLoadResult) {
                }
            });
        } else {
            thumbnailView.setVisibility(View.GONE);
        }

        String title = model.getTitle();
        // A null title or detail is shown as empty text, which clears any earlier value.
        title = title == null ? "" : title;
        titleView.setText(title);

        String editUrl = model.getUrl();
        boolean hasEditPop = !TextUtils.isEmpty(editUrl);
        // The arrow shows exactly when a non-empty edit URL exists, which is the same condition
        // onClick uses.
        arrowView.setVisibility(!hasEditPop ? View.GONE : View.VISIBLE);

        String detail = model.getDetail();
        detail = detail == null ? "" : detail;
        detailView.setText(detail);

        ComponentStatus status = model.getStatus();
        // The status line is hidden only for DISABLE; every other status shows it.
        if (status == ComponentStatus.DISABLE) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(final View v) {
        final ShippingAddressComponent model = (ShippingAddressComponent) component;
        if (!TextUtils.isEmpty(model.getUrl())) {
            ActionEvent3 event = new ActionEvent3(context, model, model.getUrl());
            EventCenter.getInstance(context).postEvent(event);
        }
    }
}
