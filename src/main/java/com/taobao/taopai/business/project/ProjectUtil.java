package com.taobao.taopai.business.project;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.project.json.Metadata1;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.business.util.ImageUtil;
import com.taobao.taopai.clip.Clip;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.nle.impl.DefaultAudioTrack;
import com.taobao.tixel.dom.nle.impl.DefaultFaceShaperTrack;
import com.taobao.tixel.dom.nle.impl.DefaultFilterTrack;
import com.taobao.tixel.dom.nle.impl.DefaultSkinBeautifierTrack;
import com.taobao.tixel.dom.nle.impl.DefaultStickerTrack;
import com.taobao.tixel.dom.nle.impl.DefaultTimeRangeTimeEdit;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.nle.impl.DefaultVideoTrack;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.nle.impl.DefaultTextTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.support.MediaInfoUtil;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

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
     * A track of the whole file at path that starts at startTime seconds on the project's
     * timeline (so the project's music plays from there with it). It is not added to the project.
     */
    public static VideoTrack createVideoTrack(Project project, String path, float startTime) {
        VideoTrack track = project.getDocument().createNode(VideoTrack.class);
        track.setPath(path);
        track.setStartTime(startTime);
        track.setInPoint(0);
        track.setOutPoint(MediaInfoUtil.getDuration(path) / 1000f);
        return track;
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

    /**
     * Adds a track of the whole file at path after the project's clips (see createVideoTrack).
     */
    public static VideoTrack addVideoTrack(Project project, String path, float startTime) {
        VideoTrack track = createVideoTrack(project, path, startTime);
        getVideoTrackGroup(project).appendChild(track);
        updateTimeline(project);
        return track;
    }

    /** A project with no clips. */
    public static boolean isEmpty(Project project) {
        return getTrackCount(project) == 0;
    }

    /** Drops the project's clips and music, before another video takes its place. */
    public static void reset(Project project) {
        clearClips(project);
        removeMusicTrack(project);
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
            // Despite its name, getDurationNanos gives microseconds (2000 ms gives 2000000).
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

    /** A music track's length (its source's), 0 for none. */
    public static int getDurationMillis(com.taobao.tixel.dom.nle.Track track) {
        return track instanceof DefaultAudioTrack ? (int) ((DefaultAudioTrack) track).getSourceDurationMs() : 0;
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

    // export and publish: the root group's other tracks and the merge output

    private static <T> T findRootTrack(Project project, Class<T> type) {
        for (Node2 node : project.getDocument().getDocumentElement().getChildNodes()) {
            if (type.isInstance(node)) {
                return type.cast(node);
            }
        }
        return null;
    }

    /** The background music, a child of the root group; null without music. */
    public static AudioTrack getAudioTrack(Project project) {
        return findRootTrack(project, AudioTrack.class);
    }

    /** The colour filter over the whole video, a child of the root group; null without one. */
    public static FilterTrack getFilterTrack(Project project) {
        return findRootTrack(project, FilterTrack.class);
    }

    /** The id of a live track as the reports carry it. */
    public static String getTrackId(Track track) {
        return String.valueOf(System.identityHashCode(track));
    }

    /** The video's length as reported, in milliseconds. */
    public static int getVideoTime(Project project) {
        return getDurationMillis(project);
    }

    /** Width over height of the video; 0 before its size is known. */
    public static float getAspectRatio(Project project) {
        TixelDocument document = project.getDocument();
        return document.getHeight() <= 0 ? 0 : (float) document.getWidth() / document.getHeight();
    }

    /** Where this project's merged video is written (the app's cache, one file per project). */
    public static File getMergeOutputFile(Context context, Project project) {
        File dir = new File(context.getCacheDir(), "taopai_export");
        dir.mkdirs();
        return new File(dir, "merge_" + System.identityHashCode(project) + ".mp4");
    }

    /**
     * The cover written for the project beside its merged video; a fresh name when asked, so an
     * earlier cover still shown is not overwritten.
     */
    public static File getCoverFile(Context context, Project project, boolean fresh) {
        File dir = new File(context.getCacheDir(), "taopai_export");
        dir.mkdirs();
        String name = "cover_" + System.identityHashCode(project)
                + (fresh ? "_" + System.currentTimeMillis() : "") + ".jpg";
        return new File(dir, name);
    }

    // export: the merge page hands on the source file when the project has not changed it

    public static VideoTrack getVideoClip(Project project, int index) {
        return getTrack(project, index);
    }

    /** The file the first clip was made from (its original path), else the clip's own. */
    public static String getSourceVideoPath(Project project) {
        VideoTrack clip = getTrack(project, 0);
        if (clip == null) {
            return null;
        }
        String original = clip.getOriginalPath();
        return original == null || original.isEmpty() ? clip.getPath() : original;
    }

    /** One clip that plays a copy of its source: the export may read the source instead. */
    public static boolean shouldUseSourcePath(Project project) {
        VideoTrack clip = getTrack(project, 0);
        return getTrackCount(project) == 1 && clip != null && clip.getOriginalPath() != null
                && !clip.getOriginalPath().equals(clip.getPath());
    }

    /** Anything beyond one whole clip: more clips, a cut, music, a filter or effects. */
    public static boolean isEdited(Project project) {
        if (getTrackCount(project) != 1) {
            return true;
        }
        VideoTrack clip = getTrack(project, 0);
        long sourceMs = MediaInfoUtil.getDuration(clip.getPath());
        boolean cut = clip.getInPoint() > 0
                || (sourceMs > 0 && Math.round(clip.getOutPoint() * 1000) < sourceMs);
        return cut || getAudioTrack(project) != null || getFilterTrack(project) != null
                || getEffectTrackGroup(project) != null;
    }

    /** The source file can go out as it is: it exists and is no larger than the threshold. */
    public static boolean canUseSourceDirectly(Project project, long sizeThreshold) {
        String path = getSourceVideoPath(project);
        if (path == null || path.startsWith("content:")) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() <= sizeThreshold;
    }

    /**
     * The publish form's merge may be skipped: the project has no edits and its source file is within the size
     * limit (the configured merge stream type, in bytes), so the source goes out as it is.
     */
    public static boolean canSkipMerge(Project project, long sizeLimit) {
        return !isEdited(project) && canUseSourceDirectly(project, sizeLimit);
    }

    /** A merged file (of an edited project) is new: it goes to the gallery once written. */
    public static boolean shouldProcessOutput(Project project) {
        return isEdited(project);
    }

    /** The music entry has nothing to lay music under without a clip. */
    public static boolean isMusicDisabled(Project project) {
        return isEmpty(project);
    }

    /** An unedited project is only transcoded; edits are drawn by the compositor. */
    public static boolean useMediaPipeline(Project project) {
        return !isEdited(project);
    }

    /** The media store id of a source given as a content URI; -1 for a file path. */
    public static long getAndroidQVideoId(Project project) {
        String path = getSourceVideoPath(project);
        if (path == null || !path.startsWith("content:")) {
            return -1;
        }
        try {
            return ContentUris.parseId(Uri.parse(path));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static long getTimelineDuration(Project project) {
        return getDurationMillis(project);
    }

    /** What is known of a track's media file, kept beside the track for as long as it lives. */
    private static final java.util.Map<com.taobao.tixel.dom.nle.Track, TrackMetadata1> TRACK_METADATA =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    public static TrackMetadata1 getTrackMetadata(com.taobao.tixel.dom.nle.Track track) {
        synchronized (TRACK_METADATA) {
            TrackMetadata1 metadata = TRACK_METADATA.get(track);
            if (metadata == null) {
                metadata = new TrackMetadata1();
                TRACK_METADATA.put(track, metadata);
            }
            return metadata;
        }
    }

    // drafts

    /** A clip's length on the timeline, in seconds. */
    public static float durationOf(VideoTrack track) {
        return track.getOutPoint() - track.getInPoint();
    }

    /** The document's clips: the first child group of its root. */
    public static TrackGroup getRootGroup(TixelDocument document) {
        Node2 first = document.getDocumentElement().getFirstChild();
        return first instanceof TrackGroup ? (TrackGroup) first : document.getDocumentElement();
    }

    /** The key of the draft the document was restored from, kept in its metadata. */
    public static String getDraftKey(TixelDocument document) {
        Metadata metadata = document.getMetadata();
        return metadata instanceof Metadata1 ? ((Metadata1) metadata).draftKey : null;
    }

    public static void setDraftKey(TixelDocument document, String draftKey) {
        Metadata1 metadata = metadataOf(document);
        metadata.draftKey = draftKey;
        document.setMetadata(metadata);
    }

    private static Metadata1 metadataOf(TixelDocument document) {
        return document.getMetadata() instanceof Metadata1
                ? (Metadata1) document.getMetadata() : new Metadata1();
    }

    /** A picture's group of a draft stands as a document of its own: drawn in every shard. */
    public static void setRootTrack(TrackGroup group) {
        group.setShardMask(-1);
    }

    /** The group of that name right under root; null without one. */
    public static TrackGroup findTrackGroup(TrackGroup root, String name) {
        for (Node2 node : root.getChildNodes()) {
            if (node instanceof TrackGroup && name.equals(((TrackGroup) node).getName())) {
                return (TrackGroup) node;
            }
        }
        return null;
    }

    /** Keeps the photo taken for the project in its metadata. */
    public static void setCover(Project project, String path) {
        TixelDocument document = project.getDocument();
        Metadata1 metadata = metadataOf(document);
        metadata.coverPath = path;
        document.setMetadata(metadata);
    }

    /** The picture a draft is listed with: the first frame of its first clip; null without one. */
    public static Bitmap getMetadata(TixelDocument document) {
        for (Node2 node : getRootGroup(document).getChildNodes()) {
            if (node instanceof VideoTrack) {
                return ImageUtil.getVideoFrame(((VideoTrack) node).getPath(), 0, -1);
            }
        }
        return null;
    }

    // held effects: the committed effect group and the one being held, both children of the root

    /** Mask of the group being held: it is drawn on the preview only. */
    private static final int PENDING_EFFECT_MASK = 524288;

    private static TrackGroup findEffectGroup(Project project, boolean pending) {
        TrackGroup root = project.getDocument().getDocumentElement();
        Node2 videoGroup = root.getFirstChild();
        for (Node2 node : root.getChildNodes()) {
            if (node != videoGroup && node instanceof TrackGroup
                    && ((TrackGroup) node).getShardMask() != TEXT_OVERLAY_MASK
                    && (((TrackGroup) node).getShardMask() == PENDING_EFFECT_MASK) == pending) {
                return (TrackGroup) node;
            }
        }
        return null;
    }

    private static void putEffectGroup(Project project, boolean pending, TrackGroup group) {
        getVideoTrackGroup(project);
        TrackGroup root = project.getDocument().getDocumentElement();
        TrackGroup old = findEffectGroup(project, pending);
        if (old != null && group != null) {
            root.replaceChild(group, old);
        } else if (old != null) {
            root.removeChild(old);
        } else if (group != null) {
            root.appendChild(group);
        }
    }

    /** The effects the video keeps; null before the first one. */
    public static TrackGroup getEffectTrackGroup(Project project) {
        return findEffectGroup(project, false);
    }

    public static void setEffectTrackGroup(Project project, TrackGroup group) {
        putEffectGroup(project, false, group);
    }

    public static TrackGroup getPendingEffectGroup(Project project) {
        return findEffectGroup(project, true);
    }

    /** The effects shown while one is held; null clears them. */
    public static void setPendingEffectGroup(Project project, TrackGroup group) {
        if (group != null) {
            group.setShardMask(PENDING_EFFECT_MASK);
        }
        putEffectGroup(project, true, group);
    }

    public static void clearEffects(Project project) {
        putEffectGroup(project, true, null);
        putEffectGroup(project, false, null);
    }

    /** The group's children, in order, in an array of the given type. */
    public static <T> T[] toArray(TrackGroup group, T[] a) {
        List<T> list = new ArrayList<>();
        for (Node2 node : group.getChildNodes()) {
            @SuppressWarnings("unchecked")
            T t = (T) node;
            list.add(t);
        }
        return list.toArray(a);
    }

    // recording: the settings the record page keeps with the project, and the tracks it sets

    private static final String KEY_VIDEO_SPEED = "video_speed";
    private static final String KEY_ASPECT_RATIO = "aspect_ratio";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_FILTER_INDEX = "filter_index";
    private static final String KEY_IMPORTED = "imported";

    /** The record speed level, -2 (slowest) to 2; 0 is normal speed. */
    public static int getVideoSpeed(Project project) {
        return project.getSetting(KEY_VIDEO_SPEED, 0);
    }

    public static void setVideoSpeed(Project project, int level) {
        project.setSetting(KEY_VIDEO_SPEED, level);
    }

    /** The record page's ratio kind (1, 2, 4 or 8; see the record page's ratio buttons); 0 unset. */
    public static int getAspectRatioType(Project project) {
        return project.getSetting(KEY_ASPECT_RATIO, 0);
    }

    public static void setAspectRatio(Project project, int type) {
        project.setSetting(KEY_ASPECT_RATIO, type);
    }

    public static int getOrientation(Project project) {
        return project.getSetting(KEY_ORIENTATION, 0);
    }

    public static void setOrientation(Project project, int orientation) {
        project.setSetting(KEY_ORIENTATION, orientation);
    }

    public static void setOutputSize(Project project, int width, int height) {
        project.getDocument().setCanvasSize(width, height);
    }

    /** A new file in the project's folder for the next take. */
    public static File getProjectFile(Project project) {
        File dir = project.getProjectDir();
        dir.mkdirs();
        return new File(dir, "take_" + System.currentTimeMillis() + "_" + getTrackCount(project) + ".mp4");
    }

    /** Puts the track as the root group's track of its kind, in place of the old one; null removes it. */
    private static <T extends Node2> void putRootTrack(Project project, Class<? super T> type, T track) {
        getVideoTrackGroup(project);
        TrackGroup root = project.getDocument().getDocumentElement();
        Object old = findRootTrack(project, type);
        if (old != null && track != null) {
            root.replaceChild(track, (Node2) old);
        } else if (old != null) {
            root.removeChild((Node2) old);
        } else if (track != null) {
            root.appendChild(track);
        }
    }

    /** The sticker of the whole take (a material folder); a null file removes it. */
    public static void saveRecording(Project project, File file, String type, String duration) {
        DefaultStickerTrack track = null;
        if (file != null) {
            track = new DefaultStickerTrack();
            track.setPath(file.getAbsolutePath());
        }
        putRootTrack(project, StickerTrack.class, track);
    }

    /** The clips came from the picker, not from the camera. */
    public static void setImported(Project project, boolean imported) {
        project.setSetting(KEY_IMPORTED, imported ? 1 : 0);
    }

    /** The filter's place in the filter list; 0 is none. */
    public static int getFilterIndex(Project project) {
        return project.getSetting(KEY_FILTER_INDEX, 0);
    }

    /** The filter's unpacked folder as the colour filter; null or one not yet unpacked removes it. */
    public static void setFilter(Project project, FilterRes1 filter) {
        DefaultFilterTrack track = null;
        if (filter != null && filter.dir != null) {
            track = new DefaultFilterTrack();
            track.setColorPalettePath(filter.dir.getAbsolutePath());
            track.setMaterialFormat(2);
            track.setWeight(1);
        }
        project.setSetting(KEY_FILTER_INDEX, filter != null ? filter.filterIndex : 0);
        putRootTrack(project, FilterTrack.class, track);
    }

    /** Skin values 0-100 as the beautifier's 0-1 attributes: 0 whitening (skin tone), 1 smoothing. */
    public static void setBeautyData(Project project, BeautyData data) {
        DefaultSkinBeautifierTrack track = findRootTrack(project, DefaultSkinBeautifierTrack.class);
        if (track == null) {
            track = new DefaultSkinBeautifierTrack();
            putRootTrack(project, DefaultSkinBeautifierTrack.class, track);
        }
        if (data != null) {
            track.getParameterSet()[0] = data.skinType / 100f;
            track.getParameterSet()[1] = data.skinBeauty / 100f;
        }
    }

    public static void setBeautyEnabled(Project project, boolean enabled) {
        if (!enabled) {
            putRootTrack(project, DefaultSkinBeautifierTrack.class, null);
        }
    }

    public static void setShapeData(Project project, ShapeData data) {
        DefaultFaceShaperTrack track = findRootTrack(project, DefaultFaceShaperTrack.class);
        if (track == null) {
            track = new DefaultFaceShaperTrack();
            putRootTrack(project, DefaultFaceShaperTrack.class, track);
        }
        if (data != null) {
            System.arraycopy(data.params, 0, track.getParameterSet(), 0, track.getParameterSet().length);
        }
    }

    public static void setShapeEnabled(Project project, boolean enabled) {
        if (!enabled) {
            putRootTrack(project, DefaultFaceShaperTrack.class, null);
        }
    }

    /** The background music from startMs on; key is the music's id. */
    public static void setMusic(Project project, String path, long startMs, String key) {
        DefaultAudioTrack track = new DefaultAudioTrack();
        track.setPath(path);
        track.setMusicId(key);
        float start = startMs / 1000f;
        track.setTimeEdit(new DefaultTimeRangeTimeEdit(start, start + getDurationSeconds(project)));
        putRootTrack(project, AudioTrack.class, track);
    }

    public static boolean isEmpty(AudioTrack track) {
        return track == null || android.text.TextUtils.isEmpty(track.getPath());
    }

    // text labels: bounds are fractions of the video, times milliseconds on the timeline

    public static void setLeft(TextTrack track, float value) {
        ((DefaultTextTrack) track).setLeftValue(value);
    }

    public static void setTop(TextTrack track, float value) {
        ((DefaultTextTrack) track).setTopValue(value);
    }

    public static void setRight(TextTrack track, float value) {
        ((DefaultTextTrack) track).setRightValue(value);
    }

    public static void setBottom(TextTrack track, float value) {
        ((DefaultTextTrack) track).setBottomValue(value);
    }

    public static int getStartTime(com.taobao.tixel.dom.v1.Track track) {
        return Math.round(track.getStartTime() * 1000);
    }

    public static int getEndTime(com.taobao.tixel.dom.v1.Track track) {
        return Math.round((track.getStartTime() + track.getOutPoint() - track.getInPoint()) * 1000);
    }

    /** Moves the start and keeps the end. */
    public static void setStartTime(com.taobao.tixel.dom.v1.Track track, int startMs) {
        float end = getEndTime(track) / 1000f;
        track.setStartTime(startMs / 1000f);
        track.setInPoint(0);
        track.setOutPoint(end - startMs / 1000f);
    }

    /** Moves the end and keeps the start. */
    public static void setEndTime(com.taobao.tixel.dom.v1.Track track, int endMs) {
        track.setInPoint(0);
        track.setOutPoint(endMs / 1000f - track.getStartTime());
    }

    /** Puts the track in the group unless it is there already. */
    public static void applyToTrackGroup(com.taobao.tixel.dom.v1.Track track, TrackGroup group) {
        for (Node2 node : group.getChildNodes()) {
            if (node == track) {
                return;
            }
        }
        group.appendChild(track);
    }

    /** Puts the track in the group again, so that what draws the group takes its change. */
    public static void refreshInTrackGroup(com.taobao.tixel.dom.v1.Track track, TrackGroup group) {
        group.removeChild(track);
        group.appendChild(track);
    }

    // the edit page's music: the root group's audio track, and the video's own sound level

    private static final String KEY_ORIGINAL_VOLUME = "original_volume";

    public static AudioTrack findMusicTrack(Project project) {
        return getAudioTrack(project);
    }

    public static void removeMusicTrack(Project project) {
        putRootTrack(project, AudioTrack.class, null);
    }

    public static AudioTrack obtainMusicTrack(Project project) {
        AudioTrack track = getAudioTrack(project);
        return track != null ? track : new DefaultAudioTrack();
    }

    public static void setMusicTrack(Project project, AudioTrack track) {
        putRootTrack(project, AudioTrack.class, (DefaultAudioTrack) track);
    }

    /** The chosen music: its file, its id and length, and its in and out points (ms) when given. */
    public static void applyMusicInfo(AudioTrack track, MusicInfo info) {
        DefaultAudioTrack audio = (DefaultAudioTrack) track;
        audio.setPath(info.filePath != null ? info.filePath : info.url);
        audio.setMusicId(info.musicId);
        audio.setSourceDurationMs(info.duration);
        long in = info.musicAttr != null ? info.musicAttr.in : 0;
        long out = info.musicAttr != null && info.musicAttr.out > in ? info.musicAttr.out : info.duration;
        audio.setTimeEdit(new DefaultTimeRangeTimeEdit(in / 1000f, out / 1000f));
    }

    public static MusicInfo toMusicInfo(AudioTrack track) {
        DefaultAudioTrack audio = (DefaultAudioTrack) track;
        MusicInfo info = new MusicInfo();
        info.filePath = audio.getPath();
        info.musicId = audio.getMusicId();
        info.duration = audio.getSourceDurationMs();
        info.musicAttr = new MusicInfo.MusicAttr();
        if (audio.getTimeEdit() instanceof DefaultTimeRangeTimeEdit) {
            DefaultTimeRangeTimeEdit range = (DefaultTimeRangeTimeEdit) audio.getTimeEdit();
            info.musicAttr.in = Math.round(range.getRangeStart() * 1000);
            info.musicAttr.out = Math.round(range.getRangeEnd() * 1000);
        }
        return info;
    }

    /** The music's volume, from 0 to 1; 0 without music. */
    public static float getVolume(Project project) {
        AudioTrack track = getAudioTrack(project);
        return track == null ? 0 : track.getVolume();
    }

    public static void setVolume(Project project, float volume) {
        AudioTrack track = getAudioTrack(project);
        if (track != null) {
            ((DefaultAudioTrack) track).setVolume(volume);
        }
    }

    /** The part of the music that plays, from begin to end (ms). */
    public static void setTrackTrim(AudioTrack track, float beginMs, float endMs) {
        ((DefaultAudioTrack) track).setTimeEdit(new DefaultTimeRangeTimeEdit(beginMs / 1000f, endMs / 1000f));
    }

    public static void setTrackSpeed(AudioTrack track, float speed) {
        ((DefaultAudioTrack) track).setSpeed(speed);
    }

    /** The video's own sound level, from 0 to 1 (full unless set). */
    public static float getSpeed(Project project) {
        return project.getSetting(KEY_ORIGINAL_VOLUME, 100) / 100f;
    }

    public static void setSpeed(Project project, float level) {
        project.setSetting(KEY_ORIGINAL_VOLUME, Math.round(level * 100));
    }

    // the edit page (TPEditVideoActivity and its panels): text overlays in the root group, the
    // music's trim and level, the kept range of the clips

    private static final String KEY_LOCKED = "locked";

    /**
     * The tags the preview mode's strip shows over the video. No part of the flow attaches tags to
     * a project, so there are none and the strip stays hidden.
     */
    public static ArrayList<VideoTagInfo> getVideoTags(Project project) {
        return new ArrayList<>();
    }

    /** A project that no clip is in. */
    public static boolean hasNoVideo(Project project) {
        return isEmpty(project);
    }

    /** Mask of the group of the edit page's text overlays, a child of the root beside the effects. */
    private static final int TEXT_OVERLAY_MASK = 1048576;

    /** The group of the text overlays (text tracks only), made on first use. */
    public static TrackGroup getOverlayTrackGroup(Project project) {
        getVideoTrackGroup(project);
        TrackGroup root = project.getDocument().getDocumentElement();
        for (Node2 node : root.getChildNodes()) {
            if (node instanceof TrackGroup && ((TrackGroup) node).getShardMask() == TEXT_OVERLAY_MASK) {
                return (TrackGroup) node;
            }
        }
        TrackGroup group = project.getDocument().createNode(TrackGroup.class);
        group.setShardMask(TEXT_OVERLAY_MASK);
        root.appendChild(group);
        return group;
    }

    public static TextTrack getTextTrack(Project project) {
        Node2 first = getOverlayTrackGroup(project).getFirstChild();
        return first instanceof TextTrack ? (TextTrack) first : null;
    }

    public static void addTextTrack(Project project, TextTrack track) {
        applyToTrackGroup(track, getOverlayTrackGroup(project));
    }

    public static void removeTextTrack(Project project, TextTrack track) {
        getOverlayTrackGroup(project).removeChild(track);
    }

    /** A project the flow hands over not to be edited (setting "locked"); none is by default. */
    public static boolean isLocked(Project project) {
        return project.getSetting(KEY_LOCKED, 0) != 0;
    }

    public static boolean isAudioAvailable(AudioTrack track) {
        return !isEmpty(track);
    }

    /** The chosen music as the project's music track; null clears it. */
    public static void setMusic(Project project, MusicInfo info) {
        if (info == null) {
            setMusicTrack(project, null);
            return;
        }
        AudioTrack track = obtainMusicTrack(project);
        applyMusicInfo(track, info);
        setMusicTrack(project, track);
    }

    public static MusicInfo getMusic(Project project) {
        AudioTrack track = findMusicTrack(project);
        return track == null ? null : toMusicInfo(track);
    }

    public static void setTrackVolume(AudioTrack track, float volume) {
        ((DefaultAudioTrack) track).setVolume(volume);
    }

    /** The music's trim start and end (ms), where the music seek line's selection starts and ends. */
    public static int getThumbTimeScale(AudioTrack track) {
        return track != null && track.getTimeEdit() instanceof DefaultTimeRangeTimeEdit
                ? Math.round(((DefaultTimeRangeTimeEdit) track.getTimeEdit()).getRangeStart() * 1000) : 0;
    }

    public static int getProgressTimeScale(AudioTrack track) {
        return track != null && track.getTimeEdit() instanceof DefaultTimeRangeTimeEdit
                ? Math.round(((DefaultTimeRangeTimeEdit) track.getTimeEdit()).getRangeEnd() * 1000) : 0;
    }

    /** Where the music seek line is scrolled: at the trim start. */
    public static int getThumbPosition(AudioTrack track) {
        return getThumbTimeScale(track);
    }

    /** The clips' own sound on or off (their volume). */
    public static void setAudioEnabled(Project project, boolean enabled) {
        for (Node2 node : getVideoTrackGroup(project).getChildNodes()) {
            if (node instanceof DefaultVideoTrack) {
                ((DefaultVideoTrack) node).setVolume(enabled ? 1 : 0);
            }
        }
    }

    /**
     * Keeps the clips of the group between inMs and outMs of the timeline: each is cut to its part
     * of the range, and those outside it are removed.
     */
    public static void trim(TixelDocument document, TrackGroup group, long inMs, long outMs) {
        float in = inMs / 1000f;
        float out = outMs / 1000f;
        float time = 0;
        float kept = 0;
        List<Node2> clips = new ArrayList<>();
        for (Node2 node : group.getChildNodes()) {
            clips.add(node);
        }
        for (Node2 node : clips) {
            Track clip = (Track) node;
            float start = time;
            time += clip.getOutPoint() - clip.getInPoint();
            if (Math.min(out, time) <= Math.max(in, start)) {
                group.removeChild(node);
                continue;
            }
            float from = clip.getInPoint() + Math.max(in, start) - start;
            clip.setOutPoint(clip.getInPoint() + Math.min(out, time) - start);
            clip.setInPoint(from);
            clip.setStartTime(kept);
            kept += clip.getOutPoint() - clip.getInPoint();
        }
        document.setDuration(kept);
    }

    /** The music from in to out (seconds of the music). */
    public static void setMusicRange(Project project, MusicInfo info, float in, float out, float scroll) {
        setMusic(project, info);
        ((DefaultAudioTrack) getAudioTrack(project)).setTimeEdit(new DefaultTimeRangeTimeEdit(in, out));
    }

    /** A template applied on the record page keeps its music, speed and sticker (setting "template_locked"). */
    public static boolean isTemplateLocked(Project project) {
        return project.getSetting("template_locked", 0) != 0;
    }

    // video templates (template/VideoTemplateModel, app.support.TimelineBuilder)

    public static void applyVideoFilter(Project project, FilterRes1 filter) {
        setFilter(project, filter);
    }

    /** The project becomes the one clip, whole, to cut it on its own. */
    public static void applyParameterizedVideo(Project project, com.taobao.taopai.business.template.ParameterizedVideo video) {
        clearClips(project);
        if (video.getPath() != null) {
            addClip(project, 0, video.getPath(), (long) (video.getDuration() * 1_000_000));
        }
    }

    /**
     * The template's clips end to end at the given size, its animations over them as the
     * project's effects. The tag list is not kept: getVideoTags has no store for it.
     */
    public static void setUpVideoPreview(Project project, String[] videoPathList, int width, int height,
                                         ArrayList<VideoTagInfo> videoTagInfoList, TrackGroup animationList) {
        clearClips(project);
        for (String path : videoPathList) {
            addVideoTrack(project, path, 0);
        }
        setOutputSize(project, width, height);
        setEffectTrackGroup(project, animationList);
    }

    public static AudioTrack createAudioTrack() {
        return new DefaultAudioTrack();
    }

    /** The template's audio type and resource id, kept in the track's extras. */
    public static void setType(AudioTrack track, int type) {
        putExtra(track, "type", String.valueOf(type));
    }

    public static void setResourceId(com.taobao.tixel.dom.nle.Track track, String resourceId) {
        putExtra(track, "resource_id", resourceId);
    }

    private static void putExtra(Track track, String key, String value) {
        java.util.Map<String, String> extras = track.getExtras();
        if (extras == null) {
            extras = new java.util.HashMap<>();
            track.setExtras(extras);
        }
        extras.put(key, value);
    }

    /** The trimmer: the picked file the first clip was cut from (kept as its original path). */
    public static void setSourceVideoPath(Project project, String path) {
        VideoTrack clip = getTrack(project, 0);
        if (clip != null && path != null && clip.getOriginalPath() == null) {
            clip.setOriginalPath(path);
        }
    }

    /** The trimmer: the media-store id of the picked video (setting "source_video_id"). */
    public static void setSourceVideoId(Project project, long id) {
        project.setSetting("source_video_id", (int) id);
    }

    /** The trimmer: the picked video can't be cut without re-encoding (setting "cannot_fast_clip"). */
    public static void setCannotFastClip(Project project, boolean value) {
        project.setSetting("cannot_fast_clip", value ? 1 : 0);
    }

    /** The trimmer: the output resolution is limited (setting "limit_resolution"). */
    public static void setLimitResolution(Project project, boolean value) {
        project.setSetting("limit_resolution", value ? 1 : 0);
    }
}
