/*
 * Mutable request holding a target path, a timestamp and a size; width and height start at 0.
 */
package app.support;

public class ExportRequest {

    public String path;

    public long timestampUs;

    public int width = 0;

    public int height = 0;

}
