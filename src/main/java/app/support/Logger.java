/*
 * Service interface for reporting an error message under a tag.
 */
package app.support;

public interface Logger extends BifrostService {
    void logError(String tag, String message);
}
