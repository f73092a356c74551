package app.support;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the web pages' script patches from the remote config: a JSON object from URL pattern to
 * the script to run on matching pages. A new config replaces the old; bad text leaves none.
 */
public class JsPatchManager {

    private static final JsPatchManager instance = new JsPatchManager();

    private final Map<String, String> patches = new LinkedHashMap<>();

    private JsPatchManager() {
    }

    public static JsPatchManager getInstance() {
        return instance;
    }

    public synchronized void loadPatch(String config) {
        patches.clear();
        if (config == null || config.trim().length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String pattern = keys.next();
                patches.put(pattern, json.optString(pattern));
            }
        } catch (Exception e) {
            Logger3.info("JsPatchManager", "bad patch config:" + e.getMessage());
        }
    }

}
