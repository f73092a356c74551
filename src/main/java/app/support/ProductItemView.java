/*
 * Shows a product row with an icon, a title, a price and a secondary line. The data comes from the
 * row model (model, not component). When the model has a selected option, each field comes from
 * that option. Otherwise the fields come from the model itself, and a one-element option list is
 * built from them. A non-empty action value makes the title and the action icon clickable, and
 * onClick dispatches that action.
 */
package app.support;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.c;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.d;

import java.util.ArrayList;
import java.util.List;

@ScanEvent
public class ProductItemView extends BaseComponent2 implements View.OnClickListener {
    protected TextView descView;
    protected TextView titleView;
    public ImageView actionIcon;
    public AliImageView iconView;
    public TextView priceView;
    @BindEvent(1030)
    public View rootView;

    public ProductItemView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.mbuy_view_product_item, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        descView = (TextView) rootView.findViewById(R.id.desc);
        actionIcon = (ImageView) rootView.findViewById(R.id.action);
        iconView = (AliImageView) rootView.findViewById(R.id.icon);
        priceView = (TextView) rootView.findViewById(R.id.price);
        return rootView;
    }

    @Override
    protected void bindData() {
        c item = (c) model;
        d selected = (d) item.b();
        String icon;
        String desc;
        String price;
        String title;
        boolean needThroughLine;
        // Each of the five values uses the same rule: take it from the selected option when one
        // exists, else from the item.
        if (selected != null) {
            icon = selected.e();
        } else {
            icon = item.x();
        }
        if (selected != null) {
            desc = selected.b();
        } else {
            desc = item.y();
        }
        if (selected != null) {
            price = selected.d();
        } else {
            price = item.w();
        }
        if (selected != null) {
            title = selected.a();
        } else {
            title = item.d();
        }
        if (selected != null) {
            needThroughLine = selected.c();
        } else {
            needThroughLine = item.z();
        }
        // wrap the item's own fields as its only option and select it
        if (selected == null) {
            // Packs the values into a JSON option with id "1". It passes a one-element list to
            // item.a and "1" to item.c. If JSON building fails, the stack trace is printed and the
            // locals already read are still rendered.
            JSONObject skuJson = new JSONObject();
            try {
                skuJson.put("optionId", "1");
                skuJson.put("title", title);
                skuJson.put("chinesePrice", desc);
                skuJson.put("desc", price);
                skuJson.put("icon", icon);
                skuJson.put("needThroughLine", needThroughLine);
                selected = new d(skuJson);
                List<d> skus = new ArrayList<>();
                skus.add(selected);
                item.a(skus);
                item.c("1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        titleView.setText(title);
        String action = ((c) model).t();
        // With no action, listeners are removed and the title is made non-clickable, so a reused
        // view does not keep an earlier bind's clicks.
        if (TextUtils.isEmpty(action)) {
            actionIcon.setVisibility(View.GONE);
            actionIcon.setOnClickListener(null);
            titleView.setOnClickListener(null);
            titleView.setClickable(false);
        } else {
            actionIcon.setVisibility(View.VISIBLE);
            actionIcon.setOnClickListener(this);
            titleView.setOnClickListener(this);
            titleView.setClickable(true);
        }
        if (TextUtils.isEmpty(icon)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader4.loadImage(icon, iconView);
        }
        // Strikethrough is cleared first so a previous bind's flag does not carry over. It is
        // re-added below only when needed.
        priceView.setPaintFlags(priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // If desc is empty, price goes into priceView and descView is hidden. If both are empty,
        // neither view changes. If desc is set, price moves to descView and desc goes into
        // priceView. For example, desc "10" and price "12" show "12" and "10", with "10" struck
        // through when needThroughLine is true.
        if (TextUtils.isEmpty(desc)) {
            if (!TextUtils.isEmpty(price)) {
                descView.setVisibility(View.GONE);
                priceView.setText(price);
            }
        } else {
            if (!TextUtils.isEmpty(price)) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(price);
            }
            if (needThroughLine) {
                priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            priceView.setText(desc);
        }
    }

    @Override
    public void onClick(View view) {
        ActionEvent3 event;
        c item = (c) model;
        // Uses the same t() value that bindData checked. The listener is only installed when that
        // value is non-empty.
        event = new ActionEvent3(context, item, item.t());
        com.taobao.android.trade.event.f.a(context).a(event);
    }
}
