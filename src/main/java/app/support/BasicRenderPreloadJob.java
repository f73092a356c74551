/*
 * Render preload job built on RenderPreloadJob. Both preloadRender and preLoad run
 * runRenderPreload, which checks the native switches, traces start and end, and times the parent's
 * preloadRender. It then wraps the returned handle into a RenderPreloadResult carrying the view,
 * timestamp and flags. openAppxResource supplies the script stream the render needs, taken from
 * the current appx package when possible and from a bundled asset otherwise.
 */
package app.support;

import android.content.Context;
import android.util.Log;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.RenderConfigUtils;
import com.alibaba.triver.trace.Trace;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class BasicRenderPreloadJob extends RenderPreloadJob {

    /**
     * 预创建Render.
     */
    @RunningAfterAppxJob(true)
    @Override
    public RenderHandle preloadRender(Map params, PreloadScheduler.PointType pointType) {
        return runRenderPreload(params, pointType);
    }

    /**
     * 预加载Render.
     */
    @RunningAfterAppxJob(true)
    @Override
    public Object preLoad(Map params, PreloadScheduler.PointType pointType) {
        return runRenderPreload(params, pointType);
    }


    @RunningAfterAppxJob(true)
    public RenderPreloadResult runRenderPreload(final Map<String, Object> configs, PreloadScheduler.PointType pointType) {

        // render预启开关
        try {
            // The switch is consulted only when switch checking is enabled. A disabled switch
            // returns null before any trace is written, while an exception from either check is
            // logged and the preload continues.
            if (RenderConfigUtils.isRenderSwitchCheckEnabled()) {
                if (!RenderConfigUtils.isRenderPreloadEnabled()) {
                    Log.e("Render", "render preload native switch is disable");
                    return null;
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("Render预启失败：" + throwable.getMessage());
        }

        Trace.log("Triver/Preload", "RENDER_PRELOAD_START", "", null, null, null);
        final long startTime = System.currentTimeMillis();
        // The start time is stored before the parent call, so the elapsed time covers the whole
        // render creation.
        setStartTime(startTime);

        RenderHandle renderHandle = super.preloadRender(configs, pointType);
        RenderPreloadResult renderPreloadResult = null;

        // A null handle means nothing is reported and null is returned. The end time is set only
        // on success, so reportSuccess always sees a completed interval.
        if (renderHandle != null) {
            renderPreloadResult = new RenderPreloadResult(renderHandle.getView(), renderHandle.getTimestamp());
            renderPreloadResult.setFlags(renderHandle.getFlags());
            setEndTime(System.currentTimeMillis());
            reportSuccess(getElapsedTime());
        }

        // The end trace is written whether or not a handle was produced, so each start trace
        // written here is paired with an end trace.
        Trace.log("Triver/Preload", "RENDER_PRELOAD_END", "", null, null, null);
        return renderPreloadResult;
    }


    @Override
    public InputStream openAppxResource(String path, AppxResourcePackage currentAppxPackage) {
        InputStream inputStream = null;
        // 优先从Appx资源包中读取
        Resource appxRes = currentAppxPackage != null ? currentAppxPackage.get(new ResourceQuery(path)) : null;
        // A resource found in the appx package takes precedence over the asset fallback below.
        if (appxRes != null) {
            inputStream = appxRes.getStream();
        }
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        /**如果本地appx不存在，则尝试从assets文件中查找对应的appx*/
        if (inputStream == null && context != null) {
            try {
                // Opening the bundled asset can fail with an IOException, which is printed. If
                // neither source yields a stream, the caller receives null.
                inputStream = context.getResources().getAssets().open("af-appx.min.js");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return inputStream;
    }

    @Override
    public String getPerfTag() {
        return "BasicRender";
    }


    @Override
    public String getJobName() {
        return "BasicMiniAppRenderPreloadJob";
    }

}
