/*
 * Drives one gallery item that plays a scrubbable effect animation for a list of swatch variants.
 * bindModel stores the model and, when it has no variants yet, fetches them on a background
 * thread. reRenderViewHolder rebuilds the views and, once variants exist, loadEffect plays the
 * model's current item. In popup mode a row of up to five swatches is shown, and tapping one
 * reloads the effect through selectSku. Every progress update goes through handleShake, which
 * counts back-and-forth swings in the tracker; reportIncreaseCount sends that count on pause, and
 * a successful reply resets it. bindModel and setParentModelUtils must both run before rendering.
 */
package com.taobao.android.detail.kit.subitem;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.h;

import com.alibaba.android.imagecompat.AliImageView;
import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.kit.container.ContainerViewHolder;
import com.taobao.android.detail.kit.container.MultiMediaViewModel;
import com.taobao.android.detail.kit.container.SubItemViewModel;
import com.taobao.android.detail.kit.container.biz.GalleryViewModel;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.diva.player.feature.zoom.PhotoView;
import com.taobao.android.detail.sdk.event.basic.ToggleMessageEvent;
import com.taobao.android.detail.sdk.model.network.panorama.IncreaseRotateCountNumModel;
import com.taobao.android.detail.sdk.request.panorama.IncreaseRotateCountNumClient;
import com.taobao.android.detail.sdk.request.panorama.IncreaseRotateCountRequest;
import com.taobao.android.detail.sdk.structure.DetailStructure;
import com.taobao.android.detail.sdk.vmodel.main.DivaBeautyModel;
import com.taobao.android.detail.sdk.vmodel.main.DivaBeautyModel.SkuItem;
import com.taobao.android.detail.sdk.vmodel.main.SubItemModel;
import com.taobao.android.diva.ext.view.UrlDivaEffectView;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.taobao.R;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

import app.support.ActionTracker;
import app.support.AdapterRegistry;
import app.support.DeviceInfo2;

public class DivaBeautyViewModel implements SubItemViewModel {
    /**
     * Set through setParentModelUtils; used for the container click listener, popup taps and every
     * load-failure notice, so it must be set before reRenderViewHolder or any effect load.
     */
    MultiMediaViewModel.ParentModelUtils parentCallback;
    private Context context;
    private RelativeLayout container;
    private UrlDivaEffectView effectView;
    private PhotoView photoView;
    private TextView nameView;
    private LinearLayout skuContainer;
    private View loadingView;
    private DivaBeautyModel model;
    /**
     * Swatch view currently drawn with the checked background; skuClickListener compares against
     * it, and updateSelection clears it when another swatch is chosen.
     */
    private View selectedView;
    private IncreaseCountTracker tracker = new IncreaseCountTracker();
    private RequestListener<IncreaseRotateCountNumModel> increaseCallback = new IncreaseCountCallback();
    /**
     * Progress value handleShake measures from; it starts at 0 and moves only as handleShake's
     * rules allow.
     */
    private int lastShakeValue;
    private ShakeStatus shakeStatus = ShakeStatus.SHAKE_MODE_START;
    private View.OnClickListener skuClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Tapping the already selected swatch is ignored, so the same effect is not loaded
            // again; the tag is the SkuItem set in createSkuView.
            if (v != DivaBeautyViewModel.this.selectedView) {
                DivaBeautyViewModel.this.selectSku(v, (SkuItem) v.getTag());
            }
        }
    };

    /**
     * Keeps the swing count on the bound model's increaseCount once setModel has been given a
     * model, and in its own count field only while no model is set.
     */
    protected class IncreaseCountTracker {
        private int initialCount = -1;
        private int count = 0;
        private DivaBeautyModel model = null;

        public void setModel(DivaBeautyModel model) {
            this.model = model;
        }

        /**
         * With a model whose increaseCount is 2, addCount(1) leaves it at 3 and the local count
         * untouched.
         */
        public void addCount(int delta) {
            if (this.model != null) {
                DivaBeautyModel divaBeautyModel = this.model;
                divaBeautyModel.increaseCount += delta;
                return;
            }
            this.count += delta;
        }

        public int getCount() {
            if (this.model == null) {
                return this.count;
            }
            return this.model.increaseCount;
        }

        public void setCount(int count) {
            if (this.model != null) {
                this.model.increaseCount = count;
            } else {
                this.count = count;
            }
        }

        /**
         * Unlike the other setters, this one writes the local field even when a model is set, so
         * both places end up with the same value.
         */
        public void setInitialCount(int count) {
            if (this.model != null) {
                this.model.initialCount = count;
            }
            this.initialCount = count;
        }
    }

    /**
     * Listener for the count report. Only success has an effect, zeroing the count and setting the
     * initial count to -1. On either failure path the count is kept, so the next pause reports it
     * again together with any newer swings.
     */
    private class IncreaseCountCallback implements RequestListener {
        private IncreaseCountCallback() {
        }

        public void onSuccess(Object result) {
            resetTracker((IncreaseRotateCountNumModel) result);
        }

        public void onFailure(Object response) {
        }

        public void onSystemFailure(MtopResponse systemError) {
        }

        /**
         * The reply content is not read; any success resets.
         */
        public void resetTracker(IncreaseRotateCountNumModel result) {
            DivaBeautyViewModel.this.tracker.setCount(0);
            DivaBeautyViewModel.this.tracker.setInitialCount(-1);
        }
    }

    /**
     * START holds until the first swing. After that FORWARD and BACKWARD alternate, each counting
     * one swing when progress turns back by more than 33 from the extreme reached.
     */
    private enum ShakeStatus {
        SHAKE_MODE_START, SHAKE_MODE_FORWARD, SHAKE_MODE_BACKWARD
    }

    public DivaBeautyViewModel(Context context) {
        this.context = context;
    }

    /**
     * Requires a non-empty dataUrl and the global divaEnabled flag; the model must be a
     * DivaBeautyModel, or the cast throws ClassCastException.
     */
    public static boolean isSupported(Context context, SubItemModel model) {
        return (TextUtils.isEmpty(((DivaBeautyModel) model).dataUrl) ^ true) && DetailStructure.divaEnabled;
    }

    /**
     * The container is reused across calls, but each call sizes it to screen width by full height
     * (-1 is MATCH_PARENT) and wraps it in a new holder bound to this view model.
     */
    public ContainerViewHolder getViewHolder() {
        if (this.container == null) {
            this.container = new RelativeLayout(this.context);
        }
        android.view.ViewGroup.LayoutParams containerParams = new android.view.ViewGroup.LayoutParams(DeviceInfo2.screen_width, -1);
        this.container.setLayoutParams(containerParams);
        ContainerViewHolder containerViewHolder = new ContainerViewHolder((View) this.container) {
        };
        containerViewHolder.bindViewModel(this);
        return containerViewHolder;
    }

    public void onCreate() {
    }

    public void willAppear() {
    }

    public void willDisappear() {
    }

    /**
     * Adopts the holder's content view as the container, which must be a RelativeLayout, and
     * removes old children so repeated renders do not stack layouts. The model and parentCallback
     * must already be set.
     */
    public void reRenderViewHolder(ContainerViewHolder viewHolder) {
        this.container = (RelativeLayout) viewHolder.getContentView();
        if (this.container.getChildCount() > 0) {
            this.container.removeAllViews();
        }
        // Container clicks go through parentCallback with this item's index; the callback given
        // here only records a gallery click.
        this.container.setOnClickListener(this.parentCallback.createClickListener(this.model.getIndex(), new GalleryViewModel.ClickCallback() {
            public void onClicked() {
                ActionTracker.trackGalleryClick(DivaBeautyViewModel.this.context);
            }
        }));
        initView();
    }

    /**
     * Inflates a fresh layout on each call and repoints every view field at it, so earlier views
     * are no longer referenced here.
     */
    public void initView() {
        RelativeLayout divaContainer = (RelativeLayout) View.inflate(this.context, R.layout.desc_beauty_item_layout, null);
        // In popup mode, a tap anywhere on the inflated layout hands the parent model back through
        // notifyModel.
        if (this.model.parentModel.isPopupMode) {
            divaContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DivaBeautyViewModel.this.parentCallback.notifyModel(DivaBeautyViewModel.this.model.parentModel);
                }
            });
        }
        this.effectView = (UrlDivaEffectView) divaContainer.findViewById(R.id.beauty_image_view);
        // Makes the effect view square by setting its height to the screen width, matching the
        // item's width. If the layout has no params, null is set back unchanged.
        ViewGroup.LayoutParams effectViewLayoutParams = this.effectView.getLayoutParams();
        if (effectViewLayoutParams != null) {
            effectViewLayoutParams.height = DeviceInfo2.screen_width;
        }
        this.effectView.setLayoutParams(effectViewLayoutParams);
        this.photoView = (PhotoView) divaContainer.findViewById(R.id.beauty_image_view_preview);
        this.skuContainer = (LinearLayout) divaContainer.findViewById(R.id.luxury_sku_container);
        this.skuContainer.setClickable(true);
        this.nameView = (TextView) divaContainer.findViewById(R.id.txt_name);
        this.loadingView = divaContainer.findViewById(R.id.beauty_image_loading);
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(DeviceInfo2.screen_width, -1);
        divaContainer.setLayoutParams(params);
        // The thumbnail is shown (0 is VISIBLE) as a placeholder until a successful effect load
        // hides it (8 is GONE).
        this.photoView.setVisibility(0);
        DetailImageLoader.getInstance(this.context).loadImage(this.photoView, this.model.thumbnailUrl);
        this.container.addView(divaContainer, new RelativeLayout.LayoutParams(-1, -1));
        // Without fetched variants, the first load happens later in onSkusLoaded instead.
        if (!(this.model == null || this.model.getBeautyProps() == null || this.model.getBeautyProps().isEmpty())) {
            loadEffect(this.model.currentItem);
        }
    }

    /**
     * Matches by identity against the SkuItem tag on each child; spacer views carry no tag and are
     * skipped. Returns null when the row is hidden or empty, which updateSelection treats as no
     * selection.
     */
    private View findSkuView(SkuItem item) {
        if (this.skuContainer.getVisibility() == 0 && this.skuContainer.getChildCount() > 0) {
            int count = this.skuContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = this.skuContainer.getChildAt(i);
                if ((child.getTag() instanceof SkuItem) && item == ((SkuItem) child.getTag())) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Shows the loading view during the load. currentItem, the highlight and the name change only
     * on success, so a failed load keeps the previous swatch selected and posts a failure message
     * through EventCenter.
     */
    private void selectSku(final View skuView, final SkuItem item) {
        ActionTracker.trackSkuClick(this.context, item.id);
        this.loadingView.setVisibility(0);
        this.effectView.load(item.animationSrc, item.images, new UrlDivaEffectView.LoadListener() {
            public void onSuccess(UrlDivaEffectView.LoadResult result) {
                DivaBeautyViewModel.this.photoView.setVisibility(8);
                DivaBeautyViewModel.this.model.currentItem = item;
                DivaBeautyViewModel.this.updateSelection(skuView);
                if (TextUtils.isEmpty(item.name)) {
                    DivaBeautyViewModel.this.nameView.setText("");
                } else {
                    DivaBeautyViewModel.this.nameView.setText(item.name);
                }
                // Sets progress to 50, as loadEffect does after its own load.
                DivaBeautyViewModel.this.effectView.setProgress(50);
                DivaBeautyViewModel.this.loadingView.setVisibility(8);
            }

            public void onFailure(UrlDivaEffectView.LoadResult result) {
                ToggleMessageEvent event = new ToggleMessageEvent();
                event.enabled = true;
                event.message = "加载失败，请稍后再试";
                EventCenter.post(DivaBeautyViewModel.this.context, event);
                DivaBeautyViewModel.this.loadingView.setVisibility(8);
                Log.e("Diva", "[DivaBeautyViewModel] renderEffect load failure");
            }

            public void onProgress(int progress) {
                DivaBeautyViewModel.this.handleShake(progress);
            }
        });
    }

    /**
     * Hides the row when there are no variants, or only one without a name, since there is nothing
     * to choose. Otherwise it adds at most five swatches, with a spacer before each one after the
     * first, and overwrites each item's id with its index, which selectSku sends to trackSkuClick.
     * Seven items give five swatches and four spacers, nine children in all.
     */
    private void renderSkuList(List<SkuItem> skus) {
        if (skus == null || skus.isEmpty() || (skus.size() == 1 && TextUtils.isEmpty(((SkuItem) skus.get(0)).name))) {
            this.skuContainer.setVisibility(8);
            return;
        }
        // Converts dp to pixels: at density 3.0 swatches are 120 px square with 54 px gaps.
        int defaultSize = (int) (DeviceInfo2.screen_density * 40.0f);
        int padding = (int) (DeviceInfo2.screen_density * 18.0f);
        int size = skus.size();
        if (size > 5) {
            size = 5;
        }
        for (int i = 0; i < size; i++) {
            SkuItem item = (SkuItem) skus.get(i);
            item.id = i + "";
            View skuView = createSkuView(item);
            skuView.setOnClickListener(this.skuClickListener);
            android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(defaultSize, defaultSize);
            if (i != 0) {
                View spaceItem = new View(this.context);
                android.view.ViewGroup.LayoutParams spaceParams = new android.view.ViewGroup.LayoutParams(padding, 0);
                this.skuContainer.addView(spaceItem, spaceParams);
            }
            this.skuContainer.addView(skuView, params);
        }
    }

    /**
     * An icon URL takes precedence over the color. A color that fails to parse throws, is caught,
     * and leaves -1, which as an ARGB int is opaque white.
     */
    private View createSkuView(SkuItem item) {
        FrameLayout sku = new FrameLayout(this.context);
        // The 2 dp padding leaves a border around the image where the checked background set by
        // updateSelection shows.
        int padding = (int) (2.0f * DeviceInfo2.screen_density);
        sku.setPadding(padding, padding, padding, padding);
        AliImageView img = new AliImageView(this.context);
        if (TextUtils.isEmpty(item.icon)) {
            int color = -1;
            try {
                color = Color.parseColor(item.color);
            } catch (Exception e) {
            }
            img.setBackgroundColor(color);
        } else {
            AdapterRegistry.getDataAdapter().loadImage(item.icon, img, null, null);
        }
        sku.addView(img);
        // The tag links the view to its item for skuClickListener and findSkuView.
        sku.setTag(item);
        return sku;
    }

    /**
     * Resource 0 removes the old highlight; passing null clears the selection without highlighting
     * anything.
     */
    private void updateSelection(View skuView) {
        if (this.selectedView != null) {
            this.selectedView.setBackgroundResource(0);
        }
        if (skuView != null) {
            skuView.setBackgroundResource(R.drawable.beauty_sku_item_checked_bg);
        }
        this.selectedView = skuView;
    }

    public void onAppeared() {
        if (this.effectView != null) {
            this.effectView.resumeEffect();
        }
    }

    public void onDisappeared() {
        if (this.effectView != null) {
            this.effectView.pauseEffect();
        }
    }

    public void onDestroy() {
        if (this.effectView != null) {
            this.effectView.onDestory();
        }
    }

    /**
     * Reports swings only once an effect view exists, that is after initView has run.
     */
    public void onPause(boolean loginSwitch, boolean appBackground) {
        if (this.effectView != null) {
            this.effectView.pauseEffect();
            reportIncreaseCount();
        }
    }

    public void onResume() {
        if (this.effectView != null) {
            this.effectView.resumeEffect();
            ActionTracker.trackExposure(this.context);
        }
    }

    /**
     * Points the tracker at this model so counts accumulate on it, and starts a fetch only when
     * the model has no variants.
     */
    public void bindModel(SubItemModel model) {
        this.model = (DivaBeautyModel) model;
        this.tracker.setModel((DivaBeautyModel) model);
        if (this.model.getBeautyProps() == null || this.model.getBeautyProps().isEmpty()) {
            requestBeautyProps((DivaBeautyModel) model);
        }
    }

    /**
     * Runs the blocking request on AsyncTask's shared thread pool instead of the default serial
     * executor; onPostExecute delivers the result on the main thread.
     */
    private void requestBeautyProps(final DivaBeautyModel beautyModel) {
        new AsyncTask<Void, Void, List<SkuItem>>() {
            protected List<SkuItem> doInBackground(Void... voids) {
                return requestData(voids);
            }

            protected void onPostExecute(List<SkuItem> skuItems) {
                onSkusLoaded(skuItems);
            }

            protected List<SkuItem> requestData(Void... params) {
                try {
                    // Only a 200 status with a non-empty body is parsed; any other reply, and any
                    // exception from sending or parsing, ends in null.
                    h response = new DegradableNetwork(DivaBeautyViewModel.this.context).syncSend(new anetwork.channel.entity.e(beautyModel.dataUrl), null);
                    if (response.getStatusCode() == 200 && response.getBytedata() != null && response.getBytedata().length > 0) {
                        // Decodes the body as UTF-8 and parses it as a DivaBeautyModel, of which
                        // only beautyProps and the top-level animationSrc are used.
                        DivaBeautyModel item = (DivaBeautyModel) JSON.parseObject(new String(response.getBytedata(), "utf-8"), DivaBeautyModel.class);
                        if (item != null && item.getBeautyProps() != null && !item.getBeautyProps().isEmpty()) {
                            List<SkuItem> beautyProps = item.getBeautyProps();
                            // Variants without their own animationSrc inherit the top-level one,
                            // so loadEffect's check can pass for them.
                            for (SkuItem skuItem : beautyProps) {
                                if (TextUtils.isEmpty(skuItem.animationSrc)) {
                                    skuItem.animationSrc = item.animationSrc;
                                }
                            }
                            return beautyProps;
                        }
                    }
                } catch (Exception e) {
                    Log.e("Diva", "[DivaBeautyViewModel] requestData", e);
                }
                return null;
            }

            // A null or empty result reports load failure to the parent. Otherwise the variants
            // are stored on the currently bound model and its currentItem is loaded.
            protected void onSkusLoaded(List<SkuItem> skuItems) {
                if (skuItems == null || skuItems.isEmpty()) {
                    DivaBeautyViewModel.this.parentCallback.notifyLoadFailed(DivaBeautyViewModel.this.model);
                    Log.e("Diva", "[DivaBeautyViewModel] requestData skus is null");
                    return;
                }
                DivaBeautyViewModel.this.model.setBeautyProps(skuItems);
                DivaBeautyViewModel.this.loadEffect(DivaBeautyViewModel.this.model.currentItem);
                ActionTracker.trackExposure(DivaBeautyViewModel.this.context);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Rejects an item lacking animationSrc or images before touching the view and reports the
     * failure. On success, popup mode shows the name and a swatch row built from all variants with
     * the swatch for item highlighted; other modes hide both.
     */
    private void loadEffect(final SkuItem item) {
        if (item == null || TextUtils.isEmpty(item.animationSrc) || item.images == null) {
            this.parentCallback.notifyLoadFailed(this.model);
            Log.e("Diva", "[DivaBeautyViewModel] loadEffect animationSrc is null");
            return;
        }
        this.effectView.load(item.animationSrc, item.images, new UrlDivaEffectView.LoadListener() {
            public void onSuccess(UrlDivaEffectView.LoadResult result) {
                DivaBeautyViewModel.this.photoView.setVisibility(8);
                if (DivaBeautyViewModel.this.model.parentModel.isPopupMode) {
                    DivaBeautyViewModel.this.skuContainer.setVisibility(0);
                    DivaBeautyViewModel.this.nameView.setVisibility(0);
                    // Must come after the row is made visible and before findSkuView, which
                    // returns null while the row is hidden or empty.
                    DivaBeautyViewModel.this.renderSkuList(DivaBeautyViewModel.this.model.getBeautyProps());
                    DivaBeautyViewModel.this.updateSelection(DivaBeautyViewModel.this.findSkuView(item));
                    if (TextUtils.isEmpty(item.name)) {
                        DivaBeautyViewModel.this.nameView.setText("");
                    } else {
                        DivaBeautyViewModel.this.nameView.setText(item.name);
                    }
                } else {
                    DivaBeautyViewModel.this.skuContainer.setVisibility(8);
                    DivaBeautyViewModel.this.nameView.setVisibility(8);
                }
                DivaBeautyViewModel.this.effectView.setProgress(50);
            }

            public void onFailure(UrlDivaEffectView.LoadResult result) {
                DivaBeautyViewModel.this.parentCallback.notifyLoadFailed(DivaBeautyViewModel.this.model);
                Log.e("Diva", "[DivaBeautyViewModel] loadEffect load failure");
            }

            public void onProgress(int progress) {
                DivaBeautyViewModel.this.handleShake(progress);
            }
        });
    }

    public void setParentModelUtils(MultiMediaViewModel.ParentModelUtils callback) {
        this.parentCallback = callback;
    }

    /**
     * Sends only a positive count, labelled "beauty", with the model's fileId and the parent's
     * seller and item ids. The count is not cleared here; IncreaseCountCallback clears it on
     * success.
     */
    protected void reportIncreaseCount() {
        if (this.tracker.getCount() > 0) {
            String fileId = this.model.fileId;
            new IncreaseRotateCountNumClient().execute(new IncreaseRotateCountRequest(fileId, this.model.parentModel.sellerId, this.model.parentModel.itemId, this.tracker.getCount(), "beauty"), this.increaseCallback, DeviceInfo2.getTtid());
        }
    }

    // Counts one swing each time the effect progress moves more than 33 against the current direction.
    private void handleShake(int newValue) {
        // From START with lastShakeValue 0: progress 50 counts 1 and moves to BACKWARD at 50; 30
        // then 20 lower the anchor to 20; 60 is 40 above it, counts 2 and moves to FORWARD; 80
        // raises the anchor; 40 is 40 below it, counts 3 and moves back to BACKWARD.
        switch (this.shakeStatus) {
            case SHAKE_MODE_FORWARD:
                // Tracks the highest value reached; a drop of more than 33 from it counts. Smaller
                // drops leave the peak in place, so with a peak of 80, a value of 50 is ignored
                // but a later 40 counts.
                if (this.lastShakeValue - newValue > 33) {
                    this.tracker.addCount(1);
                    this.shakeStatus = ShakeStatus.SHAKE_MODE_BACKWARD;
                    this.lastShakeValue = newValue;
                    return;
                } else if (this.lastShakeValue < newValue) {
                    this.lastShakeValue = newValue;
                    return;
                } else {
                    return;
                }
            case SHAKE_MODE_BACKWARD:
                // Mirror of FORWARD: tracks the lowest value and counts a rise of more than 33
                // above it.
                if (newValue - this.lastShakeValue > 33) {
                    this.tracker.addCount(1);
                    this.lastShakeValue = newValue;
                    this.shakeStatus = ShakeStatus.SHAKE_MODE_FORWARD;
                    return;
                } else if (newValue < this.lastShakeValue) {
                    this.lastShakeValue = newValue;
                    return;
                } else {
                    return;
                }
            case SHAKE_MODE_START:
                // The first jump of more than 33 in either direction counts. A downward jump moves
                // to FORWARD, which then follows rises, and an upward one moves to BACKWARD.
                if (this.lastShakeValue - newValue > 33) {
                    this.tracker.addCount(1);
                    this.shakeStatus = ShakeStatus.SHAKE_MODE_FORWARD;
                    this.lastShakeValue = newValue;
                    return;
                } else if (newValue - this.lastShakeValue > 33) {
                    this.tracker.addCount(1);
                    this.shakeStatus = ShakeStatus.SHAKE_MODE_BACKWARD;
                    this.lastShakeValue = newValue;
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
