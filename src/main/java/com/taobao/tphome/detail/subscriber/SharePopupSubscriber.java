/*
 * Shows a small popup menu under a tapped view on an item detail screen, offering to copy the item
 * title, pass an item link to a share helper, or start the default share flow. Each share event
 * refreshes the title, item id and prices from the event and the activity's node data, then
 * toggles one lazily built PopupWindow. The popup's click listeners read those fields when tapped,
 * so they always use the values from the latest event. Event delivery is pinned to the main thread
 * because every path touches views.
 */
package com.taobao.tphome.detail.subscriber;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.taobao.mulitenv.EnvironmentSwitcher;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.kit.utils.ClipboardUtils;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeModel;
import com.taobao.android.detail.datasdk.model.datamodel.node.PriceNode;
import com.taobao.android.detail.datasdk.model.viewmodel.main.TitleViewModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.tphome.R;

import app.support.ClickTracker2;
import app.support.DetailModel;
import app.support.DetailShareModel;
import app.support.DisplayUtils3;
import app.support.NodeAccessor;
import app.support.ShareHelper;
import app.support.ViewItemModel;

public class SharePopupSubscriber implements Event2 {
    private DetailCoreActivity activity;
    private PopupWindow popupWindow;
    private View anchorView = null;
    private View popupView;
    private String shareTitle;
    private String itemId;
    private String priceText;
    private PriceNode.PriceData originalPrice;

    /**
     * Time in milliseconds of the last share-button tap; starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;

    @Override
    public EventOutcome handleEvent(Event event) {
        return onShareEvent((ViewItemModel) event);
    }

    public SharePopupSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Non-empty hint and label on the event override the node's title and item id. Any exception
     * while showing the popup becomes FAILURE instead of propagating.
     */
    public EventOutcome onShareEvent(ViewItemModel model) {
        DetailModel detailModel = activity.m();
        if (detailModel == null) {
            return EventResult.FAILURE;
        }

        NodeModel nodeModel = detailModel.nodeModel;
        if (nodeModel == null) {
            return EventResult.FAILURE;
        }

        NodeBundle node = nodeModel.nodeBundle;

        this.anchorView = model.view;
        this.shareTitle = TextUtils.isEmpty(model.hint) ? NodeAccessor.getItem(node).title : model.hint;
        this.itemId = TextUtils.isEmpty(model.label) ? nodeModel.getItemId() : model.label;
        this.priceText = NodeAccessor.getPrice(node).price.priceText;
        // May be null; openItemDetail adds original_price only when this is present.
        this.originalPrice = NodeAccessor.getPrice(node).getExtraPriceByType(2);


        try {
            showPopup();
        } catch (Exception e) {
            return EventResult.FAILURE;
        }

        return EventResult.SUCCESS;
    }

    private void showPopup() {
        // Height is two dividers plus three rows. At density 2.0, each divider is (int)(2.5)=2
        // pixels, doubled to 4, and each row is 96 pixels, tripled to 288, for 292 pixels in
        // total. Width at that density is 340.
        int width = (int)(170 * DisplayUtils3.density);
        int height = (int)(1 * DisplayUtils3.density + 0.5) * 2 + (int)(48 * DisplayUtils3.density) * 3;
        int yoff = DisplayUtils3.yOffset;
        // The window is built once and reused by later events.
        if (null == popupWindow) {
            initPopupView();
            popupWindow = new PopupWindow(popupView, width, height);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // Acts as a toggle: a second share event while the popup is open closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow.setFocusable(false);
        } else {
            // Showing a window on a finishing or destroyed activity would fail, so the popup is
            // skipped.
            if (activity.isFinishing() || activity.isActivityDestroyed()) {
                return;
            }

            // Centers the popup horizontally on the anchor. For example, an anchor 100 px wide and
            // a popup 340 px wide give an offset of -120. The offset goes negative whenever the
            // popup is wider than the anchor.
            int xoff = (anchorView.getWidth() - width ) / 2;
            popupWindow.showAsDropDown(anchorView, xoff, yoff);
            // Focus is set after showing, so update() is needed to apply it to the visible window.
            popupWindow.setFocusable(true);
            popupWindow.update();
        }

    }

    private void initPopupView() {
        popupView = View.inflate(activity, R.layout.share_popup, null);
        popupView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker2.trackCopyTitleClick(activity);
                // Each item closes the menu before doing its own work.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow.setFocusable(false);
                }

                copyTitle();
            }
        });
        popupView.findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker2.trackOpenDetailClick(activity);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow.setFocusable(false);
                }
                openItemDetail();
            }
        });
        popupView.findViewById(R.id.share_popup_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker2.trackShareClick(activity);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow.setFocusable(false);
                }
                long currentTime = System.currentTimeMillis();
                // Ignore repeated taps within 500 ms
                if (currentTime - lastClickTime < 500) {
                    lastClickTime = currentTime;
                    return;
                }
                lastClickTime = currentTime;
                EventCenter.post(activity, new DetailShareModel(TitleViewModel.ShareType.SHARE_TYPE_DEFAULT));
            }
        });
    }

    private void copyTitle() {
        if (TextUtils.isEmpty(shareTitle)) {
            return;
        }
        ClipboardUtils.copyText(activity, shareTitle);
        DisplayUtils3.showToast(R.string.detail_share_success);
    }

    /**
     * Does nothing without an item id. The host is chosen by comparing the environment switch with
     * the STAGE ordinal. Price parameters are added only when present, and the title and finished
     * URL are handed to ShareHelper.copyToClipboard.
     */
    private void openItemDetail() {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }

        String url = EnvironmentSwitcher.a() == AppPackageInfo.Env.STAGE.ordinal() ?
                "https://stage.shop.example/app/home/pages/item-detail" : "https://shop.example/app/home/pages/item-detail";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("itemId", this.itemId);
        builder.appendQueryParameter("sourceType", "item");
        builder.appendQueryParameter("wh_weex", "true");

        if (! TextUtils.isEmpty(this.priceText)) {
            builder.appendQueryParameter("price", priceText);
        }

        if (this.originalPrice != null) {
            builder.appendQueryParameter("original_price", originalPrice.priceText);
        }

        builder.appendQueryParameter("ttid", DisplayUtils3.getTtid());

        String itemDetailUrl = builder.toString();

        ShareHelper.copyToClipboard(activity, shareTitle, itemDetailUrl);
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
