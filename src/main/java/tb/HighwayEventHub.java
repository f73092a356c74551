package tb;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The behaviour-event highway that SendEventReceiver hands the on-device model's output to: events
 * are queued by name; an instant event, a batch or a scene sends what is queued (to the log, as
 * no upload channel is built).
 */
public class HighwayEventHub {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private static final HighwayEventHub HIGHWAY = new HighwayEventHub();

    private final Map<String, List<JSONObject>> queued = new HashMap<>();

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public static HighwayEventHub getHighway() {
        return HIGHWAY;
    }

    public synchronized void sendData(String name, JSONObject data) {
        List<JSONObject> events = queued.get(name);
        if (events == null) {
            events = new ArrayList<>();
            queued.put(name, events);
        }
        events.add(data);
    }

    public synchronized void sendDataWithInstant(String name, boolean instant, JSONObject data) {
        sendData(name, data);
        if (instant) {
            sendBatchEvents(name);
        }
    }

    public synchronized void sendBatchEvents(String name) {
        List<JSONObject> events = queued.remove(name);
        if (events != null) {
            Log.i("HighwayEventHub", name + " " + events);
        }
    }

    /** A scene sends every queued event whose name starts with the scene's. */
    public synchronized void sendSceneEvents(String sceneName) {
        for (String name : new ArrayList<>(queued.keySet())) {
            if (sceneName != null && name.startsWith(sceneName)) {
                sendBatchEvents(name);
            }
        }
    }
}
