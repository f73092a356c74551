/*
 * Drives a camera screen that records video clips or takes photos, then hands the result to an
 * edit page. onCreate builds the session bootstrap and edit session, and onViewCreated calls init,
 * which wires the stage host, camera, media stream, injected recorder model, clip timeline,
 * customizer hub and editor plugins. Video clips pile up in the clip timeline, are joined into one
 * file on a background scheduler, and the join result opens the post-recording page. A photo comes
 * either from the stage's GL capture or from a full camera picture passed through an image editor,
 * and is saved before the image edit page opens. Camera callbacks size the preview, and the fields
 * mRatioPadding, mMergeVideoing and modelRecorder are shared between these paths.
 */
package com.taobao.taopai.business.record.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.Observable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.taopai.android.widget.DelegateLayout;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.TaopaiTracker;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.RecordFragmentComponent;
import com.taobao.taopai.business.RecordFragmentComponentImpl;
import com.taobao.taopai.business.record.LayerInsetAdjuster;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionFactory;
import com.taobao.taopai.business.session.SessionParams;
import com.taobao.taopai.business.session.SubMission;
import app.support.DensityUtil2;
import com.taobao.taopai.business.util.DeviceUtil;
import com.taobao.taopai.business.util.PermissionHelper2;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.business.util.ScreenOrientationListener;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.BindingCameraArea;
import com.taobao.taopai.business.view.share.MessageDialog;
import com.taobao.taopai.clip.Clip;
import com.taobao.taopai.clip.ClipTimeline;
import com.taobao.taopai.container.edit.comprovider.DelegatingProvider;
import com.taobao.taopai.container.edit.comprovider.RecordProvider;
import com.taobao.taopai.container.record.RecordController;
import com.taobao.taopai.container.record.RecordCustomizerHub;
import com.taobao.taopai.container.record.RecordObserver;
import com.taobao.taopai.media.MediaClipRange;
import com.taobao.taopai.media.TimedFrameRef;
import com.taobao.taopai.stage.FrameSource;
import com.taobao.taopai.stage.GLCaptureElement;
import com.taobao.taopai.stage.StageHost;
import com.taobao.taopai.stage.SurfaceOutputController;
import com.taobao.tixel.api.android.camera.CameraController;
import com.taobao.tixel.api.media.MediaDispatcher;
import com.taobao.tixel.api.media.MediaSession;

import app.support.CurtainPlugin;
import app.support.DuplexMediaStream;
import app.support.EditConfigFactory;
import app.support.EditorController;
import app.support.EditorControllerFactory;
import app.support.EditorStateListener;
import app.support.FeatureToggle;
import app.support.ImageConfigManager;
import app.support.ImageEditor;
import app.support.ImageSaver;
import app.support.InfoReporter;
import app.support.InterceptorRegistry;
import app.support.JoinBuilder;
import app.support.Logger5;
import app.support.MainThreadHandler;
import app.support.MaterialPreviewController;
import app.support.MediaFileHelper;
import app.support.MediaJoiner;
import app.support.MediaStream;
import app.support.RecordingTracker;
import app.support.BackgroundSchedulers;
import app.support.SessionClientPlugin;
import app.support.SixteenNineSelector;
import app.support.TaopaiLog;
import app.support.VideoImportReporter;
import app.support.VisionExtension;
import app.support.CustomizerRegistry;

import io.reactivex.Single;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class SocialRecordVideoFragment extends Fragment implements ObjectLocator<Void>, RecorderModel.RecorderCallback, CameraController.StateCallback {
    /**
     * Stays null unless the face detector flag is set in init; it is then passed to createHost
     * when the stage host is built.
     */
    String authCode = null;
    SessionClientPlugin sessionClientPlugin;
    CurtainPlugin curtainPlugin;
    private EditorController editorSession;
    private EditorControllerFactory mediaEditorManager;
    private final String TAG = "SocialRecordVideoFragment";
    private MediaSession mTPMediaRecorder;
    private ScreenOrientationListener screenOrientationListener;
    private CameraController mTPCameraInstance;
    private StageHost compositor;
    private String  mVideoDir;
    private MessageDialog mLoadingView;
    private BindingCameraArea bindingCameraArea;
    private SurfaceView cameraPreviewView;
    private VisionExtension visionExtension;
    public TaopaiParams mTaopaiParams;
    /**
     * Field is filled by component.inject in init, so it is null until that call has run.
     */
    @Inject
    ClipTimeline mClipManager;
    /**
     * Holds isPendingValid as it was just before the pending clip is committed in stopRecord; when
     * true, the new clip is undone and pause tracking is skipped unless the limit is reached.
     */
    private boolean mIsLastClipMinTime;
    /**
     * Field is filled by component.inject in init; every model call in init before that line would
     * fail on null.
     */
    @Inject
    RecorderModel modelRecorder;
    /**
     * Field is filled by component.inject; onDestroy checks it for null before releasing.
     */
    @Inject
    MusicPlayerManager mMusicManager;
    private RecordCustomizerHub mCustomModuleManager;
    private RecordFragmentComponent component;
    /**
     * Four bottom paddings, indexed by aspect ratio in onVideoSizeChanged (8→0, 2→1, 4→2, 1→3).
     * The same array reference goes to the component builder and to setCropSizes, and
     * onCommandResponse overwrites it in place.
     */
    private int[] mRatioPadding = new int[4];
    RecordCallback recordCallBack;

    protected SessionBootstrap bootstrap;
    protected EditSession session;

    private RecordController modelCompat;
    /**
     * Volatile because the join success and error callbacks clear it, and they are not guaranteed
     * to run on the thread that set it. While true, a second completion with no customizer
     * segments is reported as a failure instead of starting another join.
     */
    private volatile boolean mMergeVideoing;

    private MaterialPreviewController mPreviewApply;
    /**
     * Receives the full camera picture requested by takePicture. It pulls JPEG-style bytes out of
     * either a ByteBuffer (its backing array) or plane 0 of an Image (copied, then the Image is
     * closed), and decodes them into a Bitmap. The remaining work moves to the UI thread through
     * onPhotoDecoded and onEdited.
     */
    private final MediaDispatcher pictureCaptureObserver = new MediaDispatcher() {
        @Override
        public void dispatch(@NonNull TimedFrameRef<?> frame, @Nullable Object object) {
            byte[] data = null;
            if (frame.get() instanceof ByteBuffer)
            {
                data = ((ByteBuffer)frame.get()).array();
            }
            else if (frame.get() instanceof Image) {
                Image image = (Image)frame.get();
                ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
                data = new byte[yBuffer.remaining()];
                yBuffer.get(data);
                image.close();

            }
            // Frames that are neither a ByteBuffer nor an Image end here, and no photo is
            // produced.
            if(data ==null){
                return;
            }
            Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);

            getActivity().runOnUiThread(() -> onPhotoDecoded(frame, picture));
        }

        // Runs on the UI thread. It builds an ImageEditor with the frame's getWidth value as flags
        // and the picture size as both size and target size, then starts it; the result arrives in
        // onEdited.
        private void onPhotoDecoded(TimedFrameRef<?> frame, Bitmap picture) {
            int width;
            int height;
            // modes 5 to 8 swap width and height
            if (frame.getWidth() == 5 || frame.getWidth() == 6 || frame.getWidth() == 7 || frame.getWidth() == 8) {
                // Example: a 4000x3000 decoded picture with mode 6 gives width 3000 and height
                // 4000.
                height = picture.getWidth();
                width = picture.getHeight();
            } else {
                width = picture.getWidth();
                height = picture.getHeight();
            }

            final ImageEditor editor = EditConfigFactory.createEditConfig(editorSession)
                    .withFlags(frame.getWidth())
                    .withSize(width, height)
                    .withTargetSize(width, height)
                    .withSource(picture)
                    .buildWithSession(bootstrap, session);
            editor.setCallback((edited) -> onEdited(picture, editor, frame, width, height, edited));
            editor.start();
        }

        // The decoded picture is recycled first, whatever the result. A null edited bitmap only
        // releases the editor. Otherwise the bitmap is cropped to the recorder's aspect ratio when
        // the helper reports a mismatch, and then saved and routed.
        private void onEdited(Bitmap picture, ImageEditor editor, TimedFrameRef<?> frame, int width, int height, Bitmap edited) {
            if (picture != null) {
                picture.recycle();
            }
            if (edited == null) {
                editor.release();
                return;
            }
           if( SocialRecordVideoHelper.isRatioMismatch(frame, modelRecorder.getAspectRatio())){
               Bitmap tmpBitmap = SocialRecordVideoHelper.cropBitmap(width, height, modelRecorder.getAspectRatio(), edited);
               cahceBitmapAndGoNext(tmpBitmap);
           }else {
               cahceBitmapAndGoNext(edited);
           }

            editor.release();
        }
    };
    /**
     * Empty observer that is still handed to the component builder as its container.
     */
    public RecordObserver recordActionCallback = new RecordObserver() {};
    /**
     * Bridges the RecordController's capture UI events to this fragment: a toggle picks photo or
     * video in toggleRecorder, and complete starts the merge through recorderComplete.
     */
    private RecordController.CaptureListener recorderModelOperation = new RecordController.CaptureListener() {

        @Override
        public void onCaptureToggled() {
            toggleRecorder();
        }

        @Override
        public void onCaptureComplete() {

            recorderComplete();
        }
    };

    /**
     * Runs before init, so SessionParams is built from whatever the public mTaopaiParams field
     * holds at this point; init only reads the arguments into it later.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bootstrap = SessionFactory.createSession(getActivity(), savedInstanceState);
        bootstrap.setParams(new SessionParams(mTaopaiParams));
        session = bootstrap.createEditSession();
    }

    /**
     * Inflates the layout only; all wiring waits for onViewCreated, because init looks views up
     * through getView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_record_video_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Order matters here. The session is opened before its project is reset. The stage host is
     * created before the camera, so the camera can target the host's input holder.
     * component.inject must run before any use of modelRecorder, mClipManager or mMusicManager.
     * The editor controller must exist before initView, whose layout listener sends commands to
     * it.
     */
    protected void init() {
        mTaopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        Logger5.error("Taopai", "SocialRecordVideoActivity_Module");
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Each query key of the params URI is copied into a map for the session; for a repeated
        // key, Uri.getQueryParameter yields its first value.
        if (!TextUtils.isEmpty(mTaopaiParams.uri)) {
            Uri uri = Uri.parse(mTaopaiParams.uri);
            Map<String, String> map = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                map.put(key, uri.getQueryParameter(key));
            }
            session.setQueryParams(map);
        }

        session.open();

        final Project project = session.getProject();
        // Clears the project left over from any earlier session before the record sub-mission is
        // set and its mission id copied back into the params.
        ProjectUtil.reset(project);
        session.setSubMission(SubMission.RECORE);
        mTaopaiParams.missionId = session.getMissionId();
        if (mTaopaiParams.hasFaceDetector()) {
            authCode = getString(R.string.taopai_auth_code);
        }
        compositor = bootstrap.createHost(session, authCode);
        visionExtension = compositor.getComponent(VisionExtension.class);
        // The camera renders into this holder, which the stage host reads as its frame input.
        SurfaceHolder holder = compositor.getComponent(FrameSource.class).getInputHolder();

        mTPCameraInstance = SessionFactory.createCamera(getContext(), this, mTaopaiParams.isDegradationCamera1(), mTaopaiParams.isAsyncCamera2());
        mTPCameraInstance.addOutputTarget(holder);

        mTPCameraInstance.setPictureCaptureObserver(pictureCaptureObserver);
        if(null != visionExtension) mTPCameraInstance.addCameraPreviewReceiver(visionExtension.getCameraListener());

        // The Handler is created on the current thread's looper, which here is the thread running
        // onViewCreated.
        DuplexMediaStream mediaStream = bootstrap.createDuplexStream(session, new Handler());

        mTPMediaRecorder = bootstrap.getSession(session);

        Project project1 = session.getProject();
        component = RecordFragmentComponentImpl.builder()
                .setContainer(recordActionCallback)
                .setFragment(this)
                .setEsw(mediaStream)
                .setCamera(mTPCameraInstance)
                .setProject(project1)
                .setIntArray(mRatioPadding)
                .setStage(compositor)
                .setMedia(mTPMediaRecorder)
                .build();
        component.inject(this);

        // From here, property 18 of the model relayouts the preview through onVideoSizeChanged.
        modelRecorder.addOnPropertyChangedCallback(onModelPropertyChanged);
        modelRecorder.setFaceDetect(mTPCameraInstance.hasFrontFacingCamera());

        initData();
        if (mTaopaiParams != null && mTaopaiParams.isOnionOrRate()) {
            mTaopaiParams.musicSelectPageChannelId = "256";
        }
        mediaStream.setErrorListener(this::onConfigureFailed);

        mediaStream.setCompletionListener(modelRecorder::onAudioFormatChanged);

        modelRecorder.setCycleValues(TaopaiParams.getRatioSupported(mTaopaiParams.aspectRatioBitmask));
        modelRecorder.setCameraFacing(mTaopaiParams.getDefaultLensFacing());
        // Gets the maximum duration in seconds times 1000, e.g. a 60 s limit gives 60000.
        modelRecorder.setZoomPermille(mTaopaiParams.getMaxDurationS() * 1000);
        modelRecorder.setBaseDuration(1000);
        modelRecorder.refreshCropping();
        modelRecorder.checkPermissions(getContext());
        modelRecorder.setCallback(this);
        modelRecorder.setLocked(mTaopaiParams.autoRotate);
        modelRecorder.setAspectRatio(mTaopaiParams.defaultAspectRatio, true);

        mCustomModuleManager = new RecordCustomizerHub(getChildFragmentManager());
        // RecordController shares the model, camera, session, timeline, music manager and hub, and
        // reports capture toggles and completion back through recorderModelOperation.
        modelCompat = new RecordController(mTaopaiParams, modelRecorder, mTPCameraInstance, session, mClipManager, mMusicManager, mCustomModuleManager);
        modelCompat.setListener(recorderModelOperation);

        // A DelegatingProvider wraps the RecordProvider, and the editor factory is built on top of
        // it, so editor modules reach the recorder through that delegate.
        final RecordProvider recordProvider = new RecordProvider(modelCompat, compositor, session.getProject());
        final DelegatingProvider delegatingProvider = new DelegatingProvider();
        delegatingProvider.setDelegate(recordProvider);

        mediaEditorManager = new EditorControllerFactory(session, session.getProject(), delegatingProvider);
        editorSession = mediaEditorManager.createController();

        mCustomModuleManager.setRecorder(modelRecorder);
        mCustomModuleManager.dispatchEvent(editorSession);
        mCustomModuleManager.showDefaultModule();

        mCustomModuleManager.installTools(getContext(), mediaEditorManager, modelRecorder, mTaopaiParams, session);

        // CurtainPlugin's ratio and gravity are read later in onCommandResponse and
        // onVideoSizeChanged, so it must be registered before those run.
        curtainPlugin = new CurtainPlugin();
        mediaEditorManager.addModule(curtainPlugin);

        sessionClientPlugin = new SessionClientPlugin(session, mClipManager, mCustomModuleManager);
        mediaEditorManager.addModule(sessionClientPlugin);

        editorSession.addListener(mObserver);

        initView();

        // On each orientation change the vision extension gets the orientation; the preview layout
        // is recomputed only when the model reports that its orientation changed.
        screenOrientationListener = new ScreenOrientationListener(getActivity(), new ScreenOrientationListener.OrientationListener() {
            @Override
            public void onOrientationChanged(int orientation) {

                if (modelRecorder != null && visionExtension != null) {
                    if (modelRecorder.setOrientation(orientation)) {
                        onVideoSizeChanged();
                    }
                    visionExtension.dispatchInt(orientation);
                }
            }
        });
        downLoadMp3File();
        modelCompat.updateRecordingHint();

        checkPreviewMaterial();
        TaopaiTracker.trackRecordPage(mTaopaiParams);
    }

    /**
     * A material preview starts only when the feature toggle is on and bizScene is exactly
     * "material_preview"; the controller is kept so onDestroy can cancel it.
     */
    private void checkPreviewMaterial() {
        if (!FeatureToggle.isEnabled()) {
            return;
        }
        if (!TextUtils.equals(mTaopaiParams.bizScene, "material_preview")) {
            return;
        }
        mPreviewApply = new MaterialPreviewController(getActivity(), modelRecorder, mTaopaiParams);
        mPreviewApply.startPreview();
    }

    /**
     * Relies on the injected timeline and on the camera created in init, so it must run after
     * component.inject. The timeline is capped at 10 clips.
     */
    protected void initData() {
        if (null == mTaopaiParams) {
            TaopaiLog.logInfo("TP Recorder initData,param null");
            return;
        }
        mTPCameraInstance.setVideoStrategy(new SixteenNineSelector(mTaopaiParams.desiredVideoWidth));
        mClipManager.setMaxClips(10);
        mClipManager.addClipListener(new ClipTimeline.ClipListener() {
            @Override
            public void onClipAdded(ClipTimeline timeline, Clip clip) {
            }

            // Removing a clip tells customizers the new clip count and refreshes the model status;
            // adding one does nothing here.
            @Override
            public void onClipRemoved(ClipTimeline timeline, Clip clip) {
                updateState("record_state_list_change", mClipManager.getClipCount());
                modelRecorder.refreshStatus();
            }
        });

        // Without an existing cache directory the user sees a toast and the activity is asked to
        // finish. Otherwise old temp videos in that directory are deleted before a new recording
        // starts.
        mVideoDir = MediaFileHelper.getTaopaiCacheDirPath(getActivity());
        if (!MediaFileHelper.isExistingDirectory(mVideoDir)) {
            ToastUtil.show(getActivity(), getResources().getString(R.string.taopai_project_file_dir_unenforceable));
            getActivity().finish();
        }
        MediaFileHelper.deleteTempVideosIn(mVideoDir);
        SocialRecordVideoHelper.applyPhotoMax(getActivity().getIntent().getData(), mTaopaiParams);
    }

    /**
     * The preview SurfaceView starts invisible and becomes visible only in onConfigure, once the
     * camera preview size is known. Its holder is the stage host's main output.
     */
    protected void initView() {
        cameraPreviewView = (SurfaceView) getView().findViewById(R.id.surface_view);//底层控件suiface
        cameraPreviewView.setVisibility(View.INVISIBLE);
        compositor.getComponent(SurfaceOutputController.class).setMainSurface(cameraPreviewView.getHolder());

        DelegateLayout containerView = getView().findViewById(R.id.view_container);
        bindingCameraArea = new BindingCameraArea(containerView);
        View view = getView().findViewById(R.id.taopai_camera_area_inset);
        LayerInsetAdjuster adjuster = new LayerInsetAdjuster(view);
        bindingCameraArea.setInsetAdjuster(adjuster);
        // Each layout pass of the camera area is packed into a map with the view and its four
        // edges, then sent to the editor as a "plugin_bindArea" command.
        bindingCameraArea.setLayoutListener(new BindingCameraArea.ViewLayoutListener() {
            @Override
            public void onLayout(View v, int l, int t, int r, int b) {
                final ArrayMap<String, Object> eventMap = new ArrayMap<>();
                eventMap.put("view", v);
                eventMap.put("left", l);
                eventMap.put("top", t);
                eventMap.put("right", r);
                eventMap.put("bottom", b);
                editorSession.executeCommand("plugin_bindArea", eventMap);
            }
        });

        // Facing is applied only on devices that have a front camera.
        if (mTPCameraInstance.hasFrontFacingCamera()
        ) {
            mTPCameraInstance.setFacing(modelRecorder.getCameraFacing());
        }
    }

    /**
     * When the model returns a music Single, a downloading dialog stays up until it emits a file
     * or an error; the BiConsumer dismisses the dialog in both cases.
     */
    private void downLoadMp3File() {
        Single<File> music = modelRecorder.getMusicFile();
        if (music != null) {
            showProgress(R.string.change_music_dialog_downloading);
            music.subscribe((file, throwable) -> {
                dismissProgress();
            });
        }
    }

    /**
     * Shows the progress dialog with the default loading message.
     */
    public void showProgress() {
        showProgress(R.string.progressbar_loading);
    }

    /**
     * Does nothing once the activity is destroyed or finishing. The dialog is created on first use
     * and then reused; the message is set after show, and only when the resolved string is
     * non-empty.
     */
    public void showProgress(@StringRes int msgId) {
        if (getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = new MessageDialog(getContext());
        }
        mLoadingView.show();
        String msg = getString(msgId);
        if (!TextUtils.isEmpty(msg)) {
            mLoadingView.setMessage(msg);
        }
    }

    /**
     * Any Throwable from dismiss is swallowed, so this is safe to call when the dialog never
     * showed or its window is gone.
     */
    public void dismissProgress() {

        if (mLoadingView != null) {
            try {
                mLoadingView.dismiss();
            } catch (Throwable e1) {
            }
        }
    }

    /**
     * Picks gravity and bottom padding for the camera area from the model's preview and output
     * sizes. Three branches are tried in order: the screen width/height check against 0.88709676F,
     * then a landscape screen, then portrait. Does nothing when the fragment is detached.
     */
    public void onVideoSizeChanged() {
        if(getActivity()==null){
            return;
        }
        final int previewWidth = modelRecorder.getPreviewWidth();
        final int previewHeight = modelRecorder.getPreviewHeight();
        final int videoWidth = modelRecorder.getOutputWidth();
        final int videoHeight = modelRecorder.getOutputHeight();

        int bottomPadding = 0;
        if (DensityUtil2.getScreenWidth(getActivity().getApplicationContext()) / DensityUtil2.getScreenHeight(getActivity().getApplicationContext()) == 0.88709676F) {
            int aspectRatio = modelRecorder.getAspectRatio();
            switch (aspectRatio) {
                case 1:
                    bindingCameraArea.setGravity(112);
                    break;
                case 2:
                    // Example: output 720x1280 gives 1280/720 ≈ 1.78 > 1.5, so gravity 119;
                    // 720x960 gives 1.33, so gravity 17.
                    if (((float) videoHeight / (float) videoWidth) > 1.5f) {
                        bindingCameraArea.setGravity(119);
                    } else {
                        bindingCameraArea.setGravity(17);
                    }
                    bottomPadding = mRatioPadding[1];
                    break;
                case 4:
                    if (((float) videoHeight / (float) videoWidth) > 1.5f) {
                        bindingCameraArea.setGravity(119);
                    } else {
                        bindingCameraArea.setGravity(17);
                    }
                    bottomPadding = mRatioPadding[2];
                    break;
                case 8:
                    bindingCameraArea.setGravity(112);
                    break;
                default:
                    break;
            }
            bindingCameraArea.updateLayout(videoWidth, videoHeight, previewWidth, previewHeight, bottomPadding);
            return;
        }

        // In landscape, gravity is 112 with no bottom padding, whatever the aspect ratio.
        if (DensityUtil2.getScreenWidth(getActivity().getApplicationContext()) > DensityUtil2.getScreenHeight(getActivity().getApplicationContext())) {
            bindingCameraArea.setGravity(112);
            bindingCameraArea.updateLayout(videoWidth, videoHeight, previewWidth, previewHeight, 0);
            return;
        }

        int aspectRatio = modelRecorder.getAspectRatio();
        switch (aspectRatio) {
            case 1:
                bottomPadding = mRatioPadding[3];
                break;
            case 2:
                bottomPadding = mRatioPadding[1];
                break;
            case 4:
                bottomPadding = mRatioPadding[2];
                break;
            case 8:
                bottomPadding = mRatioPadding[0];
                break;
            default:
                break;
        }

        // Layout is updated with the padding before any gravity is set. A curtain gravity other
        // than -1 takes priority over the ratio-based choice below.
        bindingCameraArea.updateLayout(videoWidth, videoHeight, previewWidth, previewHeight, bottomPadding);
        if (-1 != curtainPlugin.getGravity()) {
            //特殊比例
            bindingCameraArea.setGravity(curtainPlugin.getGravity());
            return;
        }

        if (((float) videoHeight / (float) videoWidth) > 1.5f) {
            //填充
            bindingCameraArea.setGravity(119);
        } else {
            //中心
            bindingCameraArea.setGravity(17);
        }
    }

    /**
     * The model's photo mode decides whether one press takes a picture or starts or stops a video
     * clip.
     */
    public void toggleRecorder() {
        if (modelRecorder.isPhotoMode()) {
            takePicture();
        } else {
            toggleRecord();
        }
    }

    public interface RecordCallback {
    }


    /**
     * Uses the stage's GL capture when high-resolution photos are off, the device is low-end, or
     * the editor holds a paster track; that bitmap arrives through the listener set in
     * initMediaRecorder. Otherwise it asks the camera for a full picture, which reaches
     * pictureCaptureObserver.
     */
    private void takePicture() {
        if (mTPCameraInstance == null) {
            return;
        }
        if (compositor == null) {
            getActivity().finish();
            return;
        }
        if (!mTaopaiParams.highResPhoto || DeviceUtil.isLowEnd() || SocialRecordVideoHelper.hasPasterTrack(editorSession)) {
            GLCaptureElement captureElement = compositor.getComponent(GLCaptureElement.class);
            final int videoWidth = modelRecorder.getSourceWidth();
            final int videoHeight = modelRecorder.getSourceHeight();
            final int previewWidth = modelRecorder.getPreviewWidth();
            final int previewHeight = modelRecorder.getPreviewHeight();
            captureElement.setSize(videoWidth, videoHeight);
            captureElement.setOffset(previewWidth, previewHeight);
            captureElement.setTransform(modelRecorder.getTransform());
            captureElement.capture("photo_capture");
            RecordingTracker.trackTakePic(mTaopaiParams);
        } else {
            final FrameSource frameSource = compositor.getComponent(FrameSource.class);
            // Timestamp in seconds. Example: elapsedRealtime 5000 and a time offset of
            // 2,000,000,000 give (5000 − 2000) / 1000 = 3.0.
            renderTimestamp = (SystemClock.elapsedRealtime() - frameSource.getTimeOffset() / 1000000) / 1000f;
            mTPCameraInstance.takePicture();
        }
    }

    private float renderTimestamp = 0;

    /**
     * When the model is recording and isPendingValid returns true, stopping is refused with a
     * toast showing getDurationMs in seconds (e.g. 1500 → 1.5) and recording continues.
     */
    private void toggleRecord() {
        if (!modelRecorder.isRecording()) {
            if (mTPMediaRecorder == null) return;
            startRecord();
        } else {
            if (null != mClipManager && mClipManager.isPendingValid()) {
                float duration = mClipManager.getDurationMs() / 1000.0f;
                ToastUtil.show(getContext(), R.string.taopai_tip_shortest_video_length, duration);
                return;
            }
            stopRecord();
        }
    }

    /**
     * The start is tracked before the limit checks run. If the duration limit, the
     * remaining-minimum check or the clip count limit trips, no new clip starts; the screen shows
     * any matching toast and goes straight to the merge path.
     */
    public void startRecord() {
        if (!modelRecorder.canStartRecording()) {
            return;
        }

        if (mTPMediaRecorder == null) {
            Logger5.error(TAG, "media recorder not initialized");
        }

        RecordingTracker.TRACKER.onRecordingStarted(mTaopaiParams);

        if (mClipManager.isLimitReached()
                || mClipManager.isRemainingBelowMin()
                || mClipManager.isClipCountReached()) {
            if (mClipManager.isRemainingBelowMin()) {
                float durationBelow = mClipManager.getDurationMs() / 1000.f;
                ToastUtil.show(getActivity(), R.string.taopai_this_length_too_short, durationBelow);
            }
            if (mClipManager.isClipCountReached()) {
                ToastUtil.show(getActivity(), getResources().getString(R.string.taopai_over_max_clip));
            }
            freedomRecordComplete();
            return;
        }

        if (!modelRecorder.startRecording()) {
            Logger5.error(TAG, "failed to start recording");
            return;
        }


        // The music manager gets the total of the clips already recorded, in milliseconds, before
        // music resumes for the new clip.
        int totalTime = mClipManager.getTotalDurationMs();

        mMusicManager.setVolumeLevel(totalTime);
        mMusicManager.onRecordStart();
        modelRecorder.setStatus("record_cap_start");
    }


    /**
     * Safe to call when idle, which onPause depends on. The pending clip is always committed first
     * and undone right away when isPendingValid was true, unless the limit has been reached.
     * Customizers then get the new clip count.
     */
    public void stopRecord() {
        if (!modelRecorder.isRecording()) return;
        mIsLastClipMinTime = mClipManager.isPendingValid();
        mClipManager.commitPendingClip();
        if (mIsLastClipMinTime && !mClipManager.isLimitReached()) {
            deleteLastClip();
        }
        modelRecorder.stopRecorder();
        modelRecorder.setStatus("record_cap_pause");

        if (!mIsLastClipMinTime || mClipManager.isLimitReached()) {
            RecordingTracker.TRACKER.onRecordingPaused(mClipManager, mTaopaiParams);
        }
        if (mMusicManager != null) {
            mMusicManager.onRecordStop();

        }
        updateState("record_state_list_change", mClipManager.getClipCount());
        modelRecorder.refreshStatus();
    }


    /**
     * Shows the progress dialog, which each exit of onFreedomRecordComplete or the join callbacks
     * dismisses.
     */
    private void freedomRecordComplete() {
        showProgress();
        tryFreedomRecordComplete();
    }

    /**
     * Re-runs the completion check when the delayed TRYRECORDCOMPLETE message arrives; onDestroy
     * clears its queue and drops it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TRYRECORDCOMPLETE) {
                tryFreedomRecordComplete();
            }
            return false;
        }
    });

    private static final int TRYRECORDCOMPLETE = 1000;

    /**
     * Polls every 200 ms until the model stops capturing, so the merge only reads clips once the
     * last one is finished.
     */
    private void tryFreedomRecordComplete() {
        if (!modelRecorder.isCapturing()) {
            onFreedomRecordComplete();
        } else {
            Message msg = new Message();
            msg.what = TRYRECORDCOMPLETE;
            handler.sendMessageDelayed(msg, 200);
        }
    }

    /**
     * Customizers may fill the join builder with segments first. If they add none, the timeline's
     * clips are used, provided the timeline is non-empty, no join is running, the total meets the
     * minimum duration and every clip path passes isSameResource against the video directory. The
     * join runs on the io scheduler.
     */
    private void onFreedomRecordComplete() {
        if (!TextUtils.isEmpty(mTaopaiParams.outPutDir)) {
            mVideoDir = mTaopaiParams.outPutDir;
        }
        String name = MediaFileHelper.buildPathInDir(mVideoDir, "temp_merge");
        final Project project = session.getProject();
        final JoinBuilder builder = MediaJoiner.prepareJoin(name);
        mCustomModuleManager.dispatchComplete(builder);
        final MediaClipRange[] segments = builder.toSegmentArray();
        if (segments.length == 0) {
            if ((null != mClipManager && mClipManager.isEmpty()) || null == mClipManager.getClips() || mClipManager.getClips().size() == 0 || mMergeVideoing) {
                VideoImportReporter.reportImportFailure("", "4", "recordComplete but video info error");
                dismissProgress();
                return;
            }
            // minRecordDuration is in seconds: a minimum of 3 needs at least 3000 ms in total, so
            // 2500 ms shows the toast and stops.
            if (mClipManager.getTotalDurationMs() < mTaopaiParams.minRecordDuration * 1000) {
                ToastUtil.show(getActivity(), R.string.taopai_tip_compositr_shortest_video_length, mTaopaiParams.minRecordDuration);
                dismissProgress();
                return;
            }
            for (Clip clip : mClipManager.getClips()) {
                if (SocialRecordVideoHelper.isSameResource(clip.path, mVideoDir)) {
                    builder.addSegment(clip.path, clip.getDurationMicros());
                } else {
                    VideoImportReporter.reportImportFailure("", "5", "record cliplist has empty file");
                    ToastUtil.show(getActivity(), getResources().getString(R.string.tp_record_generate_save_file_failed));
                    dismissProgress();
                    mMergeVideoing = false;
                    return;
                }
            }
            mMergeVideoing = true;
        } else {
            mMergeVideoing = true;
        }
        ProjectUtil.updateTimeline(project);
        if (!mMergeVideoing) {
            return;
        }
        // merge the clips off the main thread
        builder.toObservable()
                .subscribeOn(BackgroundSchedulers.io())
                .subscribe(path -> {
                            // Success clears the join flag and tells customizers the output path
                            // and a copy of the clips. Only if the interceptor registry allows it
                            // are the segments written to the project in order, with durations end
                            // − start, before the edit page opens.
                            mMergeVideoing = false;
                            dismissProgress();
                            ArrayMap<String, Object> eventMap = new ArrayMap<>();
                            eventMap.put("path", path);
                            eventMap.put("clip", mClipManager.getClipsCopy());
                            updateState("record_state_video_complate", eventMap);
                            if (InterceptorRegistry.getInstance().canProceed()) {
                                int index = 0;
                                for (MediaClipRange range : builder.toSegmentArray()) {
                                    final long clipDuration = range.end - range.start;
                                    ProjectUtil.addClip(project, index++, range.path, clipDuration);
                                }
                                onMediaJoinComplete(path);
                            }
                        }
                        , ex -> onMediaJoinError(ex)
                );
    }

    private void onMediaJoinComplete(String outputPath) {
        openEditActivity(outputPath);
    }

    /**
     * Tracks the error, dismisses progress and clears the join flag, so the user can try
     * completing again.
     */
    private void onMediaJoinError(Throwable ex) {
        RecordingTracker.TRACKER.onMediaJoinError(ex);
        dismissProgress();
        mMergeVideoing = false;
    }

    /**
     * Packs session state, the controller tag, the speed level, the params and the output path
     * into the bundle. The post-recording URL opens only on a flagged special device or when
     * canOpenWithTag returns false for "videoEdit"; on special devices canOpenWithTag is never
     * called, because of short-circuit evaluation.
     */
    protected void openEditActivity(String outputPath) {
        Logger5.error(TAG, "openEditActivity");
        final Project project = session.getProject();
        InfoReporter.getInstance().reportRecord(project, outputPath);
        modelRecorder.applyProjectOrientation(project);
        Bundle bundle = new Bundle();
        session.writeTo(bundle);
        bundle.putString("PASTER_ID", modelCompat.getTag());
        bundle.putInt("SPEED_LEVEL", modelRecorder.getVideoSpeed());
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        bundle.putString("record_output_path", outputPath);

        boolean canBeCompiled = DeviceUtil.isSpecialDevice();
        boolean result = canBeCompiled || !BizRouterManager.getInstance(getActivity()).canOpenWithTag(bundle, "videoEdit");
        if (result || canBeCompiled) { //转化异常就换一个Activity，兜底逻辑
            BizRouterManager.getInstance(getActivity()).open(mTaopaiParams.getPostRecordingPageUrl(), bundle);
        }
    }


    /**
     * Undoes the clip that stopRecord has just committed.
     */
    private void deleteLastClip() {
        mClipManager.undoLastClip();
    }

    /**
     * Tracks the confirm action, then runs the same merge path used when a recording limit is hit.
     */
    private void recorderComplete() {
        RecordingTracker.trackConfirm(mTaopaiParams);
        freedomRecordComplete();
    }

    /**
     * Called from onOpen, once per camera open; GL-captured bitmaps go through the same
     * save-and-route step as camera pictures.
     */
    @SuppressLint("WrongThreadInterprocedural")
    private void initMediaRecorder() {
        GLCaptureElement captureElement = compositor.getComponent(GLCaptureElement.class);
        captureElement.setListener(new GLCaptureElement.ImageListener() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                cahceBitmapAndGoNext(bitmap);
            }
        });
    }

    /**
     * The file name is the decimal string of currentTimeMillis plus this fragment's hashCode,
     * added as numbers. The bitmap is recycled right after saving, so callers must not use it
     * afterwards.
     */
    @SuppressLint("WrongThreadInterprocedural")
    private void cahceBitmapAndGoNext(final Bitmap bitmap) {
        final String name = String.valueOf(System.currentTimeMillis() + this.hashCode());
        final String path = ImageSaver.saveBitmap(getContext(), bitmap, name);
        if (bitmap != null) {
            bitmap.recycle();
        }
        goNext(path);
    }

    /**
     * 跳转到 图片编辑
     *
     * @param imagePath
     */
    private void goNext(String imagePath) {
        // The saved path becomes the project cover, and the bundle carries it to an image edit
        // route chosen by bizScene: "pissarro" uses the configured or default editor, depending on
        // ImageConfigManager, fitting-room scenes use their own route, and every other scene opens
        // the scene's edit URL with the "imageEdit" tag.
        ProjectUtil.setCover(session.getProject(), imagePath);
        // 数据组装
        final Bundle bundle = new Bundle();
        bundle.putBoolean("from_record_page", true);
        bundle.putString("IMAGE_PATH", imagePath);
        bundle.putSerializable("pissaro_taopai_param", mTaopaiParams);
        session.writeTo(bundle);
        if (TextUtils.equals("pissarro", mTaopaiParams.bizScene)) {
            if (ImageConfigManager.getInstance().isImageEnabled()) {
                BizRouterManager.getInstance(getActivity()).open(RouteUrls.CONFIGURED_IMAGE_EDIT, bundle);
            } else {
                BizRouterManager.getInstance(getActivity()).open(RouteUrls.DEFAULT_IMAGE_EDIT, bundle);
            }
        } else if (!mTaopaiParams.isOnionFittingRoomBizScene()) {
            BizRouterManager.getInstance(getActivity())
                    .openWithTag(RouteUrls.getEditUrl(mTaopaiParams.bizScene,getContext()), bundle,"imageEdit");
        } else {
            BizRouterManager.getInstance(getActivity()).open(RouteUrls.FITTING_ROOM_IMAGE_EDIT, bundle);
        }
    }

    private void onConfigureFailed(MediaStream sender, MediaFormat format, Throwable ex) {
        RecordingTracker tracker = RecordingTracker.TRACKER;
    }

    /**
     * Only property id 18 triggers a preview relayout; other model property changes are ignored
     * here.
     */
    private final Observable.OnPropertyChangedCallback onModelPropertyChanged = new Observable.OnPropertyChangedCallback() {

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (propertyId == 18) {
                onVideoSizeChanged();
            }
        }

    };

    /**
     * Any exception while starting the camera or resetting the recorder becomes a camera-error
     * toast instead of a crash; resume tracking runs either way.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            Logger5.error(TAG, "onResume");
            if (null != compositor) {
                compositor.stop();
            }


            if (null != mTPCameraInstance) {
                mTPCameraInstance.start();
            }

            modelRecorder.resetRecording();

            if (screenOrientationListener != null && screenOrientationListener.canDetectOrientation()) {
                screenOrientationListener.enable();
            }
        } catch (Exception e) {
            ToastUtil.show(getActivity(), R.string.taopai_open_camera_error);
        }

        handleTrackOnResume();

    }

    protected void handleTrackOnResume() {
        RecordingTracker.TRACKER.onActivityResume(getActivity(), mTaopaiParams);
    }


    /**
     * The orientation listener is disabled before anything else. stopRecord commits any clip in
     * progress before the camera is stopped and the recorder paused.
     */
    @Override
    public void onPause() {
        if (screenOrientationListener != null) {
            screenOrientationListener.disable();
        }

        super.onPause();
        stopRecord();

        if (null != mTPCameraInstance) {
            mTPCameraInstance.stop();
        }

        modelRecorder.pauseRecording();

        if (null != compositor) {
            compositor.start();
        }

        handleTrackOnPause();
    }

    protected void handleTrackOnPause() {

        RecordingTracker.TRACKER.onActivityPause(getActivity());
    }


    /**
     * Releases, in order, the customizer hub, the customizer registry, the session, the stage
     * host, the editor modules and the vision extension. Then the recorder model, the media
     * session, pending handler messages, the main-thread handler, music and any material preview.
     * Fields that are nulled make a second release attempt skip them.
     */
    @Override
    public void onDestroy() {
        if (null != mCustomModuleManager) {
            mCustomModuleManager.release();
            mCustomModuleManager = null;
        }
        CustomizerRegistry.getInstance().release();
        if (null != session) {
            session.close();
            session = null;
        }

        if (null != compositor) {
            compositor.close();
            compositor = null;
        }

        if (null != mediaEditorManager) {
            mediaEditorManager.clearModules();
            mediaEditorManager = null;
        }

        if (null != visionExtension) {
            visionExtension.close();
            visionExtension = null;
        }

        if (modelRecorder != null) {
            modelRecorder.releaseRecorder();
        }
        if (null != mTPMediaRecorder) {
            mTPMediaRecorder.close();
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        MainThreadHandler.release();
        if (null != mMusicManager) {
            mMusicManager.release();
        }

        if(null!= mPreviewApply){
            mPreviewApply.cancelPreview();
        }
        super.onDestroy();
    }

    /**
     * Each camera open re-registers the GL capture listener and reconfigures the camera streams.
     * For the "1500kb" video preset, when the adjustFPSByVideoPreset config (default true) allows
     * it, capture parameter 1 is set to 25.
     */
    @Override
    public void onOpen(CameraController camera) {
        initMediaRecorder();
        modelRecorder.setGridVisible(camera.hasFlashlight());
        modelRecorder.setTitle("camera_state_open");
        SocialRecordVideoHelper.configureCameraStreams(mTPCameraInstance, mTaopaiParams);
        if (mTPCameraInstance != null && "1500kb".equals(mTaopaiParams.videoPreset) && DeviceUtil.getBooleanConfig("adjustFPSByVideoPreset", true)) {
            mTPCameraInstance.getCaptureParameterSetAdapter().setParameter(1, 25);
        }
    }

    /**
     * The title "camera_state_previewStart" is one of the two states in which curtain ratio
     * changes relayout the preview.
     */
    @Override
    public void onPreviewStart(CameraController cameraController) {
        modelRecorder.setTitle("camera_state_previewStart");
    }

    @Override
    public void onStop(CameraController camera) {
        modelRecorder.setTitle("camera_state_stop");
    }

    /**
     * Finishes the activity if the stage host is gone. Otherwise the camera's display size becomes
     * the fixed size of the preview surface, the stage size and the model's preview size, and the
     * layout is recomputed from it. The title is set last, to "camera_state_configure".
     */
    @Override
    public void onConfigure(CameraController camera) {
        if (null == compositor) {
            getActivity().finish();
            return;
        }
        final int cameraViewWidth = camera.getPreviewDisplayWidth();
        final int cameraViewHeight = camera.getPreviewDisplayHeight();
        cameraPreviewView.getHolder().setFixedSize(cameraViewWidth, cameraViewHeight);//预览view大小

        cameraPreviewView.setVisibility(View.VISIBLE);
        compositor.setSize(cameraViewWidth, cameraViewHeight);
        modelRecorder.setPreviewSize(cameraViewWidth, cameraViewHeight);
        onVideoSizeChanged();
        modelRecorder.setTitle("camera_state_configure");

    }

    /**
     * Forwards a state event to the customizer hub; after onDestroy nulls the hub, events are
     * dropped.
     */
    @Deprecated
    private void updateState(String event, Object data) {
        if (mCustomModuleManager != null) {
            mCustomModuleManager.dispatchStateUpdated(event, data);
        }
    }

    public void tochangeQna() {
    }

    /**
     * The camera's display rotation follows the window's current display rotation, and the preview
     * is laid out again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        setDisplayRotation(rotation);
    }

    private void setDisplayRotation(int displayRotation) {
        if (mTPCameraInstance != null) {
            mTPCameraInstance.setDisplayRotation(displayRotation);
        }
        onVideoSizeChanged();
    }

    /**
     * Camera errors are passed to the helper with the context; the error code is not used.
     */
    @Override
    public void onError(CameraController camera, int error, @NonNull Exception exception) {
        SocialRecordVideoHelper.sendCameraError(getContext(), exception);
    }

    /**
     * Looks up objects by requested type: the record component or the params for those two
     * classes, null for any other type. The key is ignored.
     */
    @Override
    public <T> T locate(final Void key, final Class<T> type) {
        if (RecordFragmentComponent.class == type) {
            return type.cast(component);
        }
        if (TaopaiParams.class == type) {
            return type.cast(mTaopaiParams);
        }
        return null;
    }

    /**
     * The model is resumed and the helper handles the result before the camera is marked as
     * granted; the camera flag is set to true whatever grantResults holds.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {

        if (null != modelRecorder) {
            modelRecorder.onResume(getActivity());
        }

        PermissionHelper2.handleResult(getActivity(), requestCode, permissions, grantResults);


        if (null != mTPCameraInstance) {
            mTPCameraInstance.setPermissionGranted(true);//把授权状态设置为true了
        }

        SocialRecordVideoHelper.sendPermissionChanged(getContext());
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * Activity results go to the customizer hub first, then to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCustomModuleManager.dispatchActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setRecordCallBack(RecordCallback recordCallBack) {
        this.recordCallBack = recordCallBack;
    }
    /**
     * 监听
     */
    EditorStateListener mObserver = new EditorStateListener() {
        @Override
        public void onPlayStateChanged(final String state, final Object oldState) {
        }

        // Runs when a "plugin_curatain" command response arrives and the curtain reports a ratio.
        // A three-entry ratio is stored with a fourth padding of 0, e.g. {10, 20, 30} becomes {10,
        // 20, 30, 0}. Only a change in any entry updates the crop sizes, and the preview is laid
        // out again only once the camera has reached the configure or preview-start title.
        @Override
        public void onCommandResponse(final String type, final Object responsex) {
            if (type.equals("plugin_curatain") && null != curtainPlugin.getRatio()) {
                //动态更新预览SFV的尺寸。
                if (mRatioPadding[0] != curtainPlugin.getRatio()[0] || mRatioPadding[1] != curtainPlugin.getRatio()[1] || mRatioPadding[2] != curtainPlugin.getRatio()[2]
                        || mRatioPadding[3] != (curtainPlugin.getRatio().length == 3 ? 0 : curtainPlugin.getRatio()[3])) {//显示不同
                    // The shared array is updated in place, so the reference given to the
                    // component and to setCropSizes sees the new values.
                    mRatioPadding[0] = curtainPlugin.getRatio()[0];
                    mRatioPadding[1] = curtainPlugin.getRatio()[1];
                    mRatioPadding[2] = curtainPlugin.getRatio()[2];
                    mRatioPadding[3] = curtainPlugin.getRatio().length == 3 ? 0 : curtainPlugin.getRatio()[3];
                    modelRecorder.setCropSizes(mRatioPadding);
                    if (null != modelRecorder.getTitle() && (modelRecorder.getTitle().equals("camera_state_configure") || modelRecorder.getTitle().equals("camera_state_previewStart"))) {
                        onVideoSizeChanged();
                    }
                }
            }
        }

        @Override
        public void onEditorDataChanged(final String prop) {
            if (mTaopaiParams.highResPhoto && "state_data_recordModeChange".equals(prop)) {

            }
        }

    };
}
