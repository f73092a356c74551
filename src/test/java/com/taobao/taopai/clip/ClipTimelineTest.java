package com.taobao.taopai.clip;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.nle.DefaultProject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ClipTimelineTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static List<VideoTrack> videoTracks(Project project) {
        List<VideoTrack> tracks = new ArrayList<>();
        for (Node2 node : ProjectUtil.getVideoTrackGroup(project).getChildNodes()) {
            tracks.add((VideoTrack) node);
        }
        return tracks;
    }

    /**
     * The record page's takes go into the project as its video tracks, end to end; the edit
     * screens read the project's length from it. Undo takes the last take out and deletes its file.
     */
    @Test
    public void recordedTakesMakeTheProjectsTimeline() throws Exception {
        Project project = new DefaultProject(null);
        ClipTimeline timeline = new ClipTimeline(project);
        File first = dir.newFile("clip0.mp4");
        File second = dir.newFile("clip1.mp4");

        timeline.startClip(first.getPath(), 1f);
        timeline.finishClip(1500);
        timeline.commitPendingClip();
        // recorded at double speed: 2000 ms of recording plays for 1 s
        timeline.startClip(second.getPath(), 2f);
        timeline.finishClip(2000);
        timeline.commitPendingClip();

        assertEquals(2500, ProjectUtil.getDurationMillis(project));
        List<VideoTrack> tracks = videoTracks(project);
        assertEquals(2, tracks.size());
        assertEquals(first.getPath(), tracks.get(0).getPath());
        assertEquals(second.getPath(), tracks.get(1).getPath());
        assertEquals(1.5f, tracks.get(1).getStartTime(), 1e-4);
        assertEquals(1.0f, tracks.get(1).getOutPoint() - tracks.get(1).getInPoint(), 1e-4);

        timeline.undoLastClip();

        assertEquals(1500, ProjectUtil.getDurationMillis(project));
        assertEquals(1, videoTracks(project).size());
        assertFalse(second.exists());
    }

    /**
     * A take still being recorded is not in the project; a commit without a take changes nothing.
     */
    @Test
    public void onlyCommittedTakesCount() {
        Project project = new DefaultProject(null);
        ClipTimeline timeline = new ClipTimeline(project);

        timeline.commitPendingClip();
        timeline.startClip("/sdcard/take.mp4", 1f);
        timeline.finishClip(800);

        assertEquals(0, ProjectUtil.getDurationMillis(project));
        TrackGroup group = ProjectUtil.getVideoTrackGroup(project);
        assertFalse(group.hasChildNodes());
    }
}
