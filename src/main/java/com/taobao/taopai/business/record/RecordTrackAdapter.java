/*
 * Presents the tracks of a TrackSelector as clickable thumbnail rows in a RecyclerView. Each
 * holder asks the BitmapLoader for an 80-pixel-high frame of its track at time zero, and a click
 * writes the row's stable id back to the selector. When the selector reports property 13, the
 * adapter rebinds the newly selected row and the previously selected one; bindItem sets each row's
 * activated state, and selectedPosition keeps the last selected row between passes.
 */
package com.taobao.taopai.business.record;

import android.databinding.Observable;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.disposables.Disposable;

import app.support.BitmapLoader;
import io.reactivex.functions.BiConsumer;
import app.support.ExportRequest;

public class RecordTrackAdapter extends RecyclerView.Adapter<RecordTrackAdapter.TrackViewHolder> {

    class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, BiConsumer<Bitmap, Throwable> {

        private Disposable thumbnailSubscription;
        private ExportRequest request;

        public TrackViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
        }

        /**
         * Cancels any load still running for the track this recycled holder showed before, so a
         * late bitmap from the old track cannot land in the new row, then starts the load for the
         * new track.
         */
        void bindTrack(BitmapLoader loader, VideoTrack track) {
            if (null != thumbnailSubscription) {
                thumbnailSubscription.dispose();
                thumbnailSubscription = null;
            }

            request = new ExportRequest();
            request.path = track.getPath();
            request.height = 80;
            request.timestampUs = 0;

            thumbnailSubscription = loader
                .load(request)
                .subscribe(this);
        }

        @Override
        public void accept(Bitmap bitmap, Throwable error) throws Exception {
            showThumbnail(bitmap, error);
        }

        public void showThumbnail(Bitmap bitmap, Throwable sender) {
            // The bitmap goes straight into itemView, so the inflated item root must be an
            // ImageView; the error argument is not read.
            ImageView imageView = (ImageView)itemView;
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public void onClick(View v) {
            // With stable ids enabled this is the track's id from the selector, not the row
            // position.
            long id = getItemId();
            trackList.setSelectedTrackId(id);
        }
    }

    private final TrackSelector trackList;
    private final BitmapLoader thumbnailLoader;
    /**
     * Row last bound or refreshed as selected; -1 until then, which lets refreshSelection skip
     * clearing a previous row.
     */
    private int selectedPosition = -1;
    private final Observable.OnPropertyChangedCallback propertyListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // selected index changed
            if (propertyId == 13) {
                refreshSelection();
            }
        }
    };

    public RecordTrackAdapter(TrackSelector trackList, BitmapLoader loader) {
        setHasStableIds(true);

        this.trackList = trackList;
        this.thumbnailLoader = loader;

        trackList.addOnPropertyChangedCallback(propertyListener);
    }

    @Override
    public long getItemId(int position) {
        return trackList.getTrackId(position);
    }

    public TrackViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // thumbnail item layout
        final View root = LayoutInflater
            .from(parent.getContext())
            .inflate(2131494102, parent, false);
        return new TrackViewHolder(root);
    }

    /**
     * Rebinding a row is how its activated look follows the selection; a selected row is also
     * stored as selectedPosition, so the next refresh knows which row to clear.
     */
    public void bindItem(TrackViewHolder vh, int position) {
        VideoTrack track = trackList.getTrackAt(position);
        vh.bindTrack(thumbnailLoader, track);

        // sync the selection state

        boolean selected = trackList.isSelected(position);
        vh.itemView.setActivated(selected);

        if (selected) {
            selectedPosition = position;
        }
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return trackList.getTrackCount();
    }

    @Override
    public void onBindViewHolder(RecordTrackAdapter.TrackViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Both rows are rebound, the new one to switch activated on and the old one to switch it off.
     * Example: the selection moves from 2 to 5, so rows 5 and 2 are invalidated and 5 is stored.
     */
    private void refreshSelection() {
        int prevPosition = selectedPosition;
        selectedPosition = trackList.getSelectedIndex();
        // invalidate the current selection
        notifyItemChanged(selectedPosition);
        if (prevPosition >= 0) {
            // invalidate the previous selection
            notifyItemChanged(prevPosition);
        }
    }
}
