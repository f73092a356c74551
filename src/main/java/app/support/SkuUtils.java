/*
 * Works on SKU property paths, which are "pid:vid" pairs joined by ';'. normalizePath and
 * normalizeKeys sort the pairs by numeric pid, so paths listing the same pairs in different orders
 * become the same key. findPropPath turns a sku id into its list of pairs, and findPropertyValue
 * finds the value for one pid and vid. The pid/vid helpers split and build single pairs.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.sdk.model.node.SkuBaseNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SkuUtils {

    public static Map<String, String> normalizeKeys(Map<String, String> map) {
        // The result is a ConcurrentHashMap, which rejects null values, so every input value must
        // be non-null.
        Map<String, String> result = new ConcurrentHashMap<String, String>();
        if (EmptyUtils.isEmpty(map)) {
            return result;
        }

        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Keys holding the same pairs in a different order collapse into one entry, and the
            // value iterated last wins.
            result.put(normalizePath(entry.getKey()), entry.getValue());
        }

        return result;
    }

    public static String normalizePath(String path) {
        List<String> parts = Arrays.asList(path.split(";"));
        return sortAndJoin(parts);
    }

    // Sorts "pid:vid" pairs by their numeric pid and joins them with ';'.
    public static String sortAndJoin(List<String> path) {
        // The list passed in is sorted in place; normalizePath passes an Arrays.asList view, which
        // supports sorting.
        Collections.sort(path, new Comparator<String>() {
            @Override
            public int compare(String pair1, String pair2) {
                return comparePid(pair1, pair2);
            }

            public int comparePid(String pair1, String pair2) {
                // Compares pids as numbers: "10:1" against "9:4" gives 1, so "9:4" sorts first,
                // unlike plain string order; a non-numeric pid makes Integer.valueOf throw
                // NumberFormatException.
                return getPidAsInt(pair1) - getPidAsInt(pair2);
            }
        });

        StringBuilder builder = new StringBuilder();
        for (String str : path) {
            builder.append(";").append(str);
        }
        // Each pair is prefixed with ';' and the first ';' is dropped, so ["9:4", "10:1"] gives
        // "9:4;10:1".
        return builder.substring(1);
    }

    public static int getPidAsInt(String pidVid) {
        return Integer.valueOf(getPid(pidVid));
    }

    public static String getPid(String pidVid) {
        if (TextUtils.isEmpty(pidVid)) {
            return "";
        }
        int position = pidVid.indexOf(":");
        return pidVid.substring(0, position < 0 ? pidVid.length() : position);
    }

    public static String getVid(String pidVid) {
        if (TextUtils.isEmpty(pidVid)) {
            return "";
        }
        int position = pidVid.indexOf(":");
        // Without ':' the index is -1, so the whole string is returned: "20" gives "20", while
        // "20:5" gives "5".
        return pidVid.substring(position + 1);
    }

    public static List<String> findPropPath(String skuId, List<SkuBaseNode.SkuIdPropPath> paths) {
        List<String> result = new ArrayList<String>();
        String propPath = null;
        if (!TextUtils.isEmpty(skuId) && paths != null) {
            for (SkuBaseNode.SkuIdPropPath path : paths) {
                // There is no break, so when several entries share the sku id, the last one's path
                // is used; the pairs keep their stored order.
                if (EmptyUtils.isSameString(path.skuId, skuId)) {
                    propPath = path.propPath;
                }
            }
        }

        if (!TextUtils.isEmpty(propPath)) {
            String[] array = propPath.split(";");
            for (int i = 0; i < array.length; ++i) {
                result.add(array[i]);
            }
        }

        return result;
    }

    public static SkuBaseNode.SkuPropertyValue findPropertyValue(List<SkuBaseNode.SkuProperty> properties,
            String pid, String vid) {
        if (EmptyUtils.isEmpty(properties)) {
            return null;
        }

        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(vid)) {
            return null;
        }

        for (SkuBaseNode.SkuProperty property : properties) {
            // Properties with a matching pid but no values are skipped, and the first matching vid
            // wins.
            if (EmptyUtils.isSameString(property.pid, pid) && !EmptyUtils.isEmpty(property.values)) {
                for (SkuBaseNode.SkuPropertyValue value : property.values) {
                    if (EmptyUtils.isSameString(value.vid, vid)) {
                        return value;
                    }
                }
            }
        }

        return null;
    }

    public static String joinPidVid(String pid, String vid) {
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(vid)) {
            return "";
        }
        return pid + ":" + vid;
    }

}
