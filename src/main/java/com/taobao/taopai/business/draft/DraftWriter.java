package com.taobao.taopai.business.draft;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.container.image.impl.module.graffiti.GraffitiView;
import com.taobao.taopai.container.image.impl.module.mosaic.MosaicView;

/**
 * Collects what the photo-edit overlays save of one page (brush and mosaic strokes, tags,
 * stickers); the page's
 * host reads them back when it writes the draft.
 */
public class DraftWriter extends DraftPlaceholder {

    private final List<GraffitiView.StrokeSegment> segments = new ArrayList<>();

    private final List<MosaicView.MosaicSegment> mosaicSegments = new ArrayList<>();

    public void addSegments(List<GraffitiView.StrokeSegment> list) {
        if (list != null) segments.addAll(list);
    }

    public void writeMosaicSegments(List<MosaicView.MosaicSegment> list) {
        if (list != null) mosaicSegments.addAll(list);
    }

    public List<GraffitiView.StrokeSegment> getSegments() {
        return segments;
    }

    public List<MosaicView.MosaicSegment> getMosaicSegments() {
        return mosaicSegments;
    }

    private TagManager tags;

    public void setTags(int index, TagManager tags) {
        this.tags = tags;
    }

    public TagManager getTags() {
        return tags;
    }

    /** A sticker of the page with its scale, rotation (degrees) and centre. */
    public static class PlacedPaster {
        public final Paster paster;
        public final float scale;
        public final float degree;
        public final Point center;

        PlacedPaster(Paster paster, float scale, float degree, Point center) {
            this.paster = paster;
            this.scale = scale;
            this.degree = degree;
            this.center = center;
        }
    }

    private final List<PlacedPaster> pasters = new ArrayList<>();

    public void writePaster(int index, Paster paster, float scale, float degree, Point center) {
        pasters.add(new PlacedPaster(paster, scale, degree, center));
    }

    public List<PlacedPaster> getPasters() {
        return pasters;
    }

    private Project project;

    private int type;

    private String imagePath;

    private FilterRes1 filter;

    public DraftWriter() {
    }

    /** A writer for one page of the refactored photo editor, built into the page's project. */
    public DraftWriter(Project project) {
        this.project = project;
    }

    /** The kind of draft (1: a photo). */
    public void setType(int type) {
        this.type = type;
    }

    /** Forgets what was written for the page before (the editor writes one page, slot 0). */
    public void reset(int index) {
        segments.clear();
        mosaicSegments.clear();
        pasters.clear();
        tags = null;
        imagePath = null;
        filter = null;
    }

    public void setImagePath(int index, String path) {
        this.imagePath = path;
    }

    public void setFilter(int index, FilterRes1 filter) {
        this.filter = filter;
    }

    /** The project holding the page: its picture, filter, tags and stickers (DraftDocumentBuilder's slot 0). */
    public Project build() {
        DraftDocumentBuilder document = new DraftDocumentBuilder(project);
        document.ensureSlots(1);
        document.setImagePath(0, imagePath);
        document.setFilterInfo(0, filter);
        document.setImageTags(0, tags);
        for (PlacedPaster placed : pasters) {
            document.addPaster(0, placed.paster, placed.scale, placed.degree, placed.center);
        }
        return document.build();
    }
}
