package app.support;

/**
 * One scene change as SceneDispatcher keeps it: the scene, whether it was entered or left, when,
 * and what the caller told of it.
 */
public class SceneRecord {
    public final int sceneId;
    public final boolean enter;
    public final long time = System.currentTimeMillis();
    public final String detail;

    public SceneRecord(int sceneId, boolean enter, String detail) {
        this.sceneId = sceneId;
        this.enter = enter;
        this.detail = detail;
    }
}
