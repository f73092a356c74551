package com.taobao.tixel.nle;

import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.VideoTrack;

/**
 * Finds tracks in a document's tree.
 */
public class NleUtils {

    public static VideoTrack getVideoTrack(Document document) {
        return findTrack(document.getDocumentElement(), VideoTrack.class);
    }

    /**
     * The first node of the type under root, depth first; null when there is none.
     */
    public static <T> T findTrack(Node2 root, Class<T> type) {
        for (Node2 node : root.getChildNodes()) {
            if (type.isInstance(node)) {
                return type.cast(node);
            }
            T found = findTrack(node, type);
            if (null != found) {
                return found;
            }
        }
        return null;
    }
}
