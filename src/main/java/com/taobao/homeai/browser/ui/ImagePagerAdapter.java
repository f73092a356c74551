/*
 * Supplies zoomable image pages to an ImageViewPager from a list of URLs given through setUrls.
 * Each page is an ImageTouchView that loads a size-adjusted version of its URL, while a long press
 * hands the unmodified URL to ImageSaver. setPrimaryItem records the pager's current view and
 * resets the zoom of the page being left. setUrls must run before the pager queries the adapter,
 * and clearUrls leaves it unusable until URLs are set again.
 */
package com.taobao.homeai.browser.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.taobao.windvane.util.l;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Holds the application context, so pages and long-press handlers do not keep the creating
     * Activity alive.
     */
    private Context appContext;


    public ImagePagerAdapter(Context context) {
        this.appContext = context.getApplicationContext();
    }

    private ArrayList<String> urls;

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    private ImageStrategyConfig strategy =
            ImageStrategyConfig.a("windvane", 98).a();

    @Override
    public int getCount() {
        // Throws NullPointerException if setUrls never ran or clearUrls has cleared the list.
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page object returned by instantiateItem is the view itself, so identity comparison
        // pairs a key with its page.
        return arg0 == (View) arg1;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String url = urls.get(position);
        ImageTouchView imageView = new ImageTouchView(appContext);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setMaxZoom(5.0f);

        // 缩略图加载
        String cropUrl = ImageStrategyDecider.decideUrl(url, 2000, 2000, strategy);
        // The URL adjusted for a 2000 by 2000 size is what gets displayed, not the original.
        com.taobao.phenix.intf.b.h().a(cropUrl).into(imageView);

        // 向容器添加一个View
        ImageViewPager imageViewPager = (ImageViewPager) container;
        // The container must be an ImageViewPager or the cast above throws ClassCastException;
        // index 0 inserts the page first among its children.
        imageViewPager.addView(imageView, 0);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press; with an empty URL it logs and returns
                // false so the event is not consumed.
                if (!TextUtils.isEmpty(url) && appContext != null) {
                    ImageSaver.getInstance().saveImage(url, appContext, view);
                    return true;
                } else {
                    l.e("ImageListView", "save image param error");
                }
                return false;
            }
        });
        return imageView;

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        ImageViewPager pager = (ImageViewPager) container;
        ImageTouchView view = (ImageTouchView) object;
        ImageTouchView curView = pager.getCurrentView();
        // setPrimaryItem is called repeatedly for the same page, so returning early avoids
        // resetting the zoom of the page on screen.
        if (curView == view) {
            return;
        }
        if (curView != null) {
            // Restores the previous page's scale so it appears unzoomed when swiped back to.
            curView.resetScale();
        }
        pager.setCurrentView(view);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void clearUrls() {
        this.urls = null;
    }
}
