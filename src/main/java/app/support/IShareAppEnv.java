package app.support;

/**
 * The app's environment as the share library asks it (top activity and the like).
 */
public interface IShareAppEnv {
    android.app.Application getApplication();
}
