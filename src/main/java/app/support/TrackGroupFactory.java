/*
 * Builds track groups in the current project document, each holding at most one video track made
 * from a media format.
 */
package app.support;

import android.media.MediaFormat;

import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.util.ImageUtil;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

public class TrackGroupFactory {
    /**
     * create a TrackGroup from media filepath
     */
    public static Track createTrackGroupFromPath(String filePath) {
        // From a path, any failure reading the format or building the track yields an empty group
        // instead of an exception.
        TrackGroup trackGroup = ProjectUtil.getDocument().createNode(TrackGroup.class);
        VideoTrack videoTrack = null;
        try {
            videoTrack = VideoTrackFactory.createVideoTrack(ImageUtil.getMediaFormat(filePath));
        } catch (Throwable e) {
            // 读取失败时 videoTrack 保持为 null
        }
        if (videoTrack != null) {
            trackGroup.appendChild(videoTrack);
        }

        return trackGroup;
    }

    public static TrackGroup createTrackGroupFromFormat(MediaFormat format) {
        TrackGroup trackGroup = ProjectUtil.getDocument().createNode(TrackGroup.class);
        // Here failures propagate, and the group always gets the track.
        VideoTrack videoTrack = VideoTrackFactory.createVideoTrack(format);
        trackGroup.appendChild(videoTrack);
        return trackGroup;
    }
}
