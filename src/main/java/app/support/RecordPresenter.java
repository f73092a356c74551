/*
 * Runs the recording screen's controls. The constructor takes the flash, camera, edit, session and
 * track controllers from the EditorController hub, builds the settings bar, shutter bar and
 * extra-controls panel, and then sets the starting photo or video mode from the media type
 * parameter. After that, editorListener turns each hub state key into visibility and enabled
 * changes on those bars. Swipes on the camera surface step through the filter list and submit a
 * filter request, and a main-looper handler hides the shown filter name after a delay. A selected
 * paster is preloaded and added as a sticker track, and closing the screen goes through
 * interceptors and a confirmation dialog.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.databinding.Observable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautysticker.StickerPreloader;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.CameraOverlayBinding;
import com.taobao.taopai.business.record.RecordTimerController;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.VideoRecordingTracker;
import com.taobao.taopai.business.util.DeviceUtil;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Also acts as hintHandler's callback, so every delayed hide message reaches handleMessage on the
 * main thread.
 */
public class RecordPresenter extends BaseViewHolder2 implements Handler.Callback, View.OnClickListener {

    private TaopaiParams params;
    private RecorderModel recordSession;
    private RecordSettingsBar bottomBar;
    private RecordActionBar shutterBar;
    private RecordControlsPanel extraControls;

    /**
     * These five controllers come from dataHub in the constructor. The child bars get the same
     * dataHub, so they all see one shared state.
     */
    private RecordState recordState;
    private CameraController cameraState;
    private EffectEditor filterState;
    private VideoEditor ratioState;
    private DecorationEditor pasterState;
    private BeautyFilterManager filterList;


    private Fragment fragment;

    private View tipView;
    private ImageView helpIcon;
    private View importView;
    private View secondaryView;
    private TextView filterNameView;
    /**
     * Last value passed to sendPermissionCheck. This can be a record mode or "record_cap_start",
     * and showStorageWarning reads it when the camera opens.
     */
    private String permissionMode;
    private String recordMode;
    /**
     * Only message 0x1 is ever posted here, always with a 1500 ms delay after pending ones are
     * removed, so the filter name hides 1.5 s after the latest trigger.
     */
    private Handler hintHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * True when mediaType is null, exactly "photo", exactly "video" or unrecognised. While true,
     * each mode change uses forceRecordMode instead of updateRecordMode.
     */
    private boolean lockedMode;
    private RecordTimerController captureController;

    private CameraOverlayBinding filterPanel;

    /**
     * Aspect ratio held before photo mode with an active pose forced ratio 8. Zero means nothing
     * was saved, and video mode restores it only when it is nonzero.
     */
    private int savedValue = 0;

    /**
     * Latest paster bean read by loadPaster. onPasterDownloaded compares against it to drop
     * results for an earlier selection.
     */
    private PasterItemBean pasterItem;

    private EditorController dataHub;

    @Inject
    public RecordPresenter(View view, Fragment fragment, TaopaiParams params,
                           RecorderModel recordSession, EditorController dataHub) {

        super(view.getContext(), view);

        this.fragment = fragment;
        this.params = params;
        this.recordSession = recordSession;
        this.dataHub = dataHub;

        recordState = this.dataHub.getFlashController();
        cameraState = this.dataHub.getCameraController();
        filterState = this.dataHub.getEditController();
        ratioState = this.dataHub.getSessionModule();
        pasterState = this.dataHub.getTrackController();
        // The timer controller needs the root view and the session to drive its duration display.
        captureController = new RecordTimerController(view, recordSession);

        // When the timer reports it is finished, recording is paused through the same cap state a
        // manual pause sets.
        captureController.setFinishCallback(()->{
            requestPause();
        });

        initViews();

        // The hub listener and the paster property callback are registered here. release removes
        // only the hub listener.
        this.dataHub.addListener(editorListener);
        this.recordSession.getCaptureModule().addOnPropertyChangedCallback(pasterListener);

        filterList = recordSession.getFilterProvider();
        // Starts the filter provider with an empty list, so the filters come from the provider and
        // not from this class.
        filterList.initFilters(new ArrayList<>());
        extraControls = new RecordControlsPanel(view, fragment, this.params, recordSession, dataHub);
        bottomBar = new RecordSettingsBar(getContext(), view, this.params, dataHub);
        shutterBar =  new RecordActionBar(getRootView(), this.params, fragment, this.recordSession, dataHub);
        initFilterPanel();
        // Runs after all three bars exist, because the mode and permission calls it makes feed the
        // hub whose events editorListener applies to those bars.
        initRecordMode();
    }

    /**
     * Checks exact matches before prefixes, so "photo" locks the mode while something like
     * "photo_x" picks picture mode unlocked. A value starting with "video" picks video unlocked. A
     * null or unmatched value falls back to locked video mode.
     */
    private void initRecordMode() {
        if (params.mediaType == null) {
            applyMode("record_mode_video", true);
            sendPermissionCheck("record_mode_video");
            return;
        }
        if (params.mediaType.equals("photo")) {
            applyMode("record_mode_pic", true);
            sendPermissionCheck("record_mode_pic");
            return;
        }
        if (params.mediaType.equals("video")) {
            applyMode("record_mode_video", true);
            sendPermissionCheck("record_mode_video");
            return;
        }
        if (params.mediaType.startsWith("photo")) {
            applyMode("record_mode_pic", false);
            sendPermissionCheck("record_mode_pic");
            return;
        }
        if (params.mediaType.startsWith("video")) {
            applyMode("record_mode_video", false);
            sendPermissionCheck("record_mode_video");
            return;
        }
        applyMode("record_mode_video", true);
        sendPermissionCheck("record_mode_video");
    }

    /**
     * Records the tracker state and the lock flag, then hands the mode to recordState. The UI work
     * is done in applyModeFull when the hub reports the mode change.
     */
    private void applyMode(String mode, boolean locked) {
        RecordingTracker.setState(mode.equals("record_mode_pic") ? 1 : 0);
        this.lockedMode = locked;
        recordState.setRecordMode(mode);
    }

    /**
     * Besides sending the check command, this stores the mode so the storage threshold can be
     * chosen later on camera open.
     */
    private void sendPermissionCheck(String permission) {
        this.permissionMode = permission;
        dataHub.executeCommand("plugin_checkpermision", permissionMode);
    }

    /**
     * The fragment must be attached, and its activity must be a BaseActivity that holds
     * surfaceViewContainer. Touches are disabled when params.recordFilterOff is set.
     */
    public void initFilterPanel() {
        View view = fragment.getActivity().findViewById(R.id.surfaceViewContainer);

        filterPanel = new CameraOverlayBinding((BaseActivity) fragment.getActivity(), view, cameraState.getCameraDevice());
        filterPanel.setTouchDisabled(params.recordFilterOff);
        filterPanel.setListener(new CameraOverlayBinding.SwipeListener() {
            @Override
            public void onSwiped(int direction) {
                // Switching filters is skipped while recording, without a filter provider, or when
                // the filter entry is off. The slide is still tracked below in every case.
                if (recordSession.getFilterProvider() != null && !recordState.isRecording() && params.hasRecordFilterEntry()) {

                    List<EffectEditor.EditRequest> filters = filterState.getRequests("type_filter");

                    if (filters == null || filters.size() <= 0 )
                        return;

                    // The current position is the filterIndex of the first type_filter request,
                    // and the list wraps around. For example, with 5 filters, index 4 and
                    // direction 0 moves to 0, and index 0 with any other direction moves to 4.
                    FilterRes1 current = (FilterRes1) filters.get(0).data;
                    int currentIndex = current.filterIndex;

                    FilterRes1 selectItem = recordSession.getFilterProvider().getFilters().get(currentIndex);

                    // direction 0 moves to the next filter, anything else to the previous one
                    if (direction == 0) {
                        if (currentIndex < recordSession.getFilterProvider().getFilters().size()-1) {
                            selectFilter(selectItem, ++currentIndex);
                        } else if (currentIndex == recordSession.getFilterProvider().getFilters().size()-1) {
                            selectFilter(selectItem, 0);
                        }
                    } else {
                        if (currentIndex > 0) {
                            selectFilter(selectItem, --currentIndex);
                        } else if (currentIndex == 0) {
                            selectFilter(selectItem, recordSession.getFilterProvider().getFilters().size()-1);
                        }
                    }
                }

                RecordingTracker.trackFilterSlide(params);
            }

            @Override
            public void onRawTouch(MotionEvent event) {
                // Only the finger lift restarts the hide timer, so the filter name stays up while
                // the user is still touching.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    hintHandler.removeMessages(0x1);
                    hintHandler.sendEmptyMessageDelayed(0x1, 1500);
                }
            }
        });
    }

    /**
     * Called when the preview starts, so the overlay goes back to its centre position.
     */
    public void dismissFilterPanel() {
        filterPanel.focusCenter();
    }

    /**
     * Looks up views in the holder's root. The view with id record_close_btn is the one that gets
     * this class as its click listener.
     */
    private void initViews() {
        tipView =  findView(R.id.tip_tv);
        helpIcon = (ImageView) findView(R.id.record_close_btn);
        importView = (View) findView(R.id.import_button_container);
        secondaryView =  findView(R.id.editor_x_secondary_clip);
        filterNameView = (TextView)findView(R.id.current_filter_name_text);
        helpIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.record_close_btn) {
            boolean intercept = false;
            // Every interceptor is checked without stopping early, and null entries or null states
            // are skipped. Any single intercepting state blocks the close flow.
            List<Interceptor> list = InterceptorRegistry.getInstance().closeInterceptors;
            for (Interceptor each : list) {
                if (each != null) {
                    InterceptState interceptState = each.getState();
                    if (interceptState != null && interceptState.intercepting) {
                        intercept = true;
                    }
                }
            }

            if (!intercept) {
                VideoRecordingTracker.TRACKER.onBackClicked();
                showRecordDialog();
            }
        }
    }

    /**
     * Request code 258 sends the dialog's result to the 258 branch of onActivityResult. Because
     * the dialog cannot be cancelled, the user has to pick a button.
     */
    public void showRecordDialog() {
        AlertDialogFragment alertDialogFragment = (AlertDialogFragment) new AlertDialogFragment.Builder()
                .setMessage(recordState.useShortCloseMessage() ? R.string.record_message_alert_message :
                        R.string.record_message_alert_message_long)
                .setNegativeButton(R.string.record_message_alert_or_close)
                .setPositiveButton(R.string.record_message_alert_true_close)
                .setCancelable(false)
                .setTheme(1)
                .create(fragment, 258);
        alertDialogFragment.showAllowingStateLoss(fragment.getFragmentManager(), null);
    }

    /**
     * Available storage at or below the threshold counts as too low. Only "record_mode_video" uses
     * the video threshold, so any other value, including "record_cap_start", uses the picture
     * threshold. The dialog shares request code 258 with the close dialog.
     */
    private void showStorageWarning(String mode) {
        OrangeConfig config = OrangeConfig.getInstance();
        if (StorageUtil.getAvailableStorage() <= ("record_mode_video".equals(mode)
                ? DeviceUtil.getVideoStorageThreshold(config) : DeviceUtil.getPicStorageThreshold(config))) {
            AlertDialogFragment dialogFragment = (AlertDialogFragment) new AlertDialogFragment.Builder()
                    .setTitle(R.string.record_insufficient_storage_space).setMessage(
                            R.string.record_insufficient_storage_des).setNegativeButton(
                            R.string.record_insufficient_storage_continue).setPositiveButton(
                            R.string.record_insufficient_storage_exit).setCancelable(false).setTheme(1).create(
                            fragment, 258);
            dialogFragment.showAllowingStateLoss(fragment.getFragmentManager(), null);
        }
    }

    /**
     * Unlocked modes keep both mode buttons and their layout.
     */
    private void updateRecordMode(String mode) {
        applyModeFull(mode, false, false);
    }

    /**
     * Locked modes hide both mode buttons and reset the active indicator's margins.
     */
    private void forceRecordMode(String mode) {
        applyModeFull(mode, true, true);
    }

    /**
     * forceVisibility hides the other mode's button and zeroes the margins. disableLayout hides
     * the button for the new mode itself. Any mode other than photo or video only changes
     * recordMode, the two bars' callbacks and the tracker.
     */
    private void applyModeFull(String newMode, boolean forceVisibility, boolean disableLayout) {
        recordMode = newMode;
        extraControls.onModeChanged(newMode);
        shutterBar.onRecordModeChanged(newMode);
        if (newMode.equals("record_mode_pic")) {
            shutterBar.setRecordActivated();
            bottomBar.setPictureIndicatorVisible(true);
            bottomBar.setVideoIndicatorVisible(false);
            bottomBar.setPictureTextColor(R.color.taopai_enable_color);
            bottomBar.setVideoTextColor(R.color.taopai_disable_color);
            extraControls.setMusicVisible(false);
            bottomBar.setSpeedVisible(false);
            // Pose mode needs ratio 8 in photos, so the current ratio is kept in savedValue and
            // the ratio selector is hidden. Switching back to video restores the saved ratio.
            if (params.isPoseActive()) {
                savedValue = recordState.getAspectRatio();;
                bottomBar.setRatioIcon(8);
                bottomBar.setRatioVisible(false);
                recordState.setAspectRatio(8);
            } else {
                bottomBar.setRatioVisible(true);
            }
            bottomBar.setSpeedVisible(false);
            bottomBar.setTimerVisible(false);
            bottomBar.hideSpeedPanel();
            if (disableLayout)
                bottomBar.setPictureButtonVisible(false);

            if (forceVisibility) {
                bottomBar.setVideoButtonVisible(false);
                // 8 is View.GONE. The other indicator's LayoutParams object gets zero margins and
                // is assigned to this one, so both indicators then share that object.
                if (bottomBar.getPictureIndicator().getVisibility() != 8) {
                    LinearLayout.LayoutParams pictureParam = (LinearLayout.LayoutParams) bottomBar.getVideoIndicator().getLayoutParams();
                    pictureParam.setMargins(0, 0, 0, 0);
                    bottomBar.getPictureIndicator().setLayoutParams(pictureParam);
                }
            }
        } else if (newMode.equals("record_mode_video")) {

            shutterBar.refreshRecordButton();
            bottomBar.setPictureIndicatorVisible(false);
            bottomBar.setVideoIndicatorVisible(true);
            bottomBar.setPictureTextColor(R.color.taopai_disable_color);
            bottomBar.setVideoTextColor(R.color.taopai_enable_color);
            bottomBar.setRatioVisible(true);
            // Music is offered only before any clip exists, while not recording and when not
            // turned off.
            extraControls.setMusicVisible(!recordState.isRecording() && recordSession.isClipSessionIdle() && !params.recordMusicOff);
            if (savedValue != 0) {
                recordSession.selectAspectRatio(savedValue);
                bottomBar.setRatioIcon(savedValue);
            }
            bottomBar.setSpeedVisible(true);
            bottomBar.setTimerVisible(true);
            if(disableLayout)
                bottomBar.setVideoButtonVisible(false);

            if (forceVisibility) {
                bottomBar.setPictureButtonVisible(false);
                if (bottomBar.getVideoIndicator().getVisibility() != 8) {
                    LinearLayout.LayoutParams videoParam = (LinearLayout.LayoutParams) bottomBar.getPictureIndicator().getLayoutParams();
                    videoParam.setMargins(0, 0, 0, 0);
                    bottomBar.getVideoIndicator().setLayoutParams(videoParam);
                }
            }
        }

        RecordingTracker.setState(!newMode.equals("record_mode_pic") ? 1 : 0);
    }

    /**
     * needDismiss switches to template mode, hides upload and hides the extra-controls container.
     * Import and secondary views use INVISIBLE, so they keep their layout space. The container is
     * only re-evaluated in video mode, so picture mode leaves it as it was.
     */
    private void refreshControls(boolean needDismiss) {
        if (needDismiss) {
            recordMode = "record_mode_template";
        }
        if(importView != null) {
            int visibility;
            // Import needs all four conditions: rotation not locked, not recording, import allowed
            // and not portrait.
            if (!recordSession.isRotationLocked() && !recordState.isRecording() && recordSession.isImportAllowed() && !recordSession.isPortrait()) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }
            importView.setVisibility(visibility);
        }

        if(secondaryView != null) {
            int visibility;
            // While not recording, the secondary view shows unless import is allowed and the
            // screen is portrait at the same time.
            if (!recordState.isRecording() && (!recordSession.isImportAllowed() || !recordSession.isPortrait())) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }
            secondaryView.setVisibility(visibility);
        }

        shutterBar.setUploadVisible(params.isEnableImport()
                && !DeviceUtil.isImportDisabled() && !recordState.isRecording()
                && recordSession.isClipSessionIdle() && !needDismiss);

        // Preview needs at least one recorded clip and feature bit 1024 in params.
        shutterBar.setPreviewVisible(!recordState.isRecording() && !recordSession.isClipSessionIdle()
                && params.hasFeatureBit(1024));

        extraControls.setFilterVisible(!recordState.isRecording() && params.hasRecordFilterEntry());
        extraControls.setPasterVisible(!recordState.isRecording() && !params.pasterEntryOff);

        extraControls.setMusicVisible(!"record_mode_pic".equals(recordMode) && !recordState.isRecording() &&
                recordSession.isClipSessionIdle() && !params.recordMusicOff);

        if(needDismiss) {
            extraControls.setContainerVisible(false);
        } else {
            if ("record_mode_video".equals(recordMode)) {
                extraControls.setContainerVisible(recordSession.isClipSessionIdle() && !recordState.isRecording());
            }
        }

    }

    /**
     * Needs recordMode to be already set by applyModeFull or refreshControls(true). There are
     * three cases: a readable or full clip list marks recording complete; an idle session with no
     * clips restores the pre-recording controls; otherwise the complete button shows and speed is
     * hidden.
     */
    public void onRecordListChanged() {
        if (recordSession.isClipReadable() || recordSession.isClipFull()) {
            shutterBar.markRecordComplete();
            shutterBar.setCompleteVisible(false);
        } else {
            if (recordSession.isClipSessionIdle()) {
                shutterBar.setDeleteVisible(false);
                if(!recordMode.equals("record_mode_template")) {
                    bottomBar.setSwitcherVisible(true);
                    bottomBar.setRatioVisible(true);
                }
                shutterBar.setCaptureControlsVisible(false);
                bottomBar.setSpeedVisible(true);
                shutterBar.setCompleteVisible(false);
                shutterBar.clearRecordComplete();
            } else {
                shutterBar.setCompleteVisible(true);
                bottomBar.setSpeedVisible(false);
                shutterBar.clearRecordComplete();
            }
        }

        refreshControls(recordMode.equals("record_mode_template"));
        // Runs after refreshControls, so its music visibility wins, and it does not check the mode
        // or the recording state.
        updateMusicEntry();
    }

    /**
     * Only start and pause are handled, and other cap states change nothing. Start sends a
     * "record_cap_start" permission check, which also overwrites permissionMode, then starts the
     * timer and hides the camera switcher.
     */
    private void onRecordStateChanged() {
        switch (recordState.getRecordCapState()) {
            case "record_cap_start":

                sendPermissionCheck("record_cap_start");
                shutterBar.setCaptureControlsVisible(true);
                refreshControls(recordMode.equals("record_mode_template"));
                shutterBar.setCompleteVisible(false);
                shutterBar.setDeleteVisible(false);
                shutterBar.setDeleteEnabled(false);
                shutterBar.onRecordingChanged();
                captureController.start();
                bottomBar.setSwitcherVisible(false);
                break;
            case "record_cap_pause":

                // Delete, the tip and complete appear only when clips exist. Ratio and speed stay
                // hidden in every case once a recording was paused.
                shutterBar.setDeleteEnabled(true);
                if (!recordSession.isClipSessionIdle()) {
                    shutterBar.setDeleteVisible(true);
                    tipView.setVisibility(View.VISIBLE);
                    shutterBar.setCompleteVisible(true);
                }
                refreshControls(recordMode.equals("record_mode_template"));
                bottomBar.setRatioVisible(false);
                bottomBar.setSpeedVisible(false);
                shutterBar.onRecordingReset();
                captureController.stop();
                break;
        }
    }

    /**
     * Music visibility here depends only on whether a clip exists and on the music switch.
     */
    private void updateMusicEntry() {
        boolean visibility = recordSession.isClipSessionIdle() && !params.recordMusicOff;
        extraControls.setMusicVisible(visibility);
    }

    /**
     * The message content is not read, since 0x1 is the only message posted. Returning false lets
     * the Handler run its own default handling as well.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (filterNameView != null) {
            View filterTitleView = findView(R.id.current_filter_name_view_group);
            filterTitleView.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * Clears the choosed flag on the passed item and sets it on the item at position. The filter
     * manager is told only if it contains that item, because indexOf gives -1 otherwise. The
     * request is submitted even when the item is null.
     */
    private void selectFilter(FilterRes1 selected, int position) {
        selected.choosed = false;
        FilterRes1 item = recordSession.getFilterProvider().getFilters().get(position);
        if (item != null) {
            item.choosed = true;
            int caoItemPosition = filterList.getFilters().indexOf(item);
            if (caoItemPosition != -1) {
                filterList.onFilterSelected(item, caoItemPosition);
            }
        }
        EffectEditor.EditRequest filterBehavior = new EffectEditor.EditRequest();
        filterBehavior.type = "type_filter";
        filterBehavior.data = item;
        filterState.submit(filterBehavior);
    }

    /**
     * A null item or a null name shows the "unselected" placeholder text. Each call restarts the
     * 1.5 s hide timer.
     */
    private void showFilterName(@Nullable FilterRes1 item) {
        String filterName = item != null ? item.name : null;
        View filterTitleView = findView(R.id.current_filter_name_view_group);
        filterTitleView.setVisibility(View.VISIBLE);

        if (null == filterName) {
            filterNameView.setText(R.string.record_unselectd_filter_name);
        } else {
            filterNameView.setText(filterName);
        }

        hintHandler.removeMessages(0x1);
        hintHandler.sendEmptyMessageDelayed(0x1, 1500);
    }

    public void resetCapture() {
        captureController.updateDurationText();
    }

    /**
     * Codes other than 258 go to both panels. For 258, only RESULT_OK acts: an active recording is
     * paused first, then the activity finishes, and other result codes leave the screen open.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (258 != requestCode) {
            extraControls.onActivityResult(requestCode, resultCode, data);
            shutterBar.onActivityResult(requestCode, resultCode, data);

        } else {
            if (Activity.RESULT_OK == resultCode) {
                if (recordState.getRecordCapState().equals("record_cap_start")) {
                    recordState.setRecordCapState("record_cap_pause");
                }
                getActivity().finish();

            }
        }
    }

    /**
     * Detaches the bars and the hub listener. It should run when the host is torn down so the hub
     * stops calling into this class.
     */
    public void release() {
        bottomBar.unregisterListener();
        extraControls.release();
        shutterBar.release();
        if (null != dataHub) {
            dataHub.removeListener(editorListener);
        }
    }

    /**
     * Stops capture through the shutter bar when the host pauses.
     */
    public void onHostPause() {
        shutterBar.stopCapture();
    }

    private void requestPause() {
        recordState.setRecordCapState("record_cap_pause");
    }

    /**
     * Keys not listed in the switch are ignored, as are command responses and play state changes.
     */
    private EditorStateListener editorListener = new EditorStateListener() {

        @Override
        public void onCommandResponse(String commandName, Object commandResult) {

        }

        @Override
        public void onPlayStateChanged(String playerState, Object data) {

        }

        @Override
        public void onEditorDataChanged(String key) {
            switch (key) {
                case "state_data_recordModeChange":
                    // After the mode is applied, refreshControls(false) runs, so the dismissed
                    // template layout is not restored by a mode change.
                    if (lockedMode) {
                        forceRecordMode(recordState.getRecordMode());
                    } else {
                        updateRecordMode(recordState.getRecordMode());
                    }

                    refreshControls(false);
                    break;

                case "state_data_recordStateChange":
                    onRecordStateChanged();
                    break;

                case "state_data_recordMaxTimeChange":
                    resetCapture();
                    break;

                case "state_data_recordListChange":
                    onRecordListChanged();
                    break;

                case "state_data_timerModeChange":
                    shutterBar.setTimerMode(recordSession.getTimerMode());
                    break;

                case "state_data_flashlightEnableChange":
                    bottomBar.setCameraEnabled(cameraState.isRecording());
                    break;

                case "state_data_flashlightStateChange":
                    bottomBar.setCameraSelected(cameraState.isPreviewing());
                    break;

                case "state_data_filterchange":
                    List<EffectEditor.EditRequest> filters = filterState.getRequests("type_filter");
                    // Only the first type_filter request is shown.
                    if (filters != null && filters.size() > 0) {
                        FilterRes1 filterItem = (FilterRes1) filters.get(0).data;
                        showFilterName(filterItem);
                    }
                    break;

                case "state_data_videoAspectratiochange":
                    RecordingTracker.trackFrame(recordState.getAspectRatio(), params);
                    bottomBar.setRatioIcon(recordState.getAspectRatio());
                    break;

                case "state_data_videoSpeedChange":
                    resetCapture();
                    bottomBar.setSpeedLevel(recordState.getVideoSpeed());
                    break;

                case "state_data_cameraFacingChange":
                    break;

                case "state_data_hasFontCameraFacing":
                    bottomBar.setRotateVisible(true);
                    break;

                case "state_data_cameraStateChange":

                    String state = cameraState.getCameraState();
                    switch (state) {
                        case "camera_state_open":
                            // The storage check waits for the camera to open and uses the stored
                            // permissionMode to pick the threshold.
                            showStorageWarning(permissionMode);
                            bottomBar.setCameraEnabled(cameraState.isRecording());
                            break;
                        case "camera_state_configure":
                            shutterBar.enableRecordButton();
                            break;
                        case "camera_state_previewStart":
                            dismissFilterPanel();
                            break;
                    }
                    break;
            }
        }
    };


    private Observable.OnPropertyChangedCallback pasterListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // 15 is the binding id of the applied paster
            if (propertyId == 15) {
                loadPaster();
            }
        }
    };

    /**
     * A null selection removes all paster decorations. Otherwise tid and name are captured at
     * request time so the result can be matched against a later selection.
     */
    private void loadPaster() {
        pasterItem = recordSession.getCaptureModule().getSelectedBean();

        if (pasterItem != null) {
            final String tid = pasterItem.tid;
            final String name = pasterItem.name;
            StickerPreloader.preloadStickers(pasterItem.zipPath, isDeviceSupported()).subscribe(
                    (bundledPaster, throwable) -> onPasterDownloaded(tid, name, bundledPaster, throwable));
        } else {
            pasterState.removeDecorations("type_paster");
        }
    }

    private void onPasterDownloaded(String tid, String name, @Nullable File bundledPaster, @Nullable Throwable throwable) throws Exception {
        // A null file means nothing usable came back; the throwable is not examined. A cleared
        // selection also drops the result.
        if (null == bundledPaster || pasterItem == null) {
            return;
        }

        // ignore results for a paster that is no longer selected
        if (TextUtils.equals(pasterItem.tid, tid) && TextUtils.equals(pasterItem.name, name)) {
            StickerTrack stickerTrack = pasterState.createStickerTrack(bundledPaster, tid, name);
            DecorationEditor.DecorationItem request = new DecorationEditor.DecorationItem();
            request.type = "type_paster";
            request.track = stickerTrack;
            pasterState.addDecoration(request);
        }
    }

    /**
     * Returns true only when the switch string parses as true, the score string is not empty, and
     * the j value of the returned object is nonzero and no greater than the parsed score. For
     * example, with score "60", j = 45 gives true, while 0 or 70 gives false.
     */
    private boolean isDeviceSupported() {
        boolean isSupport = false;

        try {
            final String config = DeviceUtil.getLowDeviceSwitch();
            final String score = DeviceUtil.getLowDeviceScore();
            if (!TextUtils.isEmpty(config) && Boolean.parseBoolean(config) && !TextUtils.isEmpty(score)) {
                com.ali.alihadeviceevaluator.b.c qualifyInfo = com.ali.alihadeviceevaluator.b.a().f();
                int boundary = Integer.parseInt(score);
                if (qualifyInfo.j <= boundary && qualifyInfo.j != 0) {
                    isSupport = true;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return isSupport;
    }
}
