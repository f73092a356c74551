package app.support;

import com.taobao.mediaplay.MediaPlayControlContext;

/**
 * Exposes a network speed value and a low-performance check for media playback.
 */
public interface NetworkPerformanceProbe {
    boolean isLowPerformance(MediaPlayControlContext controlContext);

    int getNetSpeedValue();
}
