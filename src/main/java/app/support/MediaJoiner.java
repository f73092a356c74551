/*
 * Concatenates media segments into one output file with NativeMediaJoiner, either directly through
 * joinMedia or lazily through the JoinBuilder returned by prepareJoin.
 */
package app.support;

import com.taobao.taopai.media.MediaClipRange;
import com.taobao.taopai.media.NativeMediaJoiner;
import com.taobao.taopai.tracking.Trackers;

import java.io.File;
import java.io.IOException;

public class MediaJoiner {

    @Deprecated
    public static JoinBuilder prepareJoin(String outputPath) {
        JoinBuilder builder = new JoinBuilder();
        // The lambda reads the builder's segments only when the Single runs, so segments added
        // after this call are included.
        return builder.setProducer(() -> {
            return joinWithBuilder(outputPath, builder);
        });
    }

    private static String joinWithBuilder(String outputPath, JoinBuilder builder) throws Exception {
        return joinMedia(outputPath, builder.toSegmentArray());
    }

    static String joinMedia(final String outputPath, final MediaClipRange[] segments) throws IOException {

        final File outputFile = new File(outputPath);
        final File outputDir = outputFile.getParentFile();

        // mkdirs can fail when the directory appears at the same moment, so isDirectory is checked
        // again. If it is still missing, only a report is made and joining goes on.
        if (!outputDir.isDirectory()) {
            if (!outputDir.mkdirs()) {
                if (!outputDir.isDirectory()) {
                    Trackers.TRACKER.reportContent("DIR_NOT_CREATED", null, outputDir.toString());
                }
            }
        }

        final NativeMediaJoiner joiner = new NativeMediaJoiner(outputPath);
        try {
            // segments must not be empty, because the first path opens the joiner.
            joiner.begin(segments[0].path);
            for (MediaClipRange segment : segments) {
                joiner.addSegment(segment.path, segment.start, segment.end, segment.offset);
            }
            joiner.finish();
        } finally {
            // Runs whether finish succeeds or any step throws.
            joiner.close();
        }

        return outputPath;
    }
}
