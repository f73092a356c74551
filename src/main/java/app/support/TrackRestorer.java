/*
 * Callbacks that each rebuild one kind of edit from a track id and its saved data: filters,
 * mosaic, tags, pasters and graffiti.
 */
package app.support;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;

import java.util.List;

public interface TrackRestorer {
    void restoreFilter(int trackId, FilterRes1 effectPath);

    void restoreMosaic(int trackId, DrawingTrack leafTracks);

    void restoreTag(int trackId, List<Tag> tagResList);

    void restorePasters(int trackId, List<PasterTrack> pasterResList);

    void restoreGraffiti(int trackId, DrawingTrack leafTracks);
}
