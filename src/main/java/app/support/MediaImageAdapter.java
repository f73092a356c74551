/*
 * Shows a list of MediaImage thumbnails in a RecyclerView, loading each by path through
 * ImageConfigManager's loader with one fixed DisplayOptions2. One position can be marked as
 * selected, which sets that item view's activated state. Taps are forwarded to an
 * AdapterView.OnItemClickListener with the item's adapter position.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;
import com.taobao.taopai.business.image.util.CollectionUtil2;

import java.util.ArrayList;
import java.util.List;

public class MediaImageAdapter extends RecyclerView.Adapter {
    private List<MediaImage> images = new ArrayList();
    private DisplayOptions2 imageOptions = new DisplayOptions2.DisplayOptionsBuilder().enableCache().setSizeLegacy(300, 300).build();
    private LayoutInflater inflater;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * -1 means no item is activated; any other value activates the item bound at that position.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    public MediaImageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setImages(List<MediaImage> images) {
        // Keeps the caller's list itself, so the caller's later changes to it show up after the
        // next notify.
        this.images = images;
        notifyDataSetChanged();
    }

    public void addImage(MediaImage media) {
        this.images.add(media);
        notifyItemInserted(this.images.size() - 1);
    }

    public void removeImage(MediaImage media) {
        // The index is read before removal so the notification names the slot the item occupied.
        int index = this.images.indexOf(media);
        this.images.remove(media);
        notifyItemRemoved(index);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every item, since both the old and the new selection need their activated state
        // updated.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View itemDataBinding = this.inflater.inflate(2131494073, parent, false);
        return new ImageViewHolder(itemDataBinding);
    }

    public void bindItem(ImageViewHolder holder, int position) {
        MediaImage media = this.images.get(position);
        ImageConfigManager.getImageLoader().display(media.getPath(), this.imageOptions, holder.imageView);
        holder.itemView.setActivated(position == this.selectedPosition);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<MediaImage> list = this.images;
        // Returns 0 when CollectionUtil2.isEmpty reports the list as empty.
        return CollectionUtil2.isEmpty(list) ? 0 : list.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;

        public ImageViewHolder(View itemDataBinding) {
            super(itemDataBinding);
            itemDataBinding.setOnClickListener(this);
            this.imageView = (ImageView) itemDataBinding.findViewById(2131362392);
            ImageView imageView = this.imageView;
            // Only a RoundedImageView gets the 6 dp corner radius and centre crop; a plain
            // ImageView keeps its layout settings.
            if (imageView instanceof RoundedImageView) {
                RoundedImageView rv = (RoundedImageView) imageView;
                rv.setCornerRadius(DisplayUtil.dp2px(imageView.getContext(), 6.0f));
                this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            if (MediaImageAdapter.this.itemClickListener != null) {
                // No AdapterView is passed, and the adapter position serves as both the position
                // and the id.
                MediaImageAdapter.this.itemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
            }
        }
    }
}
