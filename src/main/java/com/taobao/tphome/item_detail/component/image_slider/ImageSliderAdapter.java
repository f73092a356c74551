/*
 * Supplies one ViewPager page for each URL string in a JSON array. Each page is a FrameLayout
 * holding a fit-centred TPImageView. When the image loads, a palette colour from its bitmap
 * becomes the frame's background. A tap on the image passes the whole array and the tapped index
 * to PicsJsonHelper. instantiateItem returns the frame itself as the page key, and
 * isViewFromObject and destroyItem both rely on that.
 */
package com.taobao.tphome.item_detail.component.image_slider;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.taobao.homeai.view.widgets.TPImageView;

import java.lang.ref.WeakReference;

import app.support.BitmapPalette;
import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageSuccessEvent;
import app.support.PicsJsonHelper;

public class ImageSliderAdapter extends PagerAdapter {
    private Context context;
    private JSONArray images;


    public ImageSliderAdapter(Context context, JSONArray images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Page count follows the array; DetailImageSlider only builds this adapter for a non-empty
        // array.
        return images.size();
    }

    /**
     * 是否关联自己
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the page's own frame as its key
        // object.
        return view == object;
    }

    //实例化一个视图
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        //配置每个滑动的视图
        final FrameLayout frameLayout = new FrameLayout(context);

        final TPImageView imageView = new TPImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Each array entry is read as a string and used as the image URL.
        imageView.setImageUrl(images.getString(position));
        imageView.succListener(new ImageEventListener() {
            @Override
            public boolean onHappen(ImageEvent imageEvent) {
                final ImageSuccessEvent imageSuccessEvent = (ImageSuccessEvent)imageEvent;
                // Takes the loaded drawable as a BitmapDrawable and builds a palette from its
                // bitmap. Colour 0 fills the frame behind the image, so the space FIT_CENTER
                // leaves around the image takes on a colour from the picture.
                BitmapPalette.from(((BitmapDrawable) new WeakReference(imageSuccessEvent.getDrawable()).get())
                        .getBitmap()).generate(new BitmapPalette.PaletteListener() {
                    @Override
                    public void onGenerated(BitmapPalette palette) {
                        int bg = palette.getColor(0);
                        frameLayout.setBackgroundColor(bg);
                    }
                });
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the full list, not just one URL, along with the tapped position.
                PicsJsonHelper.sendPics(ImageSliderAdapter.this.images, position);
            }
        });

        //将滑动视图添加入图片容器
        frameLayout.addView(imageView,new ViewGroup.LayoutParams(-1,-1));
        //将图片容器添加入ViewPager容器
        container.addView(frameLayout,new ViewGroup.LayoutParams(-1,-1));
        // The frame is both the page view and the key that destroyItem later gets back to remove.
        return frameLayout;
    }

    //销毁已经离开最近显示范围的视图
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //从容器类移除该存在的图片视图
        container.removeView((View)object);
    }
}
