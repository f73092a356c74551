/*
 * Assembles an image-editing session into a Project's document tree so it can be saved as a draft.
 * Each edited image gets a DraftSlot holding its own image, filter, paster, graffiti and mosaic
 * tracks. Setters record transform, tags, filter, path and strokes into a slot by index, mostly as
 * string extras on the tracks. build() wraps each slot's tracks in a group and sets a new group of
 * all slots as the project's root track. ensureSlots must run first, since every indexed method
 * reads slots.get(index).
 */
package com.taobao.taopai.business.draft;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.BrushStyle;
import app.support.DrawingFactory;
import app.support.GraffitiFeature;
import app.support.MosaicEditor;
import app.support.PointList;
import app.support.StrokeNode;

public class DraftDocumentBuilder {

    /**
     * Per-image set of tracks, all created in the project's document up front; pasters are
     * collected in a list and attached only when the group is built.
     */
    private class DraftSlot {

        private final Document document;
        private final TrackGroup group;
        private final ImageTrack imageTrack;
        private final DrawingTrack graffitiTrack;
        private final DrawingTrack mosaicTrack;
        private final FilterTrack filterTrack;
        private ArrayList<PasterTrack> pasters;
        {
            pasters = new ArrayList<PasterTrack>(8);
        }

        public DraftSlot(Document doc) {
            document = doc;
            imageTrack = document.createNode(ImageTrack.class);
            group = document.createNode(TrackGroup.class);
            filterTrack = document.createNode(FilterTrack.class);
            graffitiTrack = document.createNode(DrawingTrack.class);
            graffitiTrack.setName("draft_key_graffiti");
            mosaicTrack = document.createNode(DrawingTrack.class);
            mosaicTrack.setName("draft_key_mosaic");
        }

        /**
         * Child order fixes the layer order: filter, image, pasters in the order added, then
         * graffiti and mosaic last.
         */
        private TrackGroup buildGroup() {
            ProjectUtil.setRootTrack(group);
            group.appendChild( filterTrack );
            group.appendChild(imageTrack);
            for(PasterTrack paster : pasters) {
                group.appendChild(paster);
            }
            group.appendChild(graffitiTrack);
            group.appendChild(mosaicTrack);
            return group;
        }
    }

    /**
     * Slot i corresponds to the image index i passed to the setters.
     */
    private ArrayList<DraftSlot> slots;
    {
        slots = new ArrayList<>(16);
    }

    private Project project;


    public DraftDocumentBuilder(@NonNull Project proj) {
        this.project = proj;
    }

    /**
     * Only grows the list; a count at or below the current size adds nothing, and existing slots
     * are kept.
     */
    public void ensureSlots(int count) {
        TixelDocument doc = project.getDocument();
        int avail = slots.size();
        int allocation = count - avail;
        for(int i = 0; i < allocation; ++i) {
            slots.add(new DraftSlot(doc));
        }
    }

    /**
     * A null matrix returns before orientation or crop are set, so the track keeps its earlier
     * values.
     */
    public void setImageTransform(int index, Matrix matrix, int orientation, RectF bounds)
    {
        DraftSlot slot = slots.get(index);
        ImageTrack imageTrack = slot.imageTrack;
        if (imageTrack == null) {
            return;
        }
        if (matrix == null) {
            return;
        }
        imageTrack.setOrientation(orientation);
        imageTrack.setCropRect(bounds);
        // The matrix is stored as JSON text in the track extras under draft_key_matrix.
        SerializableMatrix serializableMatrix = new SerializableMatrix(matrix);
        Map<String, String> extras = extrasOf(imageTrack);
        extras.put("draft_key_matrix", JSON.toJSONString(serializableMatrix));
    }

    /**
     * Creates the extras map on first use so callers can put into it directly.
     */
    public @NonNull Map<String,String> extrasOf(Track track)
    {
        if (track.getExtras() == null) {
            track.setExtras(new HashMap<String,String>(16));
        }
        return track.getExtras();
    }

    public void setImageTags(int index, TagManager tag) {
        if (tag == null) {
            return;
        }
        DraftSlot slot = slots.get(index);
        ImageTrack imageTrack = slot.imageTrack;
        if (imageTrack == null) {
            return;
        }
        JSONArray tagJsonArray = tag.getTagsJson();
        // An empty or null tag array leaves the extras untouched instead of writing an empty
        // array.
        if (tagJsonArray != null && tagJsonArray.size() > 0) {
            Map<String, String> extras = extrasOf(imageTrack);
            extras.put("draft_key_tag", tagJsonArray.toJSONString());
        }
    }

    public void addPaster(int index, Paster paster, float scale, float rotation, Point translate) {
        DraftSlot slot = slots.get(index);
        ArrayList<PasterTrack> pasterTracks = slot.pasters;
        if (pasterTracks == null) {
            return;
        }
        // Created now but attached to the tree only in buildGroup, after the filter and image
        // tracks.
        PasterTrack pasterTrack = slot.document.createNode(PasterTrack.class);
        pasterTrack.setScale(scale);
        pasterTrack.setRotationZ(rotation, 3);
        pasterTrack.setPosition(translate);
        pasterTrack.setSourceUri(paster.getImgUrl());
        pasterTracks.add(pasterTrack);
    }

    public void setFilterInfo(int index, FilterRes1 filerInfo) {
        DraftSlot slot = slots.get(index);
        Map<String, String> extras = extrasOf(slot.filterTrack);
        // The same key is used each call, so a later filter replaces the earlier one for this
        // slot.
        extras.put("draft_key_filter_info", JSON.toJSONString(filerInfo));
    }

    public void setImagePath(int index, String outpath) {
        // Empty paths and files that don't exist on disk are skipped, leaving the track's path
        // unchanged.
        if (TextUtils.isEmpty(outpath)) {
            return;
        }
        if (!new File(outpath).exists()) {
            return;
        }
        DraftSlot slot = slots.get(index);
        slot.imageTrack.setPath(outpath);
    }

    /**
     * save draw track
     * @param index image index
     * @param strokes draw strokes
     */
    public void addGraffiti(int index, List<GraffitiFeature.GraffitiStroke> strokes)
    {
        DraftSlot slot = slots.get(index);

        DrawingTrack drawingTrack = slot.graffitiTrack;
        Document document = project.getDocument();
        DrawingFactory factory = document.getFactory(DrawingFactory.class);

        // Each stroke becomes one StrokeNode whose points are packed as x, y, size triples, so two
        // points give a 6-element array. Strokes with null points are dropped.
        for (GraffitiFeature.GraffitiStroke gnf : strokes) {
            if (gnf.points != null) {
                float[] pointsData = new float[gnf.points.size() * 3];
                for (int i = 0; i < gnf.points.size(); i++) {
                    pointsData[i * 3] = gnf.points.get(i).point.x;
                    pointsData[i * 3 + 1] = gnf.points.get(i).point.y;
                    pointsData[i * 3 + 2] = gnf.points.get(i).size;
                }
                PointList pointList = factory.createPointList(pointsData);
                StrokeNode drawingNode = document.createNode(StrokeNode.class);
                // The brush carries only the stroke paint's color.
                BrushStyle brushStyle = factory.createColorBrush(gnf.paint.getColor());
                drawingNode.setObjectProperty(1, brushStyle);
                drawingNode.setObjectProperty(3, pointList);
                drawingTrack.appendChild(drawingNode);
            }
        }
    }

    /**
     * save mosaic track
     * @param index image index
     * @param strokes mosaic strokes
     */
    public void addMosaic(int index, List<MosaicEditor.Stroke> strokes) {
        DraftSlot slot = slots.get(index);

        DrawingTrack drawingTrack = slot.mosaicTrack;
        Document document = project.getDocument();
        DrawingFactory factory = document.getFactory(DrawingFactory.class);

        // Same packing as graffiti, but the third value is the point's time, and the paint's
        // stroke width is stored on the node instead of a color.
        for (MosaicEditor.Stroke gnf : strokes) {
            if (gnf.points != null) {
                float[] pointsData = new float[gnf.points.size() * 3];
                for (int i = 0; i < gnf.points.size(); i++) {
                    pointsData[i * 3] = gnf.points.get(i).point.x;
                    pointsData[i * 3 + 1] = gnf.points.get(i).point.y;
                    pointsData[i * 3 + 2] = gnf.points.get(i).time;
                }
                PointList pointList = factory.createPointList(pointsData);
                StrokeNode drawingNode = document.createNode(StrokeNode.class);
                BrushStyle brushStyle = factory.createMosaicBrush();
                drawingNode.setFloatProperty(4, gnf.paint.getStrokeWidth());
                drawingNode.setObjectProperty(1, brushStyle);
                drawingNode.setObjectProperty(3, pointList);
                drawingTrack.appendChild(drawingNode);
            }
        }
    }

    public Project build()
    {
        // A fresh root group is created on each call, holding one child group per slot in slot
        // order.
        TrackGroup group = project.getDocument().createNode(TrackGroup.class);
        for(DraftSlot slot : slots) {
            group.appendChild(slot.buildGroup());
        }
        project.setRootTrack(group);
        return project;
    }
}
