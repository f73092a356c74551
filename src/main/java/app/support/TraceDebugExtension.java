package app.support;

import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;

import java.util.List;

/**
 * TraceDebug 扩展点
 */
public interface TraceDebugExtension extends Extension {

    List<TraceDebugMode> getTraceModes();

    @ThreadType(ExecutorType.SYNC)
    boolean shouldTraceUrl(String url);

    @ThreadType(ExecutorType.SYNC)
    long getSampleIntervalMs();

    /**
     * 是否忽略指定 URL
     *
     * @param url URL
     * @return true 表示忽略，false 表示不忽略
     */
    @ThreadType(ExecutorType.SYNC)
    boolean shouldIgnoreUrl(String url);

    @ThreadType(ExecutorType.SYNC)
    long getTimeoutMs();

    /** When the mini-app started, in ms; 0 or less when unknown. */
    @ThreadType(ExecutorType.SYNC)
    long getAppxStartTime();
}
