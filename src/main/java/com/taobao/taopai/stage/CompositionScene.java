/*
 * Builds and rebuilds the render tree for a composition. The scene root holds one group whose
 * first children are a base texture, an overlay group and a track preview, and text and image
 * elements are appended after them. setTextTracks and setImageTracks each remove and release the
 * elements they made last time before building new ones, so repeated calls replace elements rather
 * than add to them. Text bounds are computed from the scene size at the moment the tracks are set.
 * trackInfo and timeline carry effect settings that StageRenderer2.renderFrame reads.
 */
package com.taobao.taopai.stage;

import android.text.TextUtils;

import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.TextTrack;

import app.support.Logger6;
import app.support.TextBitmapRenderer;

/**
 * Scene graph holding text, image and track elements.
 */
class CompositionScene {
    /**
     * One renderer shared by every text element this scene creates.
     */
    final TextBitmapRenderer bitmapFactory = new TextBitmapRenderer();
    final java.util.ArrayList<TextTextureElement> textElements = new java.util.ArrayList<>();
    final java.util.ArrayList<TextureElement> imageElements = new java.util.ArrayList<>();
    // Used to drive the secondary GPU pipeline stage.
    final LabeledElement textureInfo = new LabeledElement();
    // Used to drive the primary GPU pipeline stage.
    final com.taobao.taopai.stage.SkinBeautifierState trackInfo = new com.taobao.taopai.stage.SkinBeautifierState();
    final com.taobao.taopai.stage.FaceShaperParams timeline = new com.taobao.taopai.stage.FaceShaperParams();
    /**
     * Starts at 1 rather than 0, so text bounds computed before setSize are scaled by 1.
     */
    private int width = 1;
    private int height = 1;
    final SceneElement sceneElement = new SceneElement();
    final GroupElement rootGroup = new GroupElement();
    final TextureElement baseTexture;
    final GroupElement overlayGroup;
    final com.taobao.taopai.stage.TrackPreview trackPreview;

    /**
     * Child order is fixed here: base texture, then overlay group, then track preview. Text and
     * image elements appended later come after all three.
     */
    CompositionScene() {
        sceneElement.appendChild(rootGroup);

        baseTexture = new TextureElement();
        baseTexture.setAlpha(Float.NaN);
        rootGroup.appendChild(baseTexture);

        overlayGroup = new GroupElement();
        rootGroup.appendChild(overlayGroup);

        trackPreview = new TrackPreview();
        rootGroup.appendChild(trackPreview);

        baseTexture.setAlpha(Float.NaN);
    }

    /**
     * Only text tracks set after this call use the new size. Existing text elements keep the
     * bounds computed earlier.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        trackPreview.setSize(width, height);
    }

    /**
     * A track is kept only if its shard mask shares a bit with shardMask. For example, shardMask
     * 0b01 drops a track with mask 0b10 and keeps one with mask 0b11. A null array just clears the
     * old elements.
     */
    public void setTextTracks(TextTrack[] textTracks, int shardMask) {
        // remove prior elements
        for (TextTextureElement element : textElements) {
            rootGroup.removeChild(element);
            element.release();
        }
        // clear list
        textElements.clear();

        if (null == textTracks) {
            return;
        }

        // create new elements
        for (TextTrack textTrack : textTracks) {
            if (0 == (textTrack.getShardMask() & shardMask)) {
                Logger6.info("Composition", "ignored masked TextElement: %s", textTrack.getName());
                continue;
            }

            TextTextureElement element = new TextTextureElement(bitmapFactory);
            // Text and style are only stored on the element here. The bitmap is rendered later by
            // the element itself.
            element.setText(textTrack.getText());
            element.setTextStyle(textTrack.getFontSize(), textTrack.getTextColor(), textTrack.getTypeface());
            rootGroup.appendChild(element);

            element.setInPoint(textTrack.getInPoint());
            element.setOutPoint(textTrack.getOutPoint());

            // Each edge is the track's value times the scene size. At width 720 and height 1280,
            // left 0.25 and top 0.5 give a position of (180, 640).
            element.setBounds(
                    width * textTrack.getLeftValue(),
                    height * textTrack.getTopValue(),
                    width * textTrack.getRightValue(),
                    height * textTrack.getBottomValue()
            );

            textElements.add(element);
        }
    }

    /**
     * Adds ImageTracks to the scene. One element is added to the render graph for
     * each ImageTrack that has a path.
     */
    public void setImageTracks(ImageTrack[] imageTracks) {
        // remove prior elements
        for (TextureElement element : imageElements) {
            rootGroup.removeChild(element);
            element.release();
        }
        // clear list
        imageElements.clear();

        if (null == imageTracks) {
            return;
        }

        // create new elements
        for (ImageTrack imageTrack : imageTracks) {
            String path = imageTrack.getPath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            final TextureElement element = new TextureElement();
            rootGroup.appendChild(element);
            element.setBitmapPath(path);
            // Size and position are passed through from the track without scaling by the scene
            // size, unlike text bounds.
            element.setSize(imageTrack.getWidth(), imageTrack.getHeight());
            element.setPosition(imageTrack.getPositionX(), imageTrack.getPositionY());
            imageElements.add(element);
        }
    }

    /**
     * The preview is hidden whenever the track is null, so callers can clear it by passing null.
     */
    public void setTrack(Track track) {
        trackPreview.setTrack(track);
        trackPreview.setVisible(null != track);
    }

    public void update() {
        sceneElement.release();
    }
}
