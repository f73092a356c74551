/*
 * Lets the user pick images and videos from the device's albums and returns them to the calling
 * screen. Limits and switches come from intent extras. A MediaPickModel loads album buckets page
 * by page and reports back through onLoadData and onLoadNormalBucketMore, which fill the album
 * popup list and the GridView. The shared selectedList is changed by the GalleryAdapter (which
 * calls OnCheckChanged) and by the media viewer's result in onActivityResult. That list drives the
 * count badge and the send, preview, edit and original-size controls. Send, a send from the viewer
 * or a finished edit ends the page with RESULT_OK, the chosen items and the original-size flag;
 * back ends it with RESULT_CANCELED.
 */
package com.taobao.message.ui.biz.mediapick.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.external.ServiceImpl;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SizeFormatUtil;
import com.taobao.message.ui.biz.mediapick.DisableEditImage;
import com.taobao.message.ui.biz.mediapick.base.IMediaPickModel;
import com.taobao.message.ui.biz.mediapick.media.query.PhotoChooseHelper;
import com.taobao.message.ui.biz.mediapick.model.MediaPickModel;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.uikit.extend.component.TBCircularProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own buttons, the item listener for the grid, the load
 * listener for the model and the check listener for the grid adapter, so every callback lands in
 * this one instance.
 */
public class MultiPickGalleryActivity extends FragmentActivity implements
    android.view.View.OnClickListener,
    AdapterView.OnItemClickListener,IMediaPickModel.OnLoadDataLisenter,
    OnCheckChangedListener {

    public static final String TAG = "MultiPickGalleryActivity";

    /**
     * Tags the media viewer launch (0x11 is 17) so onActivityResult can pick out the viewer's
     * reply from other results.
     */
    private static final int REQUEST_CODE_MEDIA_VIEWER = 0x11;
    private TextView mSelectedCount;

    private TextView backBtn;
    private GridView gridGallery;
    private RelativeLayout mLeftButton;
    private ImageView mSendOriginalCheck;
    private TextView mSendOriginal;
    private int defaultImageResId;


    private TextView editBtn;

    private TextView picDirView;
    private TextView mPreviewBtn;

    private YWPopupWindow ywPopupWindow;
    private ListView albumListView;

    private GalleryAdapter mAdapter;

    private AlbumAdapter albumAdapter;
    private TextView finishBtn;
    /**
     * Images of the album now shown in the grid; replaced as a whole each time the model delivers
     * a bucket.
     */
    private List<ImageItem> mImageItemList = new ArrayList<ImageItem>();
    /**
     * Album buckets from the model; currentDirIndex indexes into this list.
     */
    private List<ImageBucket> mBucketList = new ArrayList<ImageBucket>();

    /**
     * The current selection, handed to the GalleryAdapter and to every viewer request, and
     * returned as MEDIA_RESULT_LIST.
     */
    private ArrayList<ImageItem> selectedList = new ArrayList<ImageItem>();

    /**
     * Position in mBucketList of the album on screen; it starts at 0 and changes only when an
     * album row is tapped.
     */
    private int currentDirIndex;

    /**
     * Whether the user asked to send originals; returned as MEDIA_RESULT_ORIGINAL and passed to
     * the viewer.
     */
    private boolean chooseOriginal = false;

    private boolean enableOriginal = true;

    private boolean enableEditImage = true;

    /**
     * These field defaults hold only without an intent. parseIntent falls back to 9 here, to 10 MB
     * (10,485,760 bytes) for images and 25 MB (26,214,400 bytes) for videos, but to false for the
     * video, edit and original switches.
     */
    private int mMaxCount = 9;
    private long maxVideoSize = 1024 * 1024 * 25;
    private long maxImageSize = 1024 * 1024 * 10;
    private boolean enableVideo = true;
    private String mMaxToast;
    private String mTitleRightText;
    private String identity;
    private String dataSource;

    private TBCircularProgress progress;

    private UserTrackProvider userTrackProvider;

    private MediaPickModel mediaPickModel = new MediaPickModel();

    private IMediaViewerService mediaViewerService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView; the window feature cannot be requested once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_pick_gallery);
        // A failure anywhere in init is logged and reported on a background thread rather than
        // crashing, so the activity stays open in whatever state init reached.
        try {
            init();
        } catch (final Exception e) {
            MessageLog.e(TAG, MessageLog.getStackTrace(e));
            Coordinator.doBackGroundTask(new BaseRunnable() {
                @Override
                public void execute() {
                    HashMap<String, String> bizParams = new HashMap<String, String>();
                    bizParams.put("MultiPickGalleryActivity", "init");
                    bizParams.put("Exception", MessageLog.getStackTrace(e));
                    MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, e, bizParams,identity);
                }
            });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also closes the album popup so it is not left open when the page comes back.
        userTrackProvider.leavePage(this);
        ywPopupWindow.hidePopUpWindow();

    }

    @Override
    protected void onResume() {
        super.onResume();
        userTrackProvider.enterPage(this, TAG);
    }

    private void allFindViewById() {
        this.finishBtn = (TextView) findViewById(R.id.send_btn);
        this.mPreviewBtn = (TextView) findViewById(R.id.preview_image);
        this.picDirView = (TextView) findViewById(R.id.picDir);
        this.mSelectedCount = (TextView) findViewById(R.id.selected_count_text);
        this.gridGallery = (GridView) findViewById(R.id.gridGallery);

        this.mLeftButton = (RelativeLayout) findViewById(R.id.original_photo_button);
        this.mSendOriginalCheck = (ImageView) findViewById(R.id.original_photo_check_box);
        this.mSendOriginal = (TextView) findViewById(R.id.original_photo_text);
        this.editBtn = (TextView) findViewById(R.id.edit_btn);
        this.backBtn = (TextView) findViewById(R.id.back);

        this.progress = (TBCircularProgress) findViewById(R.id.progress);
        // Shown while pictures are being processed ("图片处理中...").
        this.progress.setProgressText("图片处理中...");
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void init(){
        // Order matters. The tracker must exist before initLeftBottomButton logs through it.
        // parseIntent must fill the limits before initGridGallery builds the adapter with them.
        // The views must be found before any init step touches them. Loading starts last so its
        // callbacks find the adapters ready.
        initUserTrackProvider();
        allFindViewById();
        ArrayList<ImageItem> dataList = parseIntent();
        mediaViewerService = DelayInitContainer.getInstance().get(IMediaViewerService.class);
        initPhotoChooseHelper(dataList);
        initGridGallery();
        initSelectedCount();
        initBackBtn();
        initFinishBtn();
        initPreviewBtn();
        initPicDirView();
        initLeftBottomButton(dataList);
        initEditBtn();
        updateSelectedCountView();
        loadData();
    }

    /**
     * Falls back to a do-nothing tracker so the many tracking calls here never need a null check.
     */
    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String pageName) {

                }

                @Override
                public void leavePage(Activity activity) {

                }

                @Override
                public void ctrlClick(String sourceView, String desView) {

                }

                @Override
                public void ctrlClick(String button, String activityName, Map<String, String> args) {

                }
            };
        }
    }

    /**
     * Only buckets are requested here; media for the current album is requested from onLoadData
     * once the first bucket batch arrives.
     */
    private void loadData() {
        mediaPickModel.setOnLoadDataLisenter(this);
        mediaPickModel.loadBucketMore();
    }

    @SuppressLint("NewApi")
    private void initGridGallery() {

        // The limits, toasts and selection are handed over once here, so they must be final before
        // this runs.
        mAdapter = new GalleryAdapter(getApplicationContext(), mMaxCount,maxVideoSize,maxImageSize,enableOriginal,defaultImageResId,mMaxToast,
            selectedList);
        mAdapter.setOnCheckChangedListener(this);

        gridGallery.setFastScrollEnabled(false);
        gridGallery.setFastScrollAlwaysVisible(false);
        gridGallery.setVerticalScrollBarEnabled(false);
        gridGallery.setOnItemClickListener(this);
        gridGallery.setAdapter(mAdapter);
        // Scrolling near the end of the grid pages in more media of the current album.
        gridGallery.setOnScrollListener(endLessOnScrollListener);
    }

    private void initSelectedCount() {
        mSelectedCount.setOnClickListener(this);
        mSelectedCount.setVisibility(View.GONE);
    }

    private void initPhotoChooseHelper(
        ArrayList<ImageItem> selectedList) {
        // Seeds the selection from a preselected list; with a null or empty list the preview
        // button starts disabled.
        if (selectedList != null && selectedList.size() > 0) {
            this.selectedList.addAll(selectedList);
            updateSelectedCountView();
        } else {
            mPreviewBtn.setEnabled(false);
        }
    }

    private ArrayList<ImageItem> parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra falls back to a fixed default: 9 items, the current field size limits, a
            // default placeholder drawable, false for the edit, original and video switches, and
            // string resources for an empty toast or button text.
            mMaxCount = intent.getIntExtra("MEDIA_MAXCOUNT", 9);
            maxImageSize = intent.getLongExtra("MEDIA_MAX_IMAGE_SIZE",maxImageSize);
            defaultImageResId = intent.getIntExtra("MEDIA_DEFAULT_IMAGE_RESID",R.drawable.aliwx_album_default_image_bg);
            maxVideoSize = intent.getLongExtra("MEDIA_MAX_VIDEO_SIZE",maxVideoSize);
            enableEditImage = intent.getBooleanExtra("MEDIA_ENABLE_EDITIMAGE",false);
            enableOriginal = intent.getBooleanExtra("MEDIA_ENABLE_ORIGINAL",false);
            mMaxToast = TextUtils.isEmpty(intent.getStringExtra("MEDIA_MAX_TOAST")) ?
                getString(R.string.picker_image_max) : intent.getStringExtra("MEDIA_MAX_TOAST");
            enableVideo = intent.getBooleanExtra("MEDIA_ENABLE_VIDEO",false);
            mTitleRightText = TextUtils.isEmpty(intent.getStringExtra("MEDIA_TOP_RIGHT_TEXT")) ?
                getString(R.string.picker_send_txt) : intent.getStringExtra("MEDIA_TOP_RIGHT_TEXT");
            identity = intent.getStringExtra("MEDIA_IDENTIFY");
            dataSource = intent.getStringExtra("MEDIA_DATASOURCE");
        }
        // The model must know whether videos are wanted before any data is loaded.
        mediaPickModel.setEnableVideo(enableVideo);
        return null;
    }



    private void initPicDirView() {

        picDirView.setOnClickListener(this);
        // The header starts on the all-pictures album name, which matches currentDirIndex 0.
        picDirView.setText(PhotoChooseHelper.ALL_PIC_BUCKET_NAME);

        ywPopupWindow = new YWPopupWindow(this);
        initPopupWindow();
    }


    private EndLessOnScrollListener endLessOnScrollListener = new EndLessOnScrollListener(){
        @Override
        public void onLoadMore(int page) {
            // Loads the next page only when the album list does not exist yet or currentDirIndex
            // is inside it. For example, with 3 albums, index 2 loads and index 3 does not.
            if (albumAdapter == null || (albumAdapter != null && albumAdapter.getCount() > currentDirIndex)) {
                mediaPickModel.loadMediaMore(currentDirIndex);
            }
        }
    };


    /**
     * Pages in further album buckets as the popup list nears its end.
     */
    private EndLessOnScrollListener bucketEndLessOnScroolLitener = new EndLessOnScrollListener() {
        @Override
        public void onLoadMore(int page) {
            mediaPickModel.loadBucketMore();
        }
    };

    private void initPopupWindow() {

        // Building the popup is done once; later calls return early once the popup reports it is
        // initialised.
        if(ywPopupWindow != null && ywPopupWindow.isInit()){
            return;
        }

        // third argument is a dimen resource
        ywPopupWindow.initView(picDirView, R.layout.alert_list, 2131165396,
            new YWPopupWindow.ViewInit() {

                @Override
                @SuppressLint("NewApi")
                public void initView(View layout) {
                    albumListView = (ListView) layout.findViewById(R.id.albumlistView);
                    albumListView.setFastScrollEnabled(false);
                    albumListView.setFastScrollAlwaysVisible(false);
                    albumListView.setVerticalScrollBarEnabled(false);
                    mBucketList.clear();
                    mBucketList.addAll(mBucketList);
                    albumAdapter = new AlbumAdapter(MultiPickGalleryActivity.this, defaultImageResId, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each album row carries its bucket position under
                                // gallery_pic (AlbumAdapter sets it).
                                int index = (Integer) v.getTag(R.id.gallery_pic);
                                // The tapped album becomes current and is highlighted before its
                                // media is requested.
                                currentDirIndex = index;
                                albumAdapter.setIndex(currentDirIndex);
                                handleDirClick();

                            }
                        }
                    );
                    albumAdapter.updateDataAndNotify(mBucketList);
                    albumListView.setAdapter(albumAdapter);
                    // Starts loading more albums when 3 rows remain below the visible ones.
                    bucketEndLessOnScroolLitener.setPreloadItemCount(3);
                    albumListView.setOnScrollListener(bucketEndLessOnScroolLitener);
                }
            });
    }

    private void handleDirClick() {
        // Resets the grid's paging state so the new album is paged from its start rather than from
        // the old album's page count.
        endLessOnScrollListener.reset();
        mediaPickModel.loadMediaMore(currentDirIndex);
    }

    private void showPopupWindow() {
        // Builds the popup on demand in case it was not set up during init.
        if(!ywPopupWindow.isInit() ) {
            initPopupWindow();
        }
        ywPopupWindow.showPopUpWindow();
    }


    private void initPreviewBtn() {
        mPreviewBtn.setOnClickListener(this);
        mPreviewBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_common_text_disable_color));
    }

    private void initBackBtn() {
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
    }

    private void initFinishBtn() {
        finishBtn.setOnClickListener(this);
        finishBtn.setText(mTitleRightText);
    }

    private void initLeftBottomButton(ArrayList<ImageItem>list) {
        mLeftButton.setOnClickListener(this);
        changeSendOrignalState();

    }

    private void initEditBtn() {
        editBtn.setOnClickListener(this);
        changeEditBtnStatus();
    }

    private void changeEditBtnStatus() {
        // The button is shown only if the intent allows editing, the static DisableEditImage flag
        // is off and the runtime switch in enableEditImage() is on.
        if (enableEditImage
            && !DisableEditImage.hackDisableEditImage && enableEditImage()) {
            editBtn.setVisibility(View.VISIBLE);
            // It is enabled only for exactly one selected item with an image path whose type is
            // not 1 (type 1 is read as video elsewhere here); any other selection shows it greyed
            // out.
            if (selectedList != null && !selectedList.isEmpty()
                && selectedList.size() <= 1 && selectedList.get(0) != null
                && !TextUtils.isEmpty(selectedList.get(0).getImagePath())
                && selectedList.get(0).getType() != 1) {
                editBtn.setEnabled(true);
                editBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_common_text_color));
            } else {
                editBtn.setEnabled(false);
                editBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_common_text_disable_color));
            }
        } else {
            editBtn.setVisibility(View.GONE);
        }
    }

    private void updateSelectedCountView() {
        if(selectedList == null){
            return;
        }
        int count = selectedList.size();
        // A non-empty selection shows the count badge and enables send and preview; an empty one
        // hides the badge and greys both out.
        if(count > 0){
            mSelectedCount.setVisibility(View.VISIBLE);
            mSelectedCount.setText(String.valueOf(count));

            finishBtn.setText(mTitleRightText);
            finishBtn.setEnabled(true);
            finishBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_common_title_text_color));

            mPreviewBtn.setEnabled(true);
            mPreviewBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_common_title_text_dark_color));

        } else {
            mSelectedCount.setVisibility(View.GONE);

            finishBtn.setEnabled(false);
            finishBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_common_text_disable_color));

            mPreviewBtn.setEnabled(false);
            mPreviewBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_common_text_disable_color));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPickModel.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open album popup; the page is cancelled on a press
        // while it is closed.
        if (ywPopupWindow.isShowing() && !isFinishing()) {
            ywPopupWindow.hidePopUpWindow();
        } else {
            onback();
        }
    }

    private void onback() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onback();
        } else if (id == R.id.send_btn) {
            sendBtnClick();
        } else if (id == R.id.preview_image) {
            omPreviewBtnClick();
        } else if (id == R.id.selected_count_text) {
        } else if (id == R.id.picDir) {
            if (ywPopupWindow.isShowing()) {
                ywPopupWindow.hidePopUpWindow();
            } else {
                showPopupWindow();
            }
        } else if (id == R.id.original_photo_button) {
            checkAndUpdateSendOrignalState();
        } else if (id == R.id.edit_btn) {
            editBtnClick();
        }
    }

    /**
     * <p/>
     * 点击预览按钮的处理逻辑: 1.存在已选择的图片:进入媒体浏览器 2.没有已选择的图片:return
     */
    private void omPreviewBtnClick() {
        if (selectedList == null || selectedList.isEmpty()) {
            return;
        }
        userTrackProvider.ctrlClick("Photo_Preview", "");
        if (mediaViewerService != null) {
            // Opens the viewer at the grid position of the most recently selected item, or at 0
            // when that item is not in the album shown, for example after switching albums.
            int curIndex = mImageItemList.indexOf(selectedList
                .get(selectedList.size() - 1));
            if (curIndex < 0) {
                curIndex = 0;
            }
            RequestBuilder requestBuilder = new RequestBuilder();
            // The viewer gets the current album plus every limit and the selection, so it can
            // change the selection under the same rules; its answer comes back in
            // onActivityResult.
            requestBuilder.setImageBucket(mBucketList.get(currentDirIndex)).setCurIndex(curIndex).setType(1)
                .setTopCenterText("预览").setRightBottomText("发送")
                .setDefaultImageResId(
                    defaultImageResId)
                .setEnableEditImage(enableEditImage)
                .setEnableOriginal(enableOriginal)
                .setEnableVideo(enableVideo).setMaxCount(mMaxCount)
                .setMaxToast(mMaxToast).setMaxImageSize(maxImageSize)
                .setMaxVideoSize(maxVideoSize)
                .setChooseOriginal(chooseOriginal)
                .setSelectedList(
                    (ArrayList<ImageItem>) selectedList);
            mediaViewerService.startMediaViewerActivityForLocal(this, REQUEST_CODE_MEDIA_VIEWER, requestBuilder.build());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        userTrackProvider.ctrlClick("Photo_Preview", "");
        if (mediaViewerService != null) {
            RequestBuilder requestBuilder = new RequestBuilder();
            // Same request as the preview button, except it opens at the tapped grid position.
            requestBuilder.setImageBucket(mBucketList.get(currentDirIndex)).setCurIndex(position).setType(1)
                .setTopCenterText("预览").setRightBottomText("发送")
                .setDefaultImageResId(
                    defaultImageResId)
                .setEnableEditImage(enableEditImage)
                .setEnableOriginal(enableOriginal)
                .setEnableVideo(enableVideo).setMaxCount(mMaxCount)
                .setMaxToast(mMaxToast).setMaxImageSize(maxImageSize)
                .setMaxVideoSize(maxVideoSize)
                .setChooseOriginal(chooseOriginal)
                .setSelectedList((ArrayList<ImageItem>) selectedList);
            mediaViewerService.startMediaViewerActivityForLocal(this, REQUEST_CODE_MEDIA_VIEWER, requestBuilder.build());
        }
    }

    /**
     * Called by the GalleryAdapter after a selection change; refreshes every control that depends
     * on selectedList.
     */
    @Override
    public void OnCheckChanged() {
        changeEditBtnStatus();
        updateSelectedCountView();
        changeSendOrignalState();
    }

    /**
     * <p/>
     * 点击发送按钮的处理逻辑: 组织传给上一个页面的数据,返回上一个页面
     */
    private void sendBtnClick() {
        userTrackProvider.ctrlClick("Photo_SendPicture", "");
        Intent intent = new Intent();
        // The selection and the original flag are the only data handed back to the caller.
        intent.putExtra("MEDIA_RESULT_LIST", selectedList);

        intent.putExtra("MEDIA_RESULT_ORIGINAL", chooseOriginal);

        setResult(RESULT_OK, intent);
        finish();
    }

    private void editBtnClick() {
        // Edits only a single selected item with a non-empty image path, and only when editing is
        // still allowed at tap time.
        if (selectedList == null || selectedList.isEmpty()
            || selectedList.size() > 1) {
            return;
        }

        ImageItem item = selectedList.get(0);
        if (item == null || TextUtils.isEmpty(item.getImagePath())) {
            return;
        }

        if (DisableEditImage.hackDisableEditImage || !enableEditImage()) {
            return;
        }

        userTrackProvider.ctrlClick("Photo_EditPicture", "");

        try {

            final IService service = new ServiceImpl(this);

            // Sets mixture mode on the shared Pissarro instance before the editor opens.
            Pissarro.instance().setMixtureMode(true);

            // Opens the editor on the item's file with a 1:1 aspect ratio and clipping, filters,
            // graffiti, mosaic, posture and stickers enabled.
            service.editPicture(new Config.Builder()
                .setMultiple(true)
                .setAspectRatio(new AspectRatio(1, 1))
                .setDefinitionMode(2)
                .setEnableClip(true)
                .setEnableFilter(true)
                .setEnableGraffiti(true)
                .setEnableMosaic(true)
                .setEnablePosture(true)
                .setEnableSticker(true)
                .build(), item.getImagePath(), new com.taobao.android.pissarro.external.Callback() {
                @Override
                public void onComplete(List<Image> images) {
                    // The editor service is released on both completion and cancel.
                    service.onDestory();
                    //直接输出编辑后的图片地址
                    if (images != null && !images.isEmpty()) {
                        // Only the first returned image is used; an empty path or a missing file
                        // leaves the page open with the old selection.
                        String filePath = images.get(0).getPath();
                        if (TextUtils.isEmpty(filePath)) {
                            return;
                        }
                        File file = new File(filePath);
                        if (!file.exists()) {
                            return;
                        }
                        ImageItem imageItem = new ImageItem();
                        imageItem.setImagePath(filePath);
                        // The file's last-modified time serves as both the date added and the
                        // image id, and orientation is reset to 0 for the new file.
                        imageItem.setDateAdded(file.lastModified());
                        imageItem.setImageId(file.lastModified());
                        imageItem.setOrientation(0);
                        ArrayList<ImageItem> selectedLists = new ArrayList<>();
                        selectedLists.add(imageItem);
                        Intent intent = new Intent();
                        // The edited image alone replaces the whole selection in the result, and
                        // the page closes as if send were tapped.
                        intent.putExtra("MEDIA_RESULT_LIST", selectedLists);
                        intent.putExtra("MEDIA_RESULT_ORIGINAL", chooseOriginal);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onCancel() {
                    service.onDestory();
                }
            });
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The viewer always returns its own selection and original flag, and these replace the
        // local ones even when it was closed without sending.
        if (requestCode == REQUEST_CODE_MEDIA_VIEWER && data != null ) {
            chooseOriginal = data.getBooleanExtra("MEDIA_RESULT_ORIGINAL", chooseOriginal);
            ArrayList<ImageItem> resultList = (ArrayList<ImageItem>)data.getSerializableExtra("MEDIA_RESULT_LIST");
            selectedList.clear();
            selectedList.addAll(resultList);
            // RESULT_OK means the user sent from inside the viewer, so this page finishes at once
            // with the same data.
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("MEDIA_RESULT_LIST", selectedList);
                intent.putExtra("MEDIA_RESULT_ORIGINAL", chooseOriginal);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            // Otherwise the grid and controls are redrawn to match the selection the viewer
            // returned.
            mAdapter.notifyDataSetChanged();
            changeSendOrignalState();
            updateSelectedCountView();
            changeEditBtnStatus();
        }
    }

    private void changeSendOrignalState() {
        // With originals disabled the button is left as it is, and this method returns before any
        // tracking.
        if (!enableOriginal){
            return;
        }
        // Runs on every call, including selection changes and viewer returns, not only taps on the
        // button.
        userTrackProvider.ctrlClick("Photo_OriginalPicture", "");
        if (selectedList == null || selectedList.isEmpty()){
            // Nothing selected hides the original button; otherwise its label shows the total size
            // and its colour and icon follow chooseOriginal.
            mLeftButton.setVisibility(View.GONE);
        } else {
            mLeftButton.setVisibility(View.VISIBLE);
            mSendOriginal.setText(getCurrentTotalPicSize());
            if (chooseOriginal) {
                mSendOriginal.setTextColor(ContextCompat.getColor(this, R.color.aliwx_common_text_highlight_color));
                mSendOriginalCheck.setImageResource(R.drawable.picture_original_checked);
            }else {
                mSendOriginal.setTextColor(ContextCompat.getColor(this, R.color.aliwx_common_content_text_color_gray));
                mSendOriginalCheck.setImageResource(R.drawable.picture_original_checkbox);
            }

        }

    }

    /**
     * <p/>
     * 检查并且更新发送原图按钮状态
     */
    private void checkAndUpdateSendOrignalState() {
        boolean currentState = chooseOriginal;
        // The adapter decides whether the toggle is allowed; the flag flips only when
        // changeSendOrigin returns true, otherwise it keeps its old value.
        if (mAdapter.changeSendOrigin(!chooseOriginal)){
            currentState = !currentState;
        }

        chooseOriginal = currentState;

        changeSendOrignalState();
    }

    /**
     * <p/>
     * 计算已经选择图片的大小总和
     */
    private String getCurrentTotalPicSize() {
        long size = 0l;
        if (selectedList != null) {
            for (ImageItem item : selectedList) {
                if (item != null && !TextUtils.isEmpty(item.getImagePath())) {
                    String path = item.getImagePath();
                    // For type 1 items the size is taken from the video file rather than the image
                    // path; items without an image path are skipped entirely.
                    if(item.getType() == 1) {
                        path = ((VideoItem)item).getVideoPath();
                    }
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        // Uses the file length on disk and falls back to the item's stored size
                        // when the file is missing, is not a regular file or is empty. For
                        // example, a 2,000,000-byte file plus a missing file recorded as 500,000
                        // bytes gives 2,500,000.
                        long itemSize = file.length() == 0 ? item.getSize() : file.length();
                        size += itemSize;
                    } else {
                        size += item.getSize();
                    }
                }
            }
        }
        // With a total above 0 the label becomes the original-photo text followed by the formatted
        // size in parentheses; otherwise only the plain text is shown.
        if (size > 0) {
            return getString(R.string.picker_original_photo) + "(" + getString(R.string.picker_originl_photo_size) + SizeFormatUtil.bytes2KOrM(size) + ")";
        } else {
            return getString(R.string.picker_original_photo);
        }
    }


    @Override
    public void onLoadData(List<ImageBucket> buckets) {
        // True only for the first bucket batch, since the list is still empty then; that batch
        // also starts loading media for the current album, while later batches only refresh the
        // album list.
        boolean needNotify = mBucketList.isEmpty();
        mBucketList.clear();
        mBucketList.addAll(buckets);
        albumAdapter.updateDataAndNotify(mBucketList);
        if (needNotify) {
            mediaPickModel.loadMediaMore(currentDirIndex);
        }
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onLoadNormalBucketMore(ImageBucket imageBucket) {
        // The delivered bucket's image list replaces the grid contents, its name becomes the
        // header, and the popup closes after an album switch.
        mImageItemList.clear();
        mImageItemList.addAll(imageBucket.getImageList());
        String dirName = imageBucket.getBucketName();
        picDirView.setText(dirName);
        ywPopupWindow.hidePopUpWindow();
        mAdapter.updateDataAndNotify(mImageItemList);
        mAdapter.notifyDataSetChanged();
    }

    private boolean enableEditImage() {
        // On Android P and newer the editor also depends on the remote switch enableImageEdit in
        // mpm_business_switch, which counts as on when it is "1" or unset; older versions always
        // allow it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return "1".equals(ConfigManager.getInstance().getConfigurableInfoProvider()
                .getConfig("mpm_business_switch", "enableImageEdit", "1"));
        }
        return true;
    }
}
