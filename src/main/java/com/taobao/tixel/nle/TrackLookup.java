/*
 * Searches a document's track tree by type, walking children depth first and skipping any sharded
 * track whose mask shares no bit with the caller's mask, along with its whole subtree. findTrack
 * stops at the first match, collect gathers every match into a list for findAll, and findGroupOf
 * looks for the group whose first child has a given type, which is how the effect, sticker and
 * drawing groups are found. A mask of -1 has every bit set, so it passes any sharded track with a
 * nonzero mask.
 */
package com.taobao.tixel.nle;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.ShardedTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the tracks a compositor draws in a project's document, depth first in document order.
 * A named track whose shard mask shares no bit with the given mask is passed over.
 */
public class TrackLookup {

    /**
     * A null root yields null. A matching node is returned without its children being searched; a
     * node that does not match has its children searched before its next sibling is tried.
     */
    public static <T> T findTrack(Node2 root, Class<T> type, int shardMask) {
        if (null == root) {
            return null;
        }
        for (Node2 node : root.getChildNodes()) {
            // A hidden node is skipped before the type test, so neither it nor anything under it
            // can match.
            if (!isShown(node, shardMask)) {
                continue;
            }
            if (type.isInstance(node)) {
                return type.cast(node);
            }
            T found = findTrack(node, type, shardMask);
            if (null != found) {
                return found;
            }
        }
        return null;
    }

    public static FilterTrack findFilterTrack(TixelDocument document, int shardMask) {
        return findTrack(document.getDocumentElement(), FilterTrack.class, shardMask);
    }

    /**
     * The sticker of the whole take; a placed (editable) material is not one.
     */
    public static StickerTrack findStickerTrack(Project project, int shardMask) {
        // Editable materials are StickerTracks too, so all shown stickers are gathered in document
        // order and the first one that is not editable is returned.
        for (StickerTrack track : findAll(project.getDocument().getDocumentElement(), StickerTrack.class, shardMask)) {
            if (!(track instanceof EditableMaterialTrack)) {
                return track;
            }
        }
        return null;
    }

    public static TrackGroup findEffectTracks(Project project, int shardMask) {
        return findGroupOf(project.getDocument().getDocumentElement(), EffectTrack.class, shardMask);
    }

    public static TrackGroup findStickerTracks(Project project, int shardMask) {
        return findGroupOf(project.getDocument().getDocumentElement(), EditableMaterialTrack.class, shardMask);
    }

    public static Track findDrawingTrack(Project project) {
        // With -1, the only sharded nodes skipped are those whose own mask is 0, so the drawing
        // group is found whatever views it is on.
        return findGroupOf(project.getDocument().getDocumentElement(), DrawingTrack.class, -1);
    }

    public static TextTrack[] findTextTracks(TixelDocument document) {
        return findAll(document.getDocumentElement(), TextTrack.class, -1).toArray(new TextTrack[0]);
    }

    public static ImageTrack[] findImageTracks(Project project, int shardMask) {
        return findAll(project.getDocument().getDocumentElement(), ImageTrack.class, shardMask).toArray(new ImageTrack[0]);
    }

    /**
     * The first group whose first child is of the type.
     */
    private static TrackGroup findGroupOf(Node2 root, Class<?> childType, int shardMask) {
        for (Node2 node : root.getChildNodes()) {
            // Only groups are candidates; a hidden group is skipped along with everything under
            // it.
            if (!(node instanceof TrackGroup) || !isShown(node, shardMask)) {
                continue;
            }
            TrackGroup group = (TrackGroup) node;
            // Only the first child decides: a group whose later children match is not picked,
            // though its subgroups are still searched. An empty group has a null first child,
            // which isInstance rejects.
            if (childType.isInstance(group.getFirstChild())) {
                return group;
            }
            TrackGroup found = findGroupOf(group, childType, shardMask);
            if (null != found) {
                return found;
            }
        }
        return null;
    }

    private static <T> List<T> findAll(Node2 root, Class<T> type, int shardMask) {
        List<T> found = new ArrayList<>();
        collect(root, type, shardMask, found);
        return found;
    }

    private static <T> void collect(Node2 parent, Class<T> type, int shardMask, List<T> out) {
        for (Node2 node : parent.getChildNodes()) {
            if (!isShown(node, shardMask)) {
                continue;
            }
            if (type.isInstance(node)) {
                // Unlike findTrack, this also searches inside a match, so a match nested inside
                // another match is listed after it.
                out.add(type.cast(node));
            }
            collect(node, type, shardMask, out);
        }
    }

    private static boolean isShown(Node2 node, int shardMask) {
        // Example: a track with mask 0b0101 checked against mask 0b0010 gives 0 and is hidden;
        // against 0b0100 it gives 4 and is shown. Nodes that are not ShardedTrack always pass.
        return !(node instanceof ShardedTrack) || 0 != (((ShardedTrack) node).getShardMask() & shardMask);
    }
}
