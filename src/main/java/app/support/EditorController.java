/*
 * Builds and owns the editing components for one session, picking them by the provider's
 * condition: the effect and decoration editors in every case, plus video and music editors with
 * playback for VIDEO, or video and music editors with camera and record state for RECORD. Property
 * changes from those components and from the recorder are turned into named data events, and
 * player callbacks into play-state events, all fanned out to the registered EditorStateListener
 * objects. Commands are routed by name to PluginBridge modules, either through an RxJava stream
 * off the main thread or directly by callback. The ProjectListener receives the working project on
 * onEditorReady and a fresh deep copy on onPreviewReady.
 */
package app.support;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.container.edit.comprovider.DelegatingProvider;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.taopai.container.record.RecordController;
import com.taobao.taopai.media.AbstractMediaPlayer;
import com.taobao.tixel.api.media.MediaCompositor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class EditorController extends android.databinding.BaseObservable{
    private VideoEditor sessionModule; // 视频编辑
    private MusicController musicController; // 音乐编辑
    private EffectEditor editController; // 效果编辑
    private DecorationEditor trackController;
    private PlaybackController playbackController; // 播放器控制
    private CameraController cameraController; // 相机控制
    private RecordState flashController;

    private PlayerEventHub playerHost; // 播放器事件监听
    private DelegatingProvider provider;
    private EditSession session;
    /**
     * This is the same list object the factory fills, so modules added there after construction
     * are still found by findModule.
     */
    private List<PluginBridge> modules;
    private List<EditorStateListener> stateListeners;
    /**
     * These are the components released by onEditorReady; PlaybackController is never added, since
     * it is not an EditorComponent.
     */
    private List<EditorComponent> controllers;
    private Project project;
    private Project previewProject;

    /**
     * This is package-private and set through setProjectListener; while it is null, onEditorReady
     * and onPreviewReady skip the notification.
     */
    ProjectListener listener;
    public interface ProjectListener{
        void onProjectChanged(Project project);
    }

    public EditorController(EditSession session, Project project, DelegatingProvider provider, List<PluginBridge> modules){
        this.provider = provider;
        this.session = session;
        this.modules = modules;
        stateListeners = new ArrayList<>();
        controllers = new ArrayList<>();
        this.project = project;
        // This is a deep copy of the project. onPreviewReady refreshes it from project
        // before handing it out.
        this.previewProject = ObjectCloner.deepCopy(this.project);
        initEditController();
        initTrackController();
        // Both checks read the one condition value, so at most one branch runs; with any other
        // condition only the effect and decoration editors exist, and the remaining getters return
        // null.
        if(provider.getCondition() == ProviderCondition.Condition.VIDEO){
            initSessionModule();
            initMusicController();
            initPlayback();
        }

        // In RECORD mode the provider's target must be a RecordController. cameraListener is
        // already set here because field initializers run before the constructor body.
        if (provider.getCondition() == ProviderCondition.Condition.RECORD){
            initSessionModule();
            initMusicController();
            initCameraController();
            initFlashController();
            ((RecordController)provider .getTarget()).getRecorder().addOnPropertyChangedCallback(cameraListener);
        }

    }

    /**
     * Maps property ids raised by the editor components to data event names; ids with no case fall
     * to default and are ignored.
     */
    private android.databinding.Observable.OnPropertyChangedCallback dataListener = new android.databinding.Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
            switch (propertyId){
                case 14:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_STICKERCHANGE);
                    break;
                case 12:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_IMAGECHANGE);
                    break;
                case 11:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_FONTCHANGE);
                    break;
                case 10:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_SPEFFECTCHNAGE);
                    break;
                case 9:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_FILTERCHNAGE);
                    break;
                case 35:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_BEAUTYCHANGE);
                    break;
                case 36:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_BEAUTYSHAPECHANGE);
                    break;
                case 8:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_VIDEOCUT);
                    break;
                case 6:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_INTERNALVOLUME);
                    break;
                case 1:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_EXTERNALSOURCE);
                    break;
                case 7:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_EXTERNALVOLUME);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does the same translation for recorder properties; it is registered only in RECORD mode.
     */
    private android.databinding.Observable.OnPropertyChangedCallback cameraListener = new android.databinding.Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
            switch (propertyId){
                case 16:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_VIDEOSPEEDCHANGE);
                    break;
                case 18:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_VIDEOASPEDTRATIOCHANGE);
                    break;
                case 30:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_RECORDSTATECHANGE);
                    break;
                case 22:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_FLASHLIGHTSTATECHANGE);
                    break;
                case 23:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_FLASHLIGHTENABLECHANGE);
                    break;
                case 27:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_TIMERMODECHANGE);
                    break;
                case 25:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_CAMERAFACINGCHANGE);
                    break;
                case 26:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_HASFONTCAMERAFACING);
                    break;
                case 29:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_RECORDMODECHANGE);
                    break;
                case 33:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_CAMERASTATECHANGE);
                    break;
                case 32:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_RECORDLISTCHANGE);
                    break;
                case 31:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_RECORDMAXTIMECHANGE);
                    break;
                default:
                    break;
            }
        }
    };

    private android.databinding.Observable.OnPropertyChangedCallback imageListener = new android.databinding.Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
            switch (propertyId){
                case 43:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_IMAGE_STATE_CHANGE);
                    break;
                case 42:
                    notifyEditorDataChanged(EditorStateListener.STATE_DATA_IMAGE_PAGE_CHANGE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each init method adds its component to controllers, so it is released in onEditorReady, and
     * hooks dataListener onto it where the component is observable.
     */
    private void initMusicController() {
        musicController = new MusicController(project, provider);
        controllers.add(musicController);
        musicController.addOnPropertyChangedCallback(dataListener);
    }

    private void initSessionModule() {
        sessionModule = new VideoEditor(session, project, provider);
        controllers.add(sessionModule);
        sessionModule.addOnPropertyChangedCallback(dataListener);
    }

    private void initEditController(){
        editController = new EffectEditor(project, provider);
        controllers.add(editController);
        editController.addOnPropertyChangedCallback(dataListener);
    }

    private void initTrackController() {
        trackController = new DecorationEditor(project, provider);
        controllers.add(trackController);
        trackController.addOnPropertyChangedCallback(dataListener);
    }

    private void initPlayback() {
        // In VIDEO mode the provider's target must be a PlayerEventHub, or this cast throws
        // ClassCastException.
        playerHost = (PlayerEventHub) provider.getTarget();
        MediaCompositor player = playerHost.getPlayer();
        playbackController = new PlaybackController(player, project);
        playerHost.addStateListener((mediaPlayer, i, i1) -> {
            EditorController.this.onPlayerStateChanged(mediaPlayer, i, i1);
        });
        // The completion callback goes to onPlayerPrepared and reaches listeners as
        // STATE_PLAYER_PREPARE.
        playerHost.addCompletionListener((AbstractMediaPlayer mp) -> {
            EditorController.this.onPlayerPrepared(mp);
        });
        playerHost.addProgressListener((mp, msec) -> {
            EditorController.this.onPlayerProgress(mp, msec);
        });

    }

    private void initCameraController(){
        cameraController = new CameraController(provider);
        controllers.add(cameraController);
    }

    private void initFlashController() {
        flashController = new RecordState(provider);
        controllers.add(flashController);
    }

    // get Session Module
    public VideoEditor getSessionModule(){ return sessionModule; }

    // get music Controller
    public MusicController getMusicController() {
        return musicController;
    }

    public EffectEditor getEditController(){ return editController; }

    public DecorationEditor getTrackController() {
        return trackController;
    }

    // get Play Controller
    public PlaybackController getPlaybackController() {
        return playbackController;
    }

    public CameraController getCameraController() { return cameraController; }

    public RecordState getFlashController(){return flashController;}

    // public method
    public void addListener(EditorStateListener stateListener){
        this.stateListeners.add(stateListener);
    }

    public void removeListener(EditorStateListener stateListener){
        this.stateListeners.remove(stateListener);
    }


    /**
     * Releases every component in the order they were built, then hands the working project
     * itself, not a copy, to the ProjectListener; the factory's listener then rebinds the session
     * and provider to it.
     */
    public void onEditorReady() {
        for (EditorComponent controller:controllers){
            controller.release();
        }
        if (listener != null){
            listener.onProjectChanged(project);
        }
    }

    /**
     * Rebuilds the copy from the current project on every call, so it includes edits made since
     * the last copy, and the listener gets an object separate from project.
     */
    public void onPreviewReady(){
        previewProject = ObjectCloner.deepCopy(project);
        if (listener != null){
            listener.onProjectChanged(previewProject);
        }
    }

    /**
     * An unknown name does nothing. The module runs on the io scheduler, and each result it emits
     * is delivered to listeners on the main thread.
     */
    public void executeCommand(String name, Object message){
        PluginBridge m = findModule(name);
        if (m != null){
            Observable<Object> observable = Observable.create(emitter -> runModule(m, message, emitter));
            observable.subscribeOn(BackgroundSchedulers.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe((Consumer<Object>) o -> EditorController.this.notifyCommandResponse(name, o),
                            throwable -> {});
        }
    }

    private static void emitResult(ObservableEmitter emitter, Object result){
        emitter.onNext(result);
    }

    /**
     * Declared to throw Exception so it fits the ObservableOnSubscribe lambda; every result the
     * module passes to its callback becomes one onNext.
     */
    private static void runModule(PluginBridge m, Object message, ObservableEmitter emitter) throws Exception{
        m.dispatch(message, result -> emitResult(emitter, result));
    }

    /**
     * Calls dispatch on the calling thread with no scheduler switch, so listeners hear results on
     * whatever thread the module invokes the callback; null results are skipped.
     */
    public void runCallbackCommand(String name, Object message){
        PluginBridge m = findModule(name);
        if (m!= null){
            m.dispatch(message, new PluginBridge.Callback2() {
                @Override
                public void callback(Object result) {
                    if (result != null){
                        EditorController.this.notifyCommandResponse(name, result);
                    }
                }
            });
        }
    }

    /**
     * Scans the whole list without stopping, so with duplicate names the last match wins, and null
     * comes back when none matches; modules must be non-null.
     */
    private PluginBridge findModule(String name){
        PluginBridge m = null;
        for (PluginBridge m1 : modules){
            if (m1.getName().equals(name)){
                m = m1;
            }
        }
        return m;
    }

    // callback
    private void onPlayerStateChanged(AbstractMediaPlayer mediaPlayer, int what, int extra) {
        // Ignores what and extra and reports play or pause from isPlaying at the moment of the
        // callback.
        notifyPlayStateChanged((
                mediaPlayer.isPlaying()
                        ? EditorStateListener.STATE_PLAYER_PLAY
                        : EditorStateListener.STATE_PLAYER_PAUSE),
                null);
    }

    private void onPlayerPrepared(AbstractMediaPlayer mp) {
        notifyPlayStateChanged(EditorStateListener.STATE_PLAYER_PREPARE, null);
    }

    /**
     * msec is forwarded as the position. Each tick sends two events, video then audio, and mp must be a
     * MediaCompositor or the cast throws.
     */
    private void onPlayerProgress(AbstractMediaPlayer mp, long msec) {
        MediaCompositor mediaCompositor = (MediaCompositor)mp;
        notifyPlayStateChanged(EditorStateListener.STATE_PLAYER_VIDEO_PROGRESS, msec);
        notifyPlayStateChanged(EditorStateListener.STATE_PLAYER_AUDIO_PROGRESS, msec);
    }

    // Listener callback
    private void notifyCommandResponse(String commandName, Object callbackData){
        if (stateListeners == null || stateListeners.size() <= 0){
            return;
        }
        // Listeners are called in the order they were added; a listener must not add or remove
        // listeners inside its callback, since the for-each over the ArrayList would throw
        // ConcurrentModificationException.
        for (EditorStateListener stateListener :  stateListeners){
            stateListener.onCommandResponse(commandName,  callbackData);
        }
    }

    private void notifyPlayStateChanged(String name, Object extra){
        if (stateListeners == null || stateListeners.size() <= 0){
            return;
        }
        for (EditorStateListener stateListener :  stateListeners){
            stateListener.onPlayStateChanged(name, extra);
        }
    }

    private void notifyEditorDataChanged(String name){
        if (stateListeners == null || stateListeners.size() <= 0){
            return;
        }
        for (EditorStateListener stateListener : stateListeners){
            stateListener.onEditorDataChanged(name);
        }
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    public void setProjectListener(ProjectListener listener){
        this.listener = listener;
    }
}
