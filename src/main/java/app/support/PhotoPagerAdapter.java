/*
 * Supplies a ViewPager with one PhotoView per MediaImage, created when a page is instantiated and
 * removed from the container when it is destroyed. Each page loads the image's regular path
 * through the shared image loader and gets the tap listener held at creation time.
 */
package app.support;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.preview.view.PhotoView;
import com.taobao.taopai.business.image.preview.view.PreviewViewCallbacks;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private DisplayOptions2 imageOptions = new DisplayOptions2.DisplayOptionsBuilder().setPlaceholder(0).build();
    private List<MediaImage> images;
    /**
     * Only pages instantiated after setTapListener get the listener; existing pages keep whatever
     * they had.
     */
    private PreviewViewCallbacks.OnViewTapListener tapListener;

    public PhotoPagerAdapter(Context context, List<MediaImage> images) {
        this.context = context;
        this.images = images;
    }

    public void setTapListener(PreviewViewCallbacks.OnViewTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        return this.images.size();
    }

    @Override // android.support.v4.view.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override // android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override // android.support.v4.view.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        String path = this.images.get(position).getRegularPath();
        PhotoView photoView = new PhotoView(this.context);
        // -1 is MATCH_PARENT, so the page fills the pager, and FIT_CENTER shows the whole image.
        photoView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(photoView);
        ImageConfigManager.getImageLoader().display(path, this.imageOptions, photoView);
        PreviewViewCallbacks.OnViewTapListener onViewTapListener = this.tapListener;
        if (onViewTapListener != null) {
            photoView.setOnViewTapListener(onViewTapListener);
        }
        return photoView;
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so after notifyDataSetChanged every page is destroyed and rebuilt
        // from the current list.
        return -2;
    }
}
