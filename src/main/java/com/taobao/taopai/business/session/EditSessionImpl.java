package com.taobao.taopai.business.session;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.TimedFrameRef;
import com.taobao.taopai.stage.content.FrameContent;
import com.taobao.taopai.tracking.CompositorStepListener;
import com.taobao.taopai.tracking.Mission;
import com.taobao.tixel.android.graphics.FontFamilyLoader;
import com.taobao.tixel.android.graphics.FrameAllocator;
import com.taobao.tixel.nle.DefaultProject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import app.support.BaseRecorder;
import app.support.Callback;
import app.support.Recorder;

/**
 * The edit session MediaSessionFactory creates: the project of the flow, handed from page to page
 * under an id in the intent (the pages run in one process, so the project itself stays in memory),
 * the mission (its id and step go into the intent as the factory reads them), the link's query
 * as the session's engine options, and the media parts the factory shares across the session
 * (its GL contexts, frame allocator and compositor statistics).
 */
public class EditSessionImpl extends MissionSession implements EditSession {

    static final String KEY_PROJECT = "taopai-project-id";

    static final String KEY_MISSION_ID = "taopai-mission-id";

    static final String KEY_MISSION_SEQ = "taopai-mission-seq";

    private static final Map<String, Project> PROJECTS = new HashMap<>();

    private static int nextProjectId;

    private final FontFamilyLoader fontLoader;

    private final SessionBootstrap bootstrap;

    private final List<Object> components = new ArrayList<>();

    /**
     * The compositor's statistics for the mission tracker; no other listener follows the steps.
     */
    private final CompositorCollector compositorCollector = new CompositorCollector(new CompositorStepListener() {
        @Override
        public void onStepBegin() {
        }

        @Override
        public void onStep(int step) {
        }

        @Override
        public void onStepEnd() {
        }
    });

    private final FaceCollector faceCollector = new FaceCollector();

    private FrameAllocator frameAllocator;

    private Project project;

    private String projectId;

    private boolean projectMissing;

    private Map<String, String> queryParams;

    private final Map<String, Recorder> recorders = new HashMap<>();

    public EditSessionImpl(Context context, Mission mission, FontFamilyLoader fontLoader, SessionBootstrap bootstrap) {
        super(context, mission);
        this.fontLoader = fontLoader;
        this.bootstrap = bootstrap;
    }

    /**
     * The session goes on with the project of the page that opened this one, if it handed one on.
     */
    public void setIntent(Intent intent) {
        if (null != intent) {
            readFrom(intent);
        }
    }

    @Override
    public void readFrom(Intent intent) {
        String id = intent.getStringExtra(KEY_PROJECT);
        Project previous = null == id ? null : PROJECTS.get(id);
        projectMissing = null == previous;
        if (null != previous) {
            project = previous;
            projectId = id;
        }
    }

    @Override
    public Project getProject() {
        if (null == project) {
            project = bootstrap.createProject();
        }
        return project;
    }

    public DefaultProject getDefaultProject() {
        return (DefaultProject) getProject();
    }

    @Override
    public void bindProject(Project project) {
        this.project = project;
        this.projectId = null;
    }

    @Override
    public void setQueryParams(Map<String, String> params) {
        this.queryParams = params;
    }

    /**
     * The options this session sets over the factory's defaults: the query of the flow's link.
     */
    public Map<String, String> getSessionOptions() {
        return queryParams;
    }

    @Override
    public String getMissionId() {
        return getMission().id;
    }

    @Override
    public void writeTo(Bundle bundle) {
        bundle.putString(KEY_PROJECT, publishProject());
        bundle.putString(KEY_MISSION_ID, getMission().id);
        bundle.putInt(KEY_MISSION_SEQ, getMission().getSubMissionId() + 1);
    }

    @Override
    public void writeTo(Intent intent) {
        Bundle bundle = new Bundle();
        writeTo(bundle);
        intent.putExtras(bundle);
    }

    private String publishProject() {
        synchronized (PROJECTS) {
            if (null == projectId) {
                projectId = String.valueOf(++nextProjectId);
            }
            PROJECTS.put(projectId, getProject());
            return projectId;
        }
    }

    @Override
    public boolean isProjectMissing() {
        return projectMissing;
    }

    @Override
    public SessionBootstrap getTrackerFactory() {
        return bootstrap;
    }

    public FrameAllocator getFrameAllocator() {
        if (null == frameAllocator) {
            frameAllocator = new FrameAllocator(fontLoader);
        }
        return frameAllocator;
    }

    public CompositorCollector getStageExtras() {
        return compositorCollector;
    }

    @Override
    public CompositorCollector getCompositorCollector() {
        return compositorCollector;
    }

    @Override
    public FaceCollector getFaceCollector() {
        return faceCollector;
    }

    @Override
    public Map<String, String> getBizInfo() {
        return queryParams;
    }

    /**
     * The session's recorder of the given name, made on first use; the stages of the session that
     * name it share it.
     */
    public Recorder obtainRecorder(Recorder.RecorderOptions options) {
        Recorder recorder = recorders.get(options.name);
        if (null == recorder) {
            recorder = new ContentRecorder(options);
            recorders.put(options.name, recorder);
        }
        return recorder;
    }

    /**
     * Takes the frames a stage records and answers each with its content. No recognition engine
     * is built in (the face features are off), so the content of a frame is empty; it comes back
     * with the frame's time, which lets the stage go on.
     */
    private static class ContentRecorder extends BaseRecorder {

        private Callback<FrameContent> listener;

        ContentRecorder(RecorderOptions options) {
            super(options);
        }

        @Override
        public void start() {
        }

        @Override
        public void setMode(int mode) {
        }

        @Override
        public long recordWith(TimedFrameRef<?> frame, Callback<FrameContent> callback) {
            final long timestamp = frame.getTimestamp();
            frame.release();
            final FrameContent content = new FrameContent();
            if (null != callback) {
                callback.onResult(content, timestamp);
            }
            if (null != listener) {
                listener.onResult(content, timestamp);
            }
            return timestamp;
        }

        @Override
        public void setListener(Callback<FrameContent> callback) {
            this.listener = callback;
        }
    }

    public Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public <T> T getComponent(Class<T> type) {
        for (Object component : components) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        return null;
    }

    public void addComponent(Object component) {
        components.add(component);
    }

    public void removeComponent(Object component) {
        components.remove(component);
    }

    @Override
    public void open() {
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    /**
     * Releases the media parts the session holds.
     */
    @Override
    public void close() {
        for (Object component : components) {
            if (component instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) component).close();
                } catch (Exception ignored) {
                }
            }
        }
        components.clear();
    }

    private final tb.EditorSession editorContext = new tb.EditorSession();

    @Override
    public tb.EditorSession getEditorContext() {
        return editorContext;
    }
}
