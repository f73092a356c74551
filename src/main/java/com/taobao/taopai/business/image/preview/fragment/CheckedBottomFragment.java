/*
 * Shows a horizontal row of square thumbnails built in code, one for each entry of the list it
 * holds, with the entry at checkedPosition on an orange background. Every change, including a new
 * highlight, rebinds the whole row. A change to the list made outside this fragment appears only
 * after notifyDataSetChanged. The listener only receives the tapped image, and this fragment never
 * moves the highlight itself.
 */
package com.taobao.taopai.business.image.preview.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.taopai.business.image.edit.entities.MediaImage;

import java.util.ArrayList;
import java.util.List;

import app.support.ImageConfigManager;

/**
 * The strip of checked pictures under the preview: the current one framed; a tap on one turns
 * the preview to it. It shows the list the preview hands it, so adding and removing here change
 * that list.
 */
public class CheckedBottomFragment extends Fragment {

    public interface OnCheckedChangeListener {
        void onItemSelected(MediaImage mediaImage);
    }

    private List<MediaImage> checked = new ArrayList<>();
    /**
     * -1 frames no cell, and so does any index outside the list.
     */
    private int checkedPosition = -1;
    private OnCheckedChangeListener listener;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            // 56 dp turned into pixels, e.g. 168 at density 3.0; the padding of 4 is raw pixels,
            // so the highlight shows as a 4-pixel border around the picture.
            int size = (int) (56 * parent.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setPadding(4, 4, 4, 4);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MediaImage image = checked.get(position);
            ImageView view = (ImageView) holder.itemView;
            // Color 0 is transparent, so a rebound cell that is no longer current loses its old
            // highlight.
            view.setBackgroundColor(position == checkedPosition ? 0xFFFF5000 : 0);
            ImageConfigManager.getImageLoader().display(image.getRegularPath(), null, view);
            // The listener is read at tap time, so one set after binding still gets taps; the
            // image is the one captured at this bind.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemSelected(image);
                }
            });
        }

        @Override
        public int getItemCount() {
            return checked.size();
        }
    };

    public static CheckedBottomFragment newInstance() {
        return new CheckedBottomFragment();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept, not copied, and must not be null, since getItemCount reads its size.
     */
    public void setCheckedList(List<MediaImage> list) {
        checked = list;
        adapter.notifyDataSetChanged();
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        adapter.notifyDataSetChanged();
    }

    public void addItem(MediaImage image) {
        checked.add(image);
        adapter.notifyDataSetChanged();
    }

    public void removeItem(MediaImage image) {
        // Removal goes by equals and takes the first match only, so a duplicate entry stays.
        checked.remove(image);
        adapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView strip = new RecyclerView(inflater.getContext());
        strip.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(adapter);
        return strip;
    }
}
