package app.support;

import android.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.container.edit.comprovider.DelegatingProvider;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The video of the edited project: its size and length, its frames for the panels' timelines, and
 * the cut that keeps one range of it. A cut raises id 8 (STATE_DATA_VIDEOCUT).
 */
public class VideoEditor extends BaseObservable implements EditorComponent {

    public interface CutProgressCallback {
        void onStart();

        void onFinish(boolean successful);
    }

    private final EditSession session;
    private final Project project;
    private final DelegatingProvider provider;

    public VideoEditor(EditSession session, Project project, DelegatingProvider provider) {
        this.session = session;
        this.project = project;
        this.provider = provider;
    }

    public int getWidth() {
        return project.getDocument().getWidth();
    }

    public int getHeight() {
        return project.getDocument().getHeight();
    }

    /**
     * In milliseconds.
     */
    public long getDuration() {
        return ProjectUtil.getDurationMillis(project);
    }

    /**
     * The root group, which holds the decorations (text labels) beside the video.
     */
    public TrackGroup getTrackGroup() {
        return project.getDocument().getDocumentElement();
    }

    public FrameSequence getFrameSequence() {
        return session.getTrackerFactory().createFrameSequenceFromTracks(session);
    }

    public BitmapLoader getThumbnailer() {
        return session.getTrackerFactory().createBitmapLoader(session);
    }

    /**
     * Keeps the range from startUs to endUs of the timeline: clips are trimmed to it and those
     * outside it dropped. An empty range, or one that keeps nothing, fails and changes nothing.
     */
    public void cut(long startUs, long endUs, CutProgressCallback callback) {
        callback.onStart();
        float start = startUs / 1000000f;
        float end = endUs / 1000000f;
        TrackGroup clips = ProjectUtil.getTrackContainer(project);
        List<Track> kept = new ArrayList<>();
        List<float[]> ranges = new ArrayList<>();
        float time = 0;
        for (Node2 node : clips.getChildNodes()) {
            Track clip = (Track) node;
            float length = clip.getOutPoint() - clip.getInPoint();
            float from = Math.max(start, time);
            float to = Math.min(end, time + length);
            if (to > from) {
                kept.add(clip);
                ranges.add(new float[]{clip.getInPoint() + from - time, clip.getInPoint() + to - time});
            }
            time += length;
        }
        if (end <= start || kept.isEmpty()) {
            callback.onFinish(false);
            return;
        }
        List<Node2> all = new ArrayList<>();
        for (Node2 node : clips.getChildNodes()) {
            all.add(node);
        }
        for (Node2 node : all) {
            if (!kept.contains(node)) {
                clips.removeChild(node);
            }
        }
        for (int i = 0; i < kept.size(); i++) {
            kept.get(i).setInPoint(ranges.get(i)[0]);
            kept.get(i).setOutPoint(ranges.get(i)[1]);
        }
        ProjectUtil.updateTimeline(project);
        if (provider != null) {
            provider.bindProject(project);
        }
        notifyPropertyChanged(8);
        callback.onFinish(true);
    }

    @Override
    public void release() {
    }
}
