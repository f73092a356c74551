/*
 * Builds and shows one filter dropdown below an anchor view. PopupBuilder fills the fields of a
 * single FilterPopup; show then picks the content by style, wires the matching listener into it
 * and hands it to a popup builder that places it below the anchor, keeping the result for dismiss
 * and isShow. showDelayed posts show on the anchor and remembers the runnable, so a dismiss made
 * before it runs cancels it.
 */
package com.taobao.tphome.common.filter.popup;

import android.view.View;

import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.tphome.common.filter.typecontants.SubFilterSelecteType;
import com.taobao.tphome.common.filter.typecontants.SubFilterStyleEntry;
import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;
import com.taobao.tphome.common.uikit.xpopup.enums.PopupPosition;

import java.util.List;
import java.util.Map;

import app.support.PopupListener;
import app.support.PopupManager;

/**
 * One filter popup below its anchor: a price range (EDIT) or a list of entries (LINEAR, TAG).
 * Each show() builds a new content view.
 */
public class FilterPopup {
    private SubFilterStyleEntry style;
    private SubFilterSelecteType selectType;
    private View anchorView;
    private List<CommonFilterEntry> data;
    private Map<String, String> priceMap;
    /**
     * Only the listener for the chosen style is wired: this one into the entry list,
     * priceChangeListener into the price editor.
     */
    private EntrySelectListener entrySelectListener;
    private PriceChangeListener priceChangeListener;
    /**
     * Not part of PopupBuilder; it must be set through setPopupViewListener before show, which
     * reads it when building.
     */
    private PopupListener popupViewListener;
    private BasePopupView popupView;
    /**
     * The runnable last posted by showDelayed, kept so dismiss can remove it from the anchor's
     * queue.
     */
    private Runnable pendingShow;

    public void setPopupViewListener(PopupListener popupViewListener) {
        this.popupViewListener = popupViewListener;
    }

    public void show() {
        // Without an anchor there is no context to build with and no position, so nothing is
        // shown.
        if (anchorView == null) {
            return;
        }
        BasePopupView content;
        if (style == SubFilterStyleEntry.EDIT) {
            TPHEditPopupView editView = new TPHEditPopupView(this, anchorView.getContext(), priceMap);
            editView.setEditChangeListener(priceChangeListener);
            content = editView;
        } else if (style == SubFilterStyleEntry.LINEAR || style == SubFilterStyleEntry.TAG) {
            SearchSelectableListPopupView listView = new SearchSelectableListPopupView(this, anchorView.getContext(), data, style, selectType);
            listView.setFilterChangeListener(entrySelectListener);
            content = listView;
        } else {
            // An unknown or null style shows nothing and leaves popupView as it was.
            return;
        }
        popupView = new PopupManager.PopupBuilder(anchorView.getContext()).attachView(anchorView)
                .setListener(popupViewListener).setPosition(PopupPosition.Bottom).setContent(content).show();
    }

    public void showDelayed(long delay) {
        if (anchorView != null) {
            // Each call replaces pendingShow, so dismiss can cancel only the latest posted show.
            anchorView.postDelayed(pendingShow = new Runnable() {
                @Override
                public void run() {
                    show();
                }
            }, delay);
        }
    }

    public void dismiss() {
        if (anchorView != null && pendingShow != null) {
            anchorView.removeCallbacks(pendingShow);
        }
        // popupView is kept after dismiss; isShow then reports false through the view's own
        // showing state.
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    public boolean isShow() {
        // False before the first show.
        return popupView != null && popupView.isShow();
    }

    public interface EntrySelectListener {
        /**
         * selectedEntry is null when nothing is chosen.
         */
        void onEntrySelected(FilterPopup popup, CommonFilterEntry selectedEntry);
    }

    public interface PriceChangeListener {
        /**
         * The typed texts; either may be empty.
         */
        void onPriceChanged(FilterPopup popup, String minPrice, String maxPrice);
    }

    public static class PopupBuilder {
        /**
         * Every setter writes into this one instance and build returns it, so building twice
         * yields the same popup.
         */
        private final FilterPopup popup = new FilterPopup();

        public PopupBuilder setStyle(SubFilterStyleEntry style) {
            popup.style = style;
            return this;
        }

        public PopupBuilder setSelectType(SubFilterSelecteType selectType) {
            popup.selectType = selectType;
            return this;
        }

        public PopupBuilder setAnchorView(View anchorView) {
            popup.anchorView = anchorView;
            return this;
        }

        public PopupBuilder setData(List<CommonFilterEntry> data) {
            popup.data = data;
            return this;
        }

        public PopupBuilder setPriceMap(Map<String, String> priceMap) {
            popup.priceMap = priceMap;
            return this;
        }

        public PopupBuilder setEntrySelectListener(EntrySelectListener listener) {
            popup.entrySelectListener = listener;
            return this;
        }

        public PopupBuilder setPriceChangeListener(PriceChangeListener listener) {
            popup.priceChangeListener = listener;
            return this;
        }

        public FilterPopup build() {
            return popup;
        }
    }
}
