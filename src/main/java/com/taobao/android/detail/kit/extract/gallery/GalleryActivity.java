/*
 * Shows a full-screen swipeable gallery of GalleryModel entries passed in the launching intent,
 * with a page counter, title, description and optional header image for the current page. onCreate
 * reads the list, binds the views and hands the picture paths to the adapter in list order, so a
 * pager position is also an index into models. A tap on a page closes the activity. Each page
 * selection, and the first page when the list is non-empty, goes through showPage, which reads
 * models at that position.
 */
package com.taobao.android.detail.kit.extract.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DensityUtil;
import com.taobao.android.detail.kit.utils.DetailImageLoader;

import java.util.ArrayList;

import app.support.ImageLoadCallback;
import app.support.ImageLoadResult;

public class GalleryActivity extends Activity {

    /**
     * Intent extra key under which the caller puts a serializable ArrayList of GalleryModel;
     * without it, models stays the empty default list.
     */
    public static String EXTRA_PIC_MODEL = "key_pic_model";
    private GalleryAdapter adapter;
    private ViewPager      viewPager;
    private TextView       countView;
    private TextView       titleView;
    private TextView       descView;
    private AliImageView   headImage;
    /**
     * Starts empty so that a missing extra yields an empty gallery; onCreate replaces the whole
     * list when the extra is present.
     */
    public ArrayList<GalleryModel> models     = new ArrayList<GalleryModel>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.detail_gallery_activity);
        if (getIntent().hasExtra(EXTRA_PIC_MODEL)) {
            models = (ArrayList<GalleryModel>) getIntent()
                .getSerializableExtra(EXTRA_PIC_MODEL);
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        countView = (TextView) findViewById(R.id.count);
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        headImage = (AliImageView) findViewById(R.id.image_head);
        // 实例化viewpager
        adapter = new GalleryAdapter(this, R.layout.detail_gallery_itemview);
        // Must run after models is read, since the paths are built from it.
        adapter.setPicPaths(collectPicPaths());
        adapter.setClickListener(new GalleryClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping any page closes the gallery.
                finish();
            }
        });
        viewPager.setAdapter(adapter);

        // 实例化监听事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // TODO just ignore
            }
        });
        viewPager.setCurrentItem(0);
        // The first page is shown directly rather than through the listener; the guard is needed
        // because models.get(0) throws on an empty list.
        if (!models.isEmpty()) {
            showPage(0);
        }
    }

    /**
     * position must be a valid index into models, which holds because the adapter's pages were
     * built one per model in the same order.
     */
    private void showPage(int position) {
        GalleryModel model = models.get(position);
        updateCounter(position, adapter.getCount());
        titleView.setText(model.title);
        descView.setText(model.desc);
        // A null or empty header path hides the image with GONE, so it takes no layout space.
        if (TextUtils.isEmpty(model.headDescPicPath)) {
            headImage.setVisibility(View.GONE);
        } else {
            headImage.setVisibility(View.VISIBLE);
            DetailImageLoader.with(this).load(headImage, model.headDescPicPath, null, new ImageLoadCallback() {
                @Override
                public void onSuccess(ImageLoadResult result) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headImage.getLayoutParams();
                    // Sized after loading, when the title has been laid out: with a title height
                    // of 50px and a subtracted value of 14px, the height is 36 and the width 180,
                    // a 5:1 box.
                    layoutParams.height = titleView.getHeight() - DensityUtil.dp2px(GalleryActivity.this, 7.0F);
                    layoutParams.width = layoutParams.height * 5;
                    headImage.setLayoutParams(layoutParams);
                }

                @Override
                public void onFailure(ImageLoadResult result) {
                    //加载主图暂不处理。
                }
            });
        }
    }

    /**
     * Adds one path per model in list order, including null paths, so page indexes stay aligned
     * with models.
     */
    private ArrayList<String> collectPicPaths() {
        final ArrayList<String> paths = new ArrayList<String>();
        for (GalleryModel model : models) {
            paths.add(model.picPath);
        }
        return paths;
    }

    private void updateCounter(int index, int total) {
        // Shows a 1-based position: index 2 of 5 pages displays "3/5".
        countView.setText(String.format("%d/%d", index + 1, total));
    }
}
