/*
 * Background worker that keeps drafts as folders under the app's draft directory, each named by a
 * hex number, and answers requests by local broadcast. Intents are handled one at a time on the
 * IntentService worker thread, so displayList and lastDraftKey are only touched there. The folder
 * list is scanned once when the service is created; later saves and deletes update the cached list
 * instead of rescanning. Saving writes a new folder under a fresh key and then deletes the draft
 * the document came from, so an edited draft reappears under a newer key.
 */
package com.taobao.taopai.business.draft;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.project.ProjectFolder;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.business.image.util.FileUtil2;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;

import app.support.Logger5;
import app.support.MediaFileHelper;

public class DraftService extends IntentService {

    // 草稿内容
    public static final String K_DOC        = "effectSetting";
    // 草稿列表
    public static final String K_DISPLAY_LIST = "displayList";
    // 上一个草稿
    public static final String K_LAST_DRAFT = "lastDraft";
    // 单个草稿key
    public static final String K_DRAFT_KEY  = "draftKey";

    /**
     * Cached drafts, sorted by key ascending at scan time; saves append to the end, so the last
     * entry is the newest draft.
     */
    private ArrayList<DraftDisplayInfo> displayList;

    // 返回草稿列表
    public  static final String RESULT_ACTION_DRAFT_LIST        ="com.taobao.taopai.service.draft.display.list";
    // 返回上一个草稿
    public static final String RESULT_ACTION_LAST_DRAFT        ="com.taobao.taopai.service.draft.display.last";
    // 返回单个草稿
    public static final String RESULT_ACTION_DRAFT_SINGLE_INFO ="com.taobao.taopai.service.draft.single_result";

    // 草稿存放根目录
    private File draftDir;

    // 一次性指令，广播
    private LocalBroadcastManager broadcaster;

    /**
     * Highest key seen so far; new keys count up from it.
     */
    private long lastDraftKey;

    public DraftService() {
        super("DraftService");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        broadcaster = LocalBroadcastManager.getInstance(this);

        draftDir = MediaFileHelper.getExternalFilesSubDir(this, MediaFileHelper.draftDirName);
        // Going through onStartCommand queues the load ahead of any intent the service was started
        // with, so the list is ready when later requests read it.
        onStartCommand(new Intent("com.taobao.taopai.service.draft.action.load_list"), 0, 0);
    }

    /**
     * Deletion runs asynchronously, and no broadcast reports when it finishes.
     */
    static public void requestDelete(Context context, String draftKey)
    {
        Intent intent = new Intent(context, DraftService.class);
        intent.setAction("com.taobao.taopai.service.draft.action.delete");
        intent.putExtra(K_DRAFT_KEY, draftKey);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.taobao.taopai.service.draft.action.save":
                saveFromIntent(intent);
                break;
            case "com.taobao.taopai.service.draft.action.delete":
                deleteDraft(intent.getStringExtra(K_DRAFT_KEY));
                break;
            case "com.taobao.taopai.service.draft.action.restore":
                restoreDraft(intent.getStringExtra(K_DRAFT_KEY));
                break;
            case "com.taobao.taopai.service.draft.action.display_list":
                sendDisplayList();
                break;
            case "com.taobao.taopai.service.draft.action.last_draft":
                sendLastDraft();
                break;
            case "com.taobao.taopai.service.draft.action.load_list":
                loadDraftList();
                break;
            default:
                Logger5.errorFormat("DraftService", "unsupported action: %s", action);
                break;
        }
    }

    private void loadDraftList()
    {
        displayList = scanDrafts();
    }

    private File newDraftFile()
    {
        long key = nextDraftKey();
        // Folder names are the key in lowercase hex without a prefix; key 31 gives "1f".
        return new File(draftDir, Long.toHexString(key));
    }

    private long nextDraftKey()
    {
        File file;
        long key = lastDraftKey;
        // Probes upward from the last key until a name with no existing file is found. For
        // example, last key 0x1f with "20" present yields 0x21.
        do {
            ++key;
            String name = Long.toHexString(key);
            file = new File(draftDir, name);
        } while(file.exists());
        lastDraftKey = key;
        return key;
    }

    /**
     * Returns the file only if its canonical parent is the draft directory itself. Keys such as
     * "a/b", or ones with "..", resolve elsewhere and give null, as does an IOException while
     * resolving.
     */
    private File draftFileOf(String draftKey)
    {
        File file = new File(draftDir, draftKey);
        try {
            if (draftDir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
                return file;
            }
        } catch (IOException ex) {
            Logger5.errorWithCause("DraftService", "failed to resolve draft: ", ex);
        }
        return null;
    }

    /**
     * Names that are not hex give -1, which sorts them first.
     */
    private static long parseHexKey(String key)
    {
        try {
            return Long.parseLong(key, 16);
        } catch(Exception ex) {
            return -1;
        }
    }

    private ArrayList<DraftDisplayInfo> scanDrafts()
    {
        ArrayList<DraftDisplayInfo> dlist = new ArrayList<DraftDisplayInfo>();
        File[] files = draftDir.listFiles();
        if (null != files) {
            for (File file : files) {
                // Only entries that ProjectFolder recognises as projects are listed; other files
                // are skipped.
                if(!ProjectFolder.hasProject(file)) {
                    continue;
                }
                DraftDisplayInfo item = new DraftDisplayInfo();
                item.draftKey = file.getName();
                item.ikey = parseHexKey(file.getName());
                File coverFile = ProjectFolder.coverFileOf(file);
                item.coverPath = coverFile.getAbsolutePath();
                dlist.add(item);
            }
        }
        // sort dlist by key, ascending
        Collections.sort(dlist, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs)
            {
                return compareByKey((DraftDisplayInfo)lhs, (DraftDisplayInfo)rhs);
            }

            public int compareByKey(DraftDisplayInfo lhs, DraftDisplayInfo rhs)
            {
                // Only the sign of the difference is used, which gives ascending key order.
                long delta = lhs.ikey - rhs.ikey;
                if(delta < 0) {
                    return -1;
                } else if(delta > 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        if(!dlist.isEmpty()) {
            // After sorting, the last entry holds the largest key. It is clamped at 0, so if all
            // names were unparsable (-1), numbering still starts from 1.
            lastDraftKey = Math.max(dlist.get(dlist.size() - 1).ikey, 0);
        }
        return dlist;
    }


    private void sendDisplayList()
    {
        Logger5.error("DraftService", "accept: doGetList," + displayList.size());
        Intent intent = new Intent(RESULT_ACTION_DRAFT_LIST);
        // The cached list is sent whole, even when it is empty.
        intent.putExtra(K_DISPLAY_LIST, displayList);
        broadcaster.sendBroadcast(intent);
    }

    private void sendLastDraft()
    {
        Logger5.error("DraftService", "accept: doGetLast," + displayList.size());
        DraftDisplayInfo lastDraft = null;
        // An empty list broadcasts a null lastDraft extra, so receivers can tell there is no
        // draft.
        if (!displayList.isEmpty()) {
            lastDraft = displayList.get(displayList.size() - 1);
        }
        Intent intent = new Intent(RESULT_ACTION_LAST_DRAFT);
        intent.putExtra(K_LAST_DRAFT, lastDraft);
        broadcaster.sendBroadcast(intent);
    }

    private void deleteDraft(@NonNull String draftKey)
    {
        Logger5.debugFormat("DraftService", "removing draft: %s", draftKey);
        File draftFile = draftFileOf(draftKey);
        if (draftFile == null) {
            Logger5.errorFormat("DraftService", "draft not found: %s", draftKey);
            return;
        }
        // The cache is only changed when the key resolved inside the draft directory, and only
        // after the folder is removed.
        FileUtil2.deleteRecursively(draftFile);

        for (ListIterator<DraftDisplayInfo> it = displayList.listIterator(); it.hasNext(); ) {
            DraftDisplayInfo info = it.next();
            // Every cached entry with this key is removed, not just the first.
            if (draftKey.equals(info.draftKey)) {
                it.remove();
                Logger5.debugFormat("DraftService", "removed from the cached list: %s", draftKey);
            }
        }
    }

    private void restoreDraft(String draftKey)
    {
        File draftPath = draftFileOf(draftKey);
        if (draftPath == null) {
            Logger5.errorFormat("DraftService", "draft not found: %s", draftKey);
            return;
        }

        final File projectFile = new File(draftPath, "project1.json");

        // A folder without project1.json is reported as not found and left on disk.
        if (!projectFile.isFile()) {
            Logger5.errorFormat("DraftService", "draft not found: %s", draftKey);
            return;
        }
        try {
            ProjectFolder projectFolder = ProjectFolder.open(draftPath);
            Project1 cproject = projectFolder.getProject();
            TixelDocument doc = projectFolder.createDocument();
            ProjectUtil.setDraftKey(doc, draftKey);
            doc.setDuration(cproject.duration);

            sendRestoreResult(draftKey, doc);
            Logger5.infoFormat("DraftService", "accept runRestore: %s, name=%s", draftPath, draftKey);
        } catch(Exception ex) {
            Logger5.errorFormat("DraftService", "failed to load draft: %s", draftKey);
            deleteDraft(draftKey);
        }
    }

    private void sendRestoreResult(String key, TixelDocument doc)
    {
        Intent intent = new Intent(RESULT_ACTION_DRAFT_SINGLE_INFO);
        intent.putExtra(K_DOC, doc);
        intent.putExtra(K_DRAFT_KEY, key);
        broadcaster.sendBroadcast(intent);
    }

    private void saveFromIntent(Intent intent)
    {
        Serializable ser = intent.getSerializableExtra(K_DOC);
        TixelDocument doc = null;
        // A missing extra, or one that is not a TixelDocument, leaves doc null, and it is passed
        // on to saveDraft as is.
        if (ser instanceof TixelDocument) {
            doc = (TixelDocument)ser;
        }
        saveDraft(doc);
    }

    private void addDisplayInfo(String key, String coverImg)
    {
        DraftDisplayInfo info = new DraftDisplayInfo();
        info.draftKey  = key;
        info.coverPath = coverImg;
        // Appended at the end so sendLastDraft reports it as the newest.
        displayList.add(info);
    }

    private void saveDraft(@NonNull TixelDocument doc)
    {
        // A new key is taken on every save, even for a restored draft; the old key read from the
        // document is deleted only after the new draft is written.
        File draftPath = newDraftFile();
        String key = draftPath.getName();
        String oldkey = ProjectUtil.getDraftKey(doc);
        ProjectFolder projectFolder = new ProjectFolder(draftPath);
        final File projectFile = projectFolder.getProjectFile();
        try {
            Logger5.infoFormat("DraftService", "runSave: oldkey=%s, key=%s", oldkey, key);
            draftPath.mkdirs();

            // The cover is written first so its path can go into the display entry.
            String coverImg = projectFolder.saveCover(ProjectUtil.getMetadata(doc));
            TrackGroup root = ProjectUtil.getRootGroup(doc);

            Logger5.error("DraftService", "runSave:size "+ root.getChildNodes().getLength());

            // Every child of the root group is cast to VideoTrack; any other kind throws and lands
            // in the catch below.
            for(Node2 track : root.getChildNodes()) {
                projectFolder.addVideoSegment((VideoTrack)track);
            }
            projectFolder.applyDocument(doc);
            projectFolder.setDuration(doc.getDuration());
            projectFolder.commitProject();
            Project1 cproject = projectFolder.getProject();

            // The writer is closed in finally, so the file handle is released even when
            // serialization throws.
            FileWriter writer = new FileWriter(projectFile);
            try {
                JSON.writeJSONStringTo(cproject, writer);
            } finally {
                writer.close();
            }
            addDisplayInfo(key, coverImg);
            if(!TextUtils.isEmpty(oldkey)) {
                deleteDraft(oldkey);
            }
        } catch(Exception ex) {
            // On failure the partly written folder is removed. If the failure comes before the
            // display entry is added, the cache and the old draft are left as they were.
            projectFolder.delete();
            Logger5.errorWithCause("DraftService", "runSave: ", ex);
        }
    }
}
