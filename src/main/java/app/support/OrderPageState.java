/*
 * Read and write view of the confirm-order page's submit state, agency flag, session token and
 * timing.
 */
package app.support;

/**
 * confirm order page state
 */
public interface OrderPageState {
    boolean isSubmitting();

    void setSubmitEnabled(boolean enabled);

    boolean isAgencyEnabled();

    String getSessionToken();

    long getStartTime();

    long getEndTime();
}
