package app.support;

import android.os.Handler;
import android.os.Looper;

import com.taobao.pha.core.tabcontainer.TabItem2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates and releases the JS engines of PHA workers, by name. The engine is ready at once; its
 * callback is told on the main thread.
 */
public class JSEngineManager {

    private static final JSEngineManager INSTANCE = new JSEngineManager();

    private final Map<String, JSEngine> engines = new ConcurrentHashMap<>();

    public static JSEngineManager getInstance() {
        return INSTANCE;
    }

    public JSEngine createEngine(final String name, TabItem2 container, final JSEngine.JSEngineCallback callback) {
        final JSEngine engine = new JSEngine();
        engines.put(name, engine);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onEngineReady(engine);
                }
            }
        });
        return engine;
    }

    public void releaseEngine(JSEngine engine) {
        engines.values().remove(engine);
    }
}
