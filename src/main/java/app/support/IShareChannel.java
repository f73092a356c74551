package app.support;

/**
 * The app's share channel settings handed to the share library.
 */
public interface IShareChannel {
}
