/*
 * Parses cached resource bytes into JSON objects for the ResourceCache base and exposes one shared
 * instance. decode hands the bytes to convertFile, which reads them as UTF-8 text and builds a
 * JSONObject, or yields null on failure.
 */
package app.support;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AnimationFetcher extends ResourceCache {
    private static AnimationFetcher instance;

    @Override
    protected Object decode(byte[] bytes) {
        return convertFile(bytes);
    }

    protected AnimationFetcher(Context context) {
        super(context);
    }

    /**
     * The first caller's context is kept; later contexts are ignored because the instance is built
     * only once.
     */
    public static AnimationFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new AnimationFetcher(context);
        }
        return instance;
    }

    /**
     * Null data, or text that is not a JSON object such as a top-level array, is logged and
     * returns null.
     */
    protected JSONObject convertFile(byte[] data) {
        try {
            String temp = new String(data, "utf-8");
            JSONObject jsonObject = new JSONObject(temp);
            return jsonObject;
        } catch (Exception e) {
            Log.e("DIVA_EXT", "[AnimationFetcher] convertFile error", e);
            return null;
        }
    }

    @Override
    protected String getDbName() {
        return "diva_beauty_animation";
    }

    @Override
    protected String getDirName() {
        return "diva_animation";
    }
}
