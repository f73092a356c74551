/*
 * fastjson model filled from a StreamConfigurationMap. Sizes are [width, height] int pairs and fps
 * ranges are [lower, upper] pairs.
 */
package app.support;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class StreamConfigInfo {

    @JSONField(name = "outputFormats")
    public int[] outputFormats;

    /**
     * Keyed by image format int; formats with null sizes are absent.
     */
    @JSONField(name = "formatOutputSizes")
    public Map<Integer, int[] []> formatOutputSizes;

    @JSONField(name = "formatHighResolutionOutputSizes")
    public Map<Integer, int[] []> formatHighResolutionOutputSizes;

    @JSONField(name = "surfaceOutputSizes")
    public Map<String, int[] []> surfaceOutputSizes;

    @JSONField(name = "highSpeedVideoSizes")
    public int[] [] highSpeedVideoSizes;

    @JSONField(name = "highSpeedVideoFpsRanges")
    public Object[] [] highSpeedVideoFpsRanges;

    /**
     * The input fields and the high-resolution map stay null below API 23.
     */
    @JSONField(name = "inputFormats")
    public int[] inputFormats;

    @JSONField(name = "formatInputSizes")
    public Map<Integer, int[] []> formatInputSizes;

    @JSONField(name = "formatValidOutputFormatsForInput")
    public Map<Integer, int[]> formatValidOutputFormatsForInput;
}
