/*
 * View holder for one ruler thumbnail. bindThumbnail sizes the item and starts an asynchronous
 * frame load, and the loader then calls back through accept to show the bitmap.
 */
package app.support;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.reactivex.disposables.Disposable;

class ThumbnailViewHolder extends RecyclerView.ViewHolder implements BiCallback{
    private Disposable disposable;

    public ThumbnailViewHolder(View itemView) {
        super(itemView);
    }

    public void bindThumbnail(BitmapLoader bitmapLoader, float ts, int width) {
        // A recycled holder cancels its previous load so that a late frame for an old timestamp
        // cannot land in this view.
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }

        final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = width;
        itemView.setLayoutParams(lp);

        final ExportRequest request = new ExportRequest();
        // Converts seconds to microseconds, so ts 1.5 requests 1500000.
        request.timestampUs = (long) (ts * 1000000F);
        request.height = 80;
        this.disposable = bitmapLoader.load(request)
            .subscribe(this);

        ((ImageView) itemView).setImageBitmap(null);
    }

    @Override
    public void accept(Object result, Object error) throws Exception {
        onThumbnailLoaded((Bitmap) result,(Throwable) error);
    }

    /**
     * The throwable is not used; the view shows whatever bitmap was delivered.
     */
    public void onThumbnailLoaded(Bitmap bitMap, Throwable throwable) {
        ((ImageView) itemView).setImageBitmap(bitMap);
    }

    public static ThumbnailViewHolder create(ViewGroup parent) {
        return new ThumbnailViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.tp_ruler_item, parent, false)
        );
    }


}
