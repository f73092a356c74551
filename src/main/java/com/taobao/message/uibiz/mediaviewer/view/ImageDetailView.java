/*
 * Shows a horizontally paged, snap-to-page viewer of images and videos, lets the user pick items
 * for sending, and finishes the host activity with the picks as its result. Data arrives through
 * setData, notifyDataSetChanged and setIndex, and the adapter reads pages straight from
 * messageVOList. Clicks, touches and scrolls update shared state: the current page (curPosition),
 * the ordered selection (mSelectedList), the send-original flag, and the size checker that depends
 * on that flag. Other UI events go out as BubbleEvents through dispatch, and scrolling near the
 * list end asks the model to load more. createView must run first: it sets the activity, layout
 * manager and widgets that setData, setIndex and the footer refreshers use.
 */
package com.taobao.message.uibiz.mediaviewer.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.external.ServiceImpl;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SizeFormatUtil;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.ui.biz.mediapick.DisableEditImage;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailView;
import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uibiz.mediaviewer.view.image.ImageProvider;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.IXVideoPlayer;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.message.uikit.util.MediaChecker;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives header and footer button clicks through onClick, and zoomable-image touches through the
 * OnImageTouchListener callbacks. Both kinds end in selection changes, chrome toggling, dispatched
 * events or finishing the activity.
 */
public class ImageDetailView extends AbImageDetailView implements View.OnClickListener, OnImageTouchListener{
    private static final String TAG = "ImageDetailView";
    private View mSelectLayout; //底部选择的layout
    private View mGlassSwipeImageLayout;
    private ViewGroup mView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private RelativeLayout mImagePageLayout;
    private TextView titleBack;
    private TextView mPreview;
    private RelativeLayout mLeftButton;
    private TextView mSendOriginal;
    private TextView mSelectFinish;
    private TextView editBtn;
    private Button mImageCheck;
    private ImageView mSendOriginalCheck;
    private TextView mSelectedCount;
    /**
     * Drives most branching: type 3 hides the title bar, and only type 1 shows the bottom
     * selection bar and the check button. The enableOriginal, maxCount and size limits shape the
     * selection rules.
     */
    private ImageDetailContract.Props props;
    private UserTrackProvider userTrackProvider;
    /**
     * Created in createView, so the show and hide animations must not run before the view exists.
     */
    private IMAnimatorUtil mIMAnimatorUtil;
    /**
     * Null until createView runs. Toasts, colours, strings and the activity result all go through
     * it.
     */
    private Activity activity;
    /**
     * Backs the adapter, so adapter positions and curPosition index it directly. setData replaces
     * its contents in place rather than swapping the list object.
     */
    private List<ImageItem> messageVOList = new ArrayList<>();
    /**
     * Makes only the first setData call refresh the footer, edit button and original toggle; later
     * calls only replace the data.
     */
    private boolean firstInit = true;
    /**
     * Rebuilt whenever the original flag changes. With original off (and original allowed), images
     * have no size cap; with it on, maxImageSize applies. Videos are always capped by
     * maxVideoSize.
     */
    private MediaChecker mMediaChecker;
    private final static String TYPE_IM_BC = "im_bc";


    /**
     * Index of the page on screen. It is set when scrolling settles, on the first scroll callback,
     * and by setIndex. Every reader bounds-checks it against messageVOList before use.
     */
    private int curPosition = 0;
    /**
     * Insertion order matters: an item's badge number is its index plus one, and this list is
     * returned as the activity result.
     */
    private ArrayList<ImageItem> mSelectedList = new ArrayList<>();
    private boolean mUseOrignal = false;

    /**
     * Only used to request more data when scrolling nears the end of the list.
     */
    private IImageDetailModel mImageDetailModel;
    /**
     * One provider is shared by all image pages: it decides whether the original file is present,
     * whether the download button shows, and runs the downloads.
     */
    private ImageProvider imageProvider;

    /**
     * Copies any pre-checked items into the selection and takes the initial original flag from
     * props. It then picks the checker for that flag, so preselected items are never re-checked
     * here.
     */
    public ImageDetailView(ImageDetailContract.Props props,IImageDetailModel imageDetailModel){
        this.props = props;
        this.mImageDetailModel = imageDetailModel;
        if(props.preCheckedList != null && !props.preCheckedList.isEmpty()) {
            mSelectedList.addAll(props.preCheckedList);
        }
        mUseOrignal = props.chooseOriginal;
        imageProvider = new ImageProvider(true);
        initUserTrackProvider();
        // With original sending allowed and original off, images get no size limit
        // (`Long.MAX_VALUE`); otherwise `maxImageSize` applies. Videos are always limited by
        // `maxVideoSize`.
        if(props.enableOriginal && !mUseOrignal) {
            mMediaChecker = new MediaChecker(Long.MAX_VALUE,props.maxVideoSize);
        }else{
            mMediaChecker = new MediaChecker(props.maxImageSize,props.maxVideoSize);
        }
    }

    /**
     * Returns the cached view on repeat calls, so inflation, adapter creation and listener wiring
     * happen only once per instance.
     */
    @Override
    protected View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup viewGroup) {
        if(mView != null){
            return mView;
        }
        activity = runtimeContext.getContext();
        mIMAnimatorUtil = new IMAnimatorUtil(activity);
        mView = (ViewGroup) LayoutInflater.from(runtimeContext.getContext()).inflate(R.layout.layout_image_detail,viewGroup,false);
        allFindViewById();
        initTitle();
        initEditBtn();
        layoutManager = new LinearLayoutManager(runtimeContext.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //mRecyclerView 使其可以横向滚动并且滚动处于正中
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // PagerSnapHelper settles each fling or drag on a single page, so the position read when
        // scrolling goes idle is the snapped page.
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        // View types match ImageItem.getType(): 0 builds an image page and 1 builds a video page.
        // Any other type leaves the holder null.
        adapter = new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
                ViewHolder viewHolder = null;
                if (type == 0) {
                    ViewGroup viewGroup1 = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_image_detail_item, viewGroup, false);
                    // The image view is a ZoomImageView; it is registered so that its taps, long
                    // presses and pinches reach onSingleTouch, onLongTouch and onScaleBegin.
                    TUrlImageView tUrlImageView = viewGroup1.findViewById(R.id.imageview);
                    viewHolder = new ViewHolder(viewGroup1);
                    viewHolder.bottomButton = viewGroup1.findViewById(R.id.detail_image_bottom_button);
                    viewHolder.tUrlImageView = tUrlImageView;
                    viewHolder.downloadOriginal = viewGroup1.findViewById(R.id.detail_image_text_download_original);
                    ((ZoomImageView)tUrlImageView).setOnImageTouchListener(ImageDetailView.this);
                } else if (type == 1) {
                    ViewGroup viewGroup1 = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_image_detail_videoplayview_item, viewGroup, false);
                    IXVideoPlayer videoProxyView = (IXVideoPlayer) viewGroup1.findViewById(R.id.videoClait);
                    viewHolder = new ViewHolder(viewGroup1);
                    viewHolder.videoProxyView = videoProxyView;
                    // Video holders are never recycled, so each player instance stays with the
                    // view it was created in.
                    viewHolder.setIsRecyclable(false);
                }
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(ViewHolder viewHolder, int pos) {
                // Type 0 items are image pages and type 1 items are VideoItem pages; the casts
                // below rely on getItemViewType returning the same type.
                final ImageItem imageItem = messageVOList.get(pos);
                try {
                    // Diagnostic logging only; any failure while reading the attached message is
                    // swallowed so binding continues.
                    if(imageItem.getExt().containsKey("message")) {
                        MessageLog.e(TAG,"position="+pos+"orginalData="+imageItem.getExt().get("message").toString());
                    }
                }catch (Throwable e) {

                }
                if (imageItem.getType() == 0) {
                    TUrlImageView tUrlImageView = ((ZoomImageView) viewHolder.tUrlImageView);
                    // The tag lets onLongTouch recover the item behind a long-pressed image.
                    tUrlImageView.setTag(R.id.tag_imageItem, imageItem);
                    viewHolder.tUrlImageView.setAutoRelease(false);

                    try {
                        MessageLog.e(TAG,"imageProvider.hasOriginalFile(imageItem)="+imageProvider.hasOriginalFile(imageItem));
                        MessageLog.e(TAG,"imageItem.getImagePath()="+imageItem.getImagePath());
                    }catch (Throwable e){

                    }
                    // Picks the image source. A FullImageItem with a thumbnail shows its full
                    // image path only when the provider reports the original file as present;
                    // otherwise it shows the thumbnail. Any other item, or one without a
                    // thumbnail, always uses getImagePath.
                    if(imageItem instanceof FullImageItem) {
                        FullImageItem fullImageItem = (FullImageItem)imageItem;
                        if(!TextUtils.isEmpty(fullImageItem.getThumbnailPath())){
                            if(imageProvider.hasOriginalFile(imageItem)) {
                                tUrlImageView.setImageUrl(imageItem.getImagePath());
                            }else{
                                tUrlImageView.setImageUrl(fullImageItem.getThumbnailPath());
                            }
                        }else{
                            tUrlImageView.setImageUrl(imageItem.getImagePath());
                        }
                    }else {
                        tUrlImageView.setImageUrl(imageItem.getImagePath());
                    }

                    ((ZoomImageView) viewHolder.tUrlImageView).scaleImage();
                    // Resets a recycled holder. The button is re-enabled, and clearing
                    // downloadCallback makes any listener from the previous binding ignore its
                    // late results.
                    viewHolder.bottomButton.setEnabled(true);
                    viewHolder.downloadCallback = null;
                    // When the provider says no original button is needed, the click listener is
                    // also removed, so a recycled holder cannot start a download for this item.
                    if (!imageProvider.needShowOriginalBtn(imageItem)) {
                        viewHolder.bottomButton.setOnClickListener(null);
                        viewHolder.bottomButton.setVisibility(View.GONE);
                    }else {
                        viewHolder.bottomButton.setVisibility(View.VISIBLE);
                        // The label shows the file size when it is known (see
                        // getDownloadOriginalShowText).
                        viewHolder.downloadOriginal.setText(getDownloadOriginalShowText((FullImageItem) imageItem));
                        // A fresh listener is made for each bind and stored in the holder.
                        // DonwloadLisenter compares itself with downloadCallback to drop callbacks
                        // after a rebind.
                        final DonwloadLisenter donwloadLisenter = new DonwloadLisenter(viewHolder);
                        viewHolder.downloadCallback = donwloadLisenter;
                        viewHolder.bottomButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Disabling the button blocks repeat downloads while one is
                                // running; only the next bind re-enables it.
                                v.setEnabled(false);
                                imageProvider.downloadOrginalFile(imageItem, donwloadLisenter);
                            }
                        });
                    }

                } else if (imageItem.getType() == 1) {
                    // Order matters: the control listener is attached before loadVideo, and the
                    // item tag is set before the click handlers read it on long press.
                    VideoItem videoItem = (VideoItem) imageItem;
                    setupVideoPlayListener(viewHolder,viewHolder.videoProxyView);
                    viewHolder.videoProxyView.loadVideo(videoItem.getImagePath(), videoItem.getVideoPath());
                    viewHolder.videoProxyView.getView().setTag(R.id.tag_imageItem, imageItem);
                    setupAbutVideo(viewHolder,viewHolder.videoProxyView);
                }
            }

            // Stops a playing video when its page leaves the window, so audio does not continue
            // off screen.
            @Override
            public void onViewDetachedFromWindow(ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                if(holder.videoProxyView!=null&&holder.videoProxyView.isPlaying()) {
                    holder.videoProxyView.stopPlayback();
                }
            }

            @Override
            public int getItemCount() {
                return messageVOList.size();
            }

            @Override
            public int getItemViewType(int position) {
                return messageVOList.get(position).getType();
            }

            @Override
            public long getItemId(int position) {
                // With stable ids, each page's id is its position, so ids stay meaningful only
                // while items keep their positions across updates.
                return position;
            }
        };
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean isFirstVisible = true;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag start dispatches an event and arms isDragging, so the idle handler can
                // tell user swipes apart from setIndex scrolls.
                if(newState==RecyclerView.SCROLL_STATE_DRAGGING) {
                    BubbleEvent bubbleEvent = new BubbleEvent<>(ImageDetailContract.Event.EVENT_DRAGGING_MESSAGE);
                    dispatch(bubbleEvent);
                    isDragging = true;
                }else if(newState==RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling settles, the current page is re-read and the check badge and
                    // edit button are refreshed for it, whatever started the scroll.
                    curPosition = layoutManager.findFirstVisibleItemPosition();
                    MessageLog.i(TAG,"curPosition="+curPosition);
                    updateCheckedState();
                    changeEditBtnStatus();
                    // Exposure tracking and the change-message event happen only after a user
                    // drag, and only when the settled page is in range.
                    if(isDragging) {
                        isDragging = false;
                        if(messageVOList != null && messageVOList.size()>0&&curPosition>=0
                                &&curPosition<messageVOList.size()) {
                            ImageItem curItem = messageVOList.get(curPosition);
                            recordExpose(curItem);
                            if(curItem.getExt().containsKey("message")) {
                                Object msg = curItem.getExt().get("message");
                                BubbleEvent bubbleEvent = new BubbleEvent<>(ImageDetailContract.Event.EVENT_CHANGE_MESSAGE,msg);
                                dispatch(bubbleEvent);
                            }
                        }
                    }
                    // load more when close to the end of the list
                    if (lastVisiblePosition() >= adapter.getItemCount() - 10) {
                        // Threshold of ten pages: with 30 items, settling with the last visible
                        // page at 20 or later (20 >= 30 - 10) requests more. This runs on every
                        // idle state while near the end.
                        mImageDetailModel.loadMore();
                    }
                }
            }

            // Uses the adapter position of the last attached child view as the last visible page.
            private int lastVisiblePosition(){
                View v = mRecyclerView.getChildAt(mRecyclerView.getChildCount()-1);
                int p = mRecyclerView.getChildAdapterPosition(v);
                return p;
            }

            private boolean isDragging;
            // On the first scroll callback, records exposure for the page shown initially;
            // isFirstVisible then turns this off for the life of the listener.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (isFirstVisible) {
                    curPosition = layoutManager.findFirstVisibleItemPosition();
                    if(messageVOList != null && messageVOList.size()>0&&curPosition>=0
                            &&curPosition<messageVOList.size()) {
                        ImageItem curItem = messageVOList.get(curPosition);
                        recordExpose(curItem);
                    }
                    isFirstVisible = false;
                }

            }
        });

        // Outside picking mode (type 1), the selection bar and the per-page check button are
        // hidden for good.
        if(props.type != 1){
            mSelectLayout.setVisibility(View.GONE);
            mImageCheck.setVisibility(View.GONE);
        }
        return mView;
    }

    /**
     * Tracking happens only when a page name is configured; video pages and picture pages get
     * separate event names, with an empty argument map.
     */
    private void recordExpose(ImageItem curItem) {
        if(!TextUtils.isEmpty(props.pageName)) {
            HashMap<String, String> args = new HashMap<>(4);

            if(curItem.getType()== 1) {
                UTWrapper.recordExpose(props.pageName,"ShortVideo_Show",null,args);
            }else if(curItem.getType()==0) {
                UTWrapper.recordExpose(props.pageName,"Picture_Show",null,args);
            }
        }
    }

    /**
     * Falls back to a no-op provider, so later ctrlClick calls never need a null check.
     */
    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if(userTrackProvider==null){
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void ctrlClick(String s, String s1) {

                }

                @Override
                public void enterPage(Activity activity, String s) {

                }

                @Override
                public void leavePage(Activity activity) {

                }

                @Override
                public void ctrlClick(String s, String s1, Map<String, String> map) {

                }
            };
        }
    }

    /**
     * The edit button is shown only when props allow editing, the global DisableEditImage switch
     * is off, and enableEditImage passes. In every other case it stays GONE with no listener.
     */
    private void initEditBtn() {
        if(props.enableEditImage && !DisableEditImage.hackDisableEditImage) {
            if(enableEditImage()) {
                editBtn.setVisibility(View.VISIBLE);
                editBtn.setOnClickListener(this);
            }else{
                editBtn.setVisibility(View.GONE);
            }
        }else{
            editBtn.setVisibility(View.GONE);
        }
    }

    private void allFindViewById() {
        mRecyclerView = mView.findViewById(R.id.detail_image_recyclerview);
        mGlassSwipeImageLayout = mView.findViewById(R.id.detail_image_layout);
        mSelectLayout = mView.findViewById(R.id.detail_image_select_layout);
        mImagePageLayout = mView.findViewById(R.id.detail_image_page_layout);
        titleBack = mView.findViewById(R.id.detail_image_title_back_textview);
        mImageCheck = mView.findViewById(R.id.detail_image_check);
        mPreview = mView.findViewById(R.id.detail_image_preview);
        mLeftButton = mView.findViewById(R.id.detail_image_send_original_layout);
        mSendOriginal = mView.findViewById(R.id.detail_image_send_original_textview);
        mSelectFinish = mView.findViewById(R.id.detail_image_send_and_finish_textview);
        mSendOriginalCheck = mView.findViewById(R.id.detail_image_send_original_check);
        mSelectedCount = (TextView) mView.findViewById(R.id.detail_selected_image_count);
        editBtn = (TextView) mView.findViewById(R.id.detail_select_image_edit_btn);
    }

    /**
     * Type 3 hides the whole title bar and wires none of the header or footer clicks; other types
     * attach them and may replace the centre title text.
     */
    private void initTitle(){
        if(props.type==3 ){
            mImagePageLayout.setVisibility(View.GONE);
        }else{
            titleBack.setOnClickListener(this);
            mSendOriginalCheck.setOnClickListener(this);
            mSelectFinish.setOnClickListener(this);
            mImageCheck.setOnClickListener(this);
            mLeftButton.setOnClickListener(this);
            if(!TextUtils.isEmpty(props.topCenterText)) {
                mPreview.setText(props.topCenterText);
            }
        }

    }

    /**
     * A zero file size gives the generic download label; otherwise the size is formatted into the
     * label, e.g. 2,097,152 bytes becomes the label with the size as formatted by bytes2KOrM.
     */
    private String getDownloadOriginalShowText(FullImageItem fullImageItem) {
        String showText;
        long fileSize = fullImageItem.getFileSize();
        if(fileSize==0){
            showText = Env.getApplication().getString(R.string.mpm_message_picture_download_original);
            return showText;
        }
        String size = SizeFormatUtil.bytes2KOrM(fileSize);
        showText = String.format(activity.getString(R.string.mpm_multi_picture_browser_download_original),size);
        return showText;
    }

    /**
     * Image holders fill tUrlImageView, bottomButton and downloadOriginal; video holders fill only
     * videoProxyView. The fields for the other page type stay null.
     */
    private static final class ViewHolder extends RecyclerView.ViewHolder {

        public TUrlImageView tUrlImageView;
        public RelativeLayout bottomButton;
        public IXVideoPlayer videoProxyView;
        public TextView downloadOriginal;
        /**
         * The listener of the current binding. Download callbacks check it by identity to tell
         * whether the holder still shows their item.
         */
        public ImageProvider.IDownloadCallback downloadCallback;


        public ViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * A click first tries to toggle the video's media controller; if that does not apply, it
     * toggles the page chrome like an image tap. A long click dispatches the tagged item and the
     * video's local path, and returns false so the click is not consumed. Both handlers go on the
     * player's view and on the player itself.
     */
    private void setupAbutVideo(final ViewHolder holder, final IXVideoPlayer videoProxyView) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!videoPlayLayoutClick(holder.videoProxyView)) {
                    onSingleTouch();
                }
            }
        };
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                BubbleEvent bubbleEvent = new BubbleEvent<>(ImageDetailContract.Event.EVENT_VIDEO_LAYOUT_LONGCLICK);
                bubbleEvent.object = view.getTag(R.id.tag_imageItem);
                bubbleEvent.strArg0 = holder.videoProxyView.getVideoLocalPath();
                dispatch(bubbleEvent);
                return false;
            }
        };
        videoProxyView.getView().setOnClickListener(onClickListener);
        videoProxyView.setVideoClickListener(onClickListener);
        videoProxyView.getView().setOnLongClickListener(onLongClickListener);
        videoProxyView.setVideoLongClickListener(onLongClickListener);
    }

    /**
     * Controller showing and paused: hides it, dispatches the hide event, returns true. Showing
     * and playing: returns true with no change. Hidden and playing: shows it and dispatches the
     * show event. Hidden and paused: returns false, so the caller toggles the page chrome.
     */
    public boolean videoPlayLayoutClick(IXVideoPlayer videoProxyView) {
        if (videoProxyView.isShowingMediaController()) {
            if (videoProxyView != null && !videoProxyView.isPlaying()) {
                videoProxyView.hideMediaController();
                BubbleEvent bubbleEvent = new BubbleEvent<>(ImageDetailContract.Event.EVENT_VIDEO_MEDIA_CONTROLLER_HIDE);
                dispatch(bubbleEvent);
            }
            return true;
        } else if (videoProxyView != null && videoProxyView.isPlaying()) {
            videoProxyView.showMediaController();
            BubbleEvent bubbleEvent = new BubbleEvent<>(ImageDetailContract.Event.EVENT_VIDEO_MEDIA_CONTROLLER_SHOW);
            dispatch(bubbleEvent);
            return true;
        }
        return false;
    }

    /**
     * Forwards the player's start and pause to the container as events carrying the holder, so
     * listeners can tell which page's player changed.
     */
    private void setupVideoPlayListener(final ViewHolder holder, final IXVideoPlayer videoProxyView) {
        videoProxyView.setOnControlListener(new OnControlListener() {

            @Override
            public void start() {
                BubbleEvent bubbleEvent = new BubbleEvent<>(ImageDetailContract.Event.EVENT_VIDEO_START);
                bubbleEvent.object = holder;
                dispatch(bubbleEvent);
            }

            @Override
            public void pause() {
                BubbleEvent bubbleEvent = new BubbleEvent<>(ImageDetailContract.Event.EVENT_VIDEO_PAUSE);
                bubbleEvent.object = holder;
                dispatch(bubbleEvent);
            }
        });
    }

    /**
     * Intentionally empty: this view changes only through the setter callbacks, not through state
     * rendering.
     */
    @Override
    protected void render(View view, @NonNull BaseState baseState) {

    }

    /**
     * Back finishes with a cancel code, but the result still carries the current selection and
     * original flag (see finish).
     */
    @Override
    public void onBackPressed() {
        finish(Activity.RESULT_CANCELED);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Toggles the title bar with its slide animation unless type is 3. In picking mode it also
     * slides the bottom bar in or out; in other modes it forces that bar GONE. It then dispatches
     * the single-touch event.
     */
    @Override
    public void onSingleTouch() {
        if (props.type != 3 && mImagePageLayout != null && activity != null) {
            if (isImagePageLayoutVisible()) {
                animateHideImagePageLayout();
            } else {
                animateShowImagePageLayout();
            }
        }
        if (props.type == 1) {
            if (mSelectLayout.getVisibility() != View.VISIBLE) {
                mIMAnimatorUtil.showLayout(mSelectLayout, getBottomInAnimator(mSelectLayout));
            } else {
                mIMAnimatorUtil.hideLayout(mSelectLayout, getBottomOutAnimator(mSelectLayout));
            }
        } else {
            mSelectLayout.setVisibility(View.GONE);
        }
        BubbleEvent bubbleEvent = new BubbleEvent<>(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SINGLE_TOUCH);
        dispatch(bubbleEvent);
    }

    /**
     * Only image views are handled. The event carries the URL the view currently shows, which may
     * be the thumbnail or the original path, plus the item tagged at bind time.
     */
    @Override
    public void onLongTouch(View view) {
        if (!(view instanceof TUrlImageView)) {
            return;
        }
        TUrlImageView image = (TUrlImageView) view;
        BubbleEvent bubbleEvent = new BubbleEvent<>(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_LONGCLICK);
        bubbleEvent.strArg0 = image.getImageUrl();
        bubbleEvent.object = image.getTag(R.id.tag_imageItem);

        dispatch(bubbleEvent);
    }

    /**
     * Double taps cause no chrome or event change here.
     */
    @Override
    public void onDoubleTap() {

    }

    /**
     * Toggles the chrome exactly as a single tap does, but dispatches the scale-begin event
     * instead.
     */
    @Override
    public void onScaleBegin() {
        if (props.type != 3 && mImagePageLayout != null && activity != null) {
            if (isImagePageLayoutVisible()) {
                animateHideImagePageLayout();
            } else {
                animateShowImagePageLayout();
            }
        }
        if (props.type == 1) {
            if (mSelectLayout.getVisibility() != View.VISIBLE) {
                mIMAnimatorUtil.showLayout(mSelectLayout, getBottomInAnimator(mSelectLayout));
            } else {
                mIMAnimatorUtil.hideLayout(mSelectLayout, getBottomOutAnimator(mSelectLayout));
            }
        } else {
            mSelectLayout.setVisibility(View.GONE);
        }
        BubbleEvent bubbleEvent = new BubbleEvent<>(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SCALE_BEGIN);
        dispatch(bubbleEvent);
    }

    public Animator getBottomInAnimator(View view) {
        return mIMAnimatorUtil.getDefaultBottomInAnimator(view);
    }

    public Animator getBottomOutAnimator(View view) {
        return mIMAnimatorUtil.getDefaultBottomOutAnimator(view);
    }

    /**
     * Reports false before the view exists, so callers treat missing chrome as hidden.
     */
    public boolean isImagePageLayoutVisible() {
        if (mImagePageLayout == null) {
            return false;
        }
        return mImagePageLayout.getVisibility() == View.VISIBLE;
    }

    public void animateHideImagePageLayout() {
        if (mImagePageLayout == null) {
            return;
        }
        mIMAnimatorUtil.hideLayout(mImagePageLayout, mIMAnimatorUtil.getDefaultUpOutAnimator(mImagePageLayout));
    }

    public void animateShowImagePageLayout() {
        if (mImagePageLayout == null) {
            return;
        }
        mIMAnimatorUtil.showLayout(mImagePageLayout, mIMAnimatorUtil.getDefaultUpInAnimator(mImagePageLayout));
    }

    /**
     * Replaces the data without notifying the adapter, so callers must also call
     * notifyDataSetChanged. Because the first call touches footer widgets and the activity,
     * createView must already have run.
     */
    @Override
    public void setData(List<ImageItem> mData) {
        messageVOList.clear();
        messageVOList.addAll(mData);
        if(firstInit) {
            firstInit = false;
            updateCheckedCount();
            changeEditBtnStatus();
            checkAndUpdateSendOrignalState();
        }
    }

    /**
     * Before createView the adapter is null, so this call does nothing.
     */
    @Override
    public void notifyDataSetChanged() {
        if(adapter != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The total count is not shown anywhere in this view.
     */
    @Override
    public void setCount(int count) {

    }

    /**
     * Send and back both go through finish, which returns the selection; the only difference is
     * the result code.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_image_title_back_textview:
                //点击返回
                finish(Activity.RESULT_CANCELED);
                break;
            case R.id.detail_image_check:
                //选择图片
                imageCheckBtnClick();
                break;
            case R.id.detail_image_send_original_layout:
                //选择原图
                changeSendOrignalState();
                break;
            case R.id.detail_image_send_and_finish_textview:
                //发送并结束

                userTrackProvider.ctrlClick("Photo_SendPicture","");

                // Finishing with OK returns mSelectedList and the original flag to the caller.
                finish(Activity.RESULT_OK);
                break;
            case R.id.detail_select_image_edit_btn:
                //编辑图片
                editBtnClick();
                break;
        }
    }

    /**
     * Returns true when nothing changed (page out of range, size check failed, or limit reached)
     * and false after a toggle. Removing an item shifts the badge numbers of later items, but only
     * the current page's badge is redrawn here; others refresh when scrolled to.
     */
    private boolean imageCheckBtnClick() {
        if (messageVOList == null || messageVOList.isEmpty() || messageVOList.size() <= curPosition || curPosition < 0) {
            return true;
        }
        ImageItem imageItem = messageVOList.get(curPosition);
        // Unchecking skips the size and count checks, so an item can always be removed.
        if (mSelectedList.contains(imageItem)) {
            mSelectedList.remove(imageItem);
            mImageCheck.setText("");
            mImageCheck.setBackgroundResource(R.drawable.bcqw_magic_updated_icon_choice_unchecked_new);
        } else {
            // The size rule depends on the original flag through mMediaChecker; an item that fails
            // is simply not added.
            if(!mMediaChecker.check(activity,imageItem)) {
                return true;
            }
            // At the limit nothing is added. A configured maxToast is used as a format pattern
            // with maxCount, e.g. a "%d" pattern with 9 shows 9, and a bad pattern is only logged.
            if (mSelectedList.size() >= props.maxCount) {
                if (!TextUtils.isEmpty(props.maxToast)) {
                    try {
                        String msg = String.format(props.maxToast, props.maxCount);
                        TBToast.makeText(activity, msg).show();
                    } catch (Throwable t) {
                        MessageLog.e(TAG,t.toString());
                    }
                }
                return true;
            }
            mSelectedList.add(imageItem);
            // Shows the badge number as position in selection order plus one, e.g. the third pick
            // shows 3.
            mImageCheck.setText("" + (mSelectedList.indexOf(imageItem) + 1));
            mImageCheck.setBackgroundResource(R.drawable.message_detail_image_checked);

        }
        // Rebinds the pages, then refreshes the send count, edit-button state and original-size
        // label, all of which depend on the selection.
        notifyDataSetChanged();
        updateCheckedCount();
        changeEditBtnStatus();
        checkAndUpdateSendOrignalState();
        return false;
    }

    /**
     * Edits only when exactly one item is selected. It edits that selected item, which
     * changeEditBtnStatus has already required to be the current image page.
     */
    private void editBtnClick() {
        if (mSelectedList == null || mSelectedList.isEmpty() || mSelectedList.size() > 1) {
            return;
        }
        final ImageItem imageItem = mSelectedList.get(0);
        // Checks the switches again at click time, so a change after initEditBtn still blocks
        // editing.
        if (imageItem == null || TextUtils.isEmpty(imageItem.getImagePath()) || DisableEditImage.hackDisableEditImage || !enableEditImage()) {
            return;
        }
        //edit
        userTrackProvider.ctrlClick("Photo_EditPicture","");
        // Any failure while setting up the editor is swallowed, leaving the viewer open and
        // unchanged.
        try {

            final IService service = new ServiceImpl(activity);
            Pissarro.instance().setMixtureMode(true);
            // The editor gets a builder config with a 1:1 aspect ratio and the clip, filter,
            // graffiti, mosaic, posture and sticker tools turned on.
            service.editPicture(
                    new Config.Builder()
                            .setMultiple(true)
                            .setAspectRatio(new AspectRatio(1,1))
                            .setDefinitionMode(2)
                            .setEnableClip(true)
                            .setEnableFilter(true)
                            .setEnableGraffiti(true)
                            .setEnableMosaic(true)
                            .setEnablePosture(true)
                            .setEnableSticker(true).build(),
                    imageItem.getImagePath(),
                    new Callback() {
                        @Override
                        public void onComplete(List<Image> images) {
                            // The service is released on both completion and cancel, before the
                            // result is checked.
                            service.onDestory();
                            // An empty result, a blank path or a missing file leaves the viewer
                            // open with the selection unchanged.
                            if (images == null || images.isEmpty()) {
                                return;
                            }
                            String filePath = images.get(0).getPath();
                            if (TextUtils.isEmpty(filePath)) {
                                return;
                            }
                            File file = new File(filePath);
                            if (!file.exists()) {
                                return;
                            }
                            // The edited file becomes a brand-new item: its date and id both come
                            // from the file's last-modified time, and its orientation is 0.
                            ImageItem tempImageItem = new ImageItem();
                            tempImageItem.setImagePath(filePath);
                            tempImageItem.setDateAdded(file.lastModified());
                            tempImageItem.setImageId(file.lastModified());
                            tempImageItem.setOrientation(0);
                            ArrayList<ImageItem> tempMediaDatas = new ArrayList<>();
                            tempMediaDatas.add(tempImageItem);
                            // Finishes straight away with OK and a result holding only the edited
                            // image, replacing the current selection; the extras keys match
                            // finish.
                            Intent data = new Intent();
                            data.putExtra("MEDIA_RESULT_LIST", tempMediaDatas);
                            data.putExtra("MEDIA_RESULT_ORIGINAL", mUseOrignal);
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.finish();
                        }

                        @Override
                        public void onCancel() {
                            service.onDestory();
                            //pissarro cancel
                        }
                    });
        }catch (Throwable t) {
        }

    }

    /**
     * Builds the result with the selection list and original flag under fixed extras keys and
     * finishes the activity. Requires createView to have set the activity.
     */
    private void finish(int result) {
        Intent intent = new Intent();
        intent.putExtra("MEDIA_RESULT_LIST", mSelectedList);
        intent.putExtra("MEDIA_RESULT_ORIGINAL",mUseOrignal);
        activity.setResult(result, intent);
        activity.finish();
    }


    /**
     * Jumps without animation and sets curPosition directly. No drag happens, so no exposure or
     * change-message event is sent for this jump.
     */
    @Override
    public void setIndex(int index) {
        layoutManager.scrollToPosition(index);
        curPosition =  index;
        updateCheckedState();
        changeEditBtnStatus();
    }

    /**
     * Sets the check button for the current page: the badge number when selected, blank and
     * unchecked otherwise. An out-of-range position or a null item leaves it unchanged.
     */
    private void updateCheckedState() {

        if(messageVOList.isEmpty()||messageVOList.size() <= curPosition || curPosition < 0) {
            return;
        }
        ImageItem curItem = messageVOList.get(curPosition);
        if(curItem == null) {
            return;
        }
        if (mSelectedList != null && mSelectedList.contains(curItem)) {
            mImageCheck.setText("" + (mSelectedList.indexOf(curItem) + 1));
            mImageCheck.setBackgroundResource(R.drawable.message_detail_image_checked);
        } else {
            mImageCheck.setText("");
            mImageCheck.setBackgroundResource(R.drawable.bcqw_magic_updated_icon_choice_unchecked_new);
        }
    }

    /**
     * Refreshes the bottom bar from the selection size: the send button enabled state and colour,
     * the count badge, and whether the original toggle shows.
     */
    private void updateCheckedCount() {
        int index = mSelectedList.size();

        if (index > 0) {
            mSelectFinish.setText(props.rightBottomText);
            mSelectFinish.setEnabled(true);
            mSelectFinish.setTextColor(ContextCompat.getColor(activity, R.color.send_and_finish_text_enable_color));
            // With exactly one selected item whose path ends in "gif" or "GIF", the original
            // toggle is made INVISIBLE; it keeps its space in the layout, so the bar does not
            // shift.
            if (index == 1 && mSelectedList.get(0) != null && (mSelectedList.get(0).getImagePath().endsWith("gif") || mSelectedList.get(0).getImagePath().endsWith("GIF"))) {
                mLeftButton.setVisibility(View.INVISIBLE);
            } else if (!props.enableOriginal) {
                mLeftButton.setVisibility(View.INVISIBLE);
            } else {
                mLeftButton.setVisibility(View.VISIBLE);
            }
            mSelectedCount.setText(String.valueOf(index));
            mSelectedCount.setVisibility(View.VISIBLE);
            mSelectFinish.setVisibility(View.VISIBLE);
        } else {
            // With nothing selected, sending is disabled and the count is hidden; the original
            // toggle shows only when original sending is allowed.
            mSelectFinish.setText(props.rightBottomText);
            mSelectFinish.setEnabled(false);
            mSelectFinish.setTextColor(ContextCompat.getColor(activity, R.color.send_and_finish_text_disable_color));
            mSelectedCount.setVisibility(View.GONE);
            if(props.enableOriginal) {
                mLeftButton.setVisibility(View.VISIBLE);
            }else{
                mLeftButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Toggling on first rebuilds the checker with the maxImageSize cap and requires every selected
     * item to pass it. On the first failure it restores the uncapped checker and returns, leaving
     * the flag off. Toggling off always restores the uncapped checker.
     */
    private void changeSendOrignalState() {

        if(!props.enableOriginal) {
            return;
        }
        if(!mUseOrignal) {
            mMediaChecker = new MediaChecker(props.maxImageSize,props.maxVideoSize);
            for(ImageItem imageItem:mSelectedList) {
                if(!mMediaChecker.check(activity,imageItem)) {
                    mMediaChecker = new MediaChecker(Long.MAX_VALUE,props.maxVideoSize);
                    return;
                }
            }
        }else{
            mMediaChecker = new MediaChecker(Long.MAX_VALUE,props.maxVideoSize);
        }
        // Flips only after the checks pass. Turning original on also selects the current page if
        // it is not selected yet.
        mUseOrignal = !mUseOrignal;
        if (mUseOrignal) {
            mSendOriginal.setText(getCurrentTotalPicSize());
            mSendOriginal.setTextColor(ContextCompat.getColor(activity, R.color.send_original_picture_enable_color));
            mSendOriginalCheck.setImageResource(R.drawable.bcqw_magic_updated_icon_choice_checked_new);
            // This selection goes through imageCheckBtnClick, so the current page must still pass
            // the new capped checker and the count limit.
            changeSendOrignalStateAndSelected();
        } else {
            mSendOriginal.setText(getCurrentTotalPicSize());
            mSendOriginal.setTextColor(ContextCompat.getColor(activity, R.color.send_original_picture_disable_color));
            mSendOriginalCheck.setImageResource(R.drawable.bcqw_magic_updated_icon_choice_unchecked_new);
        }
    }

    /**
     * Out-of-range positions and already-selected pages are left alone; otherwise the current page
     * is selected as if its check button were pressed.
     */
    private void changeSendOrignalStateAndSelected() {
        if (messageVOList == null || messageVOList.isEmpty() || messageVOList.size() <= curPosition || curPosition < 0) {
            return;
        }
        ImageItem imageItem = messageVOList.get(curPosition);
        if (mSelectedList.contains(imageItem)) {
           return;
        } else {
            imageCheckBtnClick();
        }
    }

    /**
     * Redraws the original toggle for the current flag and selection size without changing either.
     * When original sending is off, the toggle is removed entirely.
     */
    private void checkAndUpdateSendOrignalState() {
        if(!props.enableOriginal) {
            mLeftButton.setVisibility(View.GONE);
            return;
        }
        mLeftButton.setVisibility(View.VISIBLE);
        if (mUseOrignal) {
            mSendOriginal.setText(getCurrentTotalPicSize());
            mSendOriginal.setTextColor(ContextCompat.getColor(activity, R.color.send_original_picture_enable_color));
            mSendOriginalCheck.setImageResource(R.drawable.bcqw_magic_updated_icon_choice_checked_new);
        } else {
            mSendOriginal.setText(getCurrentTotalPicSize());
            mSendOriginal.setTextColor(ContextCompat.getColor(activity, R.color.send_original_picture_disable_color));
            mSendOriginalCheck.setImageResource(R.drawable.bcqw_magic_updated_icon_choice_unchecked_new);
        }
    }

    /**
     * Enabled only when exactly one item is selected, its path is non-empty, curPosition is in
     * range, and the current page is that item and is an image. E.g. with page 2 selected and page
     * 3 on screen, the button is disabled.
     */
    private void changeEditBtnStatus() {
        if (mSelectedList == null || mSelectedList.isEmpty() || mSelectedList.size() > 1 || curPosition < 0 || TextUtils.isEmpty(mSelectedList.get(0).getImagePath()) || curPosition >= messageVOList.size()) {
            editBtn.setEnabled(false);
            editBtn.setTextColor(ContextCompat.getColor(activity, R.color.send_and_finish_text_disable_color));
        } else {
            if (mSelectedList.get(0).equals(messageVOList.get(curPosition)) && messageVOList.get(curPosition).getType() == 0) {
                editBtn.setEnabled(true);
                editBtn.setTextColor(ContextCompat.getColor(activity, 2131100043));
            } else {
                editBtn.setEnabled(false);
                editBtn.setTextColor(ContextCompat.getColor(activity, R.color.send_and_finish_text_disable_color));
            }
        }
    }

    /**
     * Sums the size of each selected item whose path is non-empty, using the video file for
     * videos. The on-disk length is used when the file exists and is non-empty; otherwise the
     * item's own size is used. E.g. a 1,048,576-byte file plus a missing file recorded as 524,288
     * bytes totals 1,572,864.
     */
    private String getCurrentTotalPicSize() {
        long picSize = 0L;
        if(mSelectedList != null) {
            for(ImageItem imageItem:mSelectedList) {
                if(imageItem!= null && !TextUtils.isEmpty(imageItem.getImagePath())) {
                    String path = imageItem.getImagePath();
                    if(imageItem.getType()==1) {
                        path = ((VideoItem)imageItem).getVideoPath();
                    }
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        long size = file.length();
                        picSize += size == 0 ? imageItem.getSize() : size;
                    }else{
                        picSize += imageItem.getSize();
                    }
                }

            }

        }
        // A positive total is appended to the label in parentheses after a size prefix; a zero
        // total gives the plain label.
        if(picSize > 0) {
            return new StringBuilder(activity.getString(R.string.mpm_multi_picture_browser_send_original)).append("(").append(activity.getString(R.string.mpm_multi_picture_browser_common_size)).append(SizeFormatUtil.bytes2KOrM(picSize)).append(")").toString();
        }else {
            return activity.getString(R.string.mpm_multi_picture_browser_send_original);
        }
    }

    /**
     * Runs each download callback on the UI handler, and drops it if the holder has been rebound
     * (its downloadCallback is no longer this listener). This keeps a late result from overwriting
     * a page that now shows a different item.
     */
    private static class DonwloadLisenter implements ImageProvider.IDownloadCallback {
        private ViewHolder viewHolder;

        public DonwloadLisenter(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }
        /**
         * On success, a non-empty path replaces the displayed image with the downloaded file.
         */
        @Override
        public void onSuccess(final String filePath) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.downloadCallback != DonwloadLisenter.this) {
                        return;
                    }
                    if(!TextUtils.isEmpty(filePath)){
                        viewHolder.tUrlImageView.setWhenNullClearImg(false);
                        viewHolder.tUrlImageView.setImageUrl(filePath);
                    }
                }
            });
        }

        /**
         * On failure, shows the failed text and leaves the button inert until the page is bound
         * again.
         */
        @Override
        public void onFail() {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.downloadCallback != DonwloadLisenter.this) {
                        return;
                    }
                    updateError();
                }
            });
        }

        /**
         * Each progress value is posted separately; the staleness check runs when the post
         * executes, not when the progress value arrives.
         */
        @Override
        public void onProgress(final int pro) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.downloadCallback != DonwloadLisenter.this) {
                        return;
                    }
                    updateProgress(pro);
                }
            });
        }

        /**
         * Writes the percentage, e.g. 42 becomes "42%". At 100 or above it shows the finished text
         * and schedules hiding the button.
         */
        private void updateProgress(int pro) {
            viewHolder.downloadOriginal.setText(new StringBuilder(String.valueOf(pro)).append("%").toString());
            if (pro >= 100) {
                viewHolder.downloadOriginal.setText(Env.getApplication().getString(R.string.mpm_multi_picture_browser_download_picture_finished));
                disapperBottomButton();
            }
        }

        /**
         * The button stays visible with the failure text, but its listener is removed; it was
         * disabled on click, so no retry is possible until a rebind installs a new listener.
         */
        private void updateError() {
            viewHolder.bottomButton.setVisibility(View.VISIBLE);
            viewHolder.bottomButton.setOnClickListener(null);
            viewHolder.downloadOriginal.setText(Env.getApplication().getString(R.string.mpm_multi_picture_browser_download_picture_fialed));
        }

        /**
         * Hides the button after a 1000 ms delay, so the finished text stays readable; the delayed
         * run checks again for staleness.
         */
        private void disapperBottomButton() {
            UIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.downloadCallback != DonwloadLisenter.this) {
                        return;
                    }
                    viewHolder.bottomButton.setVisibility(View.GONE);
                }
            }, 1000);
        }

    }

    /**
     * From Android P upward, editing is allowed only while the remote switch reads "1", which is
     * also its default. Below P, editing is always allowed.
     */
    private boolean enableEditImage() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            String enableImageEdit = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_business_switch","enableImageEdit","1");
            if(!"1".equals(enableImageEdit)) {
                return false;
            }
        }
        return true;
    }
}
