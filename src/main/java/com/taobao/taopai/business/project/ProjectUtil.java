package com.taobao.taopai.business.project;

import com.taobao.taopai.clip.Clip;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.List;

/**
 * Reads and edits a project's document. The root group's first child is the video track group:
 * the recorded or imported clips, one video track each, played one after another. Track times are
 * in seconds.
 */
public class ProjectUtil {

    /**
     * Makes the nodes that callers build before they add them to a project.
     */
    private static final TixelDocument NODE_FACTORY = new DefaultTixelDocument();

    public static Document getDocument() {
        return NODE_FACTORY;
    }

    public static TixelDocument newDocument() {
        return new DefaultTixelDocument();
    }

    public static Document createDocument() {
        return newDocument();
    }

    /**
     * The group is made on first use.
     */
    public static TrackGroup getVideoTrackGroup(Project project) {
        TrackGroup root = project.getDocument().getDocumentElement();
        Node2 first = root.getFirstChild();
        if (first instanceof TrackGroup) {
            return (TrackGroup) first;
        }
        TrackGroup group = project.getDocument().createNode(TrackGroup.class);
        root.insertChild(0, group);
        return group;
    }

    /**
     * Puts a clip of the given length, in microseconds, at index in the video track group.
     */
    public static void addClip(Project project, int index, String path, long durationUs) {
        VideoTrack track = project.getDocument().createNode(VideoTrack.class);
        track.setPath(path);
        track.setInPoint(0);
        track.setOutPoint(durationUs / 1_000_000f);
        getVideoTrackGroup(project).insertChild(index, track);
        updateTimeline(project);
    }

    public static void removeClip(Project project, int index) {
        TrackGroup group = getVideoTrackGroup(project);
        int i = 0;
        for (Node2 node : group.getChildNodes()) {
            if (i++ == index) {
                group.removeChild(node);
                break;
            }
        }
        updateTimeline(project);
    }

    public static void clearClips(Project project) {
        TrackGroup group = getVideoTrackGroup(project);
        while (group.hasChildNodes()) {
            group.removeChild(group.getLastChild());
        }
        updateTimeline(project);
    }

    /**
     * Replaces the project's clips with the list, in its order.
     */
    public static void setClips(Project project, List<Clip> clips) {
        clearClips(project);
        for (int i = 0; i < clips.size(); i++) {
            Clip clip = clips.get(i);
            addClip(project, i, clip.path, clip.getDurationNanos());
        }
    }

    /**
     * Lays the video tracks end to end from time 0; the document lasts until the last one ends.
     */
    public static void updateTimeline(Project project) {
        float time = 0;
        for (Node2 node : getVideoTrackGroup(project).getChildNodes()) {
            Track track = (Track) node;
            track.setStartTime(time);
            time += track.getOutPoint() - track.getInPoint();
        }
        project.getDocument().setDuration(time);
    }

    public static float getDurationSeconds(Project project) {
        return project.getDocument().getDuration();
    }

    public static int getDurationMillis(Project project) {
        return Math.round(getDurationSeconds(project) * 1000);
    }

    public static int getDuration(Project project) {
        return getDurationMillis(project);
    }

    /**
     * The video track group, whose children are the project's clips in play order.
     */
    public static TrackGroup getTrackContainer(Project project) {
        return getVideoTrackGroup(project);
    }

    public static int getTrackCount(Project project) {
        int count = 0;
        for (Node2 ignored : getVideoTrackGroup(project).getChildNodes()) {
            count++;
        }
        return count;
    }

    /**
     * The clip at index, or null when the index is out of range.
     */
    public static VideoTrack getTrack(Project project, int index) {
        int i = 0;
        for (Node2 node : getVideoTrackGroup(project).getChildNodes()) {
            if (i++ == index) {
                return (VideoTrack) node;
            }
        }
        return null;
    }

    public static void removeTrack(Project project, int index) {
        removeClip(project, index);
    }

    /**
     * A track keeps its id for as long as it lives: the document holds no ids of its own.
     */
    public static int getTrackId(VideoTrack track) {
        return System.identityHashCode(track);
    }
}
