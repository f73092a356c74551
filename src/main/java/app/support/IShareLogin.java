package app.support;

/**
 * The login state that the share library reads.
 */
public interface IShareLogin {
}
