package com.taobao.tixel.nle;

import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.VideoTrack;

/**
 * Reads the tracks a player plays out of a project.
 */
public class TrackUtil {

    /**
     * The project's background audio; the document holds one, whatever the index.
     */
    public static AudioTrack getAudioTrack(DefaultProject project, int index) {
        return ProjectUtil.getAudioTrack(project);
    }

    public static boolean isMuted(VideoTrack track) {
        return track.getVolume() <= 0;
    }
}
