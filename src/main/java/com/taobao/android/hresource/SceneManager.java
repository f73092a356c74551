/*
 * Process-wide singleton that tracks the current scene id and forwards scene enter and exit events
 * to SceneDispatcher. Pages are mapped to scenes through a page-to-scene config. Entering a new
 * scene first exits the previous one, and no event is sent unless both the initialized and opened
 * flags are set.
 */
package com.taobao.android.hresource;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.support.SceneDispatcher;
import app.support.SceneRecord;
import app.support.SceneHandler;

public class SceneManager implements SceneHandler {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final SceneManager instance = new SceneManager();
    }

    public static SceneManager getInstance() {
        return InstanceHolder.instance;
    }

    private String sceneName;
    private DescWeexController sceneConfig;
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private final AtomicBoolean opened = new AtomicBoolean(false);
    private final AtomicInteger currentSceneId = new AtomicInteger(0);

    private SceneManager() {

    }

    public void enterPage(String pageName, long startTime) {
        if (sceneConfig != null) {
            if (sceneConfig.getPageSceneMap().containsKey(pageName)) {
                // value format: "<sceneId>|<name>"
                String[] enterConfig = ((String) sceneConfig.getPageSceneMap().get(pageName)).split("\\|");
                int sceneId = Integer.parseInt(enterConfig[0]);
                enterScene(sceneId, "进入 " + enterConfig[1], pageName);
            } else {
                // Unmapped pages re-report the current scene id to the dispatcher instead of
                // changing it.
                SceneDispatcher.getInstance().updateScene(currentSceneId.get());
            }
        }
    }

    public boolean enterScene(int sceneId) {
        return enterScene(sceneId, null);
    }

    public boolean enterScene(int sceneId, String detail) {
        return enterScene(sceneId, detail, "");
    }

    public boolean enterScene(int sceneId, String detail, String extra) {
        if (sceneId == 0) {
            return false;
        }
        if (initialized.get() && opened.get()) {
            if (currentSceneId.get() != sceneId) {
                // Only positive ids count as a live scene to exit; the initial 0 means no scene
                // has been entered yet.
                if (currentSceneId.get() > 0) {
                    notifySceneExit(currentSceneId.get());
                }
                currentSceneId.getAndSet(sceneId);
                String message = "enterScene: " + sceneId + " detail: " + detail + " at: " + System.currentTimeMillis();
                // The extra string goes into the result position of notifySceneEnter, and this
                // manager's sceneName is passed as the stage name.
                notifySceneEnter(sceneId, detail, sceneName, extra);
                return true;
            } else {
                String message = "enterScene failed, oldSceneId == newSceneId, sceneId = " + sceneId;
                return false;
            }
        } else {
            String message = "enterScene failed, OPEN_STATUS=" + opened.get();
            return false;
        }
    }

    @Override
    public SceneRecord notifySceneEnter(int sceneId, String detail, String stageName, String result, Object... args) {
        return opened.get() ? SceneDispatcher.getInstance().notifySceneEnter(sceneId, detail, stageName, result, args) : null;
    }

    @Override
    public SceneRecord notifySceneExit(int sceneId, Object... args) {
        return opened.get() ? SceneDispatcher.getInstance().notifySceneExit(sceneId, args) : null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
