/*
 * Static, deprecated service fields, each filled from its factory when the class is first
 * initialized.
 */
package app.support;

public class ServiceLocator2 {

    @Deprecated
    public static ThumbnailLoader thumbnailLoader = ImageUtils2.newImageLoader();

    @Deprecated
    public static Navigator2 navigator = Router.createRouter();

    @Deprecated
    public static Labeled labelProvider = UserIdProviders.createUserIdProvider();
}
