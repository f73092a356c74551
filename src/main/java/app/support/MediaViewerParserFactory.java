/*
 * Supplies the JSON-based MediaViewerParser, as a new instance on each call.
 */
package app.support;

public class MediaViewerParserFactory {

    public static MediaViewerParser create() {
        return new JsonMediaViewerParser();
    }
}
