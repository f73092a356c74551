/*
 * Shows a small dropdown menu under an anchor view for a share event, offering copy title, share
 * link and more share options. handleShareEvent records the anchor, title and item id, filling any
 * blanks from the detail model. showPopup toggles one lazily built PopupWindow, so a second event
 * while it is open just closes it. The click handlers use the title and item id recorded by the
 * latest event.
 */
package app.support;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.taobao.alimama.AlimamaAdvertising;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.kit.utils.ClipboardUtils;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeData;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.TitleViewModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.android.detail.core.event.EventResult;

public class SharePopupSubscriber implements EventSubscriber {

    private DetailCoreActivity activity;
    private PopupWindow popupWindow;
    private View popupView;
    private View anchorView = null;
    private String title, itemId;
    private long lastClickTime = 0;

    public SharePopupSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // Only ViewItemModel events are accepted; any other event throws ClassCastException.
        return handleShareEvent((ViewItemModel) event);
    }

    public EventOutcome handleShareEvent(ViewItemModel event) {

        DetailModel model = activity.getDetailModel();
        if (model == null) {
            return EventResult.FAILURE;
        }
        NodeModel nodeModel = model.nodeModel;
        if (nodeModel == null) {
            return EventResult.FAILURE;
        }
        NodeData node = nodeModel.nodeData;
        anchorView = event.anchorView;
        // Values from the event win; an empty title or item id falls back to the item node or the
        // node model.
        title = TextUtils.isEmpty(event.title) ? NodeAccessor.getItem(node).title : event.title;
        itemId = TextUtils.isEmpty(event.itemId) ? nodeModel.getItemId() : event.itemId;

        // Any exception while building or showing the window becomes a FAILURE outcome.
        try {
            showPopup();
        } catch (Exception e) {
            return EventResult.FAILURE;
        }
        return EventResult.SUCCESS;
    }

    private void showPopup() {
        int width = (int) (170 * DetailUtils.density);
        // The height is three 48dp rows plus two 1dp dividers rounded to whole pixels. At density
        // 3 the menu is 510 wide and 432 + 2*3 = 438 high. At density 1.5 it is 255 wide and 216 +
        // 2*2 = 220 high.
        int height = (int) (48 * DetailUtils.density) * 3 + 2 * ((int) (DetailUtils.density * 1 + 0.5));
        int yOffset = DetailUtils.dropDownOffsetY;
        if (popupWindow == null) {
            initPopupView();
            popupWindow = new PopupWindow(popupView, width, height);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // An event while the menu is open closes it and returns without showing it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow.setFocusable(false);
            return;
        }
        // Showing a window for a finishing or destroyed activity can throw, so the menu is skipped
        // in that case.
        if (activity.isFinishing() || activity.isActivityDestroyed()) {
            return;
        }
        // Centres the menu under the anchor: a 300px anchor with a 510px menu gives (300 - 510) /
        // 2 = -105, which shifts the menu left.
        int mPopOffset = (anchorView.getWidth() - width) / 2;
        popupWindow.showAsDropDown(anchorView, mPopOffset, yOffset);
        popupWindow.setFocusable(true);
        // A focus change made after showing takes effect only once update() is called.
        popupWindow.update();
    }

    private void initPopupView() {
        popupView = View.inflate(activity, 2131494477, null);
        popupView.findViewById(R.id.bbp_detail_share_text1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailTracker.trackCopyTitle(activity);
                // Each item closes the menu and drops its focus before acting.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow.setFocusable(false);
                }
                copyTitle();
            }
        });

        popupView.findViewById(R.id.bbp_detail_share_text2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DetailTracker.trackShareUrl(activity);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow.setFocusable(false);
                }
                shareUrl();
            }
        });

        popupView.findViewById(R.id.bbp_detail_share_text3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DetailTracker.trackMoreShare(activity);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow.setFocusable(false);
                }
                long now = System.currentTimeMillis();
                long timeDelta = now - lastClickTime;
                // Taps under 500 ms apart are dropped, and a dropped tap still moves
                // lastClickTime. Taps at 0, 300 and 700 ms therefore post only once.
                if (timeDelta < 500) {
                    lastClickTime = now;
                    return;
                }
                lastClickTime = now;
                //show more share components
                EventCenter.post(activity, new DetailShareModel(TitleViewModel.ShareType.SHARE_TYPE_DEFAULT));
            }
        });
    }

    private void copyTitle() {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        ClipboardUtils.copyText(activity, title);
        DetailUtils.showToast(2131755700);
        // The CPS action is reported with the recorded item id only when the config flag is on.
        if (DetailConfig.cpsTrackEnabled) {
            AlimamaAdvertising.instance().commitCpsInitiativeAction(itemId, "1", "1", null);
        }
    }

    private void shareUrl() {
        // No link can be built without an item id, so nothing is shared in that case.
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        // The link is built from the item id and the ttid.
        String targetUrl = "https://a.m.taobao.com/i" + itemId + ".htm?sourceType=item&ttid=" + DetailUtils.getTtid();
        ShareHelper.share(activity, title, targetUrl);
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
