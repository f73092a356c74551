/*
 * Shows a product row with a main image, an optional extra image, a title, a count text and a
 * check box. bindData sizes and loads the images, applies an optional six-digit title color, and
 * stores the component in productItem. Tapping the extra image dispatches an event that depends on
 * productItem, so the click path relies on a prior bind. refreshState ties the check box and
 * divider to the enabled state.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.e;

@ScanEvent
public class ProductCheckItemView extends BaseComponent2 implements View.OnClickListener {

    @BindEvent(1009)
    public View rootView;

    private AliImageView imageView;
    private AliImageView extraImage;
    private TextView titleView;
    @BindEvent(1005)
    public TextView countView;
    private CheckBox checkBox;
    public View divider;
    /**
     * Kept from the last bind so onClick can build its event from the same item.
     */
    private e productItem;

    public ProductCheckItemView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.mbuy_view_product_check_item, null);
        imageView = (AliImageView) rootView.findViewById(R.id.image);
        titleView = (TextView) rootView.findViewById(R.id.title);
        extraImage = (AliImageView) rootView.findViewById(R.id.extra_image);
        countView = (TextView) rootView.findViewById(R.id.spinner_info);
        checkBox = (CheckBox) rootView.findViewById(R.id.checkbox);
        divider = rootView.findViewById(R.id.divider);
        return rootView;
    }

    @Override
    protected void bindData() {
        productItem = (e) component;
        final String picUrl = productItem.b();
        final String w = productItem.c();
        if (!TextUtils.isEmpty(picUrl)) {
            imageView.setVisibility(View.VISIBLE);
            // When w is present, the image first gets a provisional height of 30 (run through
            // dpToPx). The real size is set after the image loads.
            if (w != null) {
                int realHeight = LayoutUtils.dpToPx(context, 30.0F);
                imageView.getLayoutParams().height = realHeight;
            }
            // The load requests the current layout-param size. The callback then replaces both
            // dimensions once the bitmap size is known.
            ImageLoader4.loadImage(picUrl, imageView.getLayoutParams().width, imageView.getLayoutParams().height, imageView, new ImageLoadCallback() {
                @Override
                public void onSuccess(ImageLoadResult result) {
                    if (result != null && result.image != null && result.image.getBitmap() != null) {
                        int h = result.image.getBitmap().getHeight();
                        int w1 = result.image.getBitmap().getWidth();
                        if (w != null) {
                            try {
                                // w is read as an integer height. A value that does not parse
                                // throws, which is swallowed, so the image keeps its provisional
                                // size.
                                int height = Integer.parseInt(w);
                                int realHeight = LayoutUtils.dpToPx(context, height);
                                // 计算出真实宽度
                                int realWidth = (int) (((float) w1 / h) * realHeight);
                                imageView.getLayoutParams().width = realWidth;
                                imageView.getLayoutParams().height = realHeight;
                            } catch (Exception e) {
                            }

                        }
                    }
                }

                @Override
                public void onFailure(ImageLoadResult result) {

                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }

        String url = ((e) component).w();
        if (!TextUtils.isEmpty(url)) {
            extraImage.setVisibility(View.VISIBLE);
            ImageLoader4.loadImage(url, extraImage.getLayoutParams().width, extraImage.getLayoutParams().height, extraImage);
        } else {
            extraImage.setVisibility(View.GONE);
        }
        titleView.setText(productItem.d());

        if (productItem.t() != null) {
            String textColor = productItem.t();
            try {
                if (!TextUtils.isEmpty(textColor)) {
                    // Every '#' is stripped, and only exactly six hex digits are accepted.
                    // "#ff0000" is applied, while an eight-digit form like "#80ff0000" is ignored
                    // and the title keeps its color.
                    textColor = textColor.replace("#", "");
                    if (textColor.matches("[0-9a-fA-F]{6}")) {
                        int color = Color.parseColor("#" + textColor);
                        titleView.setTextColor(color);
                    }
                }
            } catch (Exception ex) {
            }
        }
        countView.setText(productItem.v());
        checkBox.setChecked(productItem.u());

        // Only the extra image is made clickable. The rest of the row gets no listener from this
        // class.
        extraImage.setOnClickListener(this);
    }

    @Override
    public void refreshState() {
        super.refreshState();
        checkBox.setEnabled(this.isEnabled());
        // The divider's enabled state follows the row, so its drawable can change with it.
        divider.setEnabled(this.isEnabled());
    }

    @Override
    public void onClick(View view) {
        // 点击使用 Link 或计数文字的事件派发出去
        com.taobao.android.purchase.protocol.event.ComponentEvent event;
        // A non-empty value from e() becomes an ActionEvent3. Otherwise a ComponentEvent with id
        // 1005 is sent, the same id that countView carries in its annotation.
        if (!TextUtils.isEmpty(productItem.e())) {
            event = new ActionEvent3(context, productItem, productItem.e());
        } else {
            event = new com.taobao.android.purchase.protocol.event.ComponentEvent(context, productItem, 1005);
        }
        com.taobao.android.trade.event.f.a(context).a(event);
    }
}
