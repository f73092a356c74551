/*
 * Checks ProjectUtil's trim on a two-clip timeline, covering clip in points, out points, start
 * times and total duration, including a clip dropped entirely. It also checks that music set on a
 * project keeps its id and file path. Each clip added here is 3 s long.
 */
package com.taobao.taopai.business.project;

import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.nle.DefaultProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProjectUtilTrimTest {

    @Test
    public void theEditPagesCutKeepsThePartsOfTheClipsInsideTheRange() {
        DefaultProject project = new DefaultProject(null);
        // 3_000_000 works out to 3 s (microseconds), since the trim below, in milliseconds, treats
        // each clip as 3 s long.
        ProjectUtil.addClip(project, 0, "/sdcard/a.mp4", 3_000_000L);
        ProjectUtil.addClip(project, 1, "/sdcard/b.mp4", 3_000_000L);

        // 2 s to 5 s of the timeline: the end of the first clip and the start of the second.
        ProjectUtil.trim(project.getDocument(), ProjectUtil.getVideoTrackGroup(project), 2000, 5000);
        VideoTrack a = ProjectUtil.getTrack(project, 0);
        VideoTrack b = ProjectUtil.getTrack(project, 1);
        assertEquals(2f, a.getInPoint(), 1e-3f);
        assertEquals(3f, a.getOutPoint(), 1e-3f);
        assertEquals(0f, b.getInPoint(), 1e-3f);
        assertEquals(2f, b.getOutPoint(), 1e-3f);
        assertEquals(1f, b.getStartTime(), 1e-3f);
        assertEquals(3000, ProjectUtil.getDurationMillis(project));

        // A range past the first clip drops it.
        ProjectUtil.trim(project.getDocument(), ProjectUtil.getVideoTrackGroup(project), 1500, 3000);
        assertEquals(1, ProjectUtil.getTrackCount(project));
        assertEquals("/sdcard/b.mp4", ProjectUtil.getTrack(project, 0).getPath());
        assertEquals(0.5f, ProjectUtil.getTrack(project, 0).getInPoint(), 1e-3f);
        assertEquals(1500, ProjectUtil.getDurationMillis(project));
    }

    @Test
    public void theLinksMusicKeepsItsIdOnTheProject() {
        // The record page's music from the link (RecorderModel.loadMusic) is set with its id.
        DefaultProject project = new DefaultProject(null);
        ProjectUtil.addClip(project, 0, "/sdcard/a.mp4", 3_000_000L);
        // Both the id and the file path must survive the call; the 1000 argument is not checked
        // here.
        ProjectUtil.setMusic(project, "/sdcard/m7.mp3", 1000, "m7");
        assertEquals("m7", ProjectUtil.getMusic(project).musicId);
        assertEquals("/sdcard/m7.mp3", ProjectUtil.getMusic(project).filePath);
    }
}
