package app.support;

/**
 * The app's environment as the share library asks it (top activity and the like).
 */
public interface IShareAppEnv {

    /** The app's channel id, sent with a share password request. */
    String getTTID();
}
