package app.support;

import java.io.File;

/**
 * What a clip export made: the clips as they were exported and the output file.
 */
public class ClipResult {

    public ClipSpec[] clips;

    public File outputPath;
}
