/*
 * Decides, per item, whether panorama playback is allowed on this device, using JSON rules from
 * the panorama_Android config group. Parsed rules are cached in modelCache, which is rebuilt
 * whenever the group changes and swapped in on the main thread. Items missing from the cache have
 * their raw config parsed on demand, and the result is not stored. A missing, empty or unparsable
 * config allows playback, so the rules can only restrict it.
 */
package app.support;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.diva.ext.model.ConfigModel;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PanoramaConfig {

    /**
     * Replaced as a whole by refreshModels rather than edited in place.
     */
    private static HashMap<String, ConfigModel> modelCache = new HashMap<>();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // The listener is registered when the class is initialised. Until the first update arrives
        // the cache is empty, so every lookup parses config directly.
        String[] group = {"panorama_Android"};
        OrangeConfig.getInstance().registerListener(group, new com.taobao.orange.f() {
            @Override
            public void onConfigUpdate(String group) {
                if ("panorama_Android".equals(group)) {
                    refreshModels();
                }
            }
        });
    }

    /**
     * Checks run in order, and the first one that fails returns false: degradeAll; a device model
     * matching the list case-insensitively; an SDK below model.os; total memory below hardware.mem
     * times 1000; and a CPU name that contains no whitelisted entry.
     */
    public static boolean isPanoramaAllowed(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return true;
        }

        ConfigModel model = modelCache.get(itemId);
        if (model == null) {
            String config = OrangeConfig.getInstance().getConfig("panorama_Android", itemId, "");
            if (TextUtils.isEmpty(config)) {
                return true;
            }
            try {
                model = JSONObject.parseObject(config, ConfigModel.class);
            } catch (Throwable t) {
            }
        }

        if (model == null) {
            return true;
        }

        if (model.degradeAll) {
            return false;
        }

        String device = Build.MODEL;
        if (!TextUtils.isEmpty(device) && model.device != null) {
            for (String dev : model.device) {
                if (!TextUtils.isEmpty(dev) && dev.equalsIgnoreCase(device)) {
                    return false;
                }
            }
        }

        int osVersion = Build.VERSION.SDK_INT;
        // With model.os set to 21, a device on SDK 19 is refused and one on SDK 21 passes; the
        // default of 0 refuses nothing.
        if (osVersion > 0 && osVersion < model.os) {
            return false;
        }

        if (model.hardware != null) {
            long mem = HardwareUtils.getTotalMemory();
            // mem > 0 stops an unreadable memory size from blocking playback. With hardware.mem
            // set to 2000, the threshold is 2,000,000 in whatever unit getTotalMemory returns.
            if (mem > 0 && mem < model.hardware.mem * 1000L) {
                return false;
            }
        }

        String cpuName = HardwareUtils.readHardware();
        List<String> cpuList = model.whiteCpuList;
        if (!TextUtils.isEmpty(cpuName) && cpuList != null && !cpuList.isEmpty()) {
            boolean allowPlay = false;
            // Spaces are stripped and both sides upper-cased, so the entry "msm 89" matches the
            // CPU name "MSM8996". An empty whitelist or an unreadable CPU name skips this check.
            cpuName = cpuName.replaceAll(" ", "").toUpperCase();
            for (String name : cpuList) {
                if (!TextUtils.isEmpty(name) &&
                        cpuName.contains(name.replaceAll(" ", "").toUpperCase())) {
                    allowPlay = true;
                    break;
                }
            }
            if (!allowPlay) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses every item in the group into a new map, skipping empty keys and configs that fail to
     * parse, then publishes the map on the main thread.
     */
    private static void refreshModels() {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("panorama_Android");
        HashMap<String, ConfigModel> newModels = new HashMap<>();

        if (configs != null && !configs.isEmpty()) {
            Iterator<Map.Entry<String, String>> iter = configs.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String itemId = entry.getKey();
                String config = entry.getValue();
                ConfigModel model = null;
                try {
                    model = JSONObject.parseObject(config, ConfigModel.class);
                } catch (Throwable t) {
                }
                if (!TextUtils.isEmpty(itemId) && model != null) {
                    newModels.put(itemId, model);
                }
            }
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                modelCache = newModels;
            }
        });
    }

}
