package app.support;

/**
 * The extra values every order request of the app carries: the app has one session, so they are the session's
 * (apply is SessionParams').
 */
public class AppParams extends SessionParams {
}
