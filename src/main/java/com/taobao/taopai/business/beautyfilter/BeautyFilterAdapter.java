/*
 * Binds a caller's list of FilterRes1 to filter cells and turns taps into a choice or a download.
 * The list is held without copying, so the caller's later edits show after a notify. The choice
 * lives both in selectedIndex and in each entry's choosed flag. selectFilter sets both, and
 * refresh copies the flag back into the index. Downloads go through
 * BeautyFilterManager.downloadFile, and onFilterDownloaded rebinds the matching cells.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;

import java.util.List;
import java.util.Objects;

import app.support.ServiceLocator2;

/**
 * The filter list: a cover and a name per filter, the chosen one marked. A tap on a filter whose
 * files are there (status 1) chooses it; on one that is not, its download starts.
 */
public class BeautyFilterAdapter extends RecyclerView.Adapter<BeautyFilterAdapter.FilterHolder> {

    public static final int DEFAULT_MODE = 0;
    /** The photo editor's filter bar (the list looks the same). */
    public static final int STYLE_IMAGE_EDIT = 1;

    public interface FilterSelectCallback {
        void onFilterSelected(int index);
    }

    private final Context context;
    private final BeautyFilterManager filterManager;
    private final List<FilterRes1> filters;
    private int selectedIndex;
    private FilterSelectCallback callback;
    private int titleColorRes;
    private int chosenBackgroundRes;

    public BeautyFilterAdapter(Context context, BeautyFilterManager filterManager, List<FilterRes1> filters,
                               int selectedIndex, FilterRes1 selected, int mode) {
        this.context = context;
        this.filterManager = filterManager;
        this.filters = filters;
        this.selectedIndex = selectedIndex;
        // Only the given filter is flagged here; the other entries keep their flags and
        // selectedIndex stays as passed, so refresh() is what derives the index from the flags.
        if (selected != null) {
            selected.choosed = true;
        }
    }

    /** Marks the entry at the position as the chosen one. */
    public void setSelectedPosition(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    /**
     * The names' colour and the chosen entry's background, as colour resources; Integer.MIN_VALUE
     * or 0 keeps the list's own.
     */
    public void setColors(int titleColorRes, int chosenBackgroundRes) {
        this.titleColorRes = titleColorRes;
        this.chosenBackgroundRes = chosenBackgroundRes;
        notifyDataSetChanged();
    }

    /**
     * Both 0 and Integer.MIN_VALUE mean no colour was set; the fields start at 0, so until
     * setColors runs each cell keeps its layout's colours.
     */
    private static boolean isColor(int res) {
        return res != Integer.MIN_VALUE && res != 0;
    }

    public void setFilterSelectCallback(FilterSelectCallback callback) {
        this.callback = callback;
    }

    /** The chosen entry is the one marked chosen in the list. */
    public void refresh() {
        // The loop scans every entry without stopping, so when several are flagged the last one
        // wins; when none is flagged the old index stays.
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).choosed) {
                selectedIndex = i;
            }
        }
        notifyDataSetChanged();
    }

    /** The filter of that zip is unpacked: its entry shows as ready. */
    public void onFilterDownloaded(String filterURL) {
        // Objects.equals lets a null url match entries that have no zip; every entry sharing the
        // url is rebound, and the rebind reads status again to set its opacity.
        for (int i = 0; i < filters.size(); i++) {
            if (Objects.equals(filters.get(i).zipUrl, filterURL)) {
                notifyItemChanged(i);
            }
        }
    }

    public void selectFilter(FilterRes1 filter, int index) {
        // Entries are compared by identity, so exactly the passed object ends up flagged, or none
        // if it is not in the list; the index is taken as given, not looked up.
        for (FilterRes1 item : filters) {
            item.choosed = item == filter;
        }
        selectedIndex = index;
        notifyDataSetChanged();
    }

    /** Makes sure the entry's files come: one not yet there is downloaded. */
    public void preload(int position) {
        // Position 0 and out-of-range positions are never downloaded; any other entry is fetched
        // only while it has no unpacked folder and has a zip url, keyed by its tid and position.
        if (position > 0 && position < filters.size()) {
            FilterRes1 filter = filters.get(position);
            if (filter.dir == null && filter.zipUrl != null) {
                filterManager.downloadFile(filter.tid, filter.zipUrl, position);
            }
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.tp_item_beauty_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        FilterRes1 filter = filters.get(position);
        holder.name.setText(filter.name);
        if (filter.drawableId != 0) {
            holder.cover.setImageResource(filter.drawableId);
        } else {
            ServiceLocator2.thumbnailLoader.loadInto(filter.logo, holder.cover);
        }
        holder.itemView.setSelected(position == selectedIndex);
        if (isColor(titleColorRes)) {
            holder.name.setTextColor(android.support.v4.content.ContextCompat.getColor(context, titleColorRes));
        }
        // Cells are recycled, so the else branch restores the background captured when the holder
        // was made; without it a reused cell would keep the chosen background.
        if (isColor(chosenBackgroundRes) && position == selectedIndex) {
            holder.itemView.setBackgroundResource(chosenBackgroundRes);
        } else {
            holder.itemView.setBackground(holder.defaultBackground);
        }
        holder.itemView.setAlpha(filter.status == 1 ? 1f : 0.5f);
        // The position is read at tap time because the bound one can go stale after changes; it
        // can be -1, which onItemClicked rejects.
        holder.itemView.setOnClickListener(v -> onItemClicked(holder.getAdapterPosition()));
    }

    private void onItemClicked(int position) {
        if (position < 0 || position >= filters.size()) {
            return;
        }
        FilterRes1 filter = filters.get(position);
        // A tap on an entry that is not ready only calls preload: tapping position 3 with status 0
        // and no folder starts its download and leaves the choice unchanged, while position 0 does
        // nothing.
        if (filter.status != 1) {
            preload(position);
            return;
        }
        selectFilter(filter, position);
        if (callback != null) {
            callback.onFilterSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final Drawable defaultBackground;

        FilterHolder(View itemView) {
            super(itemView);
            defaultBackground = itemView.getBackground();
            cover = itemView.findViewById(R.id.iv_filter_cover);
            name = itemView.findViewById(R.id.tv_filter_name);
        }
    }
}
