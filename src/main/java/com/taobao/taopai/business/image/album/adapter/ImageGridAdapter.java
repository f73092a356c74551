/*
 * Shows a grid of images in a RecyclerView and keeps a numbered multi-selection over them. images
 * is what the grid currently draws, while new lists are diffed against latestImages on a
 * background task and swapped in on the main thread when the updates are dispatched. The order of
 * selectedImages gives each checked cell its one-based number, so removing an image renumbers the
 * later ones and refreshVisibleNumbers redraws the cells on screen. The RecyclerView passed in
 * must use a GridLayoutManager, because that renumbering casts to it.
 */
package com.taobao.taopai.business.image.album.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.taobao.taopai.R;
import com.taobao.taopai.business.image.album.view.CheckableView;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Config;

import java.util.ArrayList;
import java.util.List;

import android.support.v7.util.DiffUtil;
import app.support.DisplayOptions2;
import app.support.ImageConfigManager;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;


    private List<MediaImage> images = new ArrayList<>();
    // The list images will hold once every requested diff has been applied.
    private List<MediaImage> latestImages = images;

    private DisplayOptions2 imageOptions = new DisplayOptions2.DisplayOptionsBuilder().enableCache().setSizeLegacy(300,
        300).build();

    private List<MediaImage> selectedImages = new ArrayList<>();
    private OnSelectionChangedListener checkedChangeListener;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Read once when the adapter is built; both the multi-select switch and the selection limit
     * come from it.
     */
    private Config config = ImageConfigManager.getInstance().getConfig();

    public interface OnSelectionChangedListener {
        void onCheckedChanged(List<MediaImage> selectedImages);
    }

    /**
     * When true, cells load getPathOrUri, otherwise getRegularPath.
     */
    private final boolean usePathOrUri;

    public ImageGridAdapter(Context context, RecyclerView recyclerView, boolean usePathOrUri) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        this.usePathOrUri = usePathOrUri;
    }

    public void setCheckedChangeListener(OnSelectionChangedListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<MediaImage> getSelectedImages() {
        return selectedImages;
    }

    public List<MediaImage> getImages() {
        return images;
    }

    /**
     * Stores the caller's list object itself, so later changes made through either reference are
     * shared, then renumbers only the visible cells.
     */
    public void setSelectedImages(List<MediaImage> images) {
        this.selectedImages = images;
        refreshVisibleNumbers();
    }

    /**
     * Also resets latestImages so the next diff starts from this list, and redraws every cell
     * without a diff.
     */
    public void setImages(List<MediaImage> images) {
        this.images = images;
        this.latestImages = images;
        notifyDataSetChanged();
    }

    public void updateImages(final List<MediaImage> newImages) {
        diffAndSetImages(newImages, false);
    }

    /**
     * The diff is computed off the main thread against the list left by the previous request. The
     * new list only becomes images after the updates are dispatched on the main thread.
     */
    public void diffAndSetImages(final List<MediaImage> newImages, final boolean scrollToTop) {
        // latestImages is swapped before the task runs, so a second call made before the first
        // finishes diffs against the first call's list, not the one still on screen.
        final List<MediaImage> oldImages = latestImages;
        latestImages = newImages;
        new AsyncTask<Void, Void, DiffUtil.DiffResult>() {
            @Override
            protected DiffUtil.DiffResult doInBackground(Void... voids) {
                return computeDiff(voids);
            }

            @Override
            protected void onPostExecute(DiffUtil.DiffResult result) {
                applyDiff(result);
            }

            protected DiffUtil.DiffResult computeDiff(Void... voids) {
                // Moves are not detected, so a reordered image is dispatched as a removal plus an
                // insertion. The callback takes the new list first.
                return DiffUtil.calculateDiff(new MediaImageDiffCallback(newImages, oldImages), false);
            }

            protected void applyDiff(DiffUtil.DiffResult diffResult) {
                super.onPostExecute(diffResult);
                diffResult.dispatchUpdatesTo(ImageGridAdapter.this);
                // images is replaced right after dispatch on the main thread; until then the grid
                // keeps drawing the old list.
                images = newImages;

                if (scrollToTop) {
                    recyclerView.scrollToPosition(0);
                }
            }
        }.execute();
    }


    @Override
    public int getItemCount() {
        return images.size();
    }

    public MediaImage getItem(int position) {
        return images.get(position);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.picedit_item_photo_grid2, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        // In single-select mode the checkbox is hidden, so onItemCheckClicked cannot be reached
        // from it.
        if (!config.isMultiSelect()) {
            viewHolder.checkbox.setVisibility(View.GONE);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        MediaImage image = images.get(position);

        String path = usePathOrUri ? image.getPathOrUri() : image.getRegularPath();

        ImageConfigManager.getImageLoader().display(path, imageOptions, holder.thumbnail);

        // An image in the selection shows its one-based place there, e.g. the third image picked
        // shows 3; otherwise the box is cleared, which also resets recycled cells.
        if (selectedImages.contains(image)) {
            holder.checkbox.setNumber(selectedImages.indexOf(image) + 1);
        } else {
            holder.checkbox.setChecked(false);
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Handles a checkbox tap. Adding beyond getMaxCount() is blocked with a dialog.
     * Unchecking is always allowed, even at the limit.
     */
    private void onItemCheckClicked(final CheckableView checkbox, ImageViewHolder holder) {
        int maxCount = config.getMaxCount();
        // The limit check runs only when adding. With maxCount 9 and nine images picked, tapping
        // an unchecked cell shows the dialog and returns, while tapping a checked one still
        // removes it.
        if (!checkbox.isChecked() && selectedImages.size() >= maxCount) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(String.format(context.getString(R.string.picedit_pic_count_limit2), maxCount));
            builder.setPositiveButton(context.getString(R.string.picedit_sure), null);
            builder.show();
            return;
        }

        int position = holder.getAdapterPosition();
        // A negative position means the holder has no current adapter position, so the tap is
        // ignored.
        if (position < 0) return;

        MediaImage image = images.get(position);

        if (!checkbox.isChecked()) {
            selectedImages.add(image);
            // Adding appends, so the new image gets the highest number and no other cell changes.
            checkbox.setNumberWithAnimation(selectedImages.indexOf(image) + 1);
        } else {
            selectedImages.remove(image);
            // Removing shifts later selections down by one: with A, B, C picked, unchecking A
            // makes B show 1 and C show 2, so every visible cell is redrawn.
            refreshVisibleNumbers();
        }

        // The listener gets the live selection list, not a copy.
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(selectedImages);
        }
    }

    /**
     * Walks the visible layout positions and, for each one, sets the cell's number from
     * selectedImages or clears it, using the layout position as the index into images. It stops at
     * the first position with no view holder, so later visible cells keep their old numbers until
     * they are rebound.
     */
    private void refreshVisibleNumbers() {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int first = gridLayoutManager.findFirstVisibleItemPosition();
        int last = gridLayoutManager.findLastVisibleItemPosition();
        if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
            for (int i = first; i <= last; i++) {
                ImageViewHolder holder = (ImageViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
                if (holder == null) {
                    return;
                }
                MediaImage image = images.get(i);
                if (selectedImages.contains(image)) {
                    holder.checkbox.setNumber(selectedImages.indexOf(image) + 1);
                } else {
                    holder.checkbox.setChecked(false);
                }
            }
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public CheckableView checkbox;

        public ImageViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.image);
            checkbox = (CheckableView) itemView.findViewById(R.id.checkbox);

            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemCheckClicked(checkbox, ImageViewHolder.this);
                }
            });

            // Puts the holder on the thumbnail's tag so code that has only the view can get back
            // to its holder.
            thumbnail.setTag(this);

            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ImageViewHolder.this.getAdapterPosition();
                    // Taps are only forwarded while the holder has a position; the parent argument
                    // is null and the position doubles as the id.
                    if (itemClickListener != null && position >= 0) {
                        itemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });

        }
    }
}
