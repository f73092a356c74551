/*
 * Shows one description image at full screen width inside a FrameLayout and lays overlay views on
 * top of it. bindImageData sizes the image from the model's width and height, starts the load and
 * wires click and long click. It then asks HolderFactoryManager2 for a holder per child model and
 * places overlay tags and hot areas using imageHeight, so the image must be sized before children
 * are added. A successful load can re-measure the image from the drawable when DetailSwitch allows
 * it. Clicks post a ShopParamsEvent and dispatch the model's events, long clicks post an
 * ImageViewEvent, and event 27001 refreshes the accessibility description.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailSwitch;
import com.taobao.android.detail.sdk.event.basic.ImageViewEvent;
import com.taobao.android.detail.sdk.event.basic.OcrEvent;
import com.taobao.android.detail.sdk.event.basic.ShopParamsEvent;
import com.taobao.android.detail.sdk.event.params.ShopParams;
import com.taobao.android.detail.sdk.utils.ocr.AccessibilityHelper;
import com.taobao.android.detail.sdk.vmodel.desc.DescViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.ImageDescViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.ImageOverlayViewModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import java.util.ArrayList;

import app.support.DetailLogger;
import app.support.DeviceInfo2;
import app.support.HolderFactoryManager2;
import app.support.ImageDisplayConfig;
import app.support.ImageLoadCallback;
import app.support.ImageLoadResult;
import app.support.Size2;
import app.support.TradeEventHelper;

/**
 * 图片详情Holder
 *
 */
public class ImageDescHolder2 extends BaseDescHolder<DescViewModel> implements View.OnClickListener, View.OnLongClickListener,Event2 {

    /**
     * Supplies a holder for each child model through getDescHolder; it loads no images itself.
     */
    private HolderFactoryManager2 imageLoader;

    // 能查看的最大图像尺寸.
    private int screenWidth;
    /**
     * Holds the image first and then every overlay view, each positioned by margins.
     */
    private FrameLayout container;
    private AliImageView imageView;
    /**
     * Overlay holders from addChildViews; the list is created lazily and only appended to.
     */
    private ArrayList<ImageOverlayHolder> childHolders;
    private ImageDisplayConfig displayOptions;
    /**
     * Image height in pixels at screen width; it is set in bindImage, may change in
     * adjustImageHeight, and gives overlays their vertical extent.
     */
    private int imageHeight;
    /**
     * URL of the bound image, read later by the focus listener and the OCR event handler.
     */
    private String imageUrl;

    @Override
    protected boolean isHidden(DescViewModel viewModel) {
        // Hidden exactly when the model has no image URL, matching the early return in
        // bindImageData.
        return isImageEmpty((ImageDescViewModel) viewModel);
    }

    @Override
    protected void bindData(DescViewModel viewModel) {
        bindImageData((ImageDescViewModel) viewModel);
    }

    @Override
    protected View createView(DescViewModel viewModel) {
        return getImageContainer((ImageDescViewModel) viewModel);
    }

    public ImageDescHolder2(Activity activity) {
        super(activity);
        screenWidth = DeviceInfo2.screen_width;
        imageLoader = HolderFactoryManager2.getInstance();
        container = new FrameLayout(activity);
        imageView = new AliImageView(activity);
        container.addView(imageView);

        // Built once and shared by every load, with CENTER_CROP as the error scale type.
        displayOptions = new ImageDisplayConfig.Builder()
                .setTargetHeight(R.drawable.detail_image_default).setErrorScale(ImageView.ScaleType.CENTER_CROP).build();

        // Runs in the constructor, so focus handling depends on whether accessibility was on when
        // the holder was built.
        setupOcrFocus();
        registerEvents();
    }

    /**
     * OCR 引导时聚焦图片
     */
    private void setupOcrFocus() {
        if (AccessibilityHelper.isAccessibilityEnabled(activity)) {
            imageView.setFocusableInTouchMode(true);
            imageView.setFocusable(true);

            // Fires on both gaining and losing focus and reads the current imageUrl, so it follows
            // later binds.
            imageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    AccessibilityHelper.setAccessibilityDescription(activity, imageView, imageUrl,
                            "图文详情图片");
                }
            });
        }
    }

    private void registerEvents() {
        // Registers this holder for event id 27001; handleEvent casts every delivered event to
        // OcrEvent, so only that type is expected under this id.
        EventCenter.of(activity).register(27001, this);
    }

    /**
     * 给图片添加子组件.
     */
    private void addChildViews(ArrayList<DescViewModel> childrenModel) {
        // A missing or empty child list adds nothing.
        if (childrenModel == null || childrenModel.isEmpty()) {
            return;
        }
        // Any exception from a child holder is logged and ends the loop, so children after the
        // failing one are not added, but binding itself goes on.
        try {
            for (DescViewModel child : childrenModel) {
                // Invalid children are skipped without asking for a holder.
                if (!child.isValid()) {
                    continue;
                }
                BaseDescHolder<DescViewModel> holder = (BaseDescHolder) imageLoader.getDescHolder(activity, child);
                if ((Object) holder instanceof ImageOverlayHolder) {
                    if (childHolders == null) {
                        childHolders = new ArrayList<>();
                    }
                    ImageOverlayHolder childHolder = (ImageOverlayHolder) (Object) holder;
                    childHolders.add(childHolder);
                    // render builds the overlay view and update fills it; only a non-null view is
                    // placed.
                    View view = childHolder.render((ImageOverlayViewModel) child);
                    childHolder.update((ImageOverlayViewModel) child);

                    if (view != null) {
                        // The ratios give the overlay's top-left corner as a fraction of image
                        // width and height; with screenWidth 1080, an x ratio of 0.5 puts the left
                        // edge at 540.
                        int x = (int) (screenWidth * childHolder.getXRatio());
                        int y = (int) (imageHeight * childHolder.getYRatio());

                        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Pulls the view back inside the right and bottom edges: at x 972 with a
                        // measured width of 200 the right edge would be 1172, past 1080, so x
                        // becomes 880.
                        if (x + view.getMeasuredWidth() > screenWidth) {
                            x = screenWidth - view.getMeasuredWidth();
                        }
                        if (y + view.getMeasuredHeight() > imageHeight) {
                            y = imageHeight - view.getMeasuredHeight();
                        }
                        // Reuses any params the view already has, else creates wrap-content
                        // params; the margins then place it from the container's top-left corner.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        layoutParams.leftMargin = x;
                        layoutParams.topMargin = y;
                        view.setLayoutParams(layoutParams);
                        container.addView(view);
                    }
                } else if ((Object) holder instanceof HotAreaDescHolder) {
                    HotAreaDescHolder hotAreaHolder = (HotAreaDescHolder) (Object) holder;
                    hotAreaHolder.render(child);
                    hotAreaHolder.update(child);
                    // Hot areas size and add themselves from the image's width and height instead
                    // of being positioned here.
                    hotAreaHolder.layoutHotArea(container, screenWidth, imageHeight);
                }
            }
        } catch (Exception e) {
            DetailLogger.printThrowable(e);
        }

    }

    private void bindImage(ImageDescViewModel viewModel) {
        this.imageUrl = viewModel.imageUrl;
        // Scales the model's height to screen width in double arithmetic; a 750 by 1000 image on a
        // 1080 pixel screen gives round(1440.0) = 1440.
        imageHeight = (int) Math.round(1.0 * screenWidth * viewModel.height / viewModel.width);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageLoadCallback loadCallback = new ImageLoadCallback() {
            @Override
            public void onSuccess(ImageLoadResult imageLoadResult) {
                if (imageLoadResult != null && imageLoadResult.drawable != null) {
                    double height = imageLoadResult.drawable.getIntrinsicHeight();
                    double width = imageLoadResult.drawable.getIntrinsicWidth();
                    // Only with the switch on does the drawable's own size replace the model's
                    // proportions; a null result or drawable leaves the size unchanged.
                    if (DetailSwitch.isAdjustImageHeightEnabled()) {
                        adjustImageHeight(width, height);
                    }
                }
            }

            @Override
            public void onFailure(ImageLoadResult imageLoadResult) {

            }
        };

        // Requests the image at screen width by the computed height.
        loadImage(imageView, viewModel.imageUrl, new Size2(screenWidth,
                imageHeight), loadCallback, displayOptions);
        // onClick reads this tag to learn which image was tapped.
        imageView.setTag(viewModel.imageUrl);
    }

    private void adjustImageHeight(double width, double height) {
        // Drawables without a positive intrinsic size leave the layout unchanged.
        if (imageView == null || height <= 0 || width <= 0) {
            return;
        }
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
        double viewLayoutScale = height / width;
        if (Math.abs(viewLayoutScale - (imageHeight / screenWidth)) < 0.001) {
            return;
        }
        // Recomputes the height from the drawable's ratio; an 800 by 1200 drawable on a 1080 pixel
        // screen gives 1.5 × 1080 = 1620.
        imageHeight = (int) Math.round(viewLayoutScale * screenWidth);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        } else {
            layoutParams.height = imageHeight;
        }
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Only views tagged with a String react, and bindImage tags the image view with its URL.
        if (view.getTag() instanceof String) {
            String url = (String) view.getTag();
            // Describes a single-image list opened at index 0 and marked as coming from the
            // description.
            ShopParams shopParams = new ShopParams();
            shopParams.fromDesc = true;
            shopParams.index = 0;
            shopParams.sourceView = view;
            shopParams.imageUrls.add(url);
            EventCenter.post(activity, new ShopParamsEvent(shopParams));

            // Model events are dispatched after the post, and only when the model has any.
            if (((ImageDescViewModel) model).events != null && !((ImageDescViewModel) model).events.isEmpty()) {
                TradeEventHelper.dispatchEvents(activity, ((ImageDescViewModel) model).events);
            }
        }
    }

    /**
     * Always returns the one container built in the constructor, whatever the model.
     */
    protected View getImageContainer(ImageDescViewModel viewModel) {
        return container;
    }

    protected void bindImageData(ImageDescViewModel viewModel) {
        // Without a URL nothing is bound: no load, no listeners, no children.
        if (TextUtils.isEmpty(viewModel.imageUrl)) {
            return;
        }
        bindImage(viewModel);

        // 图片相关事件
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);

        // 添加子组件
        addChildViews(viewModel.getChildren());

        // 无障碍访问
        AccessibilityHelper.setAccessibilityDescription(activity, imageView, viewModel.imageUrl, "图文详情图片");
    }

    protected boolean isImageEmpty(ImageDescViewModel viewModel) {
        return TextUtils.isEmpty(viewModel.imageUrl);
    }

    @Override
    public boolean onLongClick(View v) {
        // The cast relies on only the AliImageView having this listener, as bindImageData sets it.
        // Returning false leaves the long press unconsumed.
        EventCenter.post(activity, new ImageViewEvent((AliImageView) v));
        return false;
    }

    /**
     * Ignores the event's contents and re-applies the description for the current imageUrl.
     */
    public EventOutcome handleOcrEvent(OcrEvent eventApi) {
        AccessibilityHelper.setDescription(activity, imageView, imageUrl);
        return EventOutcome.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        // Asks for delivery on the main thread, since the handler updates a view.
        return ThreadMode.MainThread;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return handleOcrEvent((OcrEvent)event);
    }

}
