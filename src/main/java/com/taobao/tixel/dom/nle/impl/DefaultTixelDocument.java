/*
 * Holds a root track group, the duration, the canvas size and the metadata, and makes new nodes.
 * createNode matches the requested interface by exact class identity and builds its default class.
 * adoptNode returns the node unchanged, and getFactory hands out a fresh DrawingFactory. The root
 * exists from construction, so tracks can be added to it right away.
 */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import app.support.DefaultStrokeNode;
import app.support.DrawingFactory;
import app.support.StrokeNode;

/**
 * The document the editor builds: a root track group and the timeline's duration. createNode makes the track kinds the document knows and stroke nodes, and null for any other; getFactory gives the DrawingFactory of the strokes' values.
 */
public class DefaultTixelDocument implements TixelDocument {

    /**
     * Created with the document and final, so getDocumentElement returns this same group on every
     * call.
     */
    private final TrackGroup root = new DefaultTrackGroup();

    /**
     * The duration and canvas size start at 0, and the metadata at null, until their setters run.
     */
    private float duration;
    private int width;
    private int height;
    private Metadata metadata;

    @Override
    public <T extends Node2> T adoptNode(T node) {
        // Returns the node as given; nothing about it is changed here.
        return node;
    }

    @Override
    public <T extends Node2> T createNode(Class<T> cls) {
        Node2 node;
        // Matching is by exact class, so an implementing class such as DefaultVideoTrack.class
        // does not match and gets null.
        if (cls == VideoTrack.class) {
            node = new DefaultVideoTrack();
        } else if (cls == TrackGroup.class) {
            node = new DefaultTrackGroup();
        } else if (cls == AnimationTrack.class) {
            node = new DefaultAnimationTrack();
        } else if (cls == EffectTrack.class) {
            node = new DefaultEffectTrack();
        } else if (cls == FilterTrack.class) {
            node = new DefaultFilterTrack();
        } else if (cls == StickerTrack.class) {
            node = new DefaultStickerTrack();
        } else if (cls == DrawingTrack.class) {
            node = new DefaultDrawingTrack();
        } else if (cls == SkinBeautifierTrack.class) {
            node = new DefaultSkinBeautifierTrack();
        } else if (cls == TextTrack.class) {
            node = new DefaultTextTrack();
        } else if (cls == FaceShaperTrack.class) {
            node = new DefaultFaceShaperTrack();
        } else if (cls == ImageTrack.class) {
            node = new DefaultImageTrack();
        } else if (cls == PasterTrack.class) {
            node = new DefaultPasterTrack();
        } else if (cls == StrokeNode.class) {
            node = new DefaultStrokeNode();
        } else {
            // An unknown class gives null rather than an exception, so callers must check the
            // result.
            return null;
        }
        // The cast checks the made node against the requested type at run time.
        return cls.cast(node);
    }

    @Override
    public TrackGroup getDocumentElement() {
        return root;
    }

    @Override
    public <T> T getFactory(Class<T> cls) {
        // A new DrawingFactory on each call, so two calls give distinct objects; any other class
        // gives null.
        return cls == DrawingFactory.class ? cls.cast(new DrawingFactory()) : null;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Both sides are stored as given in one call.
     */
    @Override
    public void setCanvasSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Metadata getMetadata() {
        return metadata;
    }

    @Override
    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }
}
