/*
 * Maps a project onto a directory holding project1.json, cover.jpg and copied video clips under
 * videos/. open parses an existing project1.json into a Project1. When writing, addVideoSegment
 * copies clips in and records Segment1 entries, and setRootTrack stores the track tree, but both
 * reach the Project1 only when commitProject runs. The canvas size, duration and metadata setters
 * write straight into the Project1, and createDocument builds a TixelDocument back from it.
 */
package com.taobao.taopai.business.project;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import app.support.JsonSpacing;
import app.support.MediaFileHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.business.project.json.Segment1;
import com.taobao.taopai.business.session.SessionFactory;
import com.taobao.taopai.business.image.util.FileUtil2;
import com.taobao.taopai.business.util.ImageUtil;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public class ProjectFolder {
    public final static String COVER_FILENAME  = "cover.jpg";
    public final static String DESC_FILENAME   = "project1.json";

    public final static String VIDEO_PATH_PATTERN = "videos/video%d.mp4";
    public final static String AUDIO_PATH_PATTERN = "audios/audio%d.mp3";

    private final File        directory;
    private final String      directoryPath;
    private final Project1    project;
    /**
     * Clips added so far, in order; each clip's list index is the number in its file name.
     */
    private final ArrayList<Segment1> segments = new ArrayList<>();

    private Track rootTrack;

    public ProjectFolder(@NonNull File directory, Project1 project) {
        this.directory = directory.getAbsoluteFile();
        // Absolute path with a trailing separator.
        this.directoryPath = this.directory.getAbsolutePath() + File.separator;
        this.project = project;
    }

    public ProjectFolder(@NonNull File directory) {
        this(directory, new Project1());
    }

    public void setRootTrack(Track rootTrack) {
        this.rootTrack = rootTrack;
    }

    static public ProjectFolder open(File directory) throws Exception {
        final byte[] json = FileUtil2.readBytes(projectFileOf(directory));
        final String contents = JsonSpacing.fixJsonSpacing(new String(json, StandardCharsets.UTF_8));

        // Default parser features without UseBigDecimal, so decimal numbers are not read as
        // BigDecimal.
        final int features = JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.getMask();

        final ParserConfig parserConfig = SessionFactory.createParserConfig();
        // Any field typed Metadata is read as a Metadata1 through MetadataDeserializer.
        parserConfig.putDeserializer(Metadata.class, new MetadataDeserializer());

        final Project1 project = JSON.parseObject(contents, Project1.class, parserConfig, features);
        return new ProjectFolder(directory, project);
    }

    public String saveCover(Bitmap b) {
        final File file = new File(this.directoryPath, COVER_FILENAME);
        ImageUtil.saveBitmap(file, b);
        return file.getAbsolutePath();
    }

    public void addVideoSegment(VideoTrack file) {
        // Example: with two clips already added, the index is 2 and the relative path is
        // videos/video2.mp4, so the copy lands at videos/video2.mp4 inside the project directory.
        final int index = segments.size();

        final Segment1 video = new Segment1();
        video.path = String.format(Locale.ROOT, VIDEO_PATH_PATTERN, index);
        video.duration = ProjectUtil.durationOf(file);
        video.startTime = file.getStartTime();
        video.inPoint = file.getInPoint();
        video.outPoint = file.getOutPoint();

        final File outfile = new File(directory, video.path);
        // Creates videos/ for the first clip. The result is not checked, so a failure shows up
        // only when the copy runs.
        outfile.getParentFile().mkdirs();
        MediaFileHelper.copyFileTo(file.getPath(), outfile);
        segments.add(video);
    }

    public File getProjectFile() {
        return new File(directory, DESC_FILENAME);
    }

    public void setCanvasSize(int width, int height) {
        project.width = width;
        project.height = height;
    }

    public void setDuration(float duration) {
        project.duration = duration;
    }

    public void setMetadata(Metadata metadata) {
        project.metadata = metadata;
    }

    public void applyDocument(@NonNull TixelDocument document) {
        setCanvasSize(document.getWidth(), document.getHeight());
        setMetadata(document.getMetadata());
    }

    public TixelDocument createDocument() {
        final TixelDocument document = (TixelDocument) ProjectUtil.newDocument();
        document.setCanvasSize(project.width, project.height);
        document.setMetadata(project.metadata);
        return document;
    }

    public Project1 getProject() {
        return project;
    }

    public void commitProject() {
        // Replaces videoList with a snapshot of the segments so far, so clips added later need
        // another call.
        project.videoList = segments.toArray(new Segment1[0]);
        project.rootTrack = this.rootTrack;
    }

    public void delete() {
        // Removes the whole directory, including the JSON, the cover and the copied clips.
        FileUtil2.deleteRecursively(directory);
    }

    static public File projectFileOf(File directory) {
        return new File(directory, DESC_FILENAME);
    }

    static public boolean hasProject(File directory) {
        return projectFileOf(directory).isFile();
    }

    static public File coverFileOf(File directory) {
        return new File(directory, COVER_FILENAME);
    }
}
