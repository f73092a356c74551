/*
 * Runs a camera screen that either takes a photo or records a video, then passes the result to
 * another workflow through ControllerManager. mCurMode decides what the record button does. In
 * picture mode it asks CameraView for a picture, which comes back through mCallback, is saved
 * upright and opened by goNext. In video mode it switches mRecordState through setRecordState, the
 * single place that starts and stops the MediaRecorder. The import button shows the first gallery
 * image or video found, loaded asynchronously and shown only if the mode is unchanged when the
 * load ends; initView must read mTaopaiParams before initMode, which needs its mediaType.
 */
package com.taobao.taopai.business.degrade.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.media.ExifInterface;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.business.bizrouter.ControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.degrade.camera.CameraView;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.DisplayUtils2;
import com.taobao.taopai.business.image.util.permission.checker.PermissionChecker2;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.videopicker.LocalVideoScanner;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.util.PermissionHelper2;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.business.util.ThrottledClickListener;
import com.taobao.taopai.business.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.support.DensityUtils3;
import app.support.DisplayOptions2;
import app.support.ImageCursorLoader;
import app.support.ImageSaver;
import app.support.ImageUtils2;
import app.support.MediaCacheHelper;
import app.support.MediaFileHelper;
import app.support.RecordingTracker;

public class DegradeRecordVideoFragment extends Fragment implements MediaRecorder.OnInfoListener,
        View.OnClickListener,
        RecordModeSelector.OnModeSelectedListener {

    private static final String TAG = "DegradeRecordFragment";
    private ImageCursorLoader mImageCursorHelper;
    private LocalVideoScanner mVideoScanner;
    /**
     * Every branch of initMode overwrites this, so the initial value matters only before
     * onViewCreated.
     */
    private String mCurMode = "record_mode_pic";

    private View viewImported;
    private ImageView viewImportedIcon;

    private ImageView mFlashImageView;
    private ImageView mFrontImageView;
    private TextView mRecordTimeTv;

    private Uri mImagePathFromGallery;
    private Uri mVideoThumbnailUri;
    /**
     * Null until the first recording; setRecordState compares against it, so null counts as not
     * recording.
     */
    private String mRecordState;

    private CheckedTextView mRecordImg;
    public TaopaiParams mTaopaiParams;
    private RecordModeSelector mModeSelector;
    /**
     * Request code given to the quit dialog; onActivityResult matches it to finish the activity.
     */
    private static final int REQUEST_QUIT = 0x102;
    private static final String RECORD_CANCEL = "record_cap_cancel";

    private CameraView mCameraView;
    private String mVideoDir;
    private String mVideoPath;
    private MediaRecorder mRecorder;
    /**
     * Elapsed seconds shown by the timer; startRecord resets it to 0 and reads mMaxDuration from
     * the params.
     */
    private int mCurDuration;
    private int mMaxDuration;

    /**
     * Ticks once a second on the UI thread while recording: it shows elapsed and maximum time as
     * mm:ss, then posts itself again until stopRecord removes it. Example: mCurDuration 75 and
     * mMaxDuration 90 show 01:15 / 01:30, and a maximum of 0 shows 00:00 on the right.
     */
    private Runnable mUpdateRecordTimeRunnable = new Runnable() {
        @Override
        public void run() {
            mRecordTimeTv.setText(
                    String.format(Locale.ROOT, "%02d:%02d / %02d:%02d", mCurDuration / 60, mCurDuration % 60, mMaxDuration / 60, mMaxDuration % 60));
            // Incremented after display, so the first tick, posted at once by startRecord, reads
            // 00:00.
            mCurDuration += 1;
            mRecordTimeTv.postDelayed(mUpdateRecordTimeRunnable, 1 * 1000L);
        }
    };

    private CameraView.CameraCallback mCallback = new CameraView.CameraCallback() {
        @Override
        public void onCameraReady(CameraView cameraView) {
            // Uses the same flash value 2 that the flash button writes in onClick; the flash
            // button is enabled only for the back camera.
            mFlashImageView.setSelected(mCameraView.getFlash() == 2);
            mFlashImageView.setEnabled(mCameraView.getFacing() == Camera.CameraInfo.CAMERA_FACING_BACK);
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            InputStream in = null;
            try {
                in = new ByteArrayInputStream(data);
                ExifInterface exifInterface = new ExifInterface(in);
                // Defaults to 0 when the JPEG carries no orientation tag, which the check below
                // treats as upright.
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                // Upright back-camera shots are stored as they are; anything else is rotated or mirrored first
                if ((orientation == 0 || orientation == ExifInterface.ORIENTATION_NORMAL) && mCameraView.getFacing() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cacheByteBufferAndGoNext(data);
                } else {
                    rotatePictureAndGoNext(data, orientation);
                }
            } catch (IOException e) {
            }
        }
    };

    /**
     * Maps the EXIF orientation to degrees; flip orientations and other values keep rotation 0.
     * Front-camera shots are also mirrored. Example: ORIENTATION_ROTATE_90 from the front camera
     * becomes rotate 90, then scale (-1, 1).
     */
    private void rotatePictureAndGoNext(byte[] data, int orientation) {
        int rotation = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_UNDEFINED:
            case ExifInterface.ORIENTATION_NORMAL:
                rotation = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;

        }

        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // postScale runs after the rotation, so the mirror is along the final horizontal axis.
        matrix.postScale(mCameraView.getFacing() == Camera.CameraInfo.CAMERA_FACING_BACK ? 1 : -1, 1);
        Bitmap bitmap = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        // The current millis and this fragment's hash code are added as a long before turning into
        // text, e.g. 1000 + 5 gives "1005".
        String fileName = String.valueOf(System.currentTimeMillis() + hashCode());
        String imagePath = ImageSaver.saveBitmap(getContext(), bitmap, fileName);
        goNext(imagePath);
    }

    /**
     * Saves the JPEG bytes unchanged; ByteBuffer.wrap shares the array rather than copying it.
     */
    private void cacheByteBufferAndGoNext(byte[] data) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        String fileName = String.valueOf(System.currentTimeMillis() + hashCode());
        String imagePath = ImageSaver.saveBytes(getContext(), byteBuffer, fileName);
        goNext(imagePath);
    }

    /**
     * Passes the params under "pissaro_taopai_param", while the video workflow in setRecordState
     * uses "taopai_enter_param".
     */
    private void goNext(String imagePath) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_record_page", true);
        bundle.putString("IMAGE_PATH", imagePath);
        bundle.putSerializable("pissaro_taopai_param", mTaopaiParams);
        ControllerManager.getInstance(getActivity()).startWorkflow(RouteUrls.RECORDED_IMAGE, bundle);
    }

    private final ThrottledClickListener recordOnClickListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick() {
            if ("record_mode_pic".equals(mCurMode)) {
                mCameraView.takePicture();
            } else if ("record_cap_start".equals(mRecordState)) {
                // A running recording is completed, which opens the recorded-video workflow.
                setRecordState("record_cap_complate");
            } else {
                // Any other state, including null or cancelled, starts a new recording.
                setRecordState("record_cap_start");
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131494083, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView(view);
    }

    /**
     * The existence check, not the mkdirs result, decides; when the directory is missing, a
     * message shows and the activity finishes.
     */
    private void initData() {
        File videoDir = MediaCacheHelper.getPidCacheDir(getContext(), "video");
        videoDir.mkdirs();
        mVideoDir = videoDir.getAbsolutePath();

        if (!MediaFileHelper.isExistingDirectory(mVideoDir)) {
            ToastUtil.show(getActivity(), getResources().getString(2131758252));
            getActivity().finish();
        }
    }

    /**
     * initMode runs last because it needs mTaopaiParams and every view bound here. The
     * keep-screen-on flag is set on the host activity's window.
     */
    private void initView(View view) {
        mTaopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mCameraView = (CameraView) view.findViewById(R.id.camera);
        mCameraView.addCallback(mCallback);
        mRecordImg = (CheckedTextView) view.findViewById(R.id.img_record);
        mRecordImg.setOnClickListener(recordOnClickListener);
        mModeSelector = view.findViewById(R.id.mode_select_layout);

        viewImported = view.findViewById(R.id.img_import);
        viewImported.setOnClickListener(this);
        viewImportedIcon = (ImageView) view.findViewById(R.id.img_icon_import);

        mFlashImageView = (ImageView) view.findViewById(R.id.img_flash);
        mFlashImageView.setOnClickListener(this);
        mFrontImageView = (ImageView) view.findViewById(R.id.img_front);
        mFrontImageView.setOnClickListener(this);
        mRecordTimeTv = (TextView) view.findViewById(R.id.txt_countdown);
        view.findViewById(R.id.txt_cancel).setOnClickListener(this);
        View focusView = view.findViewById(R.id.touch_handler);
        // No reference to the handler is kept here.
        new FocusTouchHandler(focusView, mCameraView);
        initMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraView.start();
    }

    @Override
    public void onPause() {
        // A recording in progress is cancelled, not completed, on pause, so no workflow opens;
        // stopRecord unbinds the recorder before the camera stops.
        if ("record_cap_start".equals(mRecordState)) {
            setRecordState(RECORD_CANCEL);
        }
        mCameraView.stop();
        super.onPause();
    }

    /**
     * Repeating the current state does nothing. Completing stops the recording and then opens
     * RECORDED_VIDEO with mVideoPath, while cancelling only stops. The new state is stored after
     * those side effects run, and a recording that fails to start keeps the state as it was.
     */
    private void setRecordState(String state) {
        if (!state.equals(mRecordState)) {
            if ("record_cap_start".equals(state)) {
                if (!startRecord()) {
                    return;
                }
            } else if ("record_cap_complate".equals(state)) {
                stopRecord();
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_record_page", true);
                bundle.putString("VIDEO_PATH", mVideoPath);
                bundle.putSerializable("taopai_enter_param", mTaopaiParams);
                ControllerManager.getInstance(getActivity()).startWorkflow(RouteUrls.RECORDED_VIDEO, bundle);
            } else if (RECORD_CANCEL.equals(state)) {
                stopRecord();
            }
            mRecordState = state;
        }
    }

    /**
     * Creates a fresh recorder bound to the camera and sets output file and maximum duration
     * before prepare() and start(), as MediaRecorder requires. The UI changes only after start()
     * succeeds, so any exception returns false and leaves the screen as it was.
     */
    private boolean startRecord() {
        try {
            mVideoPath = MediaFileHelper.buildPathInDir(mVideoDir, "temp_merge");
            mRecorder = new MediaRecorder();
            mCameraView.bindRecorder(mRecorder);

            mRecorder.setOutputFile(mVideoPath);

            mCurDuration = 0;
            mMaxDuration = mTaopaiParams.getMaxDurationS();

            // Seconds become milliseconds, e.g. 15 gives 15000; 0 or less keeps the recorder's
            // default.
            if (mMaxDuration > 0) {
                mRecorder.setMaxDuration(mMaxDuration * 1000);
            }
            // Lets onInfo complete the recording when the recorder reports code 800.
            mRecorder.setOnInfoListener(this);
            mRecorder.prepare();
            mRecorder.start();
            mRecordImg.setChecked(true);
            mRecordTimeTv.post(mUpdateRecordTimeRunnable);
            mRecordTimeTv.setVisibility(View.VISIBLE);

            // Hides import, flash, facing and mode controls while recording; stopRecord shows them
            // again.
            viewImported.setVisibility(View.GONE);
            mFlashImageView.setVisibility(View.GONE);
            mFrontImageView.setVisibility(View.GONE);
            mModeSelector.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Restores the controls first, so the screen comes back even if stopping the recorder throws;
     * exceptions are swallowed.
     */
    private void stopRecord() {
        try {
            mRecordImg.setChecked(false);
            mRecordTimeTv.setVisibility(View.GONE);
            mRecordTimeTv.removeCallbacks(mUpdateRecordTimeRunnable);

            viewImported.setVisibility(View.VISIBLE);
            mFlashImageView.setVisibility(View.VISIBLE);
            mFrontImageView.setVisibility(View.VISIBLE);
            mModeSelector.setVisibility(View.VISIBLE);

            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;

            mCameraView.bindRecorder(null);
        } catch (Exception e) {
        }
    }

    /**
     * The selector is set up and shown only when hide is false, and it is always built with
     * hideOthers false so both modes are listed.
     */
    private void initMode(String mode, boolean hide) {
        updateMode(mode);
        if (!hide) {
            mModeSelector.init(this, mode, false);
            mModeSelector.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The record button is activated only in picture mode, and the import thumbnail follows the
     * mode.
     */
    private void updateMode(String mode) {
        mCurMode = mode;
        if ("record_mode_pic".equals(mCurMode)) {
            mRecordImg.setActivated(true);
        } else {
            mRecordImg.setActivated(false);
        }
        updateImportIcon(mode);
    }

    /**
     * Chooses the starting mode from mediaType. Null, "video" or an unknown value gives video
     * only, and exact "photo" gives picture only. Other values starting with "photo" or "video"
     * open that mode with the selector shown, e.g. "photo,video" starts in picture mode with
     * switching allowed. Only exact "photo" requests photo permissions; all other branches request
     * video permissions.
     */
    private void initMode() {
        if (mTaopaiParams.mediaType == null) {
            initMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        } else if ("photo".equals(mTaopaiParams.mediaType)) {
            initMode("record_mode_pic", true);
            checkPermissions("record_mode_pic");
        } else if ("video".equals(mTaopaiParams.mediaType)) {
            initMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        } else if (mTaopaiParams.mediaType.startsWith("photo")) {
            initMode("record_mode_pic", false);
            checkPermissions("record_mode_video");
        } else if (mTaopaiParams.mediaType.startsWith("video")) {
            initMode("record_mode_video", false);
            checkPermissions("record_mode_video");
        } else {
            initMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        }
    }

    private void checkPermissions(String mode) {
        if (mode.equals("record_mode_video")) {
            PermissionHelper2.checkVideoPermissions(getActivity());
        } else {
            PermissionHelper2.checkPhotoPermissions(getActivity());
        }
    }


    /**
     * Called by RecordModeSelector when a tap or swipe settles on a different mode.
     */
    @Override
    public void onModeSelected(String mode) {
        updateMode(mode);
    }

    /**
     * Reuses the uri already found for each mode and loads from the gallery only while it is null,
     * so a mode whose earlier load found nothing retries on each switch back to it. Unknown modes
     * show the placeholder.
     */
    private void updateImportIcon(String mode) {
        if (mode.equals("record_mode_pic")) {
            if (mImagePathFromGallery == null) {
                loadFirstImageFromGallery();
            } else {
                updateImportedIcon(mImagePathFromGallery);
            }
        } else if (mode.equals("record_mode_video")) {
            if (mVideoThumbnailUri == null) {
                loadFirstVideoThumbnailFromGallery();
            } else {
                updateImportedIcon(mVideoThumbnailUri);
            }
        } else {
            updateImportedIcon(null);
        }
    }

    /**
     * From API 23 this is a runtime check, from API 18 it goes through PermissionChecker2, and
     * older versions count as granted.
     */
    private boolean hasReadExternalStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ActivityCompat
                    .checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            return writePermission == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return PermissionChecker2.hasPermissions(getContext(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        }
        return true;
    }

    /**
     * Without read permission the placeholder shows and nothing loads. The host context must be a
     * FragmentActivity because of the cast. The callback keeps the uri but shows it only if
     * picture mode is still current, since the user may switch modes during the load.
     */
    private void loadFirstImageFromGallery() {
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }
        mImageCursorHelper = new ImageCursorLoader((FragmentActivity) getContext(), new ImageCursorLoader.LoadCallback() {
            @Override
            public void onLoadFinished(List<MediaImage> medias) {
                if (medias != null && medias.size() > 0) {
                    mImagePathFromGallery = ImageUtils2.getDefaultImageUri(getContext(), medias.get(0).getId());
                    if (mCurMode.equals("record_mode_pic")) {
                        updateImportedIcon(mImagePathFromGallery);
                    }
                }
            }

            @Override
            public void onLoaderReset() {
                if (mCurMode.equals("record_mode_pic")) {
                    updateImportedIcon(null);
                }
            }
        });
        mImageCursorHelper.startLoading(1);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadFirstVideoThumbnailFromGallery() {
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }
        mVideoScanner = new LocalVideoScanner(getContext()) {
            @Override
            protected void onProgressUpdate(VideoInfo... values) {

            }

            @Override
            protected void onPostExecute(List<VideoInfo> result) {
                deliverResult(result);
            }

            protected void deliverResult(List<VideoInfo> videoInfos) {
                super.onPostExecute(videoInfos);
                onVideoScannerFinish(videoInfos, getFoundCount());
            }
        };
        int minDuration = mTaopaiParams.getVideoImportMinDurationS();
        mVideoScanner.setMaxCount(1);
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(minDuration));
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Uses only the first video; a null or empty result shows the placeholder, and either outcome
     * is shown only if video mode is still current.
     */
    private void onVideoScannerFinish(List<VideoInfo> videoInfos, int localVideoNum) {
        if (videoInfos == null || videoInfos.isEmpty()) {
            if (mCurMode.equals("record_mode_video")) {
                updateImportedIcon(null);
            }
            return;
        }
        VideoInfo videoInfo = videoInfos.get(0);
        mVideoThumbnailUri = ImageUtils2.getDefaultVideoUri(getContext(), videoInfo.videoId);
        if (mCurMode.equals("record_mode_video")) {
            updateImportedIcon(mVideoThumbnailUri);
        }
    }

    /**
     * Returns early once the fragment has no context, since async loads may finish after it is
     * detached. The 30 dp options are used here only to supply the placeholder when uri is null.
     */
    private void updateImportedIcon(@Nullable Uri uri) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        if (viewImportedIcon != null) {
            DisplayOptions2 displayOptions = new DisplayOptions2.DisplayOptionsBuilder().enableCache()
                    .setSizeLegacy(
                            DensityUtils3.dp2px(context, 30.0F),
                            DensityUtils3.dp2px(context, 30.0F)).build();
            if (uri != null) {
                ImageUtils2.displayUri(viewImportedIcon, uri);
            } else {
                ImageUtils2.displayResource(viewImportedIcon, displayOptions.placeholder);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_import) {
            startLocalUploadActivity();
        } else if (v.getId() == R.id.img_front) {
            // Toggles between the two camera facings
            mCameraView.setFacing(1 - mCameraView.getFacing());
        } else if (v.getId() == R.id.img_flash) {
            // The button's selected state drives the flash: selected writes 2 and unselected
            // writes 0, matching what onCameraReady reads back.
            boolean selected = !mFlashImageView.isSelected();
            mFlashImageView.setSelected(selected);
            mCameraView.setFlash(selected ? 2 : 0);
        } else if (v.getId() == R.id.txt_cancel) {
            processBack();
        }
    }

    /**
     * The dialog can't be cancelled and its title depends on the mode; the answer comes back to
     * onActivityResult under REQUEST_QUIT.
     */
    public void processBack() {
        AlertDialogFragment alertDialogFragment = (AlertDialogFragment) new AlertDialogFragment.Builder()
                .setTitle("record_mode_pic".equals(mCurMode) ? 2131758255 : 2131758256)
                .setMessage(2131758254)
                .setPositiveButton(2131758109)
                .setCancelable(false)
                .setType(1)
                .create(this, REQUEST_QUIT);
        alertDialogFragment.showAllowingStateLoss(getFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_QUIT:
                // Only the positive button finishes the activity; any other result leaves the
                // screen open.
                if (DialogInterface.BUTTON_POSITIVE == resultCode) {
                    getActivity().finish();
                }
                break;

        }
    }

    @SuppressLint("PrivateResource")
    private void startLocalUploadActivity() {
        RecordingTracker.trackImport(mTaopaiParams);
        if (mCurMode.equals("record_mode_pic")) {
            Bundle params = new Bundle();
            params.putSerializable("pissaro_taopai_param", mTaopaiParams);
            ControllerManager.getInstance(getActivity()).startWorkflow(RouteUrls.IMAGE_IMPORT, params);
            getActivity().overridePendingTransition(2130771974, 2130771969);
        } else {
            Bundle params = new Bundle();
            params.putBoolean("from_record_page", true);
            params.putSerializable("taopai_enter_param", mTaopaiParams);
            ControllerManager.getInstance(getActivity()).startWorkflow(RouteUrls.VIDEO_IMPORT, params);
            getActivity().overridePendingTransition(2130771974, 2130771969);
        }
    }

    /**
     * Info code 800 completes the recording the same way as a second tap; other codes are ignored.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == 800) {
            setRecordState("record_cap_complate");
        }
    }
}
