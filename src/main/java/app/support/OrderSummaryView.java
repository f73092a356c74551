/*
 * Binds an OrderSummaryComponent into a title, a subtitle, a struck-through price and an image.
 * Views are looked up and styled once in createView, and bindData then overwrites all four on
 * every bind.
 */
package app.support;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderSummaryComponent;

/**
 * [订单摘要信息]
 * <p>
 * 显示标题、副标题、划线价格和图片
 * </p>
 */
@ScanEvent
public class OrderSummaryView extends BaseComponent2 {

    @BindEvent(1011)
    public View         rootView;

    protected TextView  titleView;
    protected TextView  subtitleView;
    protected TextView  priceView;
    protected AliImageView  imageView;
    
    /**
     * The last bound model is kept in this field; within this class it is only read during the
     * same bind.
     */
    private OrderSummaryComponent    model;

    public OrderSummaryView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, 2131493873, null);

        titleView = (TextView) rootView.findViewById(R.id.tv_order_summary_title);
        subtitleView = (TextView) rootView.findViewById(R.id.tv_order_summary_subtitle);
        priceView = (TextView) rootView.findViewById(R.id.tv_order_summary_price);
        // The strikethrough flag is ORed into the paint once at creation, so every price this view
        // later shows is crossed out while its other paint flags are kept.
        priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        imageView = (AliImageView) rootView.findViewById(R.id.iv_order_summary_img);

        return rootView;
    }

    @Override
    protected void bindData() { // 绑定数据
        model = (OrderSummaryComponent) component;
        
        String title = model.getTitle();
        String subtitle = model.getSubtitle();
        String price = model.getPrice();
        String img = model.getPicUrl();

        // Null or empty values are shown as empty strings, so stale text from an earlier bind is
        // cleared.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        subtitleView.setText(TextUtils.isEmpty(subtitle) ? "" : subtitle);
        priceView.setText(TextUtils.isEmpty(price) ? "" : price);
        // The image load is requested even when the URL is empty, using the image view's layout
        // size.
        ImageLoader4.loadImage(img, imageView.getLayoutParams().width, imageView.getLayoutParams().height, imageView);
    }
}
