package app.support;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.DisplayUtils2;
import com.taobao.taopai.business.image.util.permission.checker.PermissionChecker2;
import com.taobao.taopai.business.record.RecordButtonController;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.videopicker.LocalVideoScanner;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.VideoRecordingTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Bottom bar of the record screen. It holds the record button, the upload, preview, complete and
 * delete actions, and a thumbnail of the latest local media. Recording changes go through
 * RecordState as string states rather than being driven here.
 */
public class RecordActionBar extends BaseViewHolder2 implements View.OnClickListener {

    /**
     * Request code for the delete-confirmation dialog. onActivityResult drops the last clip only
     * when a result arrives under this code with RESULT_OK.
     */
    public static final int REQUEST_CODE_DELETE_CLIP_BACK = 3;

    private EditorController editorHub;
    private RecordState editor;
    private VideoEditor stateHub;
    private TaopaiParams params;

    private View uploadButton;
    private View previewButton;
    private View completeButton;
    private View captureControls;
    private ImageView lastMediaThumb;
    private CheckedTextView recordButton;
    private TextView deleteButton;
    private Context context;

    private boolean recordComplete = false;

    private Handler handler;
    /**
     * Fires 1000 ms after a press in hold-to-record mode. It checks isRecording again because
     * recording may have started during the delay.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!editor.isRecording()) {
                toggleRecording();
            }
        }
    };
    private boolean holdToRecord;

    private ClipStripPresenter timelineView;

    private String recordMode;

    private RecordButtonController captureController;
    private RecorderModel recordSession;
    private Fragment fragment;

    /**
     * Cached thumbnail URIs for the latest video and image. Null means not loaded yet, so
     * switching modes repeats the query only until one is found.
     */
    private Uri lastVideoUri;
    private Uri lastImageUri;
    private LocalVideoScanner videoLoadTask;
    private ImageCursorLoader imageQueryTask;

    public RecordActionBar(View uiRoot, TaopaiParams params, Fragment fragment, RecorderModel recordSession, EditorController editorHub) {
        super(uiRoot.getContext(), uiRoot);
        context = uiRoot.getContext();
        this.params = params;
        this.recordSession = recordSession;
        this.fragment = fragment;
        this.editorHub = editorHub;
        this.editor = this.editorHub.getFlashController();
        this.stateHub = this.editorHub.getSessionModule();
        this.captureController = new RecordButtonController(recordSession, uiRoot);
        // When the capture controller reports it has finished, the editor goes back to the start
        // state.
        this.captureController.setListener(new RecordButtonController.Callback2() {
            @Override
            public void onFinished() {
                editor.setState("record_cap_start");
            }
        });
        // Handler() binds to the looper of the constructing thread, so this object must be built
        // on a looper thread, normally the main one.
        handler = new Handler();

        initViews();
    }

    private void initViews() {
        uploadButton = this.findView(R.id.action_upload);
        previewButton = this.findView(R.id.action_preview);
        completeButton = this.findView(R.id.action_complete);
        captureControls = this.findView(R.id.capture_controls);
        lastMediaThumb = (ImageView) this.findView(R.id.image_thumb);
        recordButton = (CheckedTextView) this.findView(R.id.action_record);
        recordButton.setOnTouchListener(recordTouchListener);
        deleteButton = (TextView) this.findView(R.id.action_delete);
        deleteButton.setActivated(true);
        timelineView = new ClipStripPresenter(this.findView(R.id.timeline), recordSession);

        uploadButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_preview) {
            RecordingTracker.trackRecordPreview(params);
            Map map = new ArrayMap<>();
            map.put("class", "activity_preview");
            editorHub.executeCommand("plugin_callactivity", map);

        } else if (v.getId() == R.id.action_upload) {
            Map map = new ArrayMap<>();
            map.put("class", "activity_upload");
            editorHub.executeCommand("plugin_callactivity", map);

        } else if (v.getId() == R.id.action_complete) {
            editor.setState("record_cap_complate");

        }
        // Delete is checked outside the else-if chain, but the view ids are distinct, so at most
        // one action runs per click.
        if (v.getId() == R.id.action_delete) {
            ((AlertDialogFragment) new AlertDialogFragment.Builder().setTitle(R.string.tp_ui_dialog_title_delete)
                    .setMessage(R.string.tp_ui_dialog_msg_delete)
                    .setPositiveButton(R.string.tp_ui_dialog_btn_delete)
                    .setCancelable(true)
                    .setType(1)
                    .create(fragment, REQUEST_CODE_DELETE_CLIP_BACK))
                    .showAllowingStateLoss(fragment.getFragmentManager(), null);
        }

    }

    /**
     * The host must forward results here. Other request codes, and any result other than
     * RESULT_OK, leave the clips untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_DELETE_CLIP_BACK:
                if (Activity.RESULT_OK == resultCode) {
                    stateHub.discardLastClip();
                    VideoRecordingTracker.TRACKER.onDeleteClicked();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Consumes every event by returning true, so the record button is driven by touch, not click.
     * Checks run in order: hold mode, then completed, then start, else pause.
     */
    private final View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (holdToRecord && !editor.isRecording()) {
                        // A release before 1000 ms removes the pending runnable in ACTION_UP or
                        // ACTION_CANCEL, so a short tap never starts recording in hold mode.
                        handler.postDelayed(longPressRunnable, 1000);

                    } else if (recordComplete){
                        editor.setState("record_cap_complate");

                    } else if (!editor.isRecording()) {
                        toggleRecording();

                    } else {
                        editor.setState("record_cap_pause");
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // In hold mode, lifting or cancelling the press pauses an active recording.
                    if (holdToRecord) {
                        handler.removeCallbacks(longPressRunnable);
                        if (editor.isRecording()) {
                            editor.setState("record_cap_pause");
                        }
                    }
                    break;
            }
            return true;
        }
    };

    public void setCaptureEnabled(boolean enable) {
        captureController.setRecordingState(enable);
    }

    public void startCapture() {
        captureController.startRecording();
    }

    public void stopCapture() {
        captureController.stopRecording();
    }

    private void setViewVisible(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setUploadVisible(boolean visible) {
        setViewVisible(uploadButton, visible);
    }
    public void setPreviewVisible(boolean visible) {
        setViewVisible(previewButton, visible);
    }

    public void setCompleteVisible(boolean visible) {
        // The complete action stays hidden whenever recordMaxLimited is set, whatever the caller
        // asks.
        visible = visible && !params.recordMaxLimited;
        setViewVisible(completeButton, visible);
    }

    public void setCaptureControlsVisible(boolean visible) {
        setViewVisible(captureControls, visible);
        // The timeline also needs enableTimeLine; the capture controls follow the caller's flag
        // alone.
        visible = visible && params.enableTimeLine;
        setViewVisible(this.findView(R.id.timeline), visible);
    }

    public void setDeleteVisible(boolean visible) {
        setViewVisible(deleteButton, visible);
    }

    public void setDeleteEnabled(boolean enabled) {
        deleteButton.setEnabled(enabled);
    }

    /**
     * Capture starts only when idle, with preview running, no dirty clip, and editor approval.
     * Otherwise the editor is sent back to the start state instead.
     */
    private void toggleRecording() {

        if (!editor.isRecording()
                && recordSession.isPreviewing()
                && !recordSession.isClipDirty()
                && editor.canStartRecord()) {

            startCapture();

        } else {
            editor.setState("record_cap_start");
        }
    }

    public void enableRecordButton() {
        recordButton.setClickable(true);
    }

    public void onRecordingChanged() {
        refreshRecordButton();
    }

    public void onRecordingReset() {
        refreshRecordButton();
    }

    /**
     * Clears the selected and activated flags. This also drops the selected look set by
     * markRecordComplete, but recordComplete itself stays set.
     */
    public void refreshRecordButton() {
        boolean checked = editor.isRecording();
        recordButton.setSelected(false);
        recordButton.setChecked(checked);
        recordButton.setActivated(false);
    }

    public void markRecordComplete() {
        recordComplete = true;
        recordButton.setSelected(true);
    }

    public void clearRecordComplete() {
        recordComplete = false;
        recordButton.setSelected(false);
    }

    public void setRecordActivated() {
        recordButton.setActivated(true);
    }

    /** The recorder's timer mode: 1 records while the button is held, 0 toggles on each tap. */
    public void setTimerMode(int mode) {
        holdToRecord = mode == 1;
    }

    /**
     * Does nothing unless params is non-null and isOnionOrRate holds. selected must be non-null.
     * recordMode is read later by the async loaders to decide whether their result still applies.
     */
    public void onRecordModeChanged(String selected) {
        if (params == null || !params.isOnionOrRate()) {
            return;
        }

        this.recordMode = selected;
        if (selected.equals("record_mode_pic")) {
            if (lastImageUri == null) {
                loadLatestImage();
            } else {
                showThumbnail(lastImageUri);
            }

        } else if (selected.equals("record_mode_video")) {
            if (lastVideoUri == null) {
                loadLatestVideo();
            } else {
                showThumbnail(lastVideoUri);
            }
        } else {
            this.showThumbnail((Uri) null);
        }
    }

    /**
     * Below M there is no runtime grant. PermissionChecker2 is used from API 18, and below that
     * the permission is assumed granted.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return PermissionChecker2.hasPermissions(context, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE });
        }
        return true;
    }

    private void loadLatestImage() {
        // Without permission the placeholder is shown and lastImageUri stays null, so the next
        // switch to picture mode tries again.
        if (!hasStoragePermission()) {
            this.showThumbnail((Uri) null);
            return;
        }

        imageQueryTask =
                new ImageCursorLoader((FragmentActivity) context, new ImageCursorLoader.LoadCallback() {

                    @Override
                    public void onLoadFinished(List<MediaImage> images) {
                        // Only the first returned image is used. A null or empty list leaves the
                        // current thumbnail as it is.
                        if (images != null && images.size() > 0) {
                            lastImageUri = ImageUtils2.getDefaultImageUri(context, images.get(0).getId());
                            // The URI is cached even if the user has left picture mode; it is
                            // shown only while picture mode is still selected.
                            if (recordMode.equals("record_mode_pic")) {
                                showThumbnail(lastImageUri);
                            }
                        }
                    }

                    @Override
                    public void onLoaderReset() {
                        if (recordMode.equals("record_mode_pic")) {
                            showThumbnail((Uri) null);
                        }
                    }
                });
        imageQueryTask.startLoading(1);
        imageQueryTask.setSelection(null);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadLatestVideo() {
        if (!hasStoragePermission()) {
            this.showThumbnail((Uri) null);
            return;
        }

        // handleScanResult runs the base onPostExecute first and then passes the list and found
        // count to onVideosLoaded.
        videoLoadTask = new LocalVideoScanner(context) {
            @Override
            protected void onPostExecute(Object result) {
                handleScanResult((List<VideoInfo>) result);
            }

            @Override
            protected void onProgressUpdate(Object[] values) {}

            protected void handleScanResult(List<VideoInfo> result) {
                super.onPostExecute(result);
                onVideosLoaded(result, this.getFoundCount());
            }
        };

        // The minimum duration is in seconds and the scanner takes milliseconds, e.g. 3 s becomes
        // 3000 ms. One result is enough for the thumbnail.
        int minDuration = params.getVideoImportMinDurationS();
        videoLoadTask.setMaxCount(1);
        videoLoadTask.setMinDuration(TimeUnit.SECONDS.toMillis(minDuration));
        // THREAD_POOL_EXECUTOR runs the scan in parallel instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        videoLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void onVideosLoaded(List<VideoInfo> videos, int count) {
        // A null or empty result shows the placeholder only if video mode is still selected.
        // lastVideoUri stays null, so the scan repeats on the next switch.
        if (videos != null && !videos.isEmpty()) {
            VideoInfo item = videos.get(0);
            lastVideoUri = ImageUtils2.getDefaultVideoUri(context, item.videoId);
            if (recordMode.equals("record_mode_video")) {
                showThumbnail(lastVideoUri);
            }
        } else {
            if (recordMode.equals("record_mode_video")) {
                showThumbnail((Uri) null);
            }
        }
    }

    /**
     * Does nothing when the thumbnail view is absent. The 30 dp options only supply the
     * placeholder; a real URI is loaded without them.
     */
    private void showThumbnail(@Nullable Uri uri) {
        if (lastMediaThumb != null) {
            DisplayOptions2 defaultOpt = new DisplayOptions2.DisplayOptionsBuilder()
                    .enableCache()
                    .setSizeLegacy(DisplayUtils2.dpToPx(context, 30.0F), DisplayUtils2.dpToPx(context, 30.0F))
                    .build();
            if (uri != null) {
                ImageUtils2.displayUri(lastMediaThumb, uri);
            } else {
                ImageUtils2.displayResource(lastMediaThumb, defaultOpt.placeholder);
            }
        }
    }

    /**
     * Cancels pending media queries so their callbacks do not update views after teardown. Fields
     * are nulled, so a second call does nothing.
     */
    public void release() {
        if (imageQueryTask != null) {
            imageQueryTask.cancel();
            imageQueryTask = null;
        }
        if (videoLoadTask != null) {
            videoLoadTask.cancel(true);
            videoLoadTask = null;
        }
    }
}
