/*
 * A pager page that shows one media item. For items whose type is not VIDEO, initView loads the
 * image into a zoomable PhotoView through the session provider's image loader, shows a delayed
 * progress spinner, and overlays tag labels placed by scaling each tag's posX/posY across the
 * displayed image rectangle. setData must be called before initView, because initView reads the
 * type, media model and position that setData stores. A downward drag becomes slide-to-dismiss
 * progress, which is reported to a TranslationListener. Scale and tap gestures from the PhotoView
 * are passed on to optional listeners, and label visibility changes by a fade posted through a
 * shared Handler.
 */
package com.taobao.android.community.imageviewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.tphome.imageviewer.core.data.ImageTag;
import com.taobao.tphome.imageviewer.core.data.MediaModel;
import com.taobao.android.label.LabelData;
import com.taobao.android.label.LabelDirectionParser;
import com.taobao.android.label.LabelEventListener;
import com.taobao.tphome.imageviewer.core.view.PhotoView;

import java.util.HashMap;
import java.util.Map;

import app.support.DisplayUtils2;
import app.support.ImageLoader2;
import app.support.PageNamed;
import app.support.ResultCallback2;
import app.support.TrackListener;

public class PageViewItemLayout extends SlideFrameLayout {
    private static final String TAG = "PageViewItemLayout";
    private ProgressBar progressBar;
    /**
     * Optional target for the PhotoView's scale callbacks; null means they are dropped.
     */
    ScaleGestureDetector.OnScaleGestureListener scaleGestureListener;
    GestureDetector.SimpleOnGestureListener simpleOnGestureListener;
    /**
     * System touch slop in pixels; a downward drag must exceed it before a slide can start.
     */
    private float mTouchSlop;
    private PhotoView photoView;
    private ImageView playButton;
    private MediaModel mediaModel;
    private int currentPosition = 0;
    private View videoLayout;
    private LabelContainer mLabelContainer;
    /**
     * Zero-based index of this page, used only to number the accessibility description from 1.
     */
    private int position = 0;
    private SlideFrameLayout.SlideHandler mSlideHandler;
    /**
     * "VIDEO" (case-insensitive) skips image loading in initView and lets a slide start whatever
     * the photo's scroll state.
     */
    private String mType;
    /**
     * Fade currently running on the label container; it is cancelled before a new fade starts.
     */
    private Animation mLastLabelAnimation;
    /**
     * Last visibility that changeLabelContainerState acted on. It starts false, matching the
     * container being set INVISIBLE in init, and repeated requests with the same value are
     * ignored.
     */
    private boolean mVisibleIntention = false;
    /**
     * Desired label visibility. It is recorded even when no fade runs and is applied 200 ms after
     * a successful image load.
     */
    private boolean mShowLabelContainer = false;
    private TranslationListener translationListener;
    private HashMap<Integer, String> sizeInPos = new HashMap<>();
    private HashMap<Integer, Boolean> needPlay = new HashMap<>();
    private boolean isAutoPlay = true;
    private ResultCallback2 adapterListener;
    private OnClickListener onClickListener;
    /**
     * Key under which each label's action URL is stored in LabelData.extra and read back on click.
     */
    private static final String KEY_LABEL_ACTIONURL = "actionUrl";
    private int count;
    /**
     * Created on the constructing thread's Looper and used only by changeLabelContainerState, so
     * clearing all of its messages affects nothing but pending label fades.
     */
    private Handler handler = new Handler();

    public PageViewItemLayout(Context context) {
        super(context);
        init(context);
    }

    public PageViewItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageViewItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getCount() {
        return count;
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ResultCallback2 getAdapterListener() {
        return adapterListener;
    }

    public void setAdapterListener(ResultCallback2 adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Only stores the values; nothing is reloaded until initView is called.
     */
    public void setData(MediaModel mediaModel, int currentPosition, int position, int count, String mType, HashMap<Integer, String> sizeInPos, HashMap<Integer, Boolean> needPlay) {
        this.mediaModel = mediaModel;
        this.currentPosition = currentPosition;
        this.position = position;
        this.mType = mType;
        this.sizeInPos = sizeInPos;
        this.needPlay = needPlay;
        this.count = count;
    }

    public View getView() {
        return videoLayout;
    }

    /**
     * Builds the child views once per instance and wires the slide, scale, tap and scroll
     * callbacks. Every constructor calls it.
     */
    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // With a non-null root the layout is attached to this view and the root is returned, so
        // videoLayout is this layout itself.
        videoLayout = LayoutInflater.from(context).inflate(R.layout.capture_video_preview_item, this);
        photoView = videoLayout.findViewById(R.id.capture_video_preview);
        playButton = videoLayout.findViewById(R.id.captureVideoPlay);
        progressBar = videoLayout.findViewById(R.id.capture_item_progress);
        mLabelContainer = videoLayout.findViewById(R.id.pv_label_container);
        mLabelContainer.setVisibility(View.INVISIBLE);
        // Labels in this viewer are display-only: they cannot be dragged, rotated or moved outside
        // the container.
        mLabelContainer.enableMove(false);
        mLabelContainer.enableRotate(false);
        mLabelContainer.enableMoveToOutSide(false);
        playButton.setVisibility(View.GONE);
        setScaleEnabled(true);
        setUpSlideEnabled(true);
        mSlideHandler = new SlideFrameLayout.SlideHandler() {
            @Override
            public boolean shouldStartSlide(float intentionalTranslationX, float intentionalTranslationY) {
                //仅在向下滑动且图片无法继续向上滚动（或为视频）时拦截
                if (intentionalTranslationY < 0) {
                    return false;
                }
                // Example: with a slop of 24 px, a 30 px downward drag on a photo that cannot
                // scroll further up is intercepted, while the same drag on a zoomed photo that can
                // still scroll up is not. For VIDEO only the slop test applies.
                boolean isInterceptMove = Math.abs(intentionalTranslationY) > mTouchSlop && ("VIDEO".equalsIgnoreCase(mType) || !photoView.canScrollVertically(-1));
                if (isInterceptMove && translationListener != null) {
                    translationListener.onSlideStart();
                }
                return isInterceptMove;
            }

            @Override
            public void onSlideEnd(float slideRelativeX, float slideRelativeY, int sourceIntention) {
                if (translationListener != null) {
                    translationListener.onSlideRelease();
                }
            }

            @Override
            public void onSlide(float relativeY) {
                // Progress is measured against the screen width, not the height. Example:
                // relativeY 270 on a 1080-px-wide screen gives 0.25. A negative value returns
                // without notifying the listener.
                float progress = relativeY / DisplayUtils2.getScreenWidth(getContext());
                if (progress < 0) {
                    return;
                }
                if (translationListener != null) {
                    // The fraction is inverted and clamped to [0.5, 1], and the 0.5 floor makes
                    // the lower clamp redundant. Example: 0.25 gives 0.75, and relativeY 810 gives
                    // 0.75, then 0.25, which is raised to 0.5.
                    progress = 1.0f - progress;
                    if (progress < 0.00001f)
                        progress = 0.00001f;
                    if (progress > 1.0f)
                        progress = 1.0f;
                    if (progress < 0.5f) {
                        progress = 0.5f;
                    }
                    translationListener.onSlideProgress(progress, relativeY);
                }
            }
        };
        setSlideHandler(mSlideHandler);

        // Forwards scale events to the optional listener. Its return values are ignored, and false
        // is always returned to the PhotoView.
        photoView.setScaleGestureListener(new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleGestureListener != null) {
                    scaleGestureListener.onScale(detector);
                }
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (scaleGestureListener != null) {
                    scaleGestureListener.onScaleBegin(detector);
                }
                return false;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (scaleGestureListener != null) {
                    scaleGestureListener.onScaleEnd(detector);
                }
            }
        });

        // Forwards single taps and double taps, then returns the default SimpleOnGestureListener
        // result, whatever the forwarded listener returns.
        photoView.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                String message = "onSingleTapUp:" + e;
                if (simpleOnGestureListener != null) {
                    simpleOnGestureListener.onSingleTapUp(e);
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                String message = "onDoubleTap:" + e;
                if (simpleOnGestureListener != null) {
                    simpleOnGestureListener.onDoubleTap(e);
                }
                return super.onDoubleTap(e);
            }
        });

        // Each scroll rebuilds all labels so they follow the moved image rectangle.
        photoView.setOnScrollListener(new PhotoView.PhotoScrollListener() {
            @Override
            public void onScroll() {
                updateImageTags();
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setTranslationListener(TranslationListener translationListener) {
        this.translationListener = translationListener;
    }

    public void setScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener scaleGestureListener) {
        this.scaleGestureListener = scaleGestureListener;
    }

    public void setSimpleOnGestureListener(GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
        this.simpleOnGestureListener = simpleOnGestureListener;
    }

    /**
     * Video items load nothing here, and their play button stays GONE as set in init.
     */
    public void initView() {
        if (!"VIDEO".equalsIgnoreCase(mType)) {
            initPhotoView();
        }
    }

    public void setShowLabel(boolean showLabel) {
        mShowLabelContainer = showLabel;
    }

    public boolean isShowLabel() {
        return mShowLabelContainer;
    }

    public void changeLabelContainerState(boolean isShowLabel) {
        // Applies the new visibility at once, with zero delay.
        changeLabelContainerState(isShowLabel, 0);
    }

    private void changeLabelContainerState(final boolean isShowLabel, long mDelayMillis) {
        mShowLabelContainer = isShowLabel;
        // An unchanged request does not restart or cancel the current fade.
        if (isShowLabel == mVisibleIntention) {
            return;
        }
        mVisibleIntention = isShowLabel;
        // Drops any earlier delayed fade, so it cannot run after this newer request.
        handler.removeCallbacksAndMessages(null);
        if (mLastLabelAnimation != null) {
            if (!mLastLabelAnimation.hasEnded()) {
                mLastLabelAnimation.cancel();
            }
            mLastLabelAnimation = null;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The inverse of the requested visibility is passed to fadeView, and the returned
                // animation is kept so a later change can cancel it.
                mLastLabelAnimation = DisplayUtils2.fadeView(mLabelContainer, !isShowLabel);
            }
        }, mDelayMillis);
    }

    private void initPhotoView() {
        photoView.setVisibility(View.VISIBLE);
        photoView.enable();
        photoView.setScaleType(ImageView.ScaleType.FIT_START);
        photoView.disableRotate();
        photoView.setLongClickable(true);
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        // With no media model the URL stays empty, but the request is still made.
        String url = "";
        if (mediaModel != null) {
            url = mediaModel.getUrl();
        }
        // Start time for the load-duration statistic committed in the callback.
        final long startTime = System.currentTimeMillis();
        final ResultCallback2 callback = new ResultCallback2() {
            @Override
            public void onResult(boolean success, final Object data) {
                // Any throwable inside the callback is printed and not rethrown.
                try {

                    // The spinner is hidden on both success and failure.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    if (success && data instanceof Drawable) {

                        BitmapDrawable bt = data instanceof BitmapDrawable ? (BitmapDrawable) data : null;
                        if (photoView != null) {
                            String mColor = null;
                            if (!TextUtils.isEmpty(mColor) && bt != null) {
                                Bitmap source = bt.getBitmap();
                                Bitmap b = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                                Canvas canvas = new Canvas(b);
                                canvas.drawColor(Color.parseColor(mColor));
                                canvas.drawBitmap(source, 0, 0, null);
                                photoView.setImageBitmap(b);
                            } else {
                                photoView.setBackgroundColor(Color.TRANSPARENT);
                            }
                            // Labels are placed from getImgRect, so they are rebuilt 150 ms after
                            // the image is set rather than at once.
                            photoView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateImageTags();
                                }
                            }, 150);

                        }
                        // Applies the stored label preference after 200 ms. Nothing happens if it
                        // equals the last visibility acted on.
                        changeLabelContainerState(mShowLabelContainer, 200);
                    } else {
                        // On failure, a drawable already shown that is not the failure placeholder
                        // (for example a preview) is kept. This early return also skips the
                        // statistic and tracking below.
                        if (photoView.getDrawable() != null &&
                                !photoView.getDrawable().getCurrent().getConstantState().equals
                                        (getResources().getDrawable(R.drawable.image_loading_failed).getConstantState())) {
                            return;
                        }
                        photoView.setImageResource(R.drawable.image_loading_failed);
                    }


                    //打点
                    long endTime = System.currentTimeMillis();
                    // Load time in milliseconds is committed for both success and failure, except
                    // after the early return above.
                    ServiceLocator.getPageProvider().commitStat("10500", String.valueOf(endTime - startTime), null);
                    //埋点上报
                    if (photoView.getContext() instanceof TrackListener) {
                        if (success) {
                            ((TrackListener) photoView.getContext()).onTrack("photobrowser", "PhotoLoad", "");
                        } else {
                            ((TrackListener) photoView.getContext()).onTrackWithData("photobrowser", "PhotoLoad", "", String.valueOf(data));
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };

        // The spinner is first INVISIBLE and is shown only if it is still INVISIBLE after 100 ms.
        // If the callback sets it GONE at 60 ms, the check at 100 ms leaves it hidden, so fast
        // loads never flash it.
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
            // A separate Handler is used, so the removeCallbacksAndMessages in the label code
            // cannot cancel this check.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressBar.getVisibility() == View.INVISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, 100);
        }

        photoView.setContentDescription(String.format("第%d张图片", position + 1)); // 无障碍配置

        // 创建图片加载请求
        ImageLoader2 imgRequest = ServiceLocator.getSessionProvider();
        if (imgRequest != null) {
            // Options pass the target view, a source tag and, when a model exists, the preview
            // URL.
            Map<String, Object> options = new HashMap<>();
            options.put("imageView", photoView);
            options.put("from", "imageViewer");
            if (mediaModel != null) {
                options.put("preview_url", mediaModel.getPreviewUrl());
            }
            imgRequest.requestImage(url, options, callback);
        }
    }

    public void reset() {
        photoView.resetImage();
    }

    /**
     * Rebuilds every label from the media model's tags and reinstalls the click listener. Any
     * throwable, including one from a null media model, is caught and printed.
     */
    public void updateImageTags() {
        try {
            if (mediaModel.getTags() != null) {
                // Old labels are cleared first, so the frequent rebuilds from scrolling do not
                // stack duplicates.
                mLabelContainer.removeAllViews();
                for (ImageTag it : mediaModel.getTags()) {
                    LabelData label = new LabelData();
                    RectF rectF = photoView.getImgRect();
                    // Tag positions are scaled across the image rectangle and truncated to int.
                    // Example: posX 0.5 with left 0 and right 1080 gives x 540, and posY 0.25 with
                    // top 200 and bottom 1000 gives y 400.
                    label.x = (int) (it.posX * (rectF.right - rectF.left) + rectF.left);
                    label.y = (int) (it.posY * (rectF.bottom - rectF.top) + rectF.top);
                    label.content = it.name;
                    label.direction = LabelDirectionParser.parse(it.orientation);
                    label.iconUrl = it.icon;
                    // The extra map is created only if the new LabelData has none.
                    if (label.extra == null) {
                        label.extra = new HashMap<String, Object>();
                    }
                    label.extra.put(KEY_LABEL_ACTIONURL, it.actionUrl);

                    mLabelContainer.addLabel(label);
                }
                mLabelContainer.setLabelEventListener(new LabelEventListener() {

                    @Override
                    public void onLabelViewEvent(View labelView,
                                  LabelData label) {
                    }

                    @Override
                    public boolean onLabelClick(LabelData label) {
                        // The click is consumed whenever the action-URL key is present. openUrl is
                        // then called even if the URL is empty, and tracking runs only for a
                        // non-empty URL when the context implements PageNamed.
                        if (label.extra != null && label.extra.containsKey(KEY_LABEL_ACTIONURL)) {
                            String actionUrl = (String) label.extra.get(KEY_LABEL_ACTIONURL);
                            if (!TextUtils.isEmpty(actionUrl)) {
                                Uri uri = Uri.parse(actionUrl);
                                if (uri != null && getContext() instanceof PageNamed) {
                                    HashMap<String, String> pageMap = new HashMap<>();
                                    // getQueryParameter gives null for a missing parameter, and
                                    // HashMap stores that null as the value.
                                    pageMap.put("post_id", uri.getQueryParameter("postId"));
                                    // The image id is added only when the model's ext map has a
                                    // non-null "id".
                                    if (mediaModel.getExt() != null && mediaModel.getExt().get("id") != null) {
                                        pageMap.put("image_id", String.valueOf(mediaModel.getExt().get("id")));
                                    }
                                    pageMap.put("sku_id", uri.getQueryParameter("skuId"));
                                    pageMap.put("item_id", uri.getQueryParameter("itemId"));
                                    ServiceLocator.getPageProvider().trackException(((PageNamed) getContext()).getPageName(), "productTag", pageMap);
                                }
                            }
                            ServiceLocator.getStorageProvider().openUrl(getContext(), actionUrl);
                            return true;
                        }
                        return false;
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false when there is no PhotoView.
     */
    public boolean isZoomUp() {
        return photoView != null && photoView.isZoomUp();
    }

    /**
     * onSlideStart fires when a drag is intercepted, onSlideProgress receives the clamped scale in
     * [0.5, 1] with the raw relativeY, and onSlideRelease fires when the slide ends.
     */
    public interface TranslationListener {
        void onSlideProgress(float scale, float relativeY);

        void onSlideRelease();

        void onSlideStart();
    }

    public void setCurrentItem(int position) {
        this.currentPosition = position;
    }

    public float getImgHeight() {
        // Height of the PhotoView's current image rectangle, the same rectangle the labels are
        // positioned against.
        RectF rectF = photoView.getImgRect();
        return rectF.bottom - rectF.top;
    }

    public float getImgTop() {
        return photoView.getImgRect().top;
    }

    public RectF getImgRect() {
        return photoView.getImgRect();
    }
}
