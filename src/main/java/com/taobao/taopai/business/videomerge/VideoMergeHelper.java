/*
 * Holds two static helpers for the merge flow. reportEditingDone packs project and entry
 * parameters into a string map and commits one Page_VideoPreview event. copyVideoForAndroidQ
 * copies a media-store video into the project's merge output file on an AsyncTask worker thread,
 * then hands the resulting path, or null on failure, to the callback on the main thread.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.util.StorageFileUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FilterTrack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.support.Logger5;

public class VideoMergeHelper {

    public static final String TAG = "VideoMergeHelper";

    /**
     * 上报Page_VideoPreview_Button-Editing_Done
     *
     * @param magicToolId      魔法工具使用情况
     */
    public static void reportEditingDone(Project project, TaopaiParams params,
                                         int usePostEditSwitch, String magicToolId, int segmentType) {
        Map<String, String> args = new HashMap<>();
        args.put("biz_type", params.bizType);
        args.put("time", String.valueOf(ProjectUtil.getVideoTime(project)));
        args.put("template_id", params.materialId);
        args.put("missionID", params.missionId);

        // frame_switch 0是16:9, 1是9:16, 2是3:4, 3是1:1
        int frameSwitch = 0;
        float ratio = ProjectUtil.getAspectRatio(project);
        // The comparison is an exact float match, so only ratios equal to these constants map to
        // 1, 2 or 3; any other ratio, such as 1.25, keeps 0.
        if (ratio == 0.5625f) {
            frameSwitch = 1;
        } else if (ratio == 0.75f) {
            frameSwitch = 2;
        } else if (ratio == 1f) {
            frameSwitch = 3;
        }
        args.put("frame_switch", String.valueOf(frameSwitch));

        int speedSwitch = 2;
        // Maps -2..2 to 0..4 by adding 2; for example, the -1 that resolveSpeedSwitch returns as
        // its fallback becomes 1. Any other value, including a switch above 2, stays 2.
        switch (usePostEditSwitch) {
            case -2:
                speedSwitch = 0;
                break;
            case -1:
                speedSwitch = 1;
                break;
            case 0:
                speedSwitch = 2;
                break;
            case 1:
                speedSwitch = 3;
                break;
            case 2:
                speedSwitch = 4;
        }
        args.put("speed_switch", String.valueOf(speedSwitch));

        AudioTrack bgmAudioTrack = ProjectUtil.getAudioTrack(project);
        if (null != bgmAudioTrack) {
            // music_id
            args.put("music_id", ProjectUtil.getTrackId((Track) bgmAudioTrack));
        }

        FilterTrack filterTrack = ProjectUtil.getFilterTrack(project);
        if (null != filterTrack) {
            // filter_id
            args.put("filter_id", ProjectUtil.getTrackId(filterTrack));
        }

        args.put("magicTool_id", magicToolId);

        // A segment type of 0 omits the key entirely instead of sending "0".
        if (0 != segmentType) {
            args.put("segment", String.valueOf(segmentType));
        }

        TPUTUtil.commitEvent("Page_VideoPreview", "Button", "Editing_Done", args);
    }

    /**
     * 拷贝AndroidQ相册视频到本地文件
     */
    public static void copyVideoForAndroidQ(Context ctx, Project project, long androidQVideoId, AndroidQCopyCallback callback) {
        // The target is the same merge output file the export paths use, and it is resolved on the
        // calling thread before the task starts.
        File target = ProjectUtil.getMergeOutputFile(ctx, project);
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return doCopy(voids);
            }

            @Override
            protected void onPostExecute(String copyPath) {
                onCopied(copyPath);
            }

            protected String doCopy(Void... voids) {
                try {
                    // Builds the content uri by appending the id to the external video collection,
                    // then opens it read-only for StorageFileUtil to copy from.
                    Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
                                                                         .appendPath(String.valueOf(androidQVideoId))
                                                                         .build();
                    ParcelFileDescriptor pfd = ctx.getContentResolver()
                                                  .openFileDescriptor(uri, "r");
                    StorageFileUtil.copyToFile(pfd, target);
                    return target.getAbsolutePath();
                } catch (Exception e) {
                    Logger5.errorWithCause(TAG, "", e);
                    e.printStackTrace();
                }
                return null;
            }

            protected void onCopied(String copyPath) {
                // Calls through to AsyncTask's own onPostExecute before the optional callback;
                // when the callback is null, the result is dropped.
                super.onPostExecute(copyPath);
                if (null != callback) {
                    callback.onAndroidQCopyComplete(copyPath);
                }
            }
        }.execute();
    }

    public interface AndroidQCopyCallback {
        /**
         * AndroidQ拷贝文件结果回调
         *
         * @param copyPath 拷贝路径
         */
        void onAndroidQCopyComplete(String copyPath);
    }

}
