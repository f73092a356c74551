/*
 * Runs the video capture screen. A camera feeds frames into a compositor, which draws the preview
 * and feeds a media session that records clips into the session's project. init wires the camera,
 * compositor, audio stream and dependency component; initData and initView then build state and
 * views, and the recorder model drives the UI through property-change and camera state callbacks.
 * Recording toggles between startRecord and stopRecord, and each clip is committed to the clip
 * timeline. recordComplete checks that every clip file exists before routing to the post-recording
 * page.
 */
package com.taobao.taopai.business;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.databinding.Observable;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.android.widget.DelegateLayout;
import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautyfilter.BeautyFilterController;
import com.taobao.taopai.business.beautyfilter.WindowDismissCallback;
import com.taobao.taopai.business.beautyfilter.BeautyFilterConfig;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautysticker.StickerPreloader;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.media.ShiftSpeedManager;
import com.taobao.taopai.business.module.capture.GoodsDialogFragment;
import com.taobao.taopai.business.module.capture.PasterPopupController;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.record.CameraOverlayBinding;
import com.taobao.taopai.business.record.LayerInsetAdjuster;
import com.taobao.taopai.business.record.RecordButtonBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.RecordTagBinding;
import com.taobao.taopai.business.record.RecorderBinding;
import com.taobao.taopai.business.record.SettingsBinding;
import com.taobao.taopai.business.record.StickerActionTips;
import com.taobao.taopai.business.record.RecordButtonController;
import com.taobao.taopai.business.record.RecordTimerController;
import com.taobao.taopai.business.record.setting.TPRecordSettingsChangeListener;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.base.RequestListener;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.recordtag.TagListModel;
import com.taobao.taopai.business.session.SessionFactory;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ui.common.AlertDialogHost;
import com.taobao.taopai.business.util.CutoutUtils;
import com.taobao.taopai.business.util.PageUrlBuilder;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.business.util.ScreenOrientationListener;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.WindowInsetsHelper;
import com.taobao.taopai.business.ut.RecordTracker;
import com.taobao.taopai.business.view.BindingCameraArea;
import com.taobao.taopai.business.view.TPPlayer;
import com.taobao.taopai.clip.Clip;
import com.taobao.taopai.social.activity.SocialLivePreviewActivity;
import com.taobao.taopai.clip.ClipTimeline;
import com.taobao.taopai.stage.FrameSource;
import com.taobao.taopai.stage.StageHost;
import com.taobao.taopai.stage.SurfaceOutputController;
import com.taobao.tixel.api.android.camera.CameraController;
import com.taobao.tixel.api.media.MediaSession;
import com.taobao.tixel.api.content.StickerDocument1;
import com.taobao.tixel.api.content.StickerTextUtil;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tphome.R;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import app.support.DensityUtil2;
import app.support.DuplexMediaStream;
import app.support.StorageUtil;
import app.support.MediaStream;
import app.support.SixteenNineSelector;
import app.support.VisionExtension;

import io.reactivex.Single;
import mtopsdk.mtop.domain.MtopResponse;

import tb.AnalyticsHub;
import tb.AppLog;
import tb.AvatarUrlResolver;
import tb.DebugLog;
import tb.ErrorReporter;
import tb.UiExecutor;
import tb.ImageDisplayOptions;
import tb.ImageLoader;
import tb.MaterialBundle;
import tb.RecordResult;
import tb.RecorderTimeline;
import tb.TopicMediaAction;

/**
 * @breif 视频录制主界面
 */
public class TPRecordVideoActivity extends BaseActivity
        implements
        View.OnClickListener,
        ObjectLocator<Activity>,
        RecorderModel.RecorderCallback,
        AlertDialogHost,
        CameraController.StateCallback {
    /**
     * Action of the local broadcast sent from onError; receivers read the error type from the
     * TYPE_OPEN_CAMERA_ERROR_TYPE extra.
     */
    public static final String BROADCAST_ACTION_OPEN_CAMERA_ERROR = "CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR";
    /**
     * Error type put into that broadcast when the failure message is empty or does not contain the
     * word permission.
     */
    public static final int TYPE_OPEN_CAMERA_ERROR_UNKNOWN = 0;
    /**
     * Error type put into the broadcast when the camera failure message contains the word
     * permission.
     */
    public static final int TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE = 1;
    public static final String TYPE_OPEN_CAMERA_ERROR_TYPE = "CameraController.TYPE_OPEN_CAMERA_ERROR_TYPE";
    /**
     * Every method below first reads this static field. When it holds an IpChange, the call and
     * its arguments go to ipc$dispatch, and most methods then return without running their own
     * body, passing back the dispatched result where they return a value.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Delay in milliseconds before the filter-name banner hides: onRawTouch queues UPDATE_FILTER
     * with this delay, and the handler built in init hides the layout when the message arrives.
     */
    private static final long DISPLAY_TIME = 1500L;
    /**
     * Request code for the preview page; an OK result with data carries split points that rebuild
     * the clip list.
     */
    private static final int REQUEST_PREVIEW = 257;
    /**
     * SharedPreferences file name that initSettings reads the self-timer choice from and
     * savaCheckState writes it to, under the key needTimer.
     */
    public static final String KEY_CHECKED_SETTINGS = "CHECKED_SETTINGS";
    private final String TAG = TPRecordVideoActivity.class.getSimpleName();
    /**
     * Top paddings for the camera area, filled by the window-insets listener in init and picked by
     * aspect-ratio value in onVideoSizeChanged. Indices 0 to 2 add the cutout height to their
     * dimension; index 3 uses the same dimension as index 0 without it. Example: a dimension of
     * 200 px and a cutout of 80 px give [0] = 280 and [3] = 200.
     */
    private final int[] mRatioPadding = new int[4];
    /**
     * Request code for the delete-last-clip confirmation; onActivityResult removes the clip only
     * on RESULT_OK.
     */
    public static final int REQUEST_CODE_DELETE_CLIP_BACK = 3;
    /**
     * Request code shared by the quit dialog and the low-storage dialog; RESULT_OK for it is
     * tracked and leads to confirmExit.
     */
    private static final int REQUEST_QUIT = 258;
    /**
     * Request code for the question page; its result either stores a topic title and id or
     * switches the workflow back to 0.
     */
    public static final int REQUEST_QNA = 259;
    /**
     * Request code for the upload-manager page opened from the avatar button.
     */
    private static final int REQUEST_UPLOAD_MANAGER = 260;
    /**
     * Message code on handler that schedules hiding the filter name.
     */
    private static final int UPDATE_FILTER = 0x01;
    private RecordComponent component;
    private RecorderTimeline recorderTimeline;
    private CheckBox mDeleteLastClipCb;
    private View mRotateCameraImg;
    /**
     * Set by recordComplete and cleared when onRecordComplete finishes or finds a missing file.
     * While it is true, a second recordComplete call is refused, and onRecordComplete does nothing
     * while it is false.
     */
    private volatile boolean mMergeVideoing;
    /**
     * Camera created in init; it outputs into the compositor's input surface and reports its state
     * through this activity's CameraController.StateCallback methods.
     */
    private CameraController mTPCameraInstance;
    /**
     * Media session obtained from bootstrap; onRecordComplete is registered as its completion
     * listener.
     */
    private MediaSession mTPMediaRecorder;
    private View mRecordControllLayout;
    private View mRecordOKImg;
    private View mSettingLayout;
    private View mSettingImg;
    private SettingsBinding bindingSettings;
    private RadioGroup mRadioGroupSelfTimer;
    private RadioButton mSelfTtimeOpen , mSelfTimeClose;
    private TextView mFilterTitleTxt, mFilterNameTxt;
    private SurfaceView cameraPreviewView;
    private RecordTimerController bindingTimeline;
    private CameraOverlayBinding bindingCameraOverlay;
    private BindingCameraArea bindingCameraArea;
    @Inject
    public RecorderBinding bindingRecorder;
    private RecordButtonBinding bindingRecordButton;
    private VisionExtension visionExtension;
    private LinearLayout mTopFunctionLayout;
    @Inject
    public BeautyFilterController beautyFilterManager;
    @Inject
    public BeautyFilterConfig faceTemplateManager;
    private TextView tvShiftSpeedEntry;
    public GoodsDialogFragment fragment;
    private ImageView mUserSelfImageView;
    private View imgPasterEntry;// 贴纸特效
    private PasterItemBean topicItem;
    private View imgAddMusic;
    /**
     * Guide video player, assigned only when the params carry a recording guide; resume, pause,
     * release and the guide animation all check it for null first.
     */
    private TPPlayer player;
    private TextView templateTitle, templateDesc; // 海报标题与描述
    private boolean isPlayerAnimated; // 标记播放器动画是否在执行
    private ObjectAnimator animator; // 播放器动画
    private RecordButtonController bindingSelfTimer;
    private long mVideoSliceStartTime;

    @Inject
    public RecorderModel modelRecorder;

    @Inject
    public BeautyFilterManager filterManger;
    private TextView tvShiftFilterEntry;

    /**
     * Enabled in onResume when it can detect orientation, and disabled first thing in onPause.
     */
    private ScreenOrientationListener screenOrientationListener;
    private TopicMediaAction topicMediaAction;

    private BeautyData beautyData;
    private ShapeData shapeData;
    private StageHost compositor;
    private Handler handler;
    private RecordTagBinding recordTagBinding;
    /**
     * Question chosen on the question page. It stays null until a result with a title arrives and
     * is reset to null when the workflow leaves type 1.
     */
    public TPQNAActivity.QNAModel qnaInfo;
    /**
     * Injected clip list shared with the on-screen timeline; initData caps it at 10 clips.
     */
    @Inject
    public ClipTimeline mClipManager;

    /**
     * Height of the display cutout in pixels, set by the insets listener and left at 0 when there
     * is no cutout or the device maker is the excluded one. It is added to mRatioPadding[0..2],
     * and half of it is added to the top bar's margin.
     */
    private int cutOutHeight = 0;

    /**
     * Sticker popup, created on the first tap of the paster entry and reused for every later tap.
     */
    private PasterPopupController pasterManager;
    private PasterItemBean curPasterItem;
    /**
     * Background music player: started from the recorded length in startRecord, stopped in
     * stopRecord and onPause, and released and nulled in onDestroy.
     */
    @Inject
    public MusicPlayerManager pasterMusicManager;
    private ShiftSpeedManager shiftSpeedManager;
    /**
     * 话题/素材主题回调
     */
    private final TopicMediaAction.TopicMediaCallback topicCallback = new TopicMediaAction.TopicMediaCallback() {
        // Called when topic material resolves to a sticker. If a tip exists for the sticker's
        // action, it is shown in the filter-name text, and the item is then applied through
        // onPasterIntemUpdate. Each callback in this object first dismisses the progress dialog
        // that initTopic opened.
        @Override
        public void onPasterLoaded(PasterItemBean item) {

            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lcom/taobao/taopai/business/request/paster/PasterItemBean;)V", new Object[]{this, item});
                return;
            }
            dismissProgress();
            // 记录贴纸道具名称
            if (TPRecordVideoActivity.this.mFilterNameTxt != null) {
                String name = StickerActionTips.getActionTip(getResources(), item.action);
                // An empty tip leaves the previous filter-name text in place.
                if (!TextUtils.isEmpty(name)) {
                    TPRecordVideoActivity.this.mFilterNameTxt.setText(name);
                }
            }
            onPasterIntemUpdate(item);
        }

        // Load failure: closes the progress dialog and shows the message as a toast.
        @Override
        public void onFailed(String s) {

            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, s});
                return;
            }
            dismissProgress();
            ToastUtil.show(TPRecordVideoActivity.this, s);
        }

        // Puts the topic's music on the session project.
        @Override
        public void onMusicLoaded(MusicInfo musicInfo) {

            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lcom/taobao/taopai/business/music2/request/list/MusicInfo;)V", new Object[]{this, musicInfo});
                return;
            }
            dismissProgress();
            ProjectUtil.setMusic(session.getProject(), musicInfo);
        }

        // Applies a full template. When recordAttr is present, it sets camera facing, speed level,
        // self-timer and the feature-off flags before the model takes it. Music and sticker from
        // the payload are applied whether or not recordAttr is present.
        @Override
        public void onTemplateLoaded(MaterialBundle.Payload payload) {

            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Ltb/fff$a;)V", new Object[]{this, payload});
                return;
            }
            dismissProgress();
            final MLTDocumentElement.RecordAttr recordAttr = payload.recordAttr;
            if (recordAttr != null) {
                int lensfaceing = recordAttr.getLensFacing();
                // toggleCamera flips the current facing, so it is called only when the template's
                // facing differs from the model's; flipping unconditionally would leave a matching
                // camera.
                if (lensfaceing != modelRecorder.getCameraFacing()) {
                    toggleCamera();
                }
                shiftSpeedManager.setSpeedLevel(recordAttr.getSpeedLevel());
                bindingSelfTimer.setTimerEnabled(recordAttr.countDownOpen());

                // The audio, paster and rate sections are each optional; a missing section leaves
                // the matching flag in mTaopaiParams as it was.
                if (recordAttr.audio != null) {
                    mTaopaiParams.recordMusicOff = recordAttr.audio.featureOff;
                }
                if (recordAttr.paster != null) {
                    mTaopaiParams.pasterEntryOff = recordAttr.paster.featureOff;
                }

                if (recordAttr.rate != null) {
                    mTaopaiParams.recordSpeedOff = recordAttr.rate.featureOff;
                }
                modelRecorder.applyRecordAttr(recordAttr);
                bindingRecorder.update();
                // The speed entry visibility is recomputed here from recordSpeedOff, which was
                // possibly changed just above.
                tvShiftSpeedEntry.setVisibility(mTaopaiParams.recordSpeedOff ? View.GONE : View.VISIBLE);
            }
            Project project = session.getProject();
            ProjectUtil.setMusic(project, payload.musicInfo);
            // A null pasterItem reaches setStickerRes through onPasterIntemUpdate and clears the
            // model's sticker.
            onPasterIntemUpdate(payload.pasterItem);
        }
    };

    /**
     * Builds the capture pipeline in a fixed order: session usage, then the compositor host, then
     * the camera wired to the compositor's input surface, then the audio stream and media session,
     * then the dependency component. initData and initView must come after component.inject,
     * because they use injected fields such as filterManger, mClipManager and modelRecorder. The
     * model must be configured before initView reads its facing and ratio.
     */
    @Override
    public void init() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // 如果带有刘海，就 padding 图标
        WindowInsetsHelper.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new WindowInsetsHelper.WindowInsetsListener() {
            @Override
            public WindowInsetsHelper.InsetsInfo onApplyWindowInsets(View view, WindowInsetsHelper.InsetsInfo insets) {

                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (WindowInsetsHelper.InsetsInfo) ipChange.ipc$dispatch("a.(Landroid/view/View;Lcom/taobao/taopai/business/util/j$b;)Lcom/taobao/taopai/business/util/j$b;", new Object[]{this, view, insets});
                }
                // Build.MANUFACTURER is compared with equals, so a maker string that differs only
                // in letter case still takes the cutout path.
                if (CutoutUtils.hasCutout(getApplicationContext(), insets.getDisplayCutout()) && !Build.MANUFACTURER.equals("HUAWEI")) {
                    cutOutHeight = CutoutUtils.getCutoutHeight(getApplicationContext(), insets.getDisplayCutout());
                }
                mRatioPadding[0] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_3_4) + cutOutHeight;
                mRatioPadding[1] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_1_1) + cutOutHeight;
                mRatioPadding[2] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_16_9) + cutOutHeight;
                // This entry uses the 3:4 dimension without the cutout. onVideoSizeChanged uses it
                // for ratio value 1, while index 0, which includes the cutout, serves value 8.
                mRatioPadding[3] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_3_4);

                return insets;
            }
        });

        // 保持屏幕高亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Marks the session as a video capture in the recording sub-mission before the host is
        // created from it.
        session.setSubMission(SubMission.RECORE);
        session.setUsage(SessionUsage.VIDEO_CAPTURE);

        // A face-detection auth key is passed only when the params ask for a face detector;
        // otherwise createHost receives null.
        String authKey = null;
        if (mTaopaiParams.hasFaceDetector()) {
            authKey = getString(R.string.taopai_alinn_face_auth_code);
        }
        compositor = bootstrap.createHost(session, authKey);
        visionExtension = compositor.getComponent(VisionExtension.class);

        // The frame-source holder of the compositor is the camera's output target, so camera
        // frames pass through the compositor before reaching the preview and the recorder.
        final SurfaceHolder recordSurface = compositor.getComponent(FrameSource.class)
                .getInputHolder();

        final Project project = session.getProject();
        // Clears the project so a new recording starts empty; initData resets it once more.
        ProjectUtil.reset(project);

        // The two flags from the params choose among the camera implementations that
        // SessionFactory offers; this activity is passed as the state callback.
        mTPCameraInstance = SessionFactory.createCamera(this, this, mTaopaiParams.isDegradationCamera1(), mTaopaiParams.isAsyncCamera2());
        mTPCameraInstance.addOutputTarget(recordSurface);
        // The vision extension may be absent, in which case no preview receiver is added.
        if (visionExtension != null) {
            mTPCameraInstance.addCameraPreviewReceiver(visionExtension.getCameraListener());
        }
        // Main-thread handler whose only job is hiding the filter-name layout. onRawTouch
        // schedules the message and onDestroy clears the queue.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
                    return;
                }
                if (TPRecordVideoActivity.this.mFilterNameTxt != null) {
                    findViewById(R.id.taopai_filter_name_layout).setVisibility(View.GONE);
                }
            }
        };

        // The duplex audio stream gets its own Handler created here. Its error and completion
        // listeners are set after inject, because the completion listener is a method of the
        // injected modelRecorder.
        final DuplexMediaStream audioEncoder = bootstrap.createDuplexStream(session, new Handler());
        mTPMediaRecorder = bootstrap.getSession(session);
        // When recording completes, onRecordComplete runs; it acts only when recordComplete has
        // set mMergeVideoing.
        mTPMediaRecorder.setOnCompletionListener(this::onRecordComplete);

        // Hands the camera, project, compositor, audio stream, media session and the mRatioPadding
        // array to the component, which builds the injected objects from them.
        component = DaggerRecordComponent.builder()
                .activity(this)
                .audioEncoder(audioEncoder)
                .camera(mTPCameraInstance)
                .project(project)
                .ratioPadding(mRatioPadding)
                .compositor(compositor)
                .mediaRecorder(mTPMediaRecorder)
                .build();
        setContentView(R.layout.tp_recorder_video_activity);
        component.inject(this);
        // The model's property changes go to onPropertyChanged, which routes each id to the
        // matching handler method.
        modelRecorder.addOnPropertyChangedCallback(onPropertyChanged);

        initData();

        audioEncoder.setErrorListener(this::onConfigureFailed);
        audioEncoder.setCompletionListener(modelRecorder::onAudioFormatChanged);

        modelRecorder.setCameraFacing(mTaopaiParams.getDefaultLensFacing());
        // setZoomPermille receives the maximum duration in seconds times 1000; for example, a 60 s
        // limit passes 60000.
        modelRecorder.setZoomPermille(mTaopaiParams.getMaxDurationS() * 1000);
        modelRecorder.setBaseDuration(1000);
        modelRecorder.refreshCropping();
        modelRecorder.setCallback(this);
        modelRecorder.setLocked(mTaopaiParams.autoRotate);

        // A question topic restricts both the default ratio and the allowed-ratio bitmask to value
        // 1, so the ratio cycle offers only that value.
        if (mTaopaiParams.isQnaTopic()) {
            mTaopaiParams.defaultAspectRatio = 1;
            mTaopaiParams.aspectRatioBitmask = 1;
        }

        // The default ratio is applied before setCycleValues fixes which ratio values can be
        // cycled through.
        modelRecorder.setAspectRatio(mTaopaiParams.defaultAspectRatio, true);
        modelRecorder.setCycleValues(TaopaiParams.getRatioSupported(mTaopaiParams.aspectRatioBitmask));

        initView();

        // On rotation, the camera layout is recomputed only when setOrientation reports a change,
        // while the vision extension receives every orientation value.
        screenOrientationListener = new ScreenOrientationListener(this, new ScreenOrientationListener.ScreenOrientationCallback() {
            @Override
            public void onScreenOrientationChanged(int screenOrientation) {

                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("a.(I)V", new Object[]{this, screenOrientation});
                    return;
                }
                if (modelRecorder.setOrientation(screenOrientation)) {
                    onVideoSizeChanged();
                }
                if (visionExtension != null) {
                    visionExtension.dispatchInt(screenOrientation);
                }
            }
        });

        // requestIfNeeded returns true when it starts a permission request. Recording then does
        // not auto start, and onRequestPermissionsResult has the model recheck permissions.
        boolean autoStart = !PermissionUtil.requestIfNeeded(this);

        modelRecorder.setAutoStart(autoStart);
        // Starts the optional music download once the model is fully configured.
        downLoadMp3File();
    }

    /**
     * Resets the project, prepares the filter list, sets the camera's video strategy from the
     * desired width, and caps the clips at 10. When the project has no directory, a toast tells
     * the user and the activity finishes.
     */
    public void initData() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initData.()V", new Object[]{this});
            return;
        }
        // Without params, the method only logs a warning.
        if (null == mTaopaiParams) {
            DebugLog.warn("TP Recorder initData,param null");
            return;
        }
        Project project = session.getProject();
        ProjectUtil.reset(project);

        ArrayList<FilterRes1> filterList = new ArrayList<>();
        filterManger.initFilters(filterList);
        mTPCameraInstance.setVideoStrategy(new SixteenNineSelector(mTaopaiParams.desiredVideoWidth));

        // startRecord refuses to begin a new clip once isClipCountReached, and stopRecord finishes
        // the recording at that point.
        mClipManager.setMaxClips(10);
        if (!project.hasProjectDir()) {
            ToastUtil.show(this,
                    getResources().getString(R.string.taopai_recorder_create_videodir_fail));
            finish();
        }
    }

    private int obtainQuality(final String degreeCodes) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("obtainQuality.(Ljava/lang/String;)I", new Object[]{this, degreeCodes})).intValue();
        }
        if (!TextUtils.isEmpty(degreeCodes)) {
            try {
                return Integer.parseInt(degreeCodes);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Restores the self-timer radio buttons from the KEY_CHECKED_SETTINGS preferences. Both
     * lookups read the key needTimer with different default ids, and the button found by the
     * second lookup is checked. Any Throwable is printed and ignored.
     */
    private void initSettings() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initSettings.()V", new Object[]{this});
            return;
        }
        try {
            AppLog
                    .error("TPRecordVideoActivity",
                            "initSettings sucess");
            SharedPreferences prefs = getSharedPreferences(
                    KEY_CHECKED_SETTINGS, Context.MODE_PRIVATE);
            if (null != prefs) {
                // 定时拍摄
                mSelfTtimeOpen = (RadioButton) mRadioGroupSelfTimer
                        .findViewById(prefs.getInt("needTimer",
                                R.id.radioButton_open_self_timer));
                mSelfTimeClose = (RadioButton) mRadioGroupSelfTimer
                        .findViewById(prefs.getInt("needTimer",
                                R.id.radioButton_stop_self_timer));
                if (null != mSelfTimeClose) {
                    mSelfTimeClose.setChecked(true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds and wires every control of tp_recorder_video_activity: camera overlay and area,
     * preview entry, filter, sticker, topic, settings, record button, timeline, guide player,
     * music, speed, self-timer, avatar and record tags. It runs from init after the model has its
     * facing, ratio and callback. It creates bindingSelfTimer, which the record button callback
     * and onTemplateLoaded use later.
     */
    public void initView() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }

        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final Project project = session.getProject();

        // 顶部布局
        mTopFunctionLayout = (LinearLayout) findViewById(R.id.taopai_recorder_video_topfunction_layout);

        // Posted so it runs after layout, by which time the insets listener may have set
        // cutOutHeight. The top bar then moves down by half the cutout; for example, a margin of
        // 24 with a cutout of 80 becomes 64.
        mTopFunctionLayout.post(new Runnable() {
            @Override
            public void run() {

                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                if (cutOutHeight != 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopFunctionLayout.getLayoutParams();
                    layoutParams.topMargin = layoutParams.topMargin + cutOutHeight / 2;
                    mTopFunctionLayout.setLayoutParams(layoutParams);
                }
            }
        });

        final DelegateLayout masklayout = (DelegateLayout) this
                .findViewById(R.id.taopai_record_video_mask_view);

        View cameraOverlay = masklayout.findViewById(R.id.camera_overlay);
        bindingCameraOverlay = new CameraOverlayBinding(this, cameraOverlay, mTPCameraInstance);

        // Swipes and touches on the overlay are disabled when the params turn the filter off.
        bindingCameraOverlay.setTouchDisabled(mTaopaiParams.recordFilterOff);
        bindingCameraOverlay.setListener(new CameraOverlayBinding.SwipeListener() {
            // Cycles through filters. Type 0 moves to the next filter and wraps from the last one
            // to index 0; any other type moves back and wraps from index 0 to the last. With 5
            // filters, index 4 with type 0 gives 0, and index 0 with type 1 gives 4. Swipes are
            // ignored while recording.
            @Override
            public void onSwiped(int type) {

                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("a.(I)V", new Object[]{this, type});
                    return;
                }
                if (null != project && filterManger != null) {
                    if (modelRecorder.isRecording()) {
                        return;
                    }
                    int index = ProjectUtil.getFilterIndex(project);
                    // The current filter is passed along so updateCurrentFilter can clear its
                    // chosen flag before marking the new one.
                    FilterRes1 currentFilterRes = filterManger.getFilters().get(index);
                    if (type == 0) {
                        if (index < filterManger.getFilters().size() - 1) {
                            updateCurrentFilter(currentFilterRes, index + 1);
                        } else if (index == filterManger.getFilters().size() - 1) {
                            index = 0;
                            // 重置/无效果
                            updateCurrentFilter(currentFilterRes, index);
                        }
                    } else {
                        if (index > 0) {
                            updateCurrentFilter(currentFilterRes, index - 1);
                        } else if (index == 0) {
                            index = filterManger.getFilters().size() - 1;
                            updateCurrentFilter(currentFilterRes, index);
                        }
                    }
                }
            }

            // Only ACTION_UP matters. Any pending hide message is dropped and a new one is queued
            // DISPLAY_TIME later, so the filter name disappears 1.5 s after the last touch ends.
            @Override
            public void onRawTouch(MotionEvent event) {

                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("a.(Landroid/view/MotionEvent;)V", new Object[]{this, event});
                    return;
                }
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    handler.removeMessages(UPDATE_FILTER);
                    if (null != handler) {
                        handler.sendEmptyMessageDelayed(UPDATE_FILTER, DISPLAY_TIME);
                    }
                }

            }
        });


        bindingCameraArea = new BindingCameraArea(masklayout);
        View bindingCurtainView = findViewById(R.id.viewfinder_curtain);
        final LayerInsetAdjuster bindingCurtain = new LayerInsetAdjuster(bindingCurtainView);
        bindingCameraArea.setInsetAdjuster(bindingCurtain);
        mRecordControllLayout = this
                .findViewById(R.id.taopai_recorder_video_recorder_controller);
        // 最底部的拍摄按钮和标签
        final ViewGroup root = (ViewGroup) findViewById(R.id.taopai_record_root_view);
        // 删除上一段
        mDeleteLastClipCb = (CheckBox) findViewById(R.id.taopai_recorder_video_delete_last_clip_cb);
        // 视频显示VideoView
        cameraPreviewView = (SurfaceView) findViewById(R.id.camera_view);
        // The mask layer stays hidden until onConfigure shows it, once the camera has a preview
        // size.
        findViewById(R.id.taopai_record_video_mask_view).setVisibility(
                View.GONE);
        // The preview SurfaceView becomes the compositor's main output surface.
        compositor.getComponent(SurfaceOutputController.class)
                .setMainSurface(cameraPreviewView.getHolder());

        // 进入

        bindingRecorder.setOnPreviewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                // Opens the preview page with the session state; its result returns under
                // REQUEST_PREVIEW.
                RecordTracker.TRACKER.trackPreviewClick();
                startPreviewActivity();
            }
        });
        bindingRecorder.updatePreviewEntry();

        // A locked template locks the entries; stopRecord and onClipListChanged repeat this after
        // every change to the clips.
        if (bindingRecorder != null && ProjectUtil.isTemplateLocked(project)) {
            bindingRecorder.lockEntries();
        }
        initFaceBeautyShape();
        initFilter();
        initPaster();
        initTopic();

        // 设置相关
        mSettingLayout = this
                .findViewById(R.id.taopai_record_video_setting_container);
        mSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                toggleSetting();
            }
        });
        // The settings binding works on the model, camera and params. A single
        // TPRecordSettingsChangeListener serves both this binding and the self-timer radio group.
        bindingSettings = new SettingsBinding(root, modelRecorder, mTPCameraInstance, mTaopaiParams);
        // 定时拍摄
        mRadioGroupSelfTimer = (RadioGroup) this.findViewById(R.id.radioGroup_recorder_self_timer);
        TPRecordSettingsChangeListener settingCheckListener = new TPRecordSettingsChangeListener(this, modelRecorder);
        mRadioGroupSelfTimer.setOnCheckedChangeListener(settingCheckListener);
        bindingSettings.setOnCheckedChangeListener(settingCheckListener);

        // Must run after the radio group lookup above, since initSettings finds its buttons inside
        // mRadioGroupSelfTimer.
        initSettings();

        mRotateCameraImg = this
                .findViewById(R.id.taopai_record_video_camera_rotate_img);
        mSettingImg = this.findViewById(R.id.taopai_record_video_setting_img);
        mRecordOKImg = this.findViewById(R.id.taopai_record_video_ok_img);

        // 拍摄按钮
        View hudView = findViewById(R.id.hud);
        // bindingSelfTimer is created further down in initView; these callbacks only use it on
        // later clicks.
        bindingRecordButton = new RecordButtonBinding(hudView, modelRecorder, new RecordButtonBinding.RecordButtonCallback() {
            public long lastClickTime;
            // A press first turns the self-timer off, so the countdown path is reachable only when
            // pressed is false. When not recording and the timer is on, the countdown starts and
            // selfTimerCallback.onFinished later calls toggleRecorder; otherwise recording toggles
            // at once.
            @Override
            public void onRecordClick(boolean pressed) {

                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("a.(Z)V", new Object[]{this, pressed});
                    return;
                }

                lastClickTime = System.currentTimeMillis();
                if(pressed){
                    bindingSelfTimer.setTimerEnabled(!pressed);
                }
                if (!modelRecorder.isRecording() && modelRecorder.isSelfTimerEnabled() && bindingSelfTimer != null) {
                    bindingSelfTimer.startRecording();
                } else {
                    toggleRecorder();
                }
            }

            @Override
            public void onRecordToggle() {

                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("a.()V", new Object[]{this});
                    return;
                }
                toggleRecorder();
            }
        });

        // The local-video entry is handled in onClick, which opens the picker.
        findViewById(R.id.v_add_local_video).setOnClickListener(this);

        // When the timeline finishes, it calls onRecordLimitReached, which stops the recording and
        // completes it.
        bindingTimeline = new RecordTimerController(root, modelRecorder);
        bindingTimeline.setFinishCallback(this::onRecordLimitReached);

        mFilterTitleTxt = (TextView) findViewById(R.id.taopai_filter_title_txt);
        mFilterNameTxt = (TextView) findViewById(R.id.taopai_filter_name_txt);

        // Without a front camera the switch button is hidden; with one, the camera takes the
        // facing that init stored in the model.
        if (!mTPCameraInstance.hasFrontFacingCamera()) {
            mRotateCameraImg.setVisibility(View.GONE);
            // still force lensfacing back
            mTPCameraInstance.setFacing(0);
        } else {
            mTPCameraInstance.setFacing(modelRecorder.getCameraFacing());
        }

        bindingSettings.onCameraCharaChanged();

        recorderTimeline = new RecorderTimeline(findViewById(R.id.taopai_record_video_timeline), mClipManager);

        TaopaiParams.RecordingGuide recordingGuide = mTaopaiParams.getRecordingGuide();

        // A guide video loops muted with its title and description shown. doPlayerAnimation hides
        // both texts and shrinks the player on the first record toggle.
        if (recordingGuide != null) {
            // The guide index is zero-based but shown one-based: index 0 appears as 1 in the
            // title.
            int index = recordingGuide.index + 1;
            String title = recordingGuide.title;
            String desc = recordingGuide.description;
            float duration = recordingGuide.duration;

            player = (TPPlayer) findViewById(R.id.record_player);
            player.setVisibility(View.VISIBLE);
            player.setVideoPath(recordingGuide.path);
            player.setLoop(true);
            player.setMute(true);
            player.setShowPlayWhenComplete(false);
            player.start();

            templateTitle = (TextView) findViewById(R.id.tv_title);
            String titleTxt = getString(R.string.taopai_recorder_guide_title, index, title, duration);
            templateTitle.setText(titleTxt);
            templateTitle.setVisibility(View.VISIBLE);

            templateDesc = (TextView) findViewById(R.id.tv_desc);
            templateDesc.setText(desc);
            templateDesc.setVisibility(View.VISIBLE);
        }

        initAddMusic();

        initShiftSpeedFeature();
        setViewListeners();

        // The same controller is given to the model and owns the countdown; selfTimerCallback
        // receives its finish.
        bindingSelfTimer = new RecordButtonController(modelRecorder, root);
        modelRecorder.setController(bindingSelfTimer);
        bindingSelfTimer.setListener(selfTimerCallback);

        // 用户头像按钮
        mUserSelfImageView = (ImageView) this.findViewById(R.id.taopai_record_self_imageview);
        // Hiding the avatar does not skip loading it or attaching the click listener below.
        if (mTaopaiParams.isUserProfileDisable()) {
            mUserSelfImageView.setVisibility(View.GONE);
        }
        String url = AvatarUrlResolver.resolve(this, mTaopaiParams) ;
        // The avatar is circle-cropped from the resolved URL; tapping it opens the upload manager
        // through onClick.
        ImageDisplayOptions options = new ImageDisplayOptions.Builder().setCircleCrop(true).build() ;
        ImageLoader.applyOptions(mUserSelfImageView, options) ;
        ImageLoader.load(mUserSelfImageView, url, options) ;
        mUserSelfImageView.setOnClickListener(this);

        findViewById(android.R.id.content);
        recordTagBinding = new RecordTagBinding(root, modelRecorder, mTaopaiParams);

        // Tags are fetched only when the params ask for material record tags; tagListModelListener
        // passes non-empty results to the model.
        if (mTaopaiParams.isMaterialRecordTag()) {
            DataService.newInstance(this).getRecordMaterialTagList(tagListModelListener);
        }
    }

    /**
     * Moves the chosen mark from currentFilterRes to the filter at index, applies that filter to
     * the model, notifies filterManger, and shows the filter's name. Any exception, such as an
     * index out of range, is printed, and steps already done stay done. Hiding the name is
     * scheduled separately by onRawTouch.
     */
    public void updateCurrentFilter(FilterRes1 currentFilterRes, int index) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateCurrentFilter.(Lcom/taobao/taopai/business/beautysticker/json/FilterRes1;I)V",
                    new Object[]{this, currentFilterRes, index});
            return;
        }
        try {
            currentFilterRes.choosed = false;
            // The parameter is reused to hold the new filter after the old one has been unmarked.
            currentFilterRes = filterManger.getFilters().get(index);
            modelRecorder.setFilter(currentFilterRes);
            currentFilterRes.choosed = true;
            filterManger.onFilterSelected(currentFilterRes, index);
            // 记录当前滤镜名称
            if (TPRecordVideoActivity.this.mFilterNameTxt != null) {
                findViewById(R.id.taopai_filter_name_layout).setVisibility(View.VISIBLE);
                mFilterNameTxt.setText(currentFilterRes.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only forwards to the base class.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onWindowFocusChanged.(Z)V", new Object[]{this, hasFocus});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 设置菜单切换之后可能影响的效果
     *
     * @param id
     */
    public void onSettingsCheckedChanged(int id) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSettingsCheckedChanged.(I)V", new Object[]{this, id});
            return;
        }
        // 埋点
        RecordTracker.TRACKER.trackAspectRatio(id);
        // Relays out the camera area for the ratio that was just tracked.
        onVideoSizeChanged();
    }

    /**
     * Applies a sticker item to the model, or clears it when item is null, in which case file, id
     * and name are all passed as null. The sticker document is loaded only to fill item.action; a
     * load failure is logged and the sticker is still set. Items with a main item URL also open
     * the goods dialog.
     */
    public void setStickerRes(@Nullable PasterItemBean item) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setStickerRes.(Lcom/taobao/taopai/business/request/paster/PasterItemBean;)V",
                    new Object[]{this, item});
            return;
        }
        File file = null;
        String materialId = null;
        String materialName = null;
        if (item != null) {
            file = item.getPath();
            materialId = item.getContentId();
            materialName = item.getName();
            StickerDocument1 stickerDocument = null;
            try {
                stickerDocument = StickerPreloader.loadDocument(file, false);
            } catch (Throwable throwable) {
                AppLog.error(TAG, throwable, "failed to load sticker: %s", item.tid);
            }

            if (null != stickerDocument) {
                item.action = StickerTextUtil.getAction(stickerDocument);
            }
        }
        if (modelRecorder != null) {
            modelRecorder.setSticker(file, materialId, materialName);
        }
        if (item != null && item.itemMainUrl != null) {
            showGoodsDialog(item);
        }
    }

    /**
     * Items that are present and whose materialType is not "9" only re-enable the speed and music
     * entries (when the params allow) and refresh the recorder binding. Null items and type "9" go
     * to setStickerRes, where null clears the sticker.
     */
    public void onPasterIntemUpdate(PasterItemBean item) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPasterIntemUpdate.(Lcom/taobao/taopai/business/request/paster/PasterItemBean;)V",
                    new Object[]{this, item});
            return;
        }

        if (item != null && !"9".equals(item.materialType)) {
            if ((tvShiftSpeedEntry != null && !mTaopaiParams.isSpeedEntryOff())) {
                tvShiftSpeedEntry.setVisibility(View.VISIBLE);
            }
            if (imgAddMusic != null && !mTaopaiParams.recordMusicOff) {
                imgAddMusic.setEnabled(true);
            }

            if (bindingRecorder != null) {
                bindingRecorder.update();
            }
        } else {
            setStickerRes(item);
        }
    }

    /**
     * The paster entry opens a popup on the model's capture module. That module's property changes
     * are also sent to onPropertyChanged, which is how a chosen sticker reaches onStickerChanged.
     */
    private void initPaster() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initPaster.()V", new Object[]{this});
            return;
        }
        imgPasterEntry = findViewById(R.id.img_add_paster);
        imgPasterEntry.setEnabled(true);
        modelRecorder.getCaptureModule().addOnPropertyChangedCallback(onPropertyChanged);
        imgPasterEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // Built on the first tap and reused after that; its dismissal clears the
                // panel-showing flag that is set below.
                if (pasterManager == null) {
                    View anchor = findViewById(R.id.pane_sticker);
                    pasterManager = new PasterPopupController(anchor, modelRecorder.getCaptureModule(), mTaopaiParams);
                    pasterManager.setDismissListener(new WindowDismissCallback() {
                        @Override
                        public void windowDismiss() {

                            IpChange ipChange2 = $ipChange;
                            if (ipChange2 instanceof IpChange) {
                                ipChange2.ipc$dispatch("a.()V", new Object[]{this});
                                return;
                            }
                            bindingRecorder.setPanelShowing(false);
                        }
                    });
                }
                // show is posted to the entry view's queue, so it runs after the current click
                // handling has finished.
                imgPasterEntry.post(new Runnable() {
                    @Override
                    public void run() {

                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 instanceof IpChange) {
                            ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        pasterManager.show();
                    }
                });
                bindingRecorder.setPanelShowing(true);
            }
        });
    }

    /**
     * Beauty and shape are enabled only when the params have a face detector, but the data objects
     * from faceTemplateManager are handed to the model in every case.
     */
    private void initFaceBeautyShape() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initFaceBeautyShape.()V", new Object[]{this});
            return;
        }
        final BeautyData beautyData = faceTemplateManager.getBeautyData();
        final ShapeData shapeData = faceTemplateManager.getShapeData();

        modelRecorder.setBeautyEnabled(mTaopaiParams.hasFaceDetector());
        modelRecorder.setShapeEnabled(mTaopaiParams.hasFaceDetector());
        modelRecorder.setShapeData(shapeData);
        modelRecorder.setBeautyData(beautyData);
    }

    /**
     * The filter entry becomes INVISIBLE (keeping its space) when the params have no filter entry.
     * Tapping it shows the filter panel and marks a panel as showing until the dismiss callback
     * clears the flag.
     */
    private void initFilter() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initFilter.()V", new Object[]{this});
            return;
        }
        tvShiftFilterEntry = (TextView) findViewById(R.id.taopai_recorder_filter_text);
        if (!modelRecorder.getParams().hasRecordFilterEntry()) {
            tvShiftFilterEntry.setVisibility(View.INVISIBLE);
        }
        beautyFilterManager.setDismissListener(new WindowDismissCallback() {
            @Override
            public void windowDismiss() {

                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("a.()V", new Object[]{this});
                    return;
                }
                bindingRecorder.setPanelShowing(false);
            }
        });
        tvShiftFilterEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                beautyFilterManager.show();
                bindingRecorder.setPanelShowing(true);
                RecordTracker.TRACKER.trackFilterClick();
            }
        });
    }

    /**
     * 素材、活动、话题
     */
    private void initTopic() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initTopic.()V", new Object[]{this});
            return;
        }
        // Runs only when there is topic material. A progress dialog opens, and topicCallback
        // dismisses it on success or failure. The action is kept in a field so onDestroy can
        // dispose of it.
        if (mTaopaiParams != null && mTaopaiParams.hasTopicMaterial()) {
            showProgress(R.string.taopai_recorder_loading_template);
            topicMediaAction = (TopicMediaAction) component.topicMediaActionFactory().create(topicCallback);
            topicMediaAction.load(mTaopaiParams.materialId);
        }
    }

    /**
     * ShiftSpeedManager is created here right away; the click handler recreates it only if the
     * field is null. The entry is hidden when the params turn speed off.
     */
    private void initShiftSpeedFeature() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initShiftSpeedFeature.()V", new Object[]{this});
            return;
        }
        tvShiftSpeedEntry = (TextView) findViewById(R.id.taopai_recorder_shift_speed_text);
        final View speedRoot = findViewById(R.id.fl_shift_speed_root);
        shiftSpeedManager = new ShiftSpeedManager(speedRoot, modelRecorder);
        if (mTaopaiParams.isSpeedEntryOff()) {
            tvShiftSpeedEntry.setVisibility(View.GONE);
        }
        tvShiftSpeedEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                if (shiftSpeedManager == null) {
                    shiftSpeedManager = new ShiftSpeedManager(speedRoot, modelRecorder);
                }
                shiftSpeedManager.show();
            }
        });
    }

    /**
     * Sets the speed label from the model's speed level, using the strings for levels -2 (slowest)
     * through 2 (fastest); any other level leaves the text unchanged. The timeline's duration text
     * is refreshed afterwards.
     */
    private void onVideoSpeedChanged() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoSpeedChanged.()V", new Object[]{this});
            return;
        }

        int level = modelRecorder.getVideoSpeed();
        switch (level) {
            case 2:
                tvShiftSpeedEntry.setText(getString(R.string.tp_recorder_speed_fastest));
                break;
            case 1:
                tvShiftSpeedEntry.setText(getString(R.string.tp_recorder_speed_fast));
                break;
            case 0:
                tvShiftSpeedEntry.setText(getString(R.string.tp_recorder_speed_normal));
                break;
            case -1:
                tvShiftSpeedEntry.setText(getString(R.string.tp_recorder_speed_slow));
                break;
            case -2:
                tvShiftSpeedEntry.setText(getString(R.string.tp_recorder_speed_slowest));
                break;
        }
        if (bindingTimeline != null) {
            bindingTimeline.updateDurationText();
        }
    }

    /**
     * Pushes a model flag to the camera's flashlight when a camera exists, then refreshes the
     * settings binding's flash state.
     */
    private void onFlashlightStateChanged() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onFlashlightStateChanged.()V", new Object[]{this});
            return;
        }
        if (mTPCameraInstance != null) {
            boolean flash = modelRecorder.isAudioEnabled();
            mTPCameraInstance.setFlashlight(flash);
        }

        bindingSettings.onFlashlightStateChanged();
    }

    /**
     * Routes an aspect-ratio change through onSettingsCheckedChanged, so it is tracked and the
     * layout is recomputed.
     */
    private void onVideoAspectRatioChanged() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoAspectRatioChanged.()V", new Object[]{this});
            return;
        }
        onSettingsCheckedChanged(modelRecorder.getAspectRatio());
    }

    /**
     * Workflow type 1 narrows the ratio cycle to bitmask 1, selects ratio 1, and opens the
     * question page. Any other type restores the ratios from the params' bitmask and clears the
     * stored question and topic fields.
     */
    private void onVideoWorkflowTypeChanged() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoWorkflowTypeChanged.()V", new Object[]{this});
            return;
        }
        if (1 == modelRecorder.getWorkflowType()) {
            //启用互动mode
            modelRecorder.setCycleValues(TaopaiParams.getRatioSupported(1));
            modelRecorder.selectAspectRatio(1);
            jump2QAPage();
        } else {//重置互动mode
            modelRecorder.setCycleValues(TaopaiParams.getRatioSupported(mTaopaiParams.aspectRatioBitmask));
            qnaInfo = null;
            mTaopaiParams.topicId = null;
            mTaopaiParams.topicTitle = null;
            mTaopaiParams.topicType = 0;
        }
    }

    /**
     * Model callback that reopens the question page with the current qnaInfo.
     */
    @Override
    public void tochangeQna() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("tochangeQna.()V", new Object[]{this});
            return;
        }
        jump2QAPage();
    }

    private void jump2QAPage() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("jump2QAPage.()V", new Object[]{this});
            return;
        }
        // qnaInfo may still be null here; it is put into the bundle as is, and the answer returns
        // under REQUEST_QNA.
        final Bundle bundle = new Bundle();
        bundle.putSerializable("qna_info", qnaInfo);
        final Nav pageRouter = Nav.from(TPRecordVideoActivity.this);
        pageRouter.withExtras(bundle)
                .forResult(REQUEST_QNA)
                .toUri(RouteUrls.QNA_PAGE);
    }

    /**
     * The music entry becomes INVISIBLE when music is off in the params, yet its listener is still
     * attached. A tap opens the music dialog, prefilled with the project's audio track when the
     * track is not empty.
     */
    private void initAddMusic() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initAddMusic.()V", new Object[]{this});
            return;
        }
        imgAddMusic = findViewById(R.id.img_add_music);
        // 字段有效
        if (mTaopaiParams.recordMusicOff) {
            imgAddMusic.setVisibility(View.INVISIBLE);
        }
        Project project = session.getProject();
        imgAddMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                RecordTracker.TRACKER.trackMusicClick();
                if (!ProjectUtil.isEmpty(ProjectUtil.getAudioTrack(project))) {
                    showMusicDialog(project);
                } else {
                    showMusicDialog(null, "no_category");
                }
            }
        });
    }

    /**
     * Writes the session into the extras so the preview page works on the same project, with the
     * delete button hidden.
     */
    private void startPreviewActivity() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startPreviewActivity.()V", new Object[]{this});
            return;
        }
        Bundle bundle = new Bundle();
        session.writeTo(bundle);
        bundle.putBoolean("HIDE_DELETE_BUTTON", true);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        final Nav pageRouter = Nav.from(this);
        pageRouter.withExtras(bundle);
        pageRouter.forResult(REQUEST_PREVIEW);
        pageRouter.toUri(RouteUrls.PREVIEW_PAGE);
    }

    /**
     * Dispatches on the request code. Delete-clip, quit and upload-manager results are handled
     * here without calling super. Every other code goes to super first and then, on RESULT_OK with
     * data, to the preview or question branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, requestCode, resultCode, data});
            return;
        }

        if (requestCode == REQUEST_CODE_DELETE_CLIP_BACK) {
            if (RESULT_OK == resultCode) {
                deleteLastClip();
                RecordTracker.TRACKER.onDeleteClicked();
            }
        } else if (requestCode == REQUEST_QUIT) {
            if (RESULT_OK == resultCode) {
                RecordTracker.TRACKER.trackQuit();
                confirmExit();
            }
        } else if (requestCode == REQUEST_UPLOAD_MANAGER) {

        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (null != data && Activity.RESULT_OK == resultCode) {
                if (requestCode == REQUEST_PREVIEW) {
                    // The preview page returns split points, and resetClipList rebuilds the clips
                    // from them.
                    int[] splitPoints = SocialLivePreviewActivity.getSplitPoints(data);
                    resetClipList(splitPoints);
                } else if (requestCode == REQUEST_QNA) {
                    qnaInfo = TPQNAActivity.getQnaModelFromIntent(data);
                    // A null model or an empty title switches the workflow back to 0 and clears
                    // the topic fields. Otherwise the title and id are stored with topicType 6.
                    if (qnaInfo == null || TextUtils.isEmpty(qnaInfo.title)) {
                        modelRecorder.setWorkflowType(0);
                        bindingRecorder.update();
                        mTaopaiParams.topicType = 0;
                        mTaopaiParams.topicTitle = null;
                        mTaopaiParams.topicId = null;
                    } else {
                        bindingRecorder.setTopicTitle(qnaInfo.title);
                        mTaopaiParams.topicTitle = qnaInfo.title;
                        mTaopaiParams.topicId = qnaInfo.id;
                        mTaopaiParams.topicType = 6;
                    }
                }
            }
        }

    }

    /**
     * Converts the project's current audio track into a MusicInfo so the dialog opens on it.
     */
    private void showMusicDialog(Project project) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showMusicDialog.(Lcom/taobao/taopai/business/project/Project;)V", new Object[]{this, project});
            return;
        }
        showMusicDialog(ProjectUtil.toMusicInfo(ProjectUtil.getAudioTrack(project)),
                "no_category");
    }

    private void showMusicDialog(MusicInfo musicInfo, String category) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showMusicDialog.(Lcom/taobao/taopai/business/music2/request/list/MusicInfo;Ljava/lang/String;)V",
                    new Object[]{this, musicInfo, category});
            return;
        }
        final Project project = session.getProject();
        TPMusicDialogFragment musicFragmentDialog = new TPMusicDialogFragment();
        musicFragmentDialog.show(getSupportFragmentManager(), "tp");
        // Marks the music dialog as showing; the selection callback resets this flag.
        modelRecorder.setMusicDialogShowing(true);

        musicFragmentDialog.setCategoryName(category);

        Bundle bundle = new Bundle();
        bundle.putSerializable(TPMusicDialogFragment.TP_MUSIC_MUSIC_INFO, musicInfo);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        musicFragmentDialog.setArguments(bundle);
        musicFragmentDialog.registerTpMusicFragment(new TPMusicDialogFragment.OnMusicSelectedListener() {
            @Override
            public void onMusicSelected(MusicInfo musicInfo, String musicCategory) {

                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Lcom/taobao/taopai/business/music2/request/list/MusicInfo;Ljava/lang/String;)V",
                            new Object[]{this, musicInfo, musicCategory});
                    return;
                }
                modelRecorder.setMusicDialogShowing(false);

                // With musicAttr present, its in, out and scroll values are divided by 1000 before
                // being stored as the range; for example, in 12000 and out 27000 become 12.0 and
                // 27.0. Without musicAttr, the whole music item is set.
                if (musicInfo != null && musicInfo.musicAttr != null) {
                    ProjectUtil.setMusicRange(project, musicInfo,
                            musicInfo.musicAttr.in / 1000f,
                            musicInfo.musicAttr.out / 1000f,
                            musicInfo.musicAttr.scroll / 1000f);
                } else {
                    ProjectUtil.setMusic(project, musicInfo);
                }

                // The changed project is applied to the compositor's composition with the value
                // 16.
                compositor.getComposition().apply(project, 16);
            }
        });
    }

    /**
     * Creates the goods dialog fragment once and reuses it with fresh arguments. The timer
     * restarts on every show, so the dialog is dismissed 5 s after the most recent show.
     * Exceptions are printed.
     */
    private void showGoodsDialog(PasterItemBean item) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showGoodsDialog.(Lcom/taobao/taopai/business/request/paster/PasterItemBean;)V",
                    new Object[]{this, item});
            return;
        }
        try {
            if (fragment == null) {
                fragment = new GoodsDialogFragment();
            }
            Bundle bundle = GoodsDialogFragment.newArguments(item, mTaopaiParams.topicGoodsID);
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "TP");

            if(timer != null) {
                timer.cancel();
                timer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissGoodsDialog(){

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismissGoodsDialog.()V", new Object[]{this});
            return;
        }
        try {
            // Dismisses only a fragment that exists and is visible; other states are left alone.
            if (fragment != null && fragment.isVisible())
                fragment.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All five views share onClick, which dispatches on the view id.
     */
    private void setViewListeners() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setViewListeners.()V", new Object[]{this});
            return;
        }
        mDeleteLastClipCb.setOnClickListener(this);
        mRotateCameraImg.setOnClickListener(this);
        mRecordOKImg.setOnClickListener(this);
        mSettingImg.setOnClickListener(this);
        this.findViewById(R.id.btn_back).setOnClickListener(
                this);
    }

    /**
     * Runs once per activity. The flag stays true, so later record toggles leave the shrunken
     * player as it is. The guide texts are hidden and the player's parent slides down.
     */
    private void doPlayerAnimation() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doPlayerAnimation.()V", new Object[]{this});
            return;
        }
        if (player != null && !isPlayerAnimated) {
            isPlayerAnimated = true;
            templateDesc.setVisibility(View.INVISIBLE);
            templateTitle.setVisibility(View.INVISIBLE);
            animateView((View) player.getParent());
        }
    }

    /**
     * Slides the view down over 300 ms while shrinking the player to 63 percent of its starting
     * width and height.
     */
    private void animateView(View view) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("animateView.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location); // 获取控件的坐标
        // Example: a screen height of 1920, a view top at 200, a view height of 400 and a
        // navigation bar of 0 give 1920 - 200 - 500 = 1220 px.
        float endY = DensityUtil2.getScreenHeight(this) - location[1] - view.getHeight() * 5 / 4 + DensityUtil2.getNavigationBarHeight(this);
        animator = ObjectAnimator.ofFloat(view, "translationY",
                new float[] { view.getTranslationY(), endY })
                .setDuration(300);
        // The starting size is captured once, so each update scales from the original size instead
        // of compounding on the previous frame.
        final int w = player.getWidth();
        final int h = player.getHeight();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, animation});
                    return;
                }
                float val = animation.getAnimatedFraction();
                AppLog.debug(TAG, "onAnimationUpdate: " + val + ",w=" + w + ",h=" + h);
                ViewGroup.LayoutParams lp = player
                        .getLayoutParams();
                // At fraction 0.5 a 300 px width becomes 300 - 55 = 245; at fraction 1 it becomes
                // 189.
                lp.width = w - (int) (w * val * 0.37);
                lp.height = h - (int) (h * val * 0.37);
                player.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    /**
     * Routes clicks by view id to rotate, back, delete-last-clip, done, local video, settings and
     * avatar; ids with no match do nothing.
     */
    @Override
    public void onClick(View v) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        int i = v.getId();
        if (v.getId() == R.id.taopai_record_video_camera_rotate_img) {
            toggleCamera();
        } else if (v.getId() == R.id.btn_back) {
            processBack();
        } else if (v.getId() == R.id.taopai_recorder_video_delete_last_clip_cb) {
            clickDeleteLastClip();
        } else if (v.getId() == R.id.taopai_record_video_ok_img) {
            recordComplete();
        } else if (i == R.id.v_add_local_video) {
            openPickLocalVideoActivity();
            RecordTracker.TRACKER.trackLocalVideoClick();
        } else if (i == R.id.taopai_record_video_setting_img) {
            toggleSetting();
        } else if (i == R.id.taopai_record_self_imageview) {
            // The avatar path notifies the analytics listener when one is set, tracks the click,
            // and opens the upload manager with force_back set and the workflow flag off.
            if (AnalyticsHub.profileListener != null) {
                AnalyticsHub.profileListener.onProfileClick();
            }
            RecordTracker.trackProfileClick();
            final Bundle bundle = new Bundle();
            bundle.putBoolean("force_back", true);
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            bundle.putBoolean("taopai-is-workflow", false);

            final Nav pageRouter = Nav.from(TPRecordVideoActivity.this);
            pageRouter.forResult(REQUEST_UPLOAD_MANAGER);
            pageRouter.withExtras(bundle);
            pageRouter.toUri(RouteUrls.UPLOAD_MANAGER_PAGE);
        }
    }

    /**
     * Opens the local-video picker with request code 110, the same code openEditActivity uses; no
     * branch of onActivityResult matches 110, so its result goes to super.
     */
    private void openPickLocalVideoActivity() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openPickLocalVideoActivity.()V", new Object[]{this});
            return;
        }
        final Bundle args = new Bundle();
        args.putBoolean("from_record_page", true);
        args.putSerializable("taopai_enter_param", mTaopaiParams);

        final Nav pageRouter = Nav.from(TPRecordVideoActivity.this);
        pageRouter.forResult(110);
        pageRouter.withExtras(args);
        pageRouter.toUri(RouteUrls.LOCAL_VIDEO_PAGE);
    }

    /**
     * Saves the self-timer choice on every toggle, then swaps the settings panel with the record
     * controls.
     */
    private void toggleSetting() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("toggleSetting.()V", new Object[]{this});
            return;
        }
        if (null == mSettingLayout) {
            mSettingLayout = this
                    .findViewById(R.id.taopai_record_video_setting_container);
        }
        if (null != mSettingLayout) {
            savaCheckState();
            if (mSettingLayout.isShown()) {
                mRecordControllLayout.setVisibility(View.VISIBLE);
                mSettingLayout.setVisibility(View.GONE);
            } else {
                mRecordControllLayout.setVisibility(View.GONE);
                mSettingLayout.setVisibility(View.VISIBLE);
                RecordTracker.TRACKER.trackSettingsShow();
            }
        }
    }

    /**
     * The guide animation runs before the toggle, so the first start of recording shrinks the
     * guide player.
     */
    public void toggleRecorder() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("toggleRecorder.()V", new Object[]{this});
            return;
        }
        doPlayerAnimation();
        toggleRecord();
    }

    /**
     * A start is skipped when there is no media session; stopping needs no such check.
     */
    private void toggleRecord() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("toggleRecord.()V", new Object[]{this});
            return;
        }

        if (!modelRecorder.isRecording()) {
            if (null == mTPMediaRecorder) {
                return;
            }
            startRecord();
        } else {
            stopRecord();
        }

    }

    /**
     * Reached from the timeline's finish callback and from stopRecord when the clip count or the
     * remaining time runs out.
     */
    private void onRecordLimitReached() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRecordLimitReached.()V", new Object[]{this});
            return;
        }
        stopRecord();
        recordComplete();
    }

    /**
     * Refuses an empty clip list or a merge that is already running, reporting an error and
     * returning. Otherwise it sets mMergeVideoing and shows progress. When the recorder is not
     * starting, it completes at once; otherwise the flag stays set and the media session's
     * completion listener calls onRecordComplete later.
     */
    private void recordComplete() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("recordComplete.()V", new Object[]{this});
            return;
        }
        AppLog.error(TAG, "recordComplete");
        if (mClipManager != null && mClipManager.isEmpty()
                || mClipManager.getClips() == null
                || mClipManager.getClips().size() == 0
                || mMergeVideoing) {
            ErrorReporter.report("", "4", "recordComplete but video info error");
            DebugLog.error("recordComplete but video info error");
            return;
        }

        mMergeVideoing = true;
        showProgress();

        if (!modelRecorder.isRecorderStarting()) {
            onRecordComplete(null);
            return;
        }
        AppLog.error(TAG, "mTPMediaRecorder is starting");
    }

    /**
     * Acts only while mMergeVideoing is set. Every clip path must be non-empty and exist on disk.
     * The first clip that fails shows an error and posts a reset of progress and flag to the UI
     * executor, keeping the user on this page. When all files exist, it opens the edit page,
     * tracks the result and clears the flag.
     */
    private void onRecordComplete(RecordResult result) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRecordComplete.(Ltb/frc;)V", new Object[]{this, result});
            return;
        }
        if (mMergeVideoing) {
            if (null != mClipManager) {
                final Project project = session.getProject();
                for (Clip info : mClipManager.getClips()) {
                    if (TextUtils.isEmpty(info.path)
                            || !new File(info.path).exists()) {
                        RecordTracker.TRACKER.trackClipFileError(info);
                        ToastUtil.show(this, getResources().getString(
                                R.string.taopai_recorder_videofile_fail));
                        UiExecutor.post(new Runnable() {
                            @Override
                            public void run() {

                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    return;
                                }
                                dismissProgress();
                                mMergeVideoing = false;
                            }
                        });
                        return;
                    }
                }
                openEditActivity();
                RecordTracker.TRACKER.trackRecordComplete(mClipManager, project, mTaopaiParams);
                dismissProgress();
                mMergeVideoing = false;
            }
        }
    }

    /**
     * Applies the recording orientation to the project before the session is written into the
     * extras, so the next page receives the final orientation. The target URL is the params'
     * post-recording page, opened for result code 110.
     */
    public void openEditActivity() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openEditActivity.()V", new Object[]{this});
            return;
        }
        final Project project = session.getProject();
        // 构建success结构
        modelRecorder.applyProjectOrientation(project);

        String schame = mTaopaiParams.getPostRecordingPageUrl();
        final Bundle bundle = new Bundle();
        session.writeTo(bundle);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        final Nav pageRouter = Nav.from(TPRecordVideoActivity.this);
        pageRouter.forResult(110);
        pageRouter.withExtras(bundle);
        pageRouter.toUri(schame);
    }

    /**
     * The rotate button stays unclickable until onConfigure for the new camera makes it clickable
     * again, so taps during the switch are ignored.
     */
    private void toggleCamera() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("toggleCamera.()V", new Object[]{this});
            return;
        }
        bindingRecordButton.reset();
        mRotateCameraImg.setClickable(false);

        modelRecorder.toggleCameraFacing();
        mTPCameraInstance.setFacing(modelRecorder.getCameraFacing());

        bindingSettings.onCameraChanged();
        RecordTracker.TRACKER.trackCameraSwitch(modelRecorder.getCameraFacing());
    }

    /**
     * Shows the done and delete buttons only once at least one clip exists.
     */
    private void showIcon() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showIcon.()V", new Object[]{this});
            return;
        }
        // 按钮可见
        if (!mClipManager.isEmpty()) {
            mRecordOKImg.setVisibility(View.VISIBLE);
            // 可点击删除上一段
            mDeleteLastClipCb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides done and delete at the start of recording and unmarks the last clip; stopRecord
     * re-enables delete, and showIcon shows both buttons again.
     */
    private void resetRecordState() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resetRecordState.()V", new Object[]{this});
            return;
        }
        // 录制结束按钮隐藏
        mRecordOKImg.setVisibility(View.INVISIBLE);
        // 删除钮隐藏
        mDeleteLastClipCb.setVisibility(View.INVISIBLE);
        mDeleteLastClipCb.setChecked(false);
        mDeleteLastClipCb.setEnabled(false);
        mClipManager.setLastClipMarked(false);
        bindingSettings.onRecorderStateChange();
    }

    /**
     * Refuses to start when the model cannot, when a required record tag is unselected, or when a
     * clip limit has been reached. In the limit case it shows the matching toast and finishes the
     * recording through recordComplete.
     */
    public void startRecord() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startRecord.()V", new Object[]{this});
            return;
        }
        if (!modelRecorder.canStartRecording()) {
            return;
        }
        if(mTaopaiParams.isMaterialRecordTag() && modelRecorder.isRecordTagUnselected()) {
            ToastUtil.show(this, R.string.tp_record_tag_select_tips);
            return;
        }

        if (null == mTPMediaRecorder || null == mClipManager) {
            AppLog.error(TAG, "media recorder not initialized");
        }

        // start record ut
        RecordTracker.TRACKER.onRecordingStarted(mTaopaiParams);

        if (mClipManager.isLimitReached()
                || mClipManager
                .isRemainingBelowMin()
                || mClipManager.isClipCountReached()) {
            if (mClipManager.isRemainingBelowMin()) {
                // Remaining time in seconds for the toast; for example, 800 ms shows as 0.8.
                float s = mClipManager.getRemainingTimeMs() / 1000f;
                ToastUtil.show(
                        this,
                        R.string.taopai_recorder_video_remain_time_limit,
                        s);
            }
            if (mClipManager.isClipCountReached()) {
                ToastUtil
                        .show(this,
                                getResources().getString(
                                        R.string.taopai_recorder_video_clip_number_limit));
            }
            recordComplete();
            return;
        }

        session.getProject();
        // On failure the controls are left as they were and nothing further starts.
        if (!modelRecorder.startRecording()) {
            AppLog.error(TAG, "failed to start recording");
            return;
        }

        bindingRecorder.update();
        bindingSettings.update();
        recordTagBinding.update();
        // 定时拍摄进行中，隐藏各功能按钮
        resetRecordState();
        bindingRecordButton.onRecordStart();
        bindingTimeline.start();

        // 开始拍摄时，开始播放背景音乐
        pasterMusicManager.setStartPosition(mClipManager.getTotalDurationMs());
        pasterMusicManager.onRecordStart();
    }

    /**
     * Does nothing unless recording, so onPause and confirmExit may call it unconditionally. It
     * commits the pending clip, stops the timeline and recorder, refreshes the controls, and locks
     * entries for a locked template. When the clip count or the remaining time is exhausted, it
     * then calls onRecordLimitReached.
     */
    public void stopRecord() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stopRecord.()V", new Object[]{this});
            return;
        }
        if (!modelRecorder.isRecording()) {
            return;
        }
        mDeleteLastClipCb.setEnabled(true);
        // Read before commitPendingClip, and combined with isLimitReached afterwards to decide
        // whether the new clip is removed again.
        boolean limitreach = mClipManager.isPendingValid();
        mClipManager.commitPendingClip();
        if (limitreach && !mClipManager.isLimitReached()) {
            float s = mClipManager.getDurationSeconds();
            ToastUtil.show(this,R.string.taopai_recorder_video_time_limit,s);
            deleteLastClip();
        }

        bindingTimeline.stop();
        modelRecorder.stopRecorder();
        showIcon();

        bindingRecorder.update();
        bindingSettings.update();
        recordTagBinding.update();
        bindingRecordButton.onRecordStop();

        // Pauses are tracked in every case except the one where the clip was just removed above.
        if (!limitreach || mClipManager.isLimitReached()) {
            RecordTracker.TRACKER.onRecordingPaused(mClipManager, mTaopaiParams);
        }
        bindingRecorder.updatePreviewEntry();
        Project project = session.getProject();
        if (bindingRecorder != null
                && ProjectUtil.isTemplateLocked(project)) {
            bindingRecorder.lockEntries();
        }

        if (pasterMusicManager != null) {
            pasterMusicManager.onRecordStop();
        }

        if (mClipManager.isClipCountReached() || mClipManager.isRemainingBelowMin()) {
            onRecordLimitReached();
        }
    }

    private void clickDeleteLastClip() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clickDeleteLastClip.()V", new Object[]{this});
            return;
        }
        // Only asks for confirmation; the clip is removed in onActivityResult when the answer is
        // OK.
        showCheckBackDialog();
    }

    /**
     * Cancelable confirmation built with REQUEST_CODE_DELETE_CLIP_BACK; showAllowingStateLoss lets
     * it show even after the activity's state has been saved.
     */
    private void showCheckBackDialog() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showCheckBackDialog.()V", new Object[]{this});
            return;
        }
        ((AlertDialogFragment) new AlertDialogFragment.Builder()
                .setMessage(R.string.taopai_delete_last_clip_query)
                .setPositiveButton(R.string.taopai_delete_last_confirm)
                .setNegativeButton(R.string.taopai_delete_last_cancel)
                .setCancelable(true)
                .setType(1)
                .build(this, REQUEST_CODE_DELETE_CLIP_BACK))
                .showAllowingStateLoss(getSupportFragmentManager(), null);

    }

    /**
     * Removes the last clip, then refreshes the duration text and every control that depends on
     * the clip list.
     */
    private void deleteLastClip() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteLastClip.()V", new Object[]{this});
            return;
        }
        session.getProject();
        mClipManager.undoLastClip();
        bindingTimeline.updateDurationText();
        onClipListChanged();
    }

    /**
     * Rebuilds the clips from the preview's split points, followed by the same refresh as
     * deleteLastClip.
     */
    private void resetClipList(int[] splitPoints) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resetClipList.([I)V", new Object[]{this, splitPoints});
            return;
        }
        mClipManager.resetClips(splitPoints);
        bindingTimeline.updateDurationText();
        onClipListChanged();
    }

    /**
     * Refreshes the entries after the clip list changes. With no clips left, done and delete are
     * hidden, and the music, speed, sticker and filter entries return unless the params or a
     * locked template keep them off. With clips remaining, done stays visible.
     */
    private void onClipListChanged() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClipListChanged.()V", new Object[]{this});
            return;
        }
        final Project project = session.getProject();

        bindingRecorder.updatePreviewEntry();
        bindingSettings.update();

        if (bindingRecorder != null
                && ProjectUtil.isTemplateLocked(project)) {
            bindingRecorder.lockEntries();
        }

        if (mClipManager.isEmpty()) {
            // 拍摄的片段都被删除
            mDeleteLastClipCb.setVisibility(View.INVISIBLE);
            mRecordOKImg.setVisibility(View.INVISIBLE);
            if (null != tvShiftFilterEntry) {
                if (!!modelRecorder.getParams().hasRecordFilterEntry()) {
                    tvShiftFilterEntry.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mRecordOKImg.setVisibility(View.VISIBLE);
        }

        if (null != mClipManager && mClipManager.isEmpty()) {
            if (imgAddMusic != null && !mTaopaiParams.recordMusicOff && !ProjectUtil.isTemplateLocked(project)) {
                imgAddMusic.setEnabled(true);
            }
            if (tvShiftSpeedEntry != null && !mTaopaiParams.isSpeedEntryOff() && !ProjectUtil.isTemplateLocked(project)) {
                tvShiftSpeedEntry.setVisibility(View.VISIBLE);
            }
            if (imgPasterEntry != null && !mTaopaiParams.pasterEntryOff) {
                imgPasterEntry.setVisibility(View.VISIBLE);
                imgPasterEntry.setEnabled(true);
            }
            if (tvShiftFilterEntry != null) {
                tvShiftFilterEntry.setEnabled(true);
            }
            if (bindingRecorder != null && !ProjectUtil.isTemplateLocked(project)) {
                bindingRecorder.update();
            }
            if (recordTagBinding != null) {
                recordTagBinding.update();
            }
        }
    }

    // CameraListener
    @Override
    public void onError(CameraController camera, int error, Exception cause) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onError.(Lcom/taobao/tixel/api/android/camera/a;ILjava/lang/Exception;)V", new Object[]{this, camera, error, cause});
            return;
        }
        // Reports camera errors through a local broadcast. A message such as "camera permission
        // denied" yields the permission type; a null or empty message, or one without that word,
        // yields the unknown type.
        Intent intent = new Intent(BROADCAST_ACTION_OPEN_CAMERA_ERROR);
        final String message = cause.getMessage();
        final boolean v = !TextUtils.isEmpty(message) && message.contains("permission");
        intent.putExtra(TYPE_OPEN_CAMERA_ERROR_TYPE, v ? TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE : TYPE_OPEN_CAMERA_ERROR_UNKNOWN);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onOpen(CameraController camera) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onOpen.(Lcom/taobao/tixel/api/android/camera/a;)V", new Object[]{this, camera});
            return;
        }
        // Once the camera opens, checks free storage and warns when it is low.
        AppLog.debug(TAG, "TPRecord onOpen");
        checkStorageAvailable();
    }

    @Override
    public void onConfigure(CameraController camera) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onConfigure.(Lcom/taobao/tixel/api/android/camera/a;)V", new Object[]{this, camera});
            return;
        }

        // Sizes everything from the camera's preview display size: the SurfaceView buffer, the
        // compositor and the model, then recomputes the camera area. It also reveals the mask
        // layer hidden in initView and makes the rotate button clickable again after toggleCamera.
        final int previewWidth = camera.getPreviewDisplayWidth();
        final int previewHeight = camera.getPreviewDisplayHeight();

        cameraPreviewView.getHolder().setFixedSize(previewWidth, previewHeight);

        findViewById(R.id.taopai_record_video_mask_view).setVisibility(
                View.VISIBLE);

        bindingSettings.onCameraCharaChanged();

        compositor.setSize(previewWidth, previewHeight);
        modelRecorder.setPreviewSize(previewWidth, previewHeight);
        onVideoSizeChanged();

        mRotateCameraImg.setClickable(true);
        bindingRecordButton.onCameraReady();
    }

    @Override
    public void onStop(CameraController camera) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.(Lcom/taobao/tixel/api/android/camera/a;)V", new Object[]{this, camera});
            return;
        }

    }

    @Override
    public void onPreviewStart(CameraController camera) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPreviewStart.(Lcom/taobao/tixel/api/android/camera/a;)V", new Object[]{this, camera});
            return;
        }
        // Focuses the centre of the frame as soon as the preview runs.
        bindingCameraOverlay.focusCenter();
    }

    private void checkStorageAvailable() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkStorageAvailable.()V", new Object[]{this});
            return;
        }

        // Compares free storage with a threshold read from remote config. At or below the
        // threshold, even when the two are equal, a non-cancelable dialog opens with REQUEST_QUIT,
        // and its OK result exits through confirmExit.
        final OrangeConfig config = OrangeConfig.getInstance();
        final long remain = StorageUtil.getAvailableStorage();
        final long threshold = PageUrlBuilder.getStorageThreshold(config);
        if (remain <= threshold) {
            ((AlertDialogFragment) new AlertDialogFragment.Builder()
                    .setTitle(R.string.taopai_storage_aviable_title)
                    .setMessage(R.string.taopai_storage_aviable_detail)
                    .setPositiveButton(R.string.taopai_storage_aviable_cancel)
                    .setNegativeButton(R.string.taopai_storage_aviable_confim)
                    .setCancelable(false)
                    .setType(1)
                    .build(this, REQUEST_QUIT))
                    .showAllowingStateLoss(getSupportFragmentManager(), null);
        }
    }

    /**
     * Picks a top padding by aspect-ratio value (1, 2, 4 or 8; any other value gets 0) and lays
     * out the camera area for the output and preview sizes. The area fills when the output height
     * exceeds 1.5 times its width and is centred otherwise.
     */
    private void onVideoSizeChanged() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoSizeChanged.()V", new Object[]{this});
            return;
        }
        final int previewWidth = modelRecorder.getPreviewWidth();
        final int previewHeight = modelRecorder.getPreviewHeight();
        final int sourceWidth = modelRecorder.getOutputWidth();
        final int sourceHeight = modelRecorder.getOutputHeight();

        final int ratio = modelRecorder.getAspectRatio();

        final int padding;
        switch (ratio) {
            case 1:
                padding = mRatioPadding[3];
                break;
            case 2:
                padding = mRatioPadding[1];
                break;
            case 4:
                padding = mRatioPadding[2];
                break;
            case 8:
                padding = mRatioPadding[0];
                break;
            default:
                padding = 0;
                break;
        }
        bindingCameraArea.updateLayout(sourceWidth, sourceHeight, previewWidth,
                previewHeight, padding);
        // Example: 1080x1920 gives 1.78, so FILL; 1080x1440 gives 1.33, so CENTER.
        final float aspectHW = sourceHeight / (float) sourceWidth;
        if (aspectHW > 1.5f) {
            bindingCameraArea.setGravity(Gravity.FILL);
        } else {
            bindingCameraArea.setGravity(Gravity.CENTER);
        }
        bindingRecorder.update();
    }


    @Override
    public void onResume() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        // The base onResume always runs; everything after it is skipped when supported is false.
        // It restarts the camera, model, flash state, guide player and orientation listener, and
        // any exception is logged rather than thrown.
        super.onResume();
        try {
            if (!supported) {
                return;
            }
            // The compositor is stopped before the camera starts; onPause performs the reverse
            // pair, stopping the camera and then starting the compositor.
            if (compositor != null) {
                compositor.stop();
            }
            if (mTPCameraInstance != null) {
                mTPCameraInstance.start();
            }
            modelRecorder.onResume(this);

            bindingSettings.onFlashlightStateChanged();

            RecordTracker.TRACKER.onActivityResume(this, mTaopaiParams);
            if(player!=null){
                player.resume();
            }
            if (screenOrientationListener != null && screenOrientationListener.canDetectOrientation()) {
                screenOrientationListener.enable();
            }
        } catch (Exception e) {
            AppLog.error(TAG, "onResume", e);
        }
    }

    @Override
    public void onPause() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        // The orientation listener is disabled before the base call. Afterwards the countdown
        // stops, the recording stops and commits its clip, the camera stops, the model pauses, and
        // the music stops, so returning to the screen begins from a paused state.
        if(screenOrientationListener != null){
            screenOrientationListener.disable();
        }
        super.onPause();
        AppLog.error(TAG, "onPause");
        if (!supported) {
            return;
        }
        // 暂停定时拍摄
        if (bindingRecorder != null) {
            bindingSelfTimer.stopRecording();
        }
        stopRecord();
        if (mTPCameraInstance != null) {
            mTPCameraInstance.stop();
        }

        modelRecorder.pauseRecording();
        if (compositor != null) {
            compositor.start();
        }

        if (pasterMusicManager != null) {
            pasterMusicManager.onRecordStop();
        }

        RecordTracker.TRACKER.onActivityPause(this);
        if(player!=null){
            player.pause();
        }
    }

    @Override
    public void attachBaseContext(final Context newBase) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("attachBaseContext.(Landroid/content/Context;)V", new Object[]{this, newBase});
            return;
        }
        // Wraps the new base so that the audio service comes from the application (the activity's
        // own resources do not exist before this call, so RecordContextWrapper cannot take them).
        final Context localisedBaseContext = new TPRecordVideoActivity$13(this, newBase);
        super.attachBaseContext(localisedBaseContext);
    }

    @Override
    public void onStop() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // Releases, in order: handler messages, vision extension, guide player, animator,
        // recorder, media session, the UI executor's queue, the goods fragment, compositor, music
        // manager and topic action, and only then calls the base onDestroy.
        AppLog.error(TAG, "onDestroy");

        if (handler != null) {
            // Dropping the queued hide message keeps the handler from touching views after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (visionExtension != null) {
            visionExtension.close();
            visionExtension = null;
        }

        if(player!=null){
            player.release();
            player = null;
        }
        if(animator!=null){
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

        if (modelRecorder != null) {
            modelRecorder.releaseRecorder();
        }

        if (null != mTPMediaRecorder) {
            mTPMediaRecorder.close();
        }

        UiExecutor.clear();
        if (fragment != null) {
            fragment = null;
        }

        if (compositor != null) {
            compositor.close();
        }
        if (pasterMusicManager != null) {
            pasterMusicManager.release();
            pasterMusicManager = null;
        }
        if (topicMediaAction != null) {
            topicMediaAction.dispose();
        }

        super.onDestroy();
    }

    private void savaCheckState() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("savaCheckState.()V", new Object[]{this});
            return;
        }
        // Stores the self-timer radio group's tag under needTimer and commits synchronously. The
        // tag is cast to Integer, and any Throwable, including a failed cast, is printed and
        // ignored.
        try {
            final SharedPreferences prefs = getSharedPreferences(
                    KEY_CHECKED_SETTINGS, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            if (null != mRadioGroupSelfTimer) {
                editor.putInt("needTimer",
                        (Integer) mRadioGroupSelfTimer.getTag());
            }
            editor.commit();
            DebugLog.info("savaCheckState success");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Error listener of the audio stream: the user is told only when audio is not disabled in the
     * model.
     */
    private void onConfigureFailed(MediaStream encoder, MediaFormat format, Throwable error) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onConfigureFailed.(Ltb/fqp;Landroid/media/MediaFormat;Ljava/lang/Throwable;)V",
                    new Object[]{this, encoder, format, error});
            return;
        }
        if (!modelRecorder.isAudioDisabled()) {
            ToastUtil.show(this, R.string.taopai_recorder_audio_fail);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRequestPermissionsResult.(I[Ljava/lang/String;[I)V",
                    new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        // The model rechecks permissions before PermissionUtil and the base class handle the
        // result.
        if (modelRecorder != null) {
            modelRecorder.checkPermissions(this);
        }
        PermissionUtil.handleResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 点击后退执行的操作
     */
    public void processBack() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("processBack.()V", new Object[]{this});
            return;
        }
        // Builds a non-cancelable quit confirmation. OK returns under REQUEST_QUIT, and
        // onActivityResult then tracks the quit and calls confirmExit.
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder().setMessage(R.string.taopai_recorder_dlg_record_quit_message).setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm).setNegativeButton(R.string.taopai_cancel);
        builder.setCancelable(false);
        AlertDialogFragment dialog = (AlertDialogFragment) builder.setType(1).build(this, REQUEST_QUIT);
        dialog.showAllowingStateLoss(getSupportFragmentManager(), null);
    }

    private void confirmExit() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("confirmExit.()V", new Object[]{this});
            return;
        }

        // Stops any running recording, clears the project and finishes the activity.
        stopRecord();

        final Project project = session.getProject();
        ProjectUtil.reset(project);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onKeyDown.(ILandroid/view/KeyEvent;)Z", new Object[]{this, keyCode, event})).booleanValue();
        }
        // Back closes the settings panel when it is shown and otherwise asks to quit. The key is
        // consumed only when supported is true; otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && supported) {
            if (null != mSettingLayout && mSettingLayout.isShown()) {
                mRecordControllLayout.setVisibility(View.VISIBLE);
                mSettingLayout.setVisibility(View.GONE);
            } else {
                processBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void downLoadMp3File() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("downLoadMp3File.()V", new Object[]{this});
            return;
        }
        // When getMusicFile gives null, nothing happens; otherwise a progress dialog stays open
        // until onMp3DownloadComplete.
        Single<File> subscribe = modelRecorder.getMusicFile();
        if (subscribe != null) {
            showProgress(R.string.taopai_recorder_loading_music);
            subscribe.subscribe(this::onMp3DownloadComplete);
        }
    }

    /**
     * Receives either the file or the error from the Single, and in both cases only closes the
     * progress dialog.
     */
    public final void onMp3DownloadComplete(File file, Throwable t) throws Exception {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("lambda$downLoadMp3File$104$TPRecordVideoActivity.(Ljava/io/File;Ljava/lang/Throwable;)V", new Object[]{this, file, t});
            return;
        }
        dismissProgress();
    }

    /**
     * 自动关闭goddDialog计时器
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onTick.(J)V", new Object[]{this, millisUntilFinished});
            }
        }

        // Runs 5 s after showGoodsDialog last restarted the timer, dismissing the goods dialog if
        // it is visible.
        @Override
        public void onFinish() {

            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onFinish.()V", new Object[]{this});
                return;
            }
            dismissGoodsDialog();
        }
    };

    /**
     * Reads the selected sticker from the capture module, applies it, and tracks goods stickers
     * that carry an item id.
     */
    private void onStickerChanged() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStickerChanged.()V", new Object[]{this});
            return;
        }
        final PasterItemBean item = modelRecorder.getCaptureModule().getSelectedBean();
        onPasterIntemUpdate(item);
        if (item != null && item.itemId != null) {
            RecordTracker.TRACKER.trackGoodsSticker(item.tid, item.itemId, mTaopaiParams);
        }
    }

    /**
     * When the countdown finishes, recording starts through toggleRecorder, the same path as a
     * direct tap.
     */
    private final RecordButtonController.Callback2 selfTimerCallback = new RecordButtonController.Callback2() {
        @Override
        public void onFinished() {

            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
                return;
            }
            toggleRecorder();
        }
    };

    /**
     * Listener for the record-tag request; successful data goes to onTagListLoaded, and cached
     * data is ignored.
     */
    private final RequestListener<TagListModel> tagListModelListener = new RequestListener() {
        @Override
        public void onSuccess(Object data) {

            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("b.(Ljava/lang/Object;)V", new Object[]{this, data});
                return;
            }
            onTagListLoaded((TagListModel) data);
        }

        @Override
        public void onError(MtopResponse e) {

            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, e});
            }
        }

        @Override
        public void onCache(Object data) {

        }

        public void onTagListLoaded(TagListModel data) {

            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lcom/taobao/taopai/business/request/recordtag/TagListModel;)V", new Object[]{this, data});
                return;
            }
            // Null or empty results leave the model's tags unchanged and are not tracked.
            if (null == data || null == data.result || 0 == data.result.size()) {
                return;
            }

            // 埋点
            RecordTracker.TRACKER.trackRecordTagsLoaded();

            modelRecorder.setRecordTags(data.result);
        }
    };

    /**
     * Registered on both the model and its capture module. Each property id is routed to its
     * handler, and ids without a case are ignored.
     */
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {

            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPropertyChanged.(Landroid/databinding/f;I)V", new Object[]{this, sender, propertyId});
                return;
            }
            switch (propertyId) {
                case 15:
                    onStickerChanged();
                    break;
                case 16:
                    onVideoSpeedChanged();
                    break;
                case 18:
                    onVideoAspectRatioChanged();
                    break;
                case 19:
                    recordTagBinding.updateTopic();
                    break;
                case 20:
                    recordTagBinding.update();
                    break;
                case 21:
                    onVideoWorkflowTypeChanged();
                    break;
                case 22:
                    onFlashlightStateChanged();
                    break;
            }
        }
    };

    /**
     * Context wrapper that answers getResources with the given activity's resources while
     * delegating everything else to the base context. The activity's resources must already exist
     * when it is constructed.
     */
    public static class RecordContextWrapper extends ContextWrapper {

        /**
         * Captured once in the constructor and returned on every getResources call.
         */
        Resources mResource;

        public RecordContextWrapper(Activity activity, Context base) {
            super(base);
            mResource = activity.getResources();
        }

        @Override
        public Resources getResources() {
            return mResource;
        }
    }

    /**
     * Only TaopaiParams can be located, answered from this activity's params; every other type
     * returns null.
     */
    @Override
    public <T> T locate(final Activity owner,
                        final Class<T> type) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T)ipChange.ipc$dispatch("locate.(Landroid/app/Activity;Ljava/lang/Class;)Ljava/lang/Object;", new Object[]{this, owner, type});
        }
        if (TaopaiParams.class == type) {
            return type.cast(this.mTaopaiParams);
        }
        return null;
    }
}
