/*
 * Builds and shows a filter dropdown anchored below a view, and picks its content by style: a
 * price-range editor for EDIT, or a selectable list for LINEAR and TAG. Builder collects the
 * entries, price map, style, select type, anchor and listeners. show() passes them to the content
 * view and wraps that view in a popup from PopupFactory, keeping the result in popupView.
 * showDelayed posts show() on the anchor and keeps the runnable, so dismiss() can cancel a pending
 * show as well as close a visible popup.
 */
package com.taobao.tphome.search.customview.filter.popup;

import android.view.View;

import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;
import com.taobao.tphome.common.uikit.xpopup.enums.PopupPosition;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.tphome.search.customview.filter.typecontants.SubFilterSelecteType;
import com.taobao.tphome.search.customview.filter.typecontants.SubFilterStyleEntry;

import java.util.List;
import java.util.Map;

import app.support.PopupFactory;
import app.support.PopupListener;

public class FilterPopup {
    private List<CommonFilterEntry> entries;
    private FilterChangeListener filterChangeListener;
    private EditChangeListener editChangeListener;
    private SubFilterStyleEntry style;
    private View anchor;
    /**
     * Null until show() builds a popup, and replaced on every show; dismiss and isShow act on the
     * latest one.
     */
    private BasePopupView popupView;
    private Runnable pendingShow;
    private Map<String, String> priceMap;
    private SubFilterSelecteType selectType;

    /**
     * Set through setPopupConfig rather than the Builder, and read only inside show(), so it must
     * be set before showing to reach the popup.
     */
    private PopupListener popupConfig;
    public static class Builder {
        private List<CommonFilterEntry> entries;
        private FilterChangeListener filterChangeListener;
        private EditChangeListener editChangeListener;
        private SubFilterStyleEntry style;
        private View anchor;
        private Map<String, String> priceMap;

        private SubFilterSelecteType selectType;

        public Builder setEntries(List<CommonFilterEntry> entries) {
            this.entries = entries;
            return this;
        }

        public Builder setPriceMap(Map<String, String> priceMap) {
            this.priceMap = priceMap;
            return this;
        }

        public Builder setStyle(SubFilterStyleEntry style) {
            this.style = style;
            return this;
        }
        public Builder setSelectType(SubFilterSelecteType type) {
            this.selectType = type;
            return this;
        }

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setFilterChangeListener(FilterChangeListener filterChangeListener) {
            this.filterChangeListener = filterChangeListener;
            return this;
        }

        public Builder setEditChangeListener(EditChangeListener editChangeListener) {
            this.editChangeListener = editChangeListener;
            return this;
        }

        /**
         * Copies each builder field as is, so any setter left uncalled yields null; a null anchor
         * makes show and showDelayed do nothing.
         */
        public FilterPopup build() {
            FilterPopup popup = new FilterPopup();
            popup.entries = entries;
            popup.filterChangeListener = filterChangeListener;
            popup.style = style;
            popup.anchor = anchor;
            popup.editChangeListener = editChangeListener;
            popup.priceMap = priceMap;
            popup.selectType = selectType;

            return popup;
        }

    }

    public void setPopupConfig(PopupListener popupConfig) {
        this.popupConfig = popupConfig;
    }

    public void show() {
        if (anchor == null) {
            return;
        }

        // A style other than EDIT, LINEAR or TAG, or a null style, matches neither branch and
        // leaves popupView unchanged.
        if (style == SubFilterStyleEntry.EDIT) {
            TPHEditPopupView editView = new TPHEditPopupView(this, anchor.getContext(), priceMap);
            editView.setEditChangeListener(editChangeListener);
            // PopupManager waits 160 ms after dismissing one popup before showing the next,
            // slightly longer than this 150 ms duration.
            PopupFactory.setAnimationDuration(150);
            popupView = new PopupFactory.PopupBuilder(anchor.getContext())
                    .setAnchor(anchor)
                    .setOption(true)
                    .setListener(popupConfig)
                    .setPosition(PopupPosition.Bottom)
                    .setContent(editView)
                    .show();


        } else if (style == SubFilterStyleEntry.LINEAR || style == SubFilterStyleEntry.TAG) {
            PopupFactory.setAnimationDuration(150);
            // The list view gets the entries, style and select type, and only the filter listener;
            // the price map and edit listener go unused in this branch.
            SearchSelectableListPopupView listView = new SearchSelectableListPopupView(this, anchor.getContext(), entries, style, selectType);
            listView.setFilterChangeListener(filterChangeListener);
            popupView = new PopupFactory.PopupBuilder(anchor.getContext())
                    .setAnchor(anchor)
                    .setOption(true)
                    .setListener(popupConfig)
                    .setPosition(PopupPosition.Bottom)
                    .setContent(listView)
                    .show();
        }
    }

    public void showDelayed(long delay) {
        if (anchor != null) {
            // Each call overwrites pendingShow, so dismiss can cancel only the most recent delayed
            // show.
            anchor.postDelayed(pendingShow = new Runnable() {
                @Override
                public void run() {
                    show();
                }
            }, delay);
        }

    }

    public void dismiss() {
        // Removing the pending runnable first stops a scheduled show from reopening the popup
        // after it was dismissed.
        if (anchor != null && pendingShow != null) {
            anchor.removeCallbacks(pendingShow);
        }
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    public boolean isShow() {
        return (popupView != null && popupView.isShow());
    }

    public interface FilterChangeListener {
        void onFilterChanged(FilterPopup pop, CommonFilterEntry entry);
    }

    public interface EditChangeListener {
        /**
         * Receives the raw text of the min and max fields, which may be empty; TPHEditPopupView
         * shows priceMap values divided by 100, so these strings are in that divided unit.
         */
        void onPriceChanged(FilterPopup pop, String minPrice, String maxPrice);
    }


}
