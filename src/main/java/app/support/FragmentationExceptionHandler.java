package app.support;

/**
 * Told of the exceptions that the fragment stack library catches.
 */
public interface FragmentationExceptionHandler {
    void handleException(Exception e);
}
