/*
 * Full-screen image gallery: it reads a list of GalleryModel entries from the launching Intent,
 * hands their picture paths to a GalleryPagerAdapter that backs a ViewPager, and keeps a page
 * counter, title, description and optional header image in step with the selected page. models is
 * the single source for both the adapter's page list and the per-page text, so page index n maps
 * to models.get(n). Tapping a page closes the activity.
 */
package com.taobao.android.detail.core.detail.kit.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.core.detail.kit.utils.DisplayUtils2;
import com.taobao.android.detail.core.detail.kit.utils.ImageLoaderHelper;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.detail.datasdk.protocol.image.ImageLoadListener;
import com.taobao.android.detail.datasdk.protocol.image.ImageLoadResult;

import java.util.ArrayList;

public class GalleryActivity extends Activity {

    /**
     * Intent extra key under which the launcher passes an ArrayList of GalleryModel as a
     * Serializable.
     */
    public static String picModelKey = "key_pic_model";
    private DetailImageView headImageView;
    private TextView pageCounter;
    private TextView titleView;
    private TextView descView;
    private ViewPager viewPager;

    /**
     * Stays as this empty list when the Intent carries no extra, which leaves the pager with zero
     * pages.
     */
    public ArrayList<GalleryModel> models = new ArrayList<GalleryModel>();
    private GalleryPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, otherwise the framework
        // throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.detail_gallery_layout);
        if (getIntent().hasExtra(picModelKey)) {
            models = (ArrayList<GalleryModel>) getIntent().getSerializableExtra(picModelKey);
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageCounter = (TextView) findViewById(R.id.pageCounter);
        titleView = (TextView) findViewById(R.id.title_text);
        descView = (TextView) findViewById(R.id.desc_text);
        headImageView = (DetailImageView) findViewById(R.id.gallery_header_pic);

        adapter = new GalleryPagerAdapter(this, R.layout.detail_gallery_pic_item);
        // Paths are collected from models in list order, so adapter positions and model indexes
        // line up.
        adapter.setPicPaths(collectPicPaths());
        adapter.setClickListener(new GalleryClickListener() {
            @Override
            public void onItemClick(View view) {
                finish();
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateContent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
        // Selecting page 0 while it is already current does not fire onPageSelected, so the first
        // page's content is filled in directly; the isEmpty check keeps models.get(0) from failing
        // on an empty list.
        if (!models.isEmpty()) {
            updateContent(0);
        }
    }

    /**
     * Shows the counter, title, description and header picture for models.get(position); position
     * must be a valid index into models.
     */
    private void updateContent(int position) {
        GalleryModel galleryModel = models.get(position);
        updateCounter(position, adapter.getCount());
        titleView.setText(galleryModel.title);
        descView.setText(galleryModel.desc);
        // With no header picture path the image view is hidden, so a previous page's header does
        // not linger.
        if (TextUtils.isEmpty(galleryModel.headDescPicPath)) {
            headImageView.setVisibility(View.GONE);
        } else {
            headImageView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance(this).loadImage(headImageView, galleryModel.headDescPicPath, null, new ImageLoadListener() {
                @Override
                public void onFailure(ImageLoadResult result) {

                }

                @Override
                public void onSuccess(ImageLoadResult result) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)headImageView.getLayoutParams();
                    // Sizes the header to the title's current height minus the pixel value
                    // DisplayUtils2.dip2px gives for 7, at a 5:1 width-to-height ratio; for
                    // example a 50 px title and a 14 px offset give a 36 px high, 180 px wide
                    // image. The params are cast to LinearLayout.LayoutParams, so the header has
                    // to sit in a LinearLayout.
                    int imgHeight = titleView.getHeight()-(DisplayUtils2.dip2px(GalleryActivity.this,7.0F));
                    int imgWidth = imgHeight*5;
                    layoutParams.height = imgHeight;
                    layoutParams.width = imgWidth;
                    headImageView.setLayoutParams(layoutParams);
                }
            });
        }
    }

    private ArrayList<String> collectPicPaths() {
        ArrayList<String> picPaths = new ArrayList<String>();
        for (GalleryModel model : models) {
            picPaths.add(model.picPath);
        }
        return picPaths;
    }

    private void updateCounter(int position, int count) {
        // Position is zero-based, so the first of four pages reads "1/4".
        pageCounter.setText(String.format("%d/%d", position + 1, count));
    }
}
