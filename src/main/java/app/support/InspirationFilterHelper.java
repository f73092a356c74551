/*
 * Drives the feed's filter popup and its lifecycle. onFilterClick stores the cell and feed
 * callback, scrolls the cell into place when needed, then opens or closes the popup; the popup
 * reports back through onConfirm and the show and dismiss callbacks, which update the cell's
 * "selecting" and "selectingTitle" values, send tracking and ask the feed to redraw or refresh.
 * The cell and listener fields are shared by all these callbacks, so onFilterClick must run before
 * any of them.
 */
package app.support;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;
import com.taobao.tphome.common.uikit.xpopup.enums.PopupPosition;
import com.taobao.tphome.inspiration.FrontPageTrackUtil;
import com.taobao.tphome.inspiration.view.TPInspirationFilterPopupView;
import com.taobao.tphome.inspiration.view.TabItem2;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;

/**
 * Shows the filter popup and remembers the last confirmed space and style tabs, which are handed
 * to the popup before it shows.
 */
public class InspirationFilterHelper implements TPInspirationFilterPopupView.FilterListener, PopupListener {

    private TabItem2 spaceTab;
    private TabItem2 styleTab;
    private BasePopupView popup;
    /**
     * Title of the confirmed filter; reset to empty each time the popup shows and rebuilt in
     * onConfirm.
     */
    private String selectedTitle;
    public void onFilterClick(View view, boolean selecting, BaseCell cell, InspirationFeedsHandler.FeedsCallback callback) {
        this.cell = cell;
        this.listener = callback;
        // A view whose top is not 0 is first scrolled into place, and the popup then anchors to
        // the view handed to onReached.
        if (view.getTop() != 0) {
            callback.scrollToCell(cell, new SmoothScrollRunner.OnTargetReachedListener() {
                @Override
                public void onReached(View view) {
                    togglePopup(view, selecting, cell, callback);
                }
            });
        } else {
            togglePopup(view, selecting, cell, callback);
        }
    }

    private void togglePopup(View view, boolean selecting, BaseCell cell, InspirationFeedsHandler.FeedsCallback callback) {
        // When not selecting, a new popup view is built each time, anchored below the cell view
        // and closed by a touch outside; when selecting, the current popup is dismissed.
        if (!selecting) {
            TPInspirationFilterPopupView filterPopupView = new TPInspirationFilterPopupView(view.getContext());
            filterPopupView.setListener((TPInspirationFilterPopupView.FilterListener) this);
            // The popup type is set on PopupManager before the builder runs.
            PopupManager.setType(100);
            popup = new PopupManager.PopupBuilder(view.getContext())
                    .attachView(view)
                    .dismissOnTouchOutside(true)
                    .setPosition(PopupPosition.Bottom)
                    .setListener(this)
                    .setContent(filterPopupView)
                    .show();
        } else {
            dismiss();
        }
    }

    /**
     * Only the tabs are cleared; selectedTitle and the cell's values are left as they are.
     */
    public void clearSelection() {
        spaceTab = null;
        styleTab = null;
    }
    public static final String TAG = "TPInspirationFilter";
    private InspirationFeedsHandler.FeedsCallback listener;
    private BaseCell cell;

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public void onConfirm(TabItem2 spaceTabItem, TabItem2 styleTabItem) {
        // The tabs are stored first so onBeforeShow hands them to the next popup.
        styleTab = styleTabItem;
        spaceTab = spaceTabItem;
        String sceneTitle = spaceTabItem == null ? "" : spaceTabItem.getText();
        String styleTitle = styleTabItem == null ? "" : styleTabItem.getText();
        // Title rules: both tabs give "space·style", one tab gives its own text, neither keeps the
        // empty title set in onShow, e.g. "Living room" and "Modern" give "Living room·Modern".
        if (!TextUtils.isEmpty(sceneTitle) && !TextUtils.isEmpty(styleTitle)) {
            selectedTitle = sceneTitle + "·" + styleTitle;
        } else if (!TextUtils.isEmpty(sceneTitle)) {
            selectedTitle = sceneTitle;
        } else if (!TextUtils.isEmpty(styleTitle)) {
            selectedTitle = styleTitle;
        }
        HashMap<String, String> params = new HashMap<>();
        // Missing tabs are sent as empty ids, so both keys are always present.
        params.put("contentStyles", styleTabItem == null ? "" : styleTabItem.getId());
        params.put("contentScenes", spaceTabItem == null ? "" : spaceTabItem.getId());
        params.put("selectingTitle", selectedTitle);
        FrontPageTrackUtil.trackClick("filter_start", params);
        // The title is stored in the cell's own JSON data, next to the "selecting" flag.
        cell.l.put("selectingTitle", selectedTitle);
        Log.e(TAG, "onClick: spaceTabItem=" + spaceTabItem + ", styleTabItem=" + styleTabItem);
        Log.e(TAG, "onClick: params=" + params);
        if (listener != null) {
            listener.onFilterSelected(params);
            // After the host gets the filter parameters, the cell is scrolled back into view and
            // the feed refreshes only once scrolling reaches it.
            listener.scrollToCell(cell, new SmoothScrollRunner.OnTargetReachedListener() {
                @Override
                public void onReached(View view) {
                    listener.refresh();
                }
            });
        }
        // Dismissing leads to onDismiss, which clears "selecting" and notifies the listener again.
        dismiss();
    }

    /**
     * Hands the remembered tabs to the popup before it shows; the cast requires this listener to be
     * used only with TPInspirationFilterPopupView.
     */
    @Override
    public void onBeforeShow(BasePopupView popupView) {
        ((TPInspirationFilterPopupView) popupView).setData(cell, spaceTab, styleTab);
        popupView.setTranslationY(-4);
    }

    @Override
    public void onShow(BasePopupView popupView) {
        // The cell is flagged before onFilterChanged so the host sees the open state; the title is
        // reset so onConfirm starts from empty.
        cell.l.put("selecting", true);
        selectedTitle = "";
        if (listener != null) {
            listener.onFilterChanged(cell);
        }
        FrontPageTrackUtil.trackClick("filter_open", null);
    }

    @Override
    public void onBeforeDismiss(BasePopupView popupView) {

    }

    @Override
    public void onDismiss(BasePopupView popupView) {
        // Closing sets "selecting" to false and notifies the listener.
        cell.l.put("selecting", false);
        if (listener != null) {
            listener.onFilterChanged(cell);
        }
    }

    @Override
    public void onDrag(BasePopupView popupView) {

    }

    @Override
    public boolean onBackPressed(BasePopupView popupView) {
        return false;
    }
}
