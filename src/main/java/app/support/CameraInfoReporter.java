/*
 * Sends camera capabilities to a tracker as fastjson output through DeviceReportSender, which
 * repeats a report only when the build or key changes. report chooses the path from the
 * characteristic set's int at key 2. Value 1 casts the set to CameraCapabilities and sends a
 * per-camera event built from its fields and its parameter string. Value 2 walks every camera2 id
 * and turns each characteristic value into plain arrays, maps or StreamConfigInfo objects. JSON is
 * built lazily inside the callable, so collection runs in the sender's background task and only
 * when a report is due.
 */
package app.support;

import java.util.function.IntFunction;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Build;
import android.renderscript.Allocation;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import android.view.SurfaceHolder;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.camera.v1.CameraCapabilities;
import com.taobao.taopai.tracking.BaseTracker;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@TargetApi(21)
public class CameraInfoReporter {

    /**
     * Any value of getInt(2) other than 1 or 2 sends nothing.
     */
    public static void report(Context context, BaseTracker tracker, CameraCharacteristicSet cameraCharacteristicSet) {
        // 1: Camera1 implementation, 2: Camera2 implementation
        switch (cameraCharacteristicSet.getInt(2)) {
            case 1:
                reportCamera1(context, tracker, cameraCharacteristicSet);
                break;
            case 2:
                reportCamera2(context, tracker);
                break;
        }
    }

    /**
     * The cast runs before any task is queued, so a Camera1 set that is not a CameraCapabilities
     * throws ClassCastException to the caller.
     */
    private static void reportCamera1(Context context, BaseTracker tracker, CameraCharacteristicSet cameraCharacteristicSet) {
        final CameraCapabilities capabilities = (CameraCapabilities)cameraCharacteristicSet;

        // Because the event name carries the camera id, each Camera1 camera is deduplicated
        // separately in the prefs file.
        DeviceReportSender.report(
                context,
                tracker,
                "CAMERA1_" + capabilities.cameraId,
                () -> camera1Json(capabilities)
        );
    }

    private static String camera1Json(CameraCapabilities cameraCharacteristicSet) throws Exception {
        return JSON.toJSONString(toCamera1Model(cameraCharacteristicSet));
    }

    @TargetApi(21)
    private static void reportCamera2(Context context, BaseTracker tracker) {
        // One CAMERA2 event covers all cameras, because camera2Json collects every id at once.
        DeviceReportSender.report(
                context,
                tracker,
                "CAMERA2",
                () -> camera2Json(context)
        );
    }

    private static String camera2Json(Context context) throws Exception {
        return JSON.toJSONString(collectCamera2(context));
    }

    /**
     * Copies the Camera1 fields into the tracking model and replaces the flattened parameter
     * string with a name-to-value map.
     */
    static com.taobao.tixel.tracking.model.android.CameraInfo toCamera1Model(CameraCapabilities caps) {
        com.taobao.tixel.tracking.model.android.CameraInfo model = new com.taobao.tixel.tracking.model.android.CameraInfo();
        model.cameraId = caps.cameraId;
        model.lensFacing = caps.facing;
        model.canDisableShutterSound = caps.canDisableShutterSound;
        model.sensorOrientation = caps.sensorOrientation;
        model.parameters = parseKeyValues(caps.parameters);
        return model;
    }

    /**
     * Splits on ';' and then splits each piece at its first '='. For example, "a=1;b=x=y;c" gives
     * {a=1, b=x=y}, and c is dropped because it has no '='. A repeated name keeps its last value.
     */
    private static Map<String,String> parseKeyValues(@Nullable String text) {
        final HashMap<String,String> result = new HashMap<>(128);

        final TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(';');
        splitter.setString(text);

        for (String range : splitter) {
            final int separatorIndex = range.indexOf('=');
            if (-1 != separatorIndex) {
                final String name = range.substring(0, separatorIndex);
                final String value = range.substring(separatorIndex + 1);

                result.put(name, value);
            }
        }

        return result;
    }

    /**
     * Builds one CameraInfo per id, in the manager's order. An exception from getCameraIdList
     * propagates to the caller, where DeviceReportSender sends it to reportError. A null id list
     * leaves cameraList null.
     */
    static CameraList collectCamera2(Context context) throws Exception {
        final CameraList cameras = new CameraList();
        final CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        final String[] cameraIds = manager.getCameraIdList();
        if (null != cameraIds) {
            CameraInfo[] cameraList = new CameraInfo[cameraIds.length];

            for (int i = 0; i < cameraList.length; ++i) {
                final String cameraId = cameraIds[i];
                final CameraInfo cameraInfo = new CameraInfo();
                cameraInfo.cameraId = cameraId;

                // A failure reading one camera is swallowed, so that entry keeps only its id and
                // the remaining cameras are still filled.
                try {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                    fillCharacteristics(cameraInfo, characteristics);
                } catch (Exception e) {
                }

                cameraList[i] = cameraInfo;
            }

            cameras.cameraList = cameraList;
        }

        return cameras;
    }

    /**
     * Flattens the characteristics into [name1, value1, name2, value2, ...]. Framework value types
     * are swapped for arrays or StreamConfigInfo by the chain below. A key whose get or conversion
     * throws is skipped with both its name and its value, so names and values stay paired.
     */
    static void fillCharacteristics(CameraInfo info, CameraCharacteristics characteristics) throws Exception {
        final List<Object> list = new ArrayList<>();

        for (CameraCharacteristics.Key<?> key : characteristics.getKeys()) {
            Object value;
            try {
                value = characteristics.get(key);
                // Values matching none of these types, such as boxed numbers, primitive arrays or
                // null, are added unchanged.
                if (value instanceof StreamConfigurationMap) {
                    value = toStreamConfig((StreamConfigurationMap) value);
                } else if (value instanceof RectF) {
                    value = rectFToArray((RectF) value);
                } else if (value instanceof Rect) {
                    value = rectToArray((Rect) value);
                } else if (value instanceof Rect[]) {
                    value = rectsToArrays((Rect[]) value);
                } else if (value instanceof android.util.Rational) {
                    value = rationalToArray((android.util.Rational) value);
                } else if (value instanceof android.util.Size) {
                    value = toIntArray((android.util.Size)value);
                } else if (value instanceof android.util.Size[]) {
                    value = toSizeArrays((android.util.Size[])value);
                } else if (value instanceof android.util.SizeF) {
                    value = toFloatArray((android.util.SizeF)value);
                } else if (value instanceof android.util.Range) {
                    value = rangeToArray((Range<?>) value);
                } else if (value instanceof android.util.Range[]) {
                    value = rangesToArrays((android.util.Range[]) value);
                } else if (value instanceof android.hardware.camera2.params.BlackLevelPattern) {
                    value = blackLevelToArray((android.hardware.camera2.params.BlackLevelPattern)value);
                } else if (value instanceof android.hardware.camera2.params.ColorSpaceTransform) {
                    value = transformToArrays((android.hardware.camera2.params.ColorSpaceTransform)value);
                }
            } catch (Exception ex) {
                continue;
            }

            list.add(key.getName());
            list.add(value);
        }

        info.characteristics = list.toArray();

        // getPhysicalCameraIds exists only from API 28, so on older devices physicalCameraIds
        // stays null.
        if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
            info.physicalCameraIds = setToArray(characteristics.getPhysicalCameraIds());
        }
    }

    /**
     * Converts the stream map into plain data. Output sizes are keyed by format int and also by
     * surface class name. High-speed sizes and fps ranges are included, and from API 23 so are
     * high-resolution outputs and input (reprocess) data.
     */
    static StreamConfigInfo toStreamConfig(StreamConfigurationMap streamMap) {
        final StreamConfigInfo info = new StreamConfigInfo();

        info.outputFormats = streamMap.getOutputFormats();
        // Formats whose getOutputSizes returns null are left out of the map.
        info.formatOutputSizes = mapByKeys(info.outputFormats, streamMap::getOutputSizes, CameraInfoReporter::toSizeArrays);
        // Keys are fully qualified class names, for example android.media.ImageReader. Classes
        // whose sizes come back null are left out.
        info.surfaceOutputSizes = mapOfPairs(new Class[] {
                        ImageReader.class,
                        MediaCodec.class,
                        MediaRecorder.class,
                        SurfaceHolder.class,
                        SurfaceTexture.class,
                        Allocation.class,
                },
                streamMap::getOutputSizes,
                Class::getName,
                CameraInfoReporter::toSizeArrays);

        info.highSpeedVideoFpsRanges = rangesToArrays(streamMap.getHighSpeedVideoFpsRanges());
        info.highSpeedVideoSizes = toSizeArrays(streamMap.getHighSpeedVideoSizes());

        // These StreamConfigurationMap methods need API 23, so below it the four fields stay null.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            info.formatHighResolutionOutputSizes = mapByKeys(info.outputFormats, streamMap::getHighResolutionOutputSizes, CameraInfoReporter::toSizeArrays);
            info.inputFormats = streamMap.getInputFormats();
            info.formatInputSizes = mapByKeys(info.inputFormats, streamMap::getInputSizes, CameraInfoReporter::toSizeArrays);
            // intsIdentity passes each int[] through as-is, because mapByKeys always requires a
            // value mapper.
            info.formatValidOutputFormatsForInput = mapByKeys(info.inputFormats, streamMap::getValidOutputFormatsForInput, CameraInfoReporter::intsIdentity);
        }
        return info;
    }

    private static float[] toFloatArray(@NonNull SizeF value) {
        return new float[] { value.getWidth(), value.getHeight() };
    }

    /**
     * Encodes a Size as [width, height]; for example, 1920x1080 becomes [1920, 1080].
     */
    private static int[] toIntArray(@NonNull Size value) {
        return new int[] { value.getWidth(), value.getHeight() };
    }

    /**
     * Null input gives null output; otherwise there is one [width, height] pair per size, in the
     * same order.
     */
    @Nullable
    private static int[] [] toSizeArrays(@Nullable Size[] sizes) {
        if (null == sizes) return null;

        final int[] [] arrays = new int [sizes.length] [];
        ArrayMapper.mapInto(sizes, arrays, CameraInfoReporter::toIntArray);
        return arrays;
    }

    /**
     * The order is left, top, right, bottom, not x, y, width, height.
     */
    private static int[] rectToArray(@NonNull Rect value) {
        return new int[] { value.left, value.top, value.right, value.bottom };
    }

    @Nullable
    private static int[] [] rectsToArrays(@Nullable Rect[] values) {
        if (null == values) return null;

        final int[] [] arrays = new int [values.length] [];
        ArrayMapper.mapInto(values, arrays, CameraInfoReporter::rectToArray);
        return arrays;
    }

    /**
     * Flattens the 3x3 matrix row by row into nine [numerator, denominator] pairs. getElement
     * takes (column, row), so row i and column j land at index j + 3*i; for example, row 1, column
     * 2 goes to index 5.
     */
    private static int[] [] transformToArrays(android.hardware.camera2.params.ColorSpaceTransform transform) {
        final int[] [] arrays = new int [9] [];
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                arrays[j + 3 * i] = rationalToArray(transform.getElement(j, i));
            }
        }

        return arrays;
    }

    /**
     * The fraction stays exact: 1/3 becomes [1, 3] rather than a rounded decimal.
     */
    private static int[] rationalToArray(Rational rational) {
        return new int[] { rational.getNumerator(), rational.getDenominator() };
    }

    /**
     * getOffsetForIndex takes (column, row), so the order is top-left, top-right, bottom-left,
     * bottom-right of the 2x2 pattern.
     */
    private static int[] blackLevelToArray(android.hardware.camera2.params.BlackLevelPattern value) {
        return new int[] {
                value.getOffsetForIndex(0, 0), // top left
                value.getOffsetForIndex(1, 0),
                value.getOffsetForIndex(0, 1),
                value.getOffsetForIndex(1, 1) // bottom right
        };
    }

    /**
     * Bounds are kept as boxed objects because Range is generic; for example, an fps range of 15
     * to 30 becomes [15, 30].
     */
    private static Object [] rangeToArray(@NonNull Range<?> range) {
        return new Object[] { range.getLower(), range.getUpper() };
    }

    @Nullable
    private static Object[] [] rangesToArrays(@Nullable Range<?>[] ranges) {
        if (null == ranges) return null;

        final Object[] [] arrays = new Object [ranges.length] [];
        for (int i = 0; i < arrays.length; ++i) {
            arrays[i] = rangeToArray(ranges[i]);
        }
        return arrays;
    }

    private static float[] rectFToArray(@NonNull RectF rect) {
        return new float [] {
                rect.left,
                rect.top,
                rect.right,
                rect.bottom
        };
    }

    /**
     * Copies the set in its iteration order; null stays null.
     */
    private static String[] setToArray(@Nullable Set<String> set) {
        if (null != set) {
            return set.toArray(new String[0]);
        } else {
            return null;
        }
    }

    /**
     * For each key, calls mapper (for example getOutputSizes(format)) and stores the converted
     * result under that key. A key whose raw value is null is omitted rather than stored as null,
     * and a repeated key keeps its last value. A null keys array gives null.
     */
    @Nullable
    private static <R, I> Map<Integer, R> mapByKeys(@Nullable int[] keys, @NonNull IntFunction<I> mapper, @NonNull Mapper<I, R> valueMapper) {
        if (null == keys) return null;

        final HashMap<Integer,R> result = new HashMap<>(keys.length);
        for (int key : keys) {
            final I value = mapper.apply(key);
            if (null != value) {
                final R mappedValue = valueMapper.apply(value);
                result.put(key, mappedValue);
            }
        }
        return result;
    }

    /**
     * Works like mapByKeys for object keys, but keyMapper picks the map key. If two inputs map to
     * the same key, the later one wins.
     */
    @Nullable
    private static <IK, IV, K, V> Map<K, V> mapOfPairs(@Nullable IK[] keys, @NonNull Mapper<IK, IV> mapper, @NonNull Mapper<IK, K> keyMapper, @NonNull Mapper<IV, V> valueMapper) {
        if (null == keys) return null;

        final HashMap<K,V> result = new HashMap<>(keys.length);
        for (IK key : keys) {
            final IV value = mapper.apply(key);
            if (null != value) {
                final V mappedValue = valueMapper.apply(value);
                result.put(keyMapper.apply(key), mappedValue);
            }
        }
        return result;
    }

    private static int[] intsIdentity(int[] value) { return value; }
}
