/*
 * Starts short-video recording behind a runtime permission request and turns the recorder's result
 * Intent into a VideoItem for a callback. showRecordShortVideo requests storage, audio and camera
 * permissions. It then navigates, for a result, to a capture page whose biz_scene comes from an
 * IVideoService when one is registered. dealWithShortVideoRecordResult reads each value from a
 * primary extra with a second key as fallback. It stops with a toast at the first missing or
 * invalid value and reports the item only when all checks pass.
 */
package com.taobao.message.chat.message.video.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.message.video.protocal.IVideoService;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.runtimepermission.PermissionRequest;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;

public class ShortVideoKitProcesser {
    private static final String TAG = "ShortVideoKitProcesser";

    public static String TYPE_IM_BC = "im_bc";
    /**
     * Request code used with forResult when the capture page is opened.
     */
    public static final int SHORT_VIDEO_CAPATURED_WITH_DATA = 18; //录制视频
    public static void showRecordShortVideo(final Context context, final String identifier, final String type) {
        // The same array feeds the rationale text and the denial handler.
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA};
        // PermissionHelper builds the rationale text from these permissions and a fixed message.
        PermissionRequest.a(context, permissions)
                .a(PermissionHelper.getRelationStr(context, permissions,
                        "\u5f53\u60a8\u62cd\u6444\u89c6\u9891\u65f6\u53ef\u80fd\u9700\u8981\u7cfb\u7edf\u6388\u6743\u76f8\u673a\u6743\u9650"))
                .a(new Runnable() {
                    @Override
                    public void run() {
                        // bizScene keeps its default unless the service exists and returns a
                        // non-null scene for this identifier and type.
                        IVideoService videoService = DelayInitContainer.getInstance().get(IVideoService.class, identifier,type);
                        String bizScene ="tb_message_cc";
                        if (videoService != null && videoService.getScene(identifier, type) != null){
                            bizScene = videoService.getScene(identifier, type);
                        }
                        // Only biz_scene varies here; every other query parameter is fixed.
                        Nav.from(context).forResult(SHORT_VIDEO_CAPATURED_WITH_DATA).toUri("http://h5.m.taobao.com/taopai/capture.html?preset_record_aspect=0&shot_ratio=111&bizcode=amp&biztype=amp&biz_scene="
                                +bizScene+"&editor_finish_title=%e5%8f%91%e9%80%81&return_page=edit&back_camera=1&max_duration=15&record_decals_off=0&special_effect_off=1&record_music_entry_off=1&show_video_pick=1");
                    }
                })
                .b(new Runnable() {
                    @Override
                    public void run() {
                        // Denial is logged and passed to PermissionHelper with the full requested
                        // list.
                        MessageLog.e(TAG, "loadData is PermissionDenied");
                        PermissionHelper.onPermissionDenied(context,permissions);
                    }
                }).b();
    }


    public static void dealWithShortVideoRecordResult(Intent data, Context context, final DataCallback callback){
        // A null Intent returns silently with no toast. Every later failure shows the same toast,
        // and no failure ever calls the callback.
        if (data == null) {
            return;
        }

        // videoPath is preferred and videoURL is the fallback; the result must name an existing
        // regular file.
        String videoPath = data.getStringExtra("videoPath");
        if (TextUtils.isEmpty(videoPath)) {
            videoPath = data.getStringExtra("videoURL");
        }

        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).isFile()) {
            TBToast.makeText(context, context.getString(2131755425)).show();
            return;
        }

        // The cover image follows the same pattern: framePicPath first, then coverImage, and it
        // must be an existing file.
        String imagePath = data.getStringExtra("framePicPath");
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = data.getStringExtra("coverImage");
        }

        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).isFile()) {
            TBToast.makeText(context, context.getString(2131755425)).show();
            return;
        }

        // Zero counts as missing for duration, size, width and height, so an explicit 0 also
        // triggers the fallback key and then the toast.
        int duration = data.getIntExtra("videoDuration", 0);
        if (duration == 0) {
            duration = data.getIntExtra("duration", 0);
        }

        if (duration == 0) {
            TBToast.makeText(context, context.getString(2131755425)).show();
            return;
        }

        // Without a videoSize extra, the file's length on disk is used instead.
        int size = data.getIntExtra("videoSize", 0);
        if (size == 0) {
            File videoFile = new File(videoPath);
            if (videoFile.exists() && videoFile.isFile()) {
                size = (int)videoFile.length();
            }

        }

        if (size == 0) {
            TBToast.makeText(context, context.getString(2131755425)).show();
            return;
        }

        // Width and height only gate the result; a missing one stops with the toast.
        int imageWidth = data.getIntExtra("framePicWidth", 0);
        if (imageWidth == 0) {
            imageWidth = data.getIntExtra("width", 0);
        }

        if (imageWidth == 0) {
            TBToast.makeText(context, context.getString(2131755425)).show();
            return;
        }

        int imageHeight = data.getIntExtra("framePicHeight", 0);
        if (imageHeight == 0) {
            imageHeight = data.getIntExtra("height", 0);
        }

        if (imageHeight == 0) {
            TBToast.makeText(context, context.getString(2131755425)).show();
            return;
        }

        VideoItem videoItem = new VideoItem();
        videoItem.setVideoPath(videoPath);
        videoItem.setImagePath(imagePath);
        videoItem.setDuration(duration);
        videoItem.setSize(size);

        // onData is always followed by onComplete, and both run only after every check has passed.
        callback.onData(videoItem);
        callback.onComplete();
    }
}
