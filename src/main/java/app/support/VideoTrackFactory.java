/*
 * Creates a video track node in the current project document and fills its metadata from a media
 * format, using -1 for any value the format lacks.
 */
package app.support;

import android.media.MediaFormat;

import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.media.MediaFormatUtil;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.VideoTrack;

public class VideoTrackFactory {
    public static VideoTrack createVideoTrack(MediaFormat format) {
        VideoTrack track = ProjectUtil.getDocument().createNode(VideoTrack.class);
        TrackMetadata1 trackMetadata = ProjectUtil.getTrackMetadata((Track) track);
        trackMetadata.fileSize = MediaFormatUtil.getLong(format, "tp-file-length", -1L);
        long durations = MediaFormatUtil.getDuration(format, -1L);
        // Converts microseconds to seconds as a float, e.g. 2500000 becomes 2.5; a missing
        // duration gives -0.000001.
        trackMetadata.duration = 1.0f * durations / 1000000;
        trackMetadata.width = MediaFormatUtil.getWidth(format, -1);
        trackMetadata.height = MediaFormatUtil.getHeight(format, -1);
        trackMetadata.bitRate =  MediaFormatUtil.getBitRate(format, -1);
        trackMetadata.totalFrame = MediaFormatUtil.getFrameCount(format, -1L);
        return track;
    }
}
