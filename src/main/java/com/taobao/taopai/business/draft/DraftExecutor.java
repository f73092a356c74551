/*
 * Saves each child track of a project's root group as its own draft folder in the app data
 * directory. It also reads a saved draft back and hands its image tags, filter, graffiti, mosaic
 * and paster tracks to a TrackRestorer. Drafts live at dataDir/taopai_draft/thread/label, where
 * buildDrafts picks a random UUID label for each track and reports success through
 * ItemState.selected. Restoring goes through restoreProject, which loads the draft once and caches
 * it on this instance, so getFirstImagePath and restoreSinglePhotoDraft share the same parsed
 * project. deleteDrafts removes draft folders on a background AsyncTask.
 */
package com.taobao.taopai.business.draft;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectFolder;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.business.image.util.FileUtil2;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.support.ItemState;
import app.support.Logger5;
import app.support.TrackRestorer;

public class DraftExecutor {
    public static final String TAOPAI_DRAFT_DIR_NAME = "taopai_draft";

    private Context context;
    /**
     * Receiver for restored pieces; while it is null, restoreTracks still parses the tracks but
     * passes nothing on.
     */
    private TrackRestorer draftRestorer;
    /**
     * Set by the first successful restoreProject and never cleared, so later restores on this
     * executor reuse that project whatever thread and draftName they pass.
     */
    private Project1 cachedProject;

    public DraftExecutor(Context context) {
        this.context = context;
    }

    /**
     * Returns one ItemState per child of the root group, in child order, or an empty list when
     * there is no root group. Every child is cast to Track, and the thread argument becomes the
     * middle directory of each draft path.
     */
    public List<ItemState> buildDrafts(String thread, Map<String, String> extraCfgMap, Project project) {
        ArrayList<ItemState> draftStates = new ArrayList<>();
        TrackGroup trackGroup = project.getRootTrack();
        if (trackGroup == null) {
            return new ArrayList<>();
        }
        for (Node2 node2 : trackGroup.getChildNodes()) {
            ItemState draftState = saveTrackDraft(thread, extraCfgMap, (Track) node2);
            draftStates.add(draftState);
        }

        return draftStates;
    }

    /**
     * Writes one track as a standalone project. A fresh UUID becomes both the label and the folder
     * name, ProjectFolder commits the track as the root, and the project is then serialized as
     * JSON into the project file. selected true marks a saved draft.
     */
    private ItemState saveTrackDraft(String draftName, Map<String, String> extraCfg, Track track) {
        ItemState draftState = new ItemState();
        draftState.label = UUID.randomUUID().toString();
        File draftDir = getDraftDir(draftName, draftState.label);
        ProjectFolder projectFolder = new ProjectFolder(draftDir);
        try {
            projectFolder.setRootTrack(track);
            projectFolder.commitProject();
            Project1 draftProject = projectFolder.getProject();
            File draftProjectFile = projectFolder.getProjectFile();
            FileWriter fileWriter = new FileWriter(draftProjectFile);
            try {
                JSON.writeJSONStringTo(draftProject, fileWriter);
            } finally {
                fileWriter.close();
            }
            // Reads back at most the first 1024 bytes of the written file for the log lines below;
            // the draft is already on disk at this point.
            FileInputStream fileInputStream = new FileInputStream(draftProjectFile);
            byte[] bytes = new byte[1024];
            int count;
            try {
                count = fileInputStream.read(bytes);
            } finally {
                fileInputStream.close();
            }
            Logger5.error("jdoe", "--->" + new String(bytes, 0, count));
            Logger5.debug("NewDraftExecutor", "save draft success: " + draftState.label);
        } catch (Exception e) {
            // On any exception the folder is deleted so the half-written draft is not kept, and
            // the state is returned with selected false.
            projectFolder.delete();
            draftState.selected = false;
            Logger5.errorWithCause("NewDraftExecutor", "runSave: ", e);
            return draftState;
        }
        draftState.selected = true;
        return draftState;
    }

    /**
     * Creates dataDir/taopai_draft, then the thread folder, then the draft folder, parent first,
     * because mkdir makes only one level at a time.
     */
    private File getDraftDir(String thread, String draftName) {
        File parentDirectory = ContextCompat.getDataDir(context);

        File taopaiDraftDir = new File(parentDirectory, TAOPAI_DRAFT_DIR_NAME);
        if (!taopaiDraftDir.exists()) {
            taopaiDraftDir.mkdir();
        }
        File draftDir = new File(taopaiDraftDir, thread);
        if (!draftDir.exists()) {
            draftDir.mkdir();
        }
        File file = new File(draftDir, draftName);
        if (!file.exists()) {
            file.mkdir();
        }

        return file;
    }

    /**
     * Resolves the same path as getDraftDir without creating anything, and returns null when the
     * folder is absent. For example, thread t1 and name abc give dataDir/taopai_draft/t1/abc.
     */
    @Nullable
    public static File getDraftFile(Context context, String thread, String draftName) {
        File parentDirectory = ContextCompat.getDataDir(context);
        File taopaiDraftDir = new File(parentDirectory, TAOPAI_DRAFT_DIR_NAME);
        File draftDir = new File(taopaiDraftDir, thread);
        File file = new File(draftDir, draftName);
        if (file.exists()) {
            return file;
        }

        return null;
    }

    /**
     * Opens the draft through ProjectFolder and caches the parsed project. If opening or reading
     * throws, it returns null and leaves the cache empty, so a later call tries again.
     */
    @Nullable
    private Project1 restoreProject(String thread, String draftName) {
        if (null == cachedProject) {
            File file = getDraftFile(context, thread, draftName);
            try {
                ProjectFolder projectFolder = ProjectFolder.open(file);
                cachedProject = projectFolder.getProject();
            } catch (Exception e) {
                Logger5.debugWithCause("NewDraftExecutor", "restorePhotoDraft read draft error", e);
                return null;
            }
        }

        return cachedProject;
    }

    /**
     * Returns the path of the first ImageTrack among the root's children, or an empty string when
     * the draft cannot be loaded or holds no image track.
     */
    public String getFirstImagePath(int codeId, String thread, String draftName) {
        Project1 draftProject = restoreProject(thread, draftName);
        if (null == draftProject) {
            return "";
        }

        for (Node2 node2 : draftProject.rootTrack.getChildNodes()) {
            Track track = (Track) node2;
            if (track instanceof ImageTrack) {
                ImageTrack imageTrack = (ImageTrack) track;
                return imageTrack.getPath();
            }
        }

        return "";
    }

    /**
     * Returns false when the draft cannot be loaded or its root is not a TrackGroup; otherwise it
     * returns what restoreTracks reports.
     */
    public boolean restoreSinglePhotoDraft(int codeId, String thread, String draftName) {
        Project1 draftProject = restoreProject(thread, draftName);
        if (null == draftProject) {
            return false;
        }

        if (!(draftProject.rootTrack instanceof TrackGroup)) {
            return false;
        }

        TrackGroup trackGroup = (TrackGroup) draftProject.rootTrack;
        boolean result = restoreTracks(codeId, trackGroup);
        Logger5.debug("NewDraftExecutor", draftProject.rootTrack.toString());
        return result;
    }

    /**
     * Walks the children once. Image tracks deliver tags parsed from the JSON array in extra
     * draft_key_tag, filter tracks deliver a FilterRes1 parsed from draft_key_filter_info, and
     * drawing tracks are routed by name to graffiti or mosaic. Any Throwable shows a toast when a
     * context exists and returns false.
     */
    private boolean restoreTracks(int codeId, TrackGroup trackGroup) {
        try {
            List<PasterTrack> pasterTracks = new ArrayList<>();
            for (Node2 node2 : trackGroup.getChildNodes()) {
                Track track = (Track) node2;
                if (track instanceof ImageTrack) {
                    ImageTrack imageTrack = (ImageTrack) track;
                    if (imageTrack.getExtras() != null) {
                        String tagStr = (String) imageTrack.getExtras().get("draft_key_tag");
                        if (!TextUtils.isEmpty(tagStr)) {
                            List<Tag> tags = JSON.parseArray(tagStr, Tag.class);
                            if (draftRestorer != null) {
                                draftRestorer.restoreTag(codeId, tags);
                            }
                        }
                    }
                    imageTrack.getExtras();
                } else if (track instanceof PasterTrack) {
                    // Pasters are gathered here and delivered in one call after the loop, so
                    // restorePasters receives an empty list when there are none.
                    pasterTracks.add((PasterTrack) track);
                } else if (track instanceof FilterTrack) {
                    FilterTrack filterTrack = (FilterTrack) track;
                    if (filterTrack.getExtras() != null) {
                        String trackStr = (String) filterTrack.getExtras().get("draft_key_filter_info");
                        // The literal text "null" is skipped along with an empty value.
                        if (!TextUtils.isEmpty(trackStr) && !"null".equals(trackStr)) {
                            FilterRes1 itemRes = JSON.parseObject(trackStr, FilterRes1.class);
                            if (draftRestorer != null) {
                                draftRestorer.restoreFilter(codeId, itemRes);
                            }
                        }
                    }
                } else if (track instanceof DrawingTrack) {
                    // Drawing tracks with any other name are ignored.
                    if ("draft_key_graffiti".equals(track.getName())) {
                        if (draftRestorer != null) {
                            draftRestorer.restoreGraffiti(codeId, (DrawingTrack) track);
                        }
                    } else if ("draft_key_mosaic".equals(track.getName())) {
                        if (draftRestorer != null) {
                            draftRestorer.restoreMosaic(codeId, (DrawingTrack) track);
                        }
                    }
                }
            }
            if (draftRestorer != null) {
                draftRestorer.restorePasters(codeId, pasterTracks);
            }
        } catch (Throwable e) {
            if (null != context) {
                ToastUtil.show(context, R.string.tp_image_edit_restore_error);
            }
            Logger5.errorWithCause("NewDraftExecutor", "restoreSinglePhotoDraft error", e);
            return false;
        }
        return true;
    }

    public void setDraftRestorer(TrackRestorer draftRestorer) {
        this.draftRestorer = draftRestorer;
    }

    /**
     * Returns false at once when the context, thread or list is missing or empty. Otherwise it
     * starts the deletion in the background and returns true before that work finishes, so true
     * does not mean the folders are gone.
     */
    public static boolean deleteDrafts(@Nullable Context context, String thread, @Nullable ArrayList<String> draftNameList) {
        if (context == null || TextUtils.isEmpty(thread) || draftNameList == null || draftNameList.size() == 0) {
            return false;
        }

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return deleteDirs((String[]) params);
            }

            protected Boolean deleteDirs(String... params) {
                boolean result = true;

                // Blank names are skipped, and a failure on one name sets the result to false
                // without stopping the remaining names.
                for (String draftName : params) {
                    if (TextUtils.isEmpty(draftName)) {
                        continue;
                    }
                    try {
                        File file = getDraftFile(context, thread, draftName);
                        // Only an existing directory is deleted, and it is deleted recursively
                        // with everything the draft stored.
                        if (file.exists() && file.isDirectory()) {
                            FileUtil2.deleteRecursively(file);
                        }
                    } catch (Throwable throwable) {
                        throwable.toString();
                        result = false;
                    }
                }
                return result;
            }
        }.execute(draftNameList.toArray(new String[0]));

        return true;
    }
}
