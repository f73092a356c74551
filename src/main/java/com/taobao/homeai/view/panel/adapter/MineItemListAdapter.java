/*
 * RecyclerView adapter for a list of MinePanelDataItem. It maps each item's componentType string
 * to a view type and inflates one layout per type. Spacer rows bind nothing and title rows set
 * their text. Element rows show an optional icon, a count badge and a title, and on tap they
 * navigate to actionUrl and log a click with the item's utParams. The list is held by reference.
 */
package com.taobao.homeai.view.panel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.panel.data.MinePanelDataItem;
import com.taobao.tphome.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.List;

public class MineItemListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * May be null, in which case getItemCount reports 0.
     */
    private List<MinePanelDataItem> items;

    public MineItemListAdapter(Context context, List<MinePanelDataItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only swaps the reference; it does not notify the RecyclerView of the change.
     */
    public void setItems(List<MinePanelDataItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {

        // A null list or null item falls back to ELEMENT, and the element holder's bind then
        // returns early on the null item.
        if (items != null && items.get(position) != null) {
            MinePanelDataItem item = items.get(position);
            // Comparing against the literal keeps a null componentType safe. For example "title"
            // maps to TITLE ordinal 1, while null or an unknown value maps to ELEMENT.
            if ("panding".equals(item.componentType)) {
                return ComponentType.PANDING.ordinal();
            } else if ("title".equals(item.componentType)) {
                return ComponentType.TITLE.ordinal();
            } else if ("elementNoPanding".equals(item.componentType)) {
                return ComponentType.ELEMENTNOPANDING.ordinal();
            } else {
                return ComponentType.ELEMENT.ordinal();
            }
        }
        return ComponentType.ELEMENT.ordinal();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type ids are the enum ordinals produced by getItemViewType, so both methods stay
        // consistent through the shared enum.
        if (viewType == ComponentType.PANDING.ordinal()) {
            return new NullItemViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_mine_panel_null_item, parent, false));
        } else if (viewType == ComponentType.TITLE.ordinal()) {
            return new TitleViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_mine_title_item, parent, false));
        } else if (viewType == ComponentType.ELEMENTNOPANDING.ordinal()) {
            // Both element variants use ElementViewHolder, so both layouts must provide the same
            // title, count and image ids.
            return new ElementViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_mine_panel_item_nopanding, parent, false));
        } else {
            return new ElementViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_mine_panel_item, parent, false));
        }


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, and any holder that is neither spacer nor title is cast to
        // ElementViewHolder.
        if (holder instanceof NullItemViewHolder) {
            // Spacer rows have nothing to bind.
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(items.get(position), position);
        } else {
            ((ElementViewHolder) holder).bind(items.get(position), position);
        }

    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the slot rather than the item.
        return position;
    }

    /**
     * Each constant's ordinal serves as the view type id.
     */
    public enum ComponentType {
        PANDING,
        TITLE,
        ELEMENT,
        ELEMENTNOPANDING;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TitleViewHolder(View rootView) {
            super(rootView);
            titleView = rootView.findViewById(R.id.mine_panel_title_title);
        }

        public void bind(MinePanelDataItem item, int position) {
            if (item == null) return;
            String title = item.title;
            titleView.setText(title);
            // Binding mutates the data item so that utParams is never null afterward.
            if (item.utParams == null) {
                item.utParams = new HashMap<>();
            }

        }
    }

    public static class ElementViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView titleView;
        private TextView countView;
        private TUrlImageView imageView;
        private Context context;

        public ElementViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            context = rootView.getContext();
            titleView = rootView.findViewById(R.id.mine_panel_item_title);
            countView = rootView.findViewById(R.id.mine_panel_item_count);
            imageView = rootView.findViewById(R.id.mine_panel_item_image);
        }

        public void bind(final MinePanelDataItem item, int position) {
            if (item == null) return;

            if (!TextUtils.isEmpty(item.icon)) {
                imageView.setImageUrl(item.icon);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // The badge is hidden when the count is empty or exactly "0". So "3" shows, "0" hides,
            // and "00" still shows.
            if (!TextUtils.isEmpty(item.count) && !"0".equals(item.count)) {
                countView.setText(item.count);
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setVisibility(View.GONE);
            }

            String title = item.title;
            // Captured at bind time, so a click uses the URL from the most recent bind of this
            // holder.
            final String actionUrl = item.actionUrl;
            String type = item.type;
            titleView.setText(title);
            if (item.utParams == null) {
                item.utParams = new HashMap<>();
            }
            // Writes into the item's own map, so the entry persists on the item, and a rebind
            // overwrites the same key.
            item.utParams.put("type", type);

            // Each bind installs a new listener that replaces the one from the previous item.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(context)
                            .toUri(actionUrl);
                    // Tracking runs after navigation, and the page name is read at click time
                    // rather than at bind time.
                    EventTrackUtils.trackClickEvent(UTPageHitHelper.getInstance().getCurrentPageName(), "wholeMyItem", item.utParams);
                }
            });
        }
    }

    /**
     * Holder for spacer rows; it keeps no view references.
     */
    public static class NullItemViewHolder extends RecyclerView.ViewHolder {
        public NullItemViewHolder(View rootView) {
            super(rootView);
        }
    }
}
