/*
 * Renders a coupon entrance row: a list of icon-and-title entries plus a right-hand view, with
 * exposure tracking on each piece. Binding copies the coupon and page tracking values into fields.
 * It then picks a text button or an icon-font glyph for the right view, depending on the compact
 * style, and loads each entry icon at a height that may come from tracking parameters. A tap on
 * the row, once the user is logged in, posts a coupon event built from the stored fields.
 */
package app.support;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.kit.utils.LoginChecker;
import com.taobao.android.detail.kit.utils.StyleUtils;
import com.taobao.android.detail.kit.view.holder.BaseHolder;
import com.taobao.android.detail.kit.view.widget.EntranceList;
import com.taobao.android.detail.kit.view.widget.base.DetailIconFontTextView;
import com.taobao.android.detail.sdk.event.basic.CouponEvent;
import com.taobao.android.detail.sdk.model.node.CouponNode;
import com.taobao.android.detail.sdk.vmodel.main.CouponEntranceModel;
import com.taobao.android.trade.event.EventCenter;

import java.util.ArrayList;
import java.util.List;

public class CouponEntranceHolder extends BaseHolder<CouponEntranceModel> implements View.OnClickListener {

    private EntranceList entranceList;

    private CouponNode coupon;
    private String pageSpm;
    private String pageTrackId;
    /**
     * Screen density from the constructor's context, used to turn dp paddings into pixels; with
     * density 2, 8 dp becomes 16 px.
     */
    private float density;

    public CouponEntranceHolder(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected View inflateView(Context context) {
        EntranceList list = new EntranceList(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        list.setLayoutParams(params);
        entranceList = list;
        entranceList.setOnClickListener(this);
        return entranceList;
    }

    @Override
    protected void bindModel(CouponEntranceModel viewModel) {
        // These fields are set before the null check, so a model without a coupon also clears the
        // coupon that onClick reads, and taps then do nothing.
        coupon = viewModel.coupon;
        pageSpm = viewModel.pageSpm;
        pageTrackId = viewModel.pageTrackId;
        if (coupon == null) {
            return;
        }
        if (StyleUtils.isCompact()) {
            // In compact style the right view only appears when the coupon has button text;
            // otherwise no right view is set in this branch.
            if (!TextUtils.isEmpty(coupon.rightButton)) {
                TextView right = new TextView(context);
                right.setBackgroundResource(R.drawable.taodetail_button_backgroup_selector_green);
                // The padding is 8 dp on each side and 2 dp top and bottom, truncated to whole
                // pixels.
                right.setPadding((int) (8 * density), (int) (2 * density), (int) (8 * density), (int) (2 * density));
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                right.setSingleLine();
                right.setEllipsize(TextUtils.TruncateAt.END);
                right.setLayoutParams(params);
                right.setText(coupon.rightButton);
                ExposureTracker.trackExposure(right, viewModel, "EntranceIcon");
                right.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                entranceList.setRightView(right);
            }
        } else {
            DetailIconFontTextView right = new DetailIconFontTextView(entranceList.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            right.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            right.setText("\ud05a");
            ExposureTracker.trackExposure(right, viewModel, "EntranceIcon");
            right.setLayoutParams(params);
            entranceList.setRightView(right);
        }
        if (coupon.mainItems != null) {
            java.util.List<EntranceList.EntranceItem> items = new ArrayList<>();
            for (CouponNode.MainItem item : coupon.mainItems) {
                items.add(new EntranceList.EntranceItem(item.iconUrl, item.title));
            }
            entranceList.setData(items, 2);

            List<View> icons = entranceList.getIcons();
            // An icon height may come from the "height" tracking parameter of the EntranceLg
            // entry; a missing value, or one that fails to parse, leaves the SIZE_42 default.
            Object iconHiehgt = ExposureTracker.getTrackParam(viewModel, "EntranceLg", "height");
            int height = DeviceInfo2.SIZE_42;
            if (iconHiehgt != null) {
                try {
                    height = NumberParser2.parseInt(iconHiehgt.toString());
                } catch (Throwable t) {
                    height = DeviceInfo2.SIZE_42;
                }
            }
            // One shared Size2, with fullScreen and transparent set and this height, is passed to
            // the loader for every icon.
            Size2 size = new Size2();
            size.fullScreen = true;
            size.height = height;
            size.transparent = true;
            for (View view : icons) {
                if (StyleUtils.isCompact()) {
                    ExposureTracker.trackExposure(view, viewModel, "EntranceLg");
                } else {
                    ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceInfo2.SIZE_12));
                }
                // The image URL is read from each icon's tag, so the icons must carry their URL as
                // a String tag.
                DetailImageLoader.with(this.context)
                        .load((AliImageView) view, (String) view.getTag(), size);
            }
            java.util.List<TextView> titles = entranceList.getTexts();
            if (titles != null) {
                for (TextView textView : titles) {
                    ExposureTracker.trackExposure(textView, viewModel, "EntranceTlt");
                }
            }
            ExposureTracker.trackExposure(entranceList, viewModel, "Entrance");
        }
        entranceList.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (coupon == null) {
            return;
        }
        // Only a FragmentActivity context reacts to taps; the event is posted from the login
        // callback, so it uses the coupon fields as they are when login completes.
        if (context instanceof FragmentActivity) {
            LoginChecker.check(new LoginChecker.LoginCallback(){
                @Override
                public void onLoggedIn() {
                    EventCenter.post(context,
                            new CouponEvent(coupon.mtopUrl, coupon.linkUrl, pageSpm, pageTrackId));
                }
            });
        }
    }
}
