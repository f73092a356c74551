package app.support;

/**
 * The app's share settings that the share library reads: app name, keys and the mini program
 * entry. Getters may return null where the app has no value.
 */
public interface ShareAppConfig extends IShareChannel {

    String appSecret();

    String appName();

    String shareUrl();

    String book();

    String pid();

    String appKey();

    String miniId();

    String miniPath();
}
