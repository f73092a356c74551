package app.support;

/**
 * A receiver of scene changes (SceneManager): enter and exit notices, each answered with the
 * record kept for it.
 */
public interface SceneHandler {

    SceneRecord notifySceneEnter(int sceneId, String detail, String stageName, String result, Object... args);

    SceneRecord notifySceneExit(int sceneId, Object... args);

    String getName();

    boolean isEnabled();
}
