/*
 * Backs a ViewPager whose pages are the prebuilt root views of PageItems. Each time a page is
 * instantiated, it binds a fresh stage host to the page's GPU image view. It then shows a loading
 * overlay and loads the image asynchronously at the size given by ImageSizeHelper. When the bitmap
 * arrives, it sets the view's aspect ratio and image and reports loading, loaded or failed to the
 * listener. On failure a retry button reloads the same path, and the overlay is only ever shown
 * for non-local images.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.ImageSizeHelper;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.stage.StageHost;

import java.util.List;

import io.reactivex.functions.Consumer;
import app.support.DisplayOptions2;
import app.support.ImageUtils2;

public class ImageEditPagerAdapter extends PagerAdapter {


    /**
     * Page views come from these items rather than being inflated, so each item's rootView must be
     * detached by destroyItem before the same page is instantiated again.
     */
    private List<ImageMultipleEditFragment.PageItem> fragmentItems;
    private Context context;
    private EditSession session;
    private OnBitmapLoadListener listener;
    private SessionBootstrap bootstrap;
    private int currentPosition = -1;

    public ImageEditPagerAdapter(Context context, List<ImageMultipleEditFragment.PageItem> fragmentItems, EditSession session, SessionBootstrap bootstrap) {
        this.context = context;
        this.fragmentItems = fragmentItems;
        this.session = session;
        this.bootstrap = bootstrap;
    }

    public void setListener(OnBitmapLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return fragmentItems.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is its view itself, as returned by instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageMultipleEditFragment.PageItem pageItem = fragmentItems.get(position);
        View view = pageItem.rootView;
        final ImageMultipleEditFragment.PageItem item = pageItem;
        FeatureGPUImageView imageView = item.findGpuImageView();
        // A new StageHost is created on every instantiation and combined with the session as the
        // image view's compositor.
        StageHost stage = bootstrap.createHost(session, null);
        stage.setState(-131073);
        imageView.setCompositor(session, stage);
        final RelativeLayout rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        container.addView(view);
        // The page stays not expanded until a bitmap has actually arrived.
        item.setExpanded(false);


        // Posted to the container's queue, so the overlay and onBitmapLoading run after
        // instantiateItem has returned.
        container.post(new Runnable() {
            @Override
            public void run() {
                showLoading(item, rlLoading);
                if (listener != null) {
                    listener.onBitmapLoading(position);
                }
            }
        });


        BitmapSize size = ImageSizeHelper.getSize(context);
        // The success consumer returns early on a null bitmap, which leaves the loading overlay
        // visible and the item not expanded.
        ImageUtils2.loadBitmap(item.image.getRegularPath(), new DisplayOptions2.DisplayOptionsBuilder().setSizeLegacy(size.getWidth(), size.getHeight()).build())
                .subscribe((Consumer<? super BitmapDrawable>) drawable -> {
                    final Bitmap bitmap = drawable.getBitmap();
                    if (bitmap == null) return;

                    item.setExpanded(true);
                    item.image.setWidth(bitmap.getWidth());
                    item.image.setHeight(bitmap.getHeight());
                    // The ratio is width over height; for example, a 1080x1920 bitmap gives
                    // 0.5625.
                    imageView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
                    imageView.setImage(bitmap);

                    // Hiding the overlay and reporting onBitmapLoaded are posted on the image
                    // view, so they follow the setImage call.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading(item, rlLoading);
                            if (listener != null) {
                                listener.onBitmapLoaded(bitmap, position);
                            }
                        }
                    });
                }, throwable -> {
                    showRetryButton(rlLoading, item);
                    item.setExpanded(false);
                    if (listener != null) {
                        // The failure report uses indexOf(item) rather than the captured position,
                        // so it gives -1 if the item is no longer in the list.
                        listener.onBitmapLoadFailed(fragmentItems.indexOf(item));
                    }
                });

        return view;
    }


    /**
     * Local images return early and never show a retry. Each failed retry calls this method again,
     * which rebinds the click handler on the same button.
     */
    private void showRetryButton(RelativeLayout rlLoading, final ImageMultipleEditFragment.PageItem item) {
        if (rlLoading == null) return;
        if (item.image.isLocal()) return;

        rlLoading.setVisibility(RelativeLayout.VISIBLE);
        TextView textView = (TextView) rlLoading.findViewById(R.id.tv_retry);
        textView.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) rlLoading.findViewById(R.id.iv_loading);
        imageView.setImageResource(2131233411);
        final FeatureGPUImageView gpuImageView = item.findGpuImageView();
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapSize size = ImageSizeHelper.getSize(context);
                ImageUtils2.loadBitmap(item.image.getRegularPath(), new DisplayOptions2.DisplayOptionsBuilder().setSizeLegacy(size.getWidth(), size.getHeight()).build())
                        .subscribe(drawable -> {
                            Bitmap bitmap = drawable.getBitmap();
                            if (bitmap == null) return;
                            item.image.setWidth(bitmap.getWidth());
                            item.image.setHeight(bitmap.getHeight());
                            item.setExpanded(true);
                            // Unlike the first load, the retry path reports onBitmapLoaded before
                            // it sets the ratio and image, and it hides the overlay without
                            // calling the listener again.
                            if (listener != null) {
                                listener.onBitmapLoaded(bitmap, fragmentItems.indexOf(item));
                            }
                            gpuImageView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
                            gpuImageView.setImage(bitmap);
                            gpuImageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading(item, rlLoading);
                                }
                            });
                        }, throwable -> {
                            showRetryButton(rlLoading, item);
                            item.setExpanded(false);
                            if (listener != null) {
                                listener.onBitmapLoadFailed(fragmentItems.indexOf(item));
                            }
                        });
            }
        });


        TextView tvMsg = (TextView) rlLoading.findViewById(R.id.tv_loading_msg);
        tvMsg.setText("图片加载失败，请重试");
        tvMsg.setVisibility(View.VISIBLE);
    }


    /**
     * Resets the shared overlay into its loading state by hiding the retry button, swapping the
     * icon and replacing the message text.
     */
    private void showLoading(ImageMultipleEditFragment.PageItem item, RelativeLayout rlLoading) {
        if (rlLoading == null) return;
        if (item.image.isLocal()) return;

        rlLoading.setVisibility(RelativeLayout.VISIBLE);
        TextView textView = (TextView) rlLoading.findViewById(R.id.tv_retry);
        textView.setVisibility(View.GONE);
        ImageView imageView = (ImageView) rlLoading.findViewById(R.id.iv_loading);
        imageView.setImageResource(2131233412);
        TextView tvMsg = (TextView) rlLoading.findViewById(R.id.tv_loading_msg);
        tvMsg.setText("图片加载中，请稍等");
        tvMsg.setVisibility(View.VISIBLE);
    }

    private void hideLoading(ImageMultipleEditFragment.PageItem item, RelativeLayout rlLoading) {
        if (rlLoading == null) return;
        if (item.image.isLocal()) return;
        rlLoading.setVisibility(RelativeLayout.GONE);
    }

    /**
     * The positions passed here are pager indexes; onBitmapLoadFailed and retry successes can
     * receive -1 when the item has been removed.
     */
    public interface OnBitmapLoadListener {
        void onBitmapLoading(int position);

        void onBitmapLoaded(Bitmap bitmap, int position);

        void onBitmapLoadFailed(int position);
    }
}
