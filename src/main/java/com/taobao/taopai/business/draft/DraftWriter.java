package com.taobao.taopai.business.draft;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.TagManager;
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
}
