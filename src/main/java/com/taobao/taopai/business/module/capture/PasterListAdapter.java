/*
 * Binds one sticker group's child items to RecyclerView rows and turns a tap on a row into a
 * selection request. Each row asks the shared PasterSelectionState whether its item is selected,
 * and reports exposure and selection events to the tracker. A RecyclerAdapterObserver built around
 * this adapter is added as a callback on the group's child list. When the selection changes, the
 * selection object calls onChildChanged on this same group with the stored row position.
 */
package com.taobao.taopai.business.module.capture;

import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.ut.VideoRecordingTracker;
import com.taobao.taopai.dlc.ListItem;
import com.taobao.taopai.dlc.PasterGroup2;
import com.taobao.taopai.dlc.PasterItem;

import app.support.RecyclerAdapterObserver;
import app.support.ServiceLocator2;

public class PasterListAdapter extends RecyclerView.Adapter<PasterListAdapter.PasterViewHolder> {
    // 贴纸列表
    private final PasterGroup2 items;
    private final PasterSelectionState selection;
    private final RecyclerAdapterObserver<ObservableList<ListItem>> listChangedCallback;
    private TaopaiParams params;

    public PasterListAdapter(PasterSelectionState selection, PasterGroup2 items, TaopaiParams params) {
        this.items = items;
        this.params = params;
        this.selection = selection;
        listChangedCallback = new RecyclerAdapterObserver<>(this);
        items.getChildren().addOnListChangedCallback(listChangedCallback);
        // Stable ids come from each child's getId, so ids must be unique within one group for
        // RecyclerView to match rows across updates.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return items.getChildren().get(position).getId();
    }

    @Override
    public PasterListAdapter.PasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItemView(parent, R.layout.taopai_view_paster_item02);
        return new PasterViewHolder(view);
    }

    private View inflateItemView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(PasterListAdapter.PasterViewHolder holder, int position) {
        // Every child is cast to PasterItem; a child of another type in this list would throw
        // ClassCastException here and in onClick.
        PasterItem item = (PasterItem) items.getChildren().get(position);
        holder.bind(item, selection.isSelected(item));
    }

    @Override
    public int getItemCount() {
        return items.getChildren().size();
    }

    public class PasterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView coverView;
        public ImageView badgeView;
        public ImageView checkView;
        public ProgressBar loadingView;

        public PasterViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            loadingView = (ProgressBar) itemView.findViewById(R.id.progress);
            checkView = (ImageView) itemView.findViewById(R.id.check);
            badgeView = (ImageView) itemView.findViewById(R.id.badge);
            itemView.setOnClickListener(this);
        }

        public void bind(PasterItem item, boolean selected) {
            final PasterItemBean bean = item.getItem();
            final boolean refreshed = item.isRefreshed();
            final boolean loading = item.isLoading();
            // 按钮显示状态: 选中, 或既未下载完成也不在下载中
            final boolean check = selected || !(loading || refreshed);

            // Exposure is tracked on every bind, so rebinding the same row reports it again.
            VideoRecordingTracker.TRACKER.onEmojiExposure(bean.tid, items.getName(), params);
            checkView.setActivated(selected);
            checkView.setVisibility(check ? View.VISIBLE : View.GONE);
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);

            ServiceLocator2.thumbnailLoader.loadInto(bean.coverUrl, coverView);
            coverView.setContentDescription(bean.name);

            // The badge and the per-item exposure event below both depend on a non-null itemId.
            badgeView.setVisibility(bean.itemId == null ? View.GONE : View.VISIBLE);

            if (bean.itemId != null) {
                VideoRecordingTracker.TRACKER.onEmojiItemExposure(bean.tid, bean.itemId, params);
            }
        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            // getAdapterPosition is NO_POSITION when the holder is no longer tied to a valid
            // adapter slot, for example after its item was removed; indexing the list with it
            // would fail.
            if (RecyclerView.NO_POSITION == position) {
                return;
            }
            PasterItem item = (PasterItem) items.getChildren().get(position);
            PasterItemBean bean = item.getItem();
            VideoRecordingTracker.TRACKER.onEmojiSelected(bean.tid, items.getName(), params);
            // The position passed here is stored by the selection and later handed back to this
            // group's onChildChanged.
            selection.select(items, item, position);
        }
    }
}
