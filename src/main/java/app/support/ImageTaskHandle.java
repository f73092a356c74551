/*
 * Handle for one image load, exposing its request parameters and a URL update.
 */
package app.support;

public interface ImageTaskHandle {
    void updateUrl(String src);

    ImageRequestParams getParams();
}
