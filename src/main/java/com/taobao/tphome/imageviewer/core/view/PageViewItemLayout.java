/*
 * Shows one page of an image viewer: it inflates a layout holding a PhotoView, a play button, a
 * progress bar and a get-same-design button, and it loads one image into that page. Callers first
 * pass the page's data through setData and then call initView, which configures the photo view and
 * asks the session's ImageLoader2 for the image. The load callback hides the progress bar,
 * positions tags, records the load time and reports the result. Swipe-down, scale and tap gestures
 * are passed on to listeners that callers set, and tag positions are recomputed from the photo
 * view's image rect whenever the photo scrolls.
 */
package com.taobao.tphome.imageviewer.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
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
import com.taobao.android.label.LabelData;
import com.taobao.android.label.LabelDirectionParser;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.widgets.TPImageView;
import com.taobao.tphome.imageviewer.core.data.ImageTag;
import com.taobao.tphome.imageviewer.core.data.MediaModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.support.ImageLoader2;
import app.support.ResultCallback2;
import app.support.TrackReporter;

/**
 *
 * 带有标签信息的ImageView
 *
 */
public class PageViewItemLayout extends SlideFrameLayout {

    private static final String TAG = "PageViewItemLayout";

    /**
     * Key under which each tag's action URL is stored in the label's extra map.
     */
    private static final String KEY_LABEL_ACTIONURL = "actionUrl";

    /**
     * Index of the page the pager is currently showing, set by setData or setCurrentItem; this
     * item's own index is position.
     */
    private int currentPosition = 0;

    private int position = 0;

    private PhotoView photoView;

    private int screenWidth;

    /**
     * setData replaces this map with the caller's own map object, so both hold the same instance.
     */
    private HashMap<Integer, String> sizeInPos = new HashMap<>();

    private HashMap<Integer, Boolean> needPlay = new HashMap();

    private ImageView playButton;

    private MediaModel mediaModel;

    /**
     * Total number of pages, as passed to setData.
     */
    private int count;

    private ProgressBar progressBar;

    /**
     * Minimum downward slide distance, in pixels, before a slide can dismiss the viewer.
     */
    private float mTouchSlop;

    private View videoLayout;

    /**
     * Public and possibly null; the scale callbacks from the photo view are passed on to it only
     * when it is set.
     */
    public ScaleGestureDetector.OnScaleGestureListener scaleGestureListener;

    public GestureDetector.SimpleOnGestureListener simpleOnGestureListener;

    private ResultCallback2 adapterListener;
    private View.OnClickListener onClickListener;

    public int getCount() {
        return count;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public ResultCallback2 getAdapterListener() {
        return adapterListener;
    }

    public void setAdapterListener(ResultCallback2 adapterListener) {
        this.adapterListener = adapterListener;
    }

    private boolean isAutoPlay = true;

    private SlideHandler mSlideHandler;

    /**
     * Only stores values; call it before initView, because initPhotoView reads mediaModel and
     * position.
     */
    public void setData(MediaModel mediaModel, int currentPosition, int position, int count, HashMap<Integer, String> sizeInPos, HashMap<Integer, Boolean> needPlay) {
        this.mediaModel = mediaModel;
        this.currentPosition = currentPosition;
        this.position = position;
        this.sizeInPos = sizeInPos;
        this.needPlay = needPlay;
        this.count = count;
    }

    /**
     * Inflating with this layout as the parent returns the parent, so this is the item layout
     * itself.
     */
    public View getView() {
        return videoLayout;
    }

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

    private void init(Context context) {
        screenWidth = DisplayUtils2.getScreenWidth();

        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        // Attaches the inflated children to this layout, so the findViewById calls below search
        // them.
        videoLayout = LayoutInflater.from(context).inflate(R.layout.image_view_viewer_layout, this);
        photoView = videoLayout.findViewById(R.id.tphome_image_viewer_photo_view);
        playButton = videoLayout.findViewById(R.id.tphome_image_viewer_play_btn);
        progressBar = videoLayout.findViewById(R.id.tphome_image_viewer_progressbar);
        getSameDesignBtn = videoLayout.findViewById(R.id.tphome_image_viewer_get_same_btn);
        playButton.setVisibility(View.GONE);

        setScaleEnabled(true);

        setUpSlideEnabled(true);
        mSlideHandler = new SlideFrameLayout.SlideHandler() {
            @Override
            public boolean shouldDismiss(float x, float y) {
                // An upward slide (negative y) never dismisses. A downward slide dismisses only
                // when it exceeds the touch slop and the photo cannot scroll further up, and the
                // listener is told before true is returned.
                if (y < 0) {
                    return false;
                }
                if (Math.abs(y) > mTouchSlop && !photoView.canScrollVertically(-1)) {
                    if (translationListener != null) {
                        translationListener.onSlideDismiss();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onSlideEnd(float x, float y, int slideFrom) {
                if (translationListener != null) {
                    translationListener.onSlideRelease();
                }
            }

            // Progress is 1 - y / screenWidth, clamped to [0.5, 1]. With a width of 1080, y = 270
            // gives 0.75, and y = 810 gives 0.25, which is raised to 0.5. Negative y returns
            // before the listener is called.
            @Override
            public void onSlideMove(float y) {
                float scaleProgress = y / DisplayUtils2.getScreenWidth();
                if (scaleProgress < 0) {
                    return;
                }
                if (translationListener != null) {
                    float progress = 1 - scaleProgress;
                    if(progress < 0.00001f) {
                        progress = 0.00001f;
                    }
                    if (progress > 1) {
                        progress = 1;
                    }
                    if (progress < 0.5) {
                        progress = 0.5f;
                    }
                    translationListener.onSlideProgress(progress, y);
                }
            }
        };
        setSlideHandler(mSlideHandler);
        // Each scale callback is passed on to scaleGestureListener when one is set; the return
        // values are fixed and do not depend on that listener.
        photoView.setScaleGestureListener(new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (null != scaleGestureListener) {
                    scaleGestureListener.onScale(detector);
                }
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (null != scaleGestureListener) {
                    scaleGestureListener.onScaleBegin(detector);
                }
                return false;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (null != scaleGestureListener) {
                    scaleGestureListener.onScaleEnd(detector);
                }
            }
        });
        // Taps are passed on to the outer simpleOnGestureListener, but the value returned is
        // always the superclass result, not the outer listener's.
        photoView.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                String msg = "onSingleTapUp:" + e;

                if (PageViewItemLayout.this.simpleOnGestureListener != null) {
                    PageViewItemLayout.this.simpleOnGestureListener.onSingleTapUp(e);
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                String msg = "onDoubleTap:" + e;

                if (PageViewItemLayout.this.simpleOnGestureListener != null) {
                    PageViewItemLayout.this.simpleOnGestureListener.onDoubleTap(e);
                }

                return super.onDoubleTap(e);
            }
        });
        // Panning moves the image rect, so tag positions must be recomputed from it.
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

    private TranslationListener translationListener;

    /**
     * onSlideProgress receives the clamped progress in [0.5, 1] and the raw slide distance,
     * onSlideDismiss fires when shouldDismiss returns true, and onSlideRelease fires at the end of
     * every slide.
     */
    public interface TranslationListener {
        void onSlideRelease();

        void onSlideProgress(float alpha, float translationY);

        void onSlideDismiss();
    }

    public void setScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener listener) {
        scaleGestureListener = listener;
    }

    public void setSimpleOnGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        this.simpleOnGestureListener = listener;
    }

    private View getSameDesignBtn;

    /**
     *  初始化view
     */
    public void initView() {
        // All page setup lives in initPhotoView, and it relies on the data given to setData.
        initPhotoView();

    }

    /**
     * The load callback reapplies this requested visibility once an image has loaded.
     */
    private boolean mShowLabelContainer = false;

    public void setShowLabel(boolean show) {
        mShowLabelContainer = show;
    }

    public boolean isShowLabel() {
        return mShowLabelContainer;
    }

    /**
     * change label container visible status
     *
     * @param visible true->show/false->hide
     */
    public void changeLabelContainerState(boolean visible) {
        // Uses a duration of zero.
        changeLabelContainerState(visible, 0);
    }

    /**
     * mLastLabelAnimation is the last label animation, if any; mVisibleIntention is the visibility
     * last acted on, used to ignore repeated requests.
     */
    private Animation mLastLabelAnimation;
    private boolean mVisibleIntention = false;

    /**
     * change label container visible status
     *
     * @param visible true->show/false->hide
     */
    private void changeLabelContainerState(boolean visible, long duration) {
        // The flag is always stored, but nothing further happens when it matches the last
        // visibility acted on. On a real change, every pending post on the handler is dropped and
        // any unfinished animation is cancelled and cleared.
        mShowLabelContainer = visible;
        if (mShowLabelContainer == mVisibleIntention) {
            return;
        }
        mVisibleIntention = mShowLabelContainer;
        handler.removeCallbacksAndMessages(null);

        if (mLastLabelAnimation != null) {
            if (!mLastLabelAnimation.hasEnded()) {
                mLastLabelAnimation.cancel();
            }
            mLastLabelAnimation = null;
        }
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * this view.
     */
    private Handler handler = new Handler();

    /**
     * The photo view is set to FIT_START, with rotation off and long clicks enabled, and its
     * clicks are passed on to the item click listener.
     */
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

        String url = "";
        if (mediaModel != null) {
            // The URL is derived from the model's URL and the screen width; it stays empty when
            // mediaModel is null.
            url = TPImageView.appendEnableOssProcessToUrl(mediaModel.getUrl(), screenWidth);

            // The button is made visible only when a get-same-design URL exists. A click records a
            // tracking event with the post id and then navigates to that URL.
            if (!TextUtils.isEmpty(mediaModel.getGetSameDesignUrl())) {
                getSameDesignBtn.setVisibility(View.VISIBLE);
                getSameDesignBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTrackUtils.trackClickEvent("Page_TPHome_ImageViewer", "GetSameStyle", Collections.singletonMap("contentId", mediaModel.getPostId()));
                        Nav.from(getContext()).toUri(mediaModel.getGetSameDesignUrl());
                    }
                });
            }
        }

        // Taken before the request, so the callback can measure the elapsed time in milliseconds.
        final long loadStartTime = System.currentTimeMillis();
        ResultCallback2 callback = new ResultCallback2() {

            @Override
            public void onResult(final boolean isSuccess, Object result) {
                // Anything thrown inside the callback is printed rather than propagated.
                try{
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    // A load counts as successful only with a Drawable result. Tags are then
                    // placed 150 ms later from the photo view's image rect, and the stored label
                    // visibility is reapplied.
                    if(isSuccess && result instanceof Drawable){
                        if (photoView != null){
                            photoView.setBackgroundColor(Color.TRANSPARENT);
                            photoView.postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  updateImageTags();
                              }
                          },150);
                        }
                        changeLabelContainerState(mShowLabelContainer, 200);
                    }else{
                        //if not loading img, ensure img is default
                        if (photoView.getDrawable() != null && !photoView.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.image_viewer_default_holder).getConstantState())){
                            // If the view already shows a drawable other than the placeholder, it
                            // is kept. This early return also skips the load-time stat and the
                            // tracking report below.
                            return;
                        }
                        photoView.setImageResource(R.drawable.image_viewer_default_holder);
                    }
                    // Measured for successful loads and for loads that end with the placeholder
                    // shown.
                    final long imageLoadTime = System.currentTimeMillis() - loadStartTime;
                    // 发布埋点: 页面加载图片时长统计
                    ServiceLocator.getPageProvider().commitStat("10500", String.valueOf(imageLoadTime), null);
                    // Reported only when the context implements TrackReporter; a failure also
                    // sends String.valueOf(result).
                    if (photoView.getContext() instanceof TrackReporter) {
                        try {
                            if (isSuccess){
                                ((TrackReporter) photoView.getContext()).reportEvent("photobrowser", "PhotoLoad", "");
                            }else{
                                ((TrackReporter) photoView.getContext()).reportEventWithArg("photobrowser", "PhotoLoad", "", String.valueOf(result));
                            }
                        }catch (Throwable t){
                            t.printStackTrace();
                        }
                    }


                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        };
        // The bar starts INVISIBLE and becomes VISIBLE after 100 ms only if it is still INVISIBLE.
        // A callback that sets it GONE before then keeps fast loads from flashing the bar.
        if(progressBar != null){
            progressBar.setVisibility(View.INVISIBLE);
            //delay 100ms before showing the progress bar
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(progressBar.getVisibility() == View.INVISIBLE){
                        progressBar.setVisibility(VISIBLE);
                    }
                }
            }, 100);
        }
        // Uses a 1-based number, so position 2 gives "第3张图片".
        photoView.setContentDescription(String.format("第%d张图片", position + 1));
        ImageLoader2 imageLoader2 = ServiceLocator.getSessionProvider();
        // With no loader, no request is made: the callback never runs and the progress bar stays
        // visible once shown.
        if (imageLoader2 != null) {
            // Passes the target view, a source tag and, when the model exists, the preview URL to
            // the loader.
            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("imageView", photoView);
            extraInfo.put("from", "imageViewer");
            if (mediaModel != null) {
                extraInfo.put("preview_url", mediaModel.getPreviewUrl());
            }
            imageLoader2.requestImage(url, extraInfo, callback);

        }

    }

    /**
     * remove the old image
     */
    public void reset() {
        // Drops the displayed image so the view can be reused for another page.
        photoView.resetImage();
    }

    /**
     * build label data for the image tags, positioned on the current image rect
     */
    public void updateImageTags() {
        // A null mediaModel throws here; the exception is caught and printed, so no tags are
        // processed.
        try{
            if (mediaModel.getTags() != null) {
                for (ImageTag tag : mediaModel.getTags()) {
                    LabelData label = new LabelData();
                    RectF img_rect = photoView.getImgRect();

                    // posX and posY are fractions of the image size, offset by the rect's origin
                    // so labels follow pan and zoom. With left 0, right 1000 and posX 0.25, x =
                    // 250; the int cast truncates.
                    label.x =  (int) (img_rect.left + tag.posX * (img_rect.right - img_rect.left));
                    label.y = (int) (img_rect.top + tag.posY * (img_rect.bottom - img_rect.top));
                    label.content = tag.name;
                    label.direction =  LabelDirectionParser.parse(tag.orientation);
                    label.iconUrl = tag.icon;
                    // A new map is created only when LabelData has none.
                    if (label.extra == null) {
                        label.extra = new HashMap<>();
                    }
                    label.extra.put(KEY_LABEL_ACTIONURL, tag.actionUrl);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * whether the picture is zoomed in
     *
     * @return true if the photo view is zoomed in
     */
    public boolean isZoomUp() {
        // Returns false when the photo view is null.
        return photoView != null && photoView.isZoomUp();
    }

    /**
     * Only stores the index; it does not reload or redraw anything.
     */
    public void setCurrentItem(int currentItem) {
        currentPosition = currentItem;
    }

    /**
     * Height of the displayed image rect; a top of 200 and a bottom of 800 give 600.
     */
    public float getImgHeight() {
        RectF rect = photoView.getImgRect();
        return rect.bottom - rect.top;
    }

    /**
     * Top edge of the displayed image rect, which moves as the image is panned or zoomed.
     */
    public float getImgTop() {
        return photoView.getImgRect().top;
    }

    /**
     * The same rect that tag positions are computed from.
     */
    public RectF getImgRect() {
        return photoView.getImgRect();
    }
}
