/*
 * Binds the recording screen's settings controls, including aspect ratio, camera preview toggle,
 * lens switch, speed and timer buttons, and the picture/video mode switcher. Taps are routed to
 * the CameraController, the RecordState and a ShiftSpeedManager. Each visibility setter combines
 * the caller's request with switches from TaopaiParams and with live controller state, so a button
 * can stay hidden even when asked to show. The constructor registers a listener on the
 * EditorController and builds the map of allowed aspect ratios. unregisterListener must be called
 * to undo that registration. Mode labels, indicators and the switcher are driven from outside
 * through the public setters.
 */
package app.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.ShiftSpeedManager;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class RecordSettingsBar extends BaseViewHolder2 implements View.OnClickListener {

    private EditorController pageController;
    private CameraController cameraController;
    private RecordState editor;
    private VideoEditor stateHub;
    private TaopaiParams params;

    private ImageView ratioButton;
    private ImageView cameraButton;
    private ImageView timerButton;
    private ImageView speedButton;
    private ImageView rotateButton;
    private TextView pictureModeLabel;
    private TextView videoModeLabel;
    private View pictureModeIndicator;
    private View videoModeIndicator;
    private LinearLayout pictureModeButton;
    private LinearLayout videoModeButton;
    private LinearLayout modeSwitcher;

    private ShiftSpeedManager speedManager;

    /**
     * Holds each aspect ratio value that params allows, with its icon. Only its size is read here,
     * to hide the ratio button when fewer than two ratios are allowed.
     */
    private HashMap<Integer, Integer> aspectRatioIcons = new HashMap<>();
    /**
     * Same mapping for the ratios allowed for pictures, filled from hasAspectPicRatio.
     */
    private HashMap<Integer, Integer> picAspectRatioIcons = new HashMap<>();
    /**
     * Part of the ratio button visibility test: while true, the button stays hidden.
     */
    private boolean aspectRatioLocked = false;

    private EditorStateListener editorListener = new EditorStateListener() {
        @Override
        public void onCommandResponse(String command, Object data) {

        }

        @Override
        public void onEditorDataChanged(String dataKey) {
            if (dataKey.hashCode() == 1225021739) {
                dataKey.equals("state_data_recordModeChange");
            }
        }

        @Override
        public void onPlayStateChanged(String state, Object data) {

        }
    };

    public RecordSettingsBar(Context context,
                             View uiRoot,
                             TaopaiParams params,
                             EditorController editorController) {
        super(context, uiRoot);
        this.params = params;
        this.pageController = editorController;
        this.cameraController = pageController.getCameraController();
        this.editor = pageController.getFlashController();
        this.stateHub = pageController.getSessionModule();
        // Registered here and removed only by unregisterListener; the owner must call that to stop
        // the EditorController from holding this listener.
        this.pageController.addListener(editorListener);

        // Order matters: views must be bound before setRatioIcon touches ratioButton, and the
        // ratio map must be filled before setRatioVisible checks its size.
        bindViews();
        initAspectRatios();
        initPicAspectRatios();

        setRatioVisible(true);
        setRatioIcon(this.params.defaultAspectRatio);

        // The speed panel is attached to the effects entrance view and reports to the RecordState.
        speedManager = new ShiftSpeedManager(findView(R.id.effects_entrance), this.editor);
        setRotateVisible(true);
        setSpeedVisible(true);
    }

    private void bindViews() {
        ratioButton = (ImageView) this.findView(R.id.ratio);
        cameraButton = (ImageView) this.findView(R.id.action_camera);
        timerButton = (ImageView) this.findView(R.id.action_timer);
        speedButton = (ImageView) this.findView(R.id.action_speed);
        rotateButton = (ImageView) this.findView(R.id.action_rotate);
        pictureModeLabel = (TextView) this.findView(R.id.tv_img_chose);
        videoModeLabel = (TextView) this.findView(R.id.tv_video_chose);
        pictureModeIndicator = this.findView(R.id.line_1);
        videoModeIndicator = this.findView(R.id.line_2);
        pictureModeButton = (LinearLayout) this.findView(R.id.ll_img);
        videoModeButton = (LinearLayout) this.findView(R.id.ll_video);
        modeSwitcher = (LinearLayout) this.findView(R.id.ll_mode);

        ratioButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        timerButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        pictureModeButton.setOnClickListener(this);
        videoModeButton.setOnClickListener(this);
    }

    public void setCameraSelected(boolean selected) {
        cameraButton.setSelected(selected);
    }

    public void setCameraEnabled(boolean enabled) {
        if (cameraButton != null) {
            cameraButton.setEnabled(enabled);
        }
    }

    public void setRotateVisible(boolean visible) {
        // Rotate shows only when requested, when recordCamRotateOff is not set, and when the
        // camera is open. At construction, the camera state alone decides whether it appears.
        visible = visible && !params.recordCamRotateOff;
        visible = cameraController.isOpen() && visible;
        setViewVisible(rotateButton, visible);
    }

    public void setSpeedVisible(boolean visible) {
        // Speed stays hidden whenever params turns off the speed entry.
        visible = !params.isSpeedEntryOff() && visible;
        setViewVisible(speedButton, visible);
    }

    public void setTimerVisible(boolean visible) {
        // Timer stays hidden whenever params.recordTimerOff is set.
        visible = visible && !params.recordTimerOff;
        setViewVisible(timerButton, visible);
    }

    public void setSpeedLevel(int level) {
        speedManager.setSpeedLevel(level);
    }

    public void hideSpeedPanel() {
        if (this.speedManager != null) {
            this.speedManager.hide();
        }
    }

    private void toggleAspectRatio() {
        // Asks the RecordState for the ratio after the current one and applies it; the icon is not
        // changed here, which is left to setRatioIcon.
        int currentRatio = this.editor.nextAspectRatio();
        this.editor.setAspectRatio(currentRatio);
    }

    public void setRatioVisible(boolean visible) {
        // Photo mode, fewer than two allowed ratios, the lock, or recordRatioOff each hide the
        // button. For example, with ratios 1 and 8 allowed, video mode, and no switches set, a
        // true argument shows it.
        visible = (!this.editor.isPhotoMode()
                && (this.aspectRatioIcons.size() > 1) && !this.aspectRatioLocked && visible);

        visible = visible && !params.recordRatioOff;
        setViewVisible(ratioButton, visible);
    }

    public void setRatioIcon(int ratio) {
        // Any value other than 1, 2, 4 or 8 leaves the current icon unchanged.
        switch (ratio) {
            case 1:
                ratioButton.setImageResource(R.drawable.tuodan_ic_normal);
                break;
            case 2:
                ratioButton.setImageResource(R.drawable.tuodan_ic_big);
                break;
            case 4:
                ratioButton.setImageResource(R.drawable.tuodan_ic_small);
                break;

            case 8:
                ratioButton.setImageResource(R.drawable.tuodan_ic_whole);
                break;

            default:
                break;
        }
    }

    private void initAspectRatios() {
        // Each value is added only if params allows it, so the map size equals the number of
        // allowed ratios among 1, 2, 4 and 8.
        if (this.params.hasAspectRatio(1)) {
            this.aspectRatioIcons.put(1, R.drawable.tuodan_ic_normal);
        }

        if (this.params.hasAspectRatio(8)) {
            this.aspectRatioIcons.put(8, R.drawable.tuodan_ic_whole);
        }

        if (this.params.hasAspectRatio(2)) {
            this.aspectRatioIcons.put(2, R.drawable.tuodan_ic_big);
        }

        if (this.params.hasAspectRatio(4)) {
            this.aspectRatioIcons.put(4, R.drawable.tuodan_ic_small);
        }

    }

    private void initPicAspectRatios() {
        if (this.params.hasAspectPicRatio(1)) {
            this.picAspectRatioIcons.put(1, R.drawable.tuodan_ic_normal);
        }

        if (this.params.hasAspectPicRatio(8)) {
            this.picAspectRatioIcons.put(8, R.drawable.tuodan_ic_whole);
        }

        if (this.params.hasAspectPicRatio(2)) {
            this.picAspectRatioIcons.put(2, R.drawable.tuodan_ic_big);
        }

        if (this.params.hasAspectPicRatio(4)) {
            this.picAspectRatioIcons.put(4, R.drawable.tuodan_ic_small);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.ratio:
                this.toggleAspectRatio();
                break;

            case R.id.action_camera:
                // Toggles the camera preview by requesting the opposite of its current state.
                cameraController.setPreviewEnabled(!cameraController.isPreviewing());
                break;

            case R.id.action_rotate:
                this.switchCamera();
                break;

            case R.id.action_speed:
                this.speedManager.show();
                RecordingTracker.trackSpeed(params);
                break;

            // Both mode buttons record the switch for tracking first and then hand the mode string
            // to the RecordState; the bar's own labels are not changed here.
            case R.id.ll_img:
                RecordingTracker.trackSwitch(params);
                editor.setRecordMode("record_mode_pic");
                break;

            case R.id.ll_video:
                RecordingTracker.trackSwitch(params);
                editor.setRecordMode("record_mode_video");
                break;

            default:
                break;
        }

    }

    public void switchCamera() {
        // The camera id passed to tracking is read after startCamera returns.
        cameraController.startCamera();
        RecordingTracker.trackCameraLens(params, cameraController.getCameraId());
    }

    private void setViewVisible(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPictureTextColor(int colorId) {
        // colorId is a color resource id, resolved against this holder's context.
        pictureModeLabel.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setVideoTextColor(int colorId) {
        videoModeLabel.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setPictureIndicatorVisible(boolean visible) {
        setViewVisible(pictureModeIndicator, visible);
    }
    public void setVideoIndicatorVisible(boolean visible) {
        setViewVisible(videoModeIndicator, visible);
    }

    public void setPictureButtonVisible(boolean visible) {
        setViewVisible(pictureModeButton, visible);
    }
    public void setVideoButtonVisible(boolean visible) {
        setViewVisible(videoModeButton, visible);
    }

    public void setSwitcherVisible(boolean visible) {
        setViewVisible(modeSwitcher, visible);
    }

    public View getPictureIndicator() {
        return pictureModeIndicator;
    }

    public View getVideoIndicator() {
        return videoModeIndicator;
    }

    /**
     * Counterpart of the registration in the constructor; call it when the bar is discarded.
     */
    public void unregisterListener() {
        pageController.removeListener(editorListener);
    }

}
