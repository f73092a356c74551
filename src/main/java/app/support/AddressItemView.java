/*
 * Shows one shipping-address entry as a list row. createView inflates the row layout and keeps
 * references to its child views. bindData later fills those views from the component, so it must
 * run after createView. The address object is kept in a field, so a bind whose source returns null
 * still shows the last address. refreshState shows or hides the default label to match the enabled
 * state.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.c;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.d;

@ScanEvent
public class AddressItemView extends BaseComponent2 {

    protected TextView receiverView;
    protected TextView phoneView;
    protected TextView addressView;
    protected TextView tagView;//地址类型
    protected View defaultView;
    /**
     * Holds the last non-null address from bindData. It stays set across binds and is never
     * cleared here.
     */
    protected d address;
    @BindEvent(1008)
    public View rootView;
    protected ImageView thumbView;

    public AddressItemView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.mbuy_view_address_item, null);
        receiverView = (TextView) rootView.findViewById(R.id.title);
        thumbView = (ImageView) rootView.findViewById(R.id.thumb);
        phoneView = (TextView) rootView.findViewById(R.id.phone);
        addressView = (TextView) rootView.findViewById(R.id.address);
        tagView = (TextView) rootView.findViewById(R.id.tag);
        defaultView = rootView.findViewById(R.id.default_label);

        return rootView;
    }

    @Override
    public void bindData() {
        // A null result does not wipe the cached address. Only a non-null one replaces it.
        d address = ((c) component).u();
        if (address != null) {
            this.address = address;
        }
        // Nothing is bound until some bind has delivered an address. The views keep whatever text
        // they already had.
        if (this.address == null) {
            return;
        }
        String name = this.address.h();
        if (name == null) {
            name = "";
        }
        // The parts are joined with no separators, and null parts are skipped. For example,
        // province "A", city null and detail "B" give "收货地址：AB".
        StringBuilder fullAddress = new StringBuilder();
        fullAddress.append("收货地址：");
        String province = this.address.b();
        String city = this.address.c();
        String area = this.address.d();
        String town = this.address.e();
        String detail = this.address.f();
        String postCode = this.address.g();
        if (province != null) {
            fullAddress.append(province);
        }
        if (city != null) {
            fullAddress.append(city);
        }
        if (area != null) {
            fullAddress.append(area);
        }
        if (town != null) {
            fullAddress.append(town);
        }
        if (detail != null) {
            fullAddress.append(detail);
        }
        if (postCode != null) {
            fullAddress.append(postCode);
        }

        receiverView.setText("收货人：" + name);

        //更新图片资源
        String picUrl = this.address.l();
        int height = this.address.m();
        // The thumbnail is hidden unless there is both a non-empty URL and a positive height. A
        // height of 0 or less hides it even when a URL is present.
        if (TextUtils.isEmpty(picUrl) || height <= 0) {
            thumbView.setVisibility(View.GONE);
        } else {
            thumbView.setVisibility(View.VISIBLE);
            // The height value is passed through LayoutUtils.dpToPx, and the result is written to
            // the layout height. The image is then loaded at that height with wrap-content width.
            int trueH = LayoutUtils.dpToPx(context, height);
            ViewGroup.LayoutParams params = thumbView.getLayoutParams();
            params.height = trueH;
            thumbView.setLayoutParams(params);
            ImageLoader4.loadImage(picUrl, ViewGroup.LayoutParams.WRAP_CONTENT, trueH, thumbView);
        }

        phoneView.setText(this.address.i());
        addressView.setText(fullAddress.toString());
        String tag = this.address.j();
        // An empty or null tag hides the label. Otherwise the tag is shown in parentheses, so
        // "home" becomes "(home)".
        if (TextUtils.isEmpty(tag)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText("(" + tag + ")");
        }
    }

    @Override
    public void refreshState() {
        super.refreshState();
        // INVISIBLE rather than GONE keeps the label's space in the row, so the layout does not
        // shift when the enabled state changes.
        defaultView.setVisibility(this.isEnabled() ? View.VISIBLE : View.INVISIBLE);
    }

}
