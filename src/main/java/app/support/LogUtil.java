package app.support;

/**
 * The cart kit's log under the name its classes use; every call goes to Logger6.
 */
public class LogUtil extends Logger6 {
}
