/*
 * Tracks the current scene id and appends a record for each enter and exit notice, keeping every
 * record in memory.
 */
package app.support;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's current scene and the scene changes in order (SceneManager's enter and exit
 * notices, a page's re-sent scene).
 */
public class SceneDispatcher {
    private static final SceneDispatcher INSTANCE = new SceneDispatcher();

    private final List<SceneRecord> records = new ArrayList<>();
    /**
     * Volatile because updateScene writes it without taking the lock.
     */
    private volatile int currentScene;

    public static SceneDispatcher getInstance() {
        return INSTANCE;
    }

    public void updateScene(int sceneId) {
        currentScene = sceneId;
    }

    public synchronized SceneRecord notifySceneEnter(int sceneId, String detail, String stageName, String result, Object... args) {
        currentScene = sceneId;
        SceneRecord record = new SceneRecord(sceneId, true, detail);
        records.add(record);
        return record;
    }

    public synchronized SceneRecord notifySceneExit(int sceneId, Object... args) {
        // Only an exit of the current scene resets it to 0: entering 5 and then exiting 3 leaves 5
        // current.
        if (currentScene == sceneId) {
            currentScene = 0;
        }
        SceneRecord record = new SceneRecord(sceneId, false, null);
        records.add(record);
        return record;
    }
}
