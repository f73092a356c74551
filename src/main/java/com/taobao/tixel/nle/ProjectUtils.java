package com.taobao.tixel.nle;

import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.NoSuchElementException;

import io.reactivex.Single;

/**
 * The video of a project: the first clip of its video track group (the first group under the
 * document's root), as the session factory's exporters and thumbnails read it.
 */
public class ProjectUtils {

    /**
     * Null when the document holds no clip yet.
     */
    public static VideoTrack getVideoTrack(TixelDocument document) {
        Node2 group = document.getDocumentElement().getFirstChild();
        if (group instanceof TrackGroup) {
            for (Node2 node : ((TrackGroup) group).getChildNodes()) {
                if (node instanceof VideoTrack) {
                    return (VideoTrack) node;
                }
            }
        }
        return null;
    }

    /**
     * The project's first clip when subscribed, or an error when it has none.
     */
    public static Single<VideoTrack> loadVideoTrack(DefaultProject project) {
        return Single.defer(() -> {
            VideoTrack track = getVideoTrack(project.getDocument());
            return null == track
                    ? Single.<VideoTrack>error(new NoSuchElementException("no video track"))
                    : Single.just(track);
        });
    }
}
