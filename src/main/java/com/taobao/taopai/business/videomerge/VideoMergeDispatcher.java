/*
 * Chooses how a merge is produced and starts it. dispatch first checks whether the source video
 * can be returned unchanged. If it can, the source path is reported directly, or, when
 * MediaStoreQuirks is enabled and the project has a positive video id, the media-store item is
 * copied first. Otherwise dispatch applies encode settings, computes the boolean export flag and
 * the speed switch, and starts either a PipelineExportProxy or a VideoCompositorProxy, which
 * reports straight to the listener. The listener and the active proxy are kept in fields so that
 * cancel and the copy callback can reach them.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.util.DeviceUtil;
import com.taobao.taopai.business.util.StorageFileUtil;
import com.taobao.taopai.business.ut.MergeUtTracker;

import java.util.concurrent.TimeUnit;

import app.support.MediaStoreQuirks;
import app.support.MediaInfoUtil;

public class VideoMergeDispatcher {
    private final Context context;
    private VideoCompositorProxy compositorProxy;
    private PipelineExportProxy pipelineProxy;
    private MergeListener listener;

    private VideoMergeDispatcher(Context context) {
        this.context = context;
    }

    public static VideoMergeDispatcher create(Context ctx) {
        return new VideoMergeDispatcher(ctx);
    }

    public void dispatch(SessionBootstrap bootstrap, EditSession editSession, TaopaiParams taopaiParams,
            MergeListener listener) {
        // Null inputs return without any callback, so the listener never hears of this dispatch.
        if (null == bootstrap || null == editSession) {
            return;
        }
        this.listener = listener;

        Project project = editSession.getProject();

        // The fast path returns before encode settings are applied, so the project's clips are
        // left as they are.
        if (shouldUseFastPath(taopaiParams, project)) {
            prepareSource(project);
            return;
        }

        applyEncodeSettings(project, taopaiParams);

        boolean wechatShare = needsUltraFastExport(taopaiParams, project);
        int usePostEditSwitch = resolveSpeedSwitch(project, taopaiParams);

        if (ProjectUtil.useMediaPipeline(project)) {
            runPipelineExport(bootstrap, editSession, wechatShare, usePostEditSwitch);
        } else {
            runCompositorExport(bootstrap, editSession, wechatShare, usePostEditSwitch);
        }
    }

    public void cancel() {
        // The compositor proxy is checked first; the pipeline proxy is cancelled only when no
        // compositor proxy has been created, and before any dispatch nothing happens.
        if (null != compositorProxy) {
            compositorProxy.cancel();
        } else if (null != pipelineProxy) {
            pipelineProxy.cancel();
        }
    }

    private boolean shouldUseFastPath(TaopaiParams taopaiParams, Project project) {
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        // All three must hold: ProjectUtil.canUseSourceDirectly accepts the project against the
        // size threshold for the biz scene, no video preset is requested, and the project has no
        // edits.
        return ProjectUtil.canUseSourceDirectly(project, DeviceUtil.getSizeThreshold(taopaiParams.bizScene, orangeConfig)) &&
                TextUtils.isEmpty(taopaiParams.videoPreset) &&
                !ProjectUtil.isEdited(project);
    }

    private void applyEncodeSettings(Project project, TaopaiParams taopaiParams) {
        if (null != taopaiParams) {
            project.setVideoEncodeQuality(taopaiParams.getPublishVideoQuality());
        }

        // When clip path replacement is not disabled and the project opts in, clip 0 is pointed at
        // the source video path, provided that path is non-empty.
        if (!DeviceUtil.isClipPathReplaceDisabled() && ProjectUtil.shouldUseSourcePath(project)
                && !TextUtils.isEmpty(ProjectUtil.getSourceVideoPath(project))) {
            ProjectUtil.getVideoClip(project, 0)
                       .setPath(ProjectUtil.getSourceVideoPath(project));
        }
    }

    private void prepareSource(Project project) {
        long videoId = ProjectUtil.getAndroidQVideoId(project);
        if (MediaStoreQuirks.isEnabled() && videoId > 0) {
            VideoMergeHelper.copyVideoForAndroidQ(context, project, videoId, this::onCopyResult);
        } else {
            notifySuccess(ProjectUtil.getSourceVideoPath(project));
        }
    }

    private void onCopyResult(String copiedPath) {
        // An empty or null copy path counts as a failure: the user sees a toast, the failure is
        // tracked, and the listener receives an error.
        if (!TextUtils.isEmpty(copiedPath)) {
            notifySuccess(copiedPath);
        } else {
            Toast.makeText(context, 2131758130, Toast.LENGTH_SHORT)
                 .show();
            MergeUtTracker.TRACKER.trackCopyFail();
            notifyError(new RuntimeException("copyForAndroidQ fail"));
        }
    }

    private void runPipelineExport(SessionBootstrap bootstrap, EditSession editSession, boolean wechatShare,
            int usePostEditSwitch) {
        pipelineProxy = new PipelineExportProxy(context, listener);
        pipelineProxy.start(bootstrap, editSession, ProjectUtil.getMergeOutputFile(context, editSession.getProject()),
                wechatShare, usePostEditSwitch);
    }

    private void runCompositorExport(SessionBootstrap bootstrap, EditSession editSession, boolean wechatShare,
            int usePostEditSwitch) {
        compositorProxy = new VideoCompositorProxy(context, listener);
        compositorProxy.export(bootstrap, editSession, ProjectUtil.getMergeOutputFile(context, editSession.getProject()),
                wechatShare, usePostEditSwitch);
    }

    private boolean needsUltraFastExport(TaopaiParams taopaiParams, Project project) {
        // Returns true only when a positive forced duration is configured and the first clip lasts
        // at least that many whole seconds. For example, a limit of 10 and a 10,900 ms clip give
        // 10 s, so the result is true. Any failure while reading the duration yields false.
        int clipSec = taopaiParams.getForceUltraFastDuration();
        if (clipSec > 0) {
            try {
                long source = MediaInfoUtil.getDuration(ProjectUtil.getVideoClip(project, 0)
                                                                         .getPath());
                long sec = TimeUnit.MILLISECONDS.toSeconds(source);
                if (sec >= clipSec) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    private int resolveSpeedSwitch(Project project, TaopaiParams taopaiParams) {
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        long size = DeviceUtil.getSizeThreshold(taopaiParams.bizScene, orangeConfig);
        String path = ProjectUtil.getSourceVideoPath(project);
        try {
            long duration = MediaInfoUtil.getDuration(path);
            long fileSize = StorageFileUtil.getFileSize(path);
            // The device's post-edit switch is used only when the source file is larger than the
            // scene's size threshold and the timeline spans exactly the source duration.
            // Otherwise, including when reading the file fails, -1 is returned, so the proxies
            // take their boolean-flag branch.
            if (fileSize > size && ProjectUtil.getTimelineDuration(project) == duration) {
                return DeviceUtil.getPostEditSwitch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void notifySuccess(String path) {
        if (null != listener) {
            listener.onSuccess(path);
        }
    }

    private void notifyError(Exception e) {
        if (null != listener) {
            listener.onError(e);
        }
    }
}
