package app.support;

/**
 * The channel code the material API files a biz scene's content under: a scene named by its
 * number is that channel; any other scene has the default channel 0.
 */
public class BizSceneMapper {
    public static long toCode(String bizScene) {
        try {
            return bizScene == null ? 0 : Long.parseLong(bizScene.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
