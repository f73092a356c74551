/*
 * Describes one video clip placed on a timeline: its start and duration in seconds, source
 * producer, resolved path, playlist and tag, animation templates and animation track group. It is
 * exposed as a ParameterizedVideo, and the getters map onto fields as written: getPath returns
 * label, getWidth returns trackIndex, and getHeight returns trackOrder.
 */
package app.support;

import android.support.annotation.Nullable;

import com.taobao.taopai.business.template.AnimationTemplate;
import com.taobao.taopai.business.template.ParameterizedVideo;
import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.tixel.dom.v1.TrackGroup;

public class TimelineClip implements ParameterizedVideo {
    /**
     * The start point in the target document.
     */
    public float startTime;
    /**
     * The duration in the target document.
     */
    public float duration;

    public float trimmedDuration;

    public String label;
    public String path;

    public MLTBasicProducerElement producer;

    public String tag;

    public MLTPlaylistElement playlist;


    public String groupName;

    public int trackIndex;
    public int trackOrder;

    @Nullable
    public TrackGroup trackGroup;

    public AnimationTemplate[] animations;

    @Override
    public String getPath() {
        return label;
    }

    @Override
    public float getDuration() {
        // A clip with a label reports its trimmed duration. Otherwise the producer's out-minus-in
        // span is divided by 25, so in 0 and out 50 give 2.0.
        if (label != null) {
            return trimmedDuration;
        }
        return (producer.outPoint - producer.inPoint) / 25.0F;
    }

    @Override
    public int getWidth() {
        return trackIndex;
    }

    @Override
    public int getHeight() {
        return trackOrder;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public AnimationTemplate[] getParameters() {
        return animations;
    }

    @Override
    public TrackGroup getAnimationTrackGroup() {
        return trackGroup;
    }
}
