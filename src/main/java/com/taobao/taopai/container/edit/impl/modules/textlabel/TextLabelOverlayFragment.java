/*
 * Draws each text label as a touchable bitmap view over the video preview and converts between
 * on-screen view bounds and the track's normalized 0-to-1 bounds. On view creation it registers a
 * requester that centres the shared selected item and adds it as a decoration. Once the container
 * has a size, it rebuilds views for decorations already present. Playback progress shows or hides
 * each view by its track time range. Tapping a view selects it and notifies the panel, deleting
 * removes view and decoration, and commit writes the view bounds back as decorations.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.view.TPSingleTouchView;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

import app.support.DecorationEditor;
import app.support.EditorStateListener;
import app.support.PlaybackController;
import app.support.TextBitmapRenderer;
import app.support.TextItem2;
import app.support.VideoEditor;

public final class TextLabelOverlayFragment extends CustomFragment<TextLabelOverlayModule> implements EditorStateListener {

    /**
     * Same list object as the parent module's, so the panel fragment sees items added or removed
     * here.
     */
    private ArrayList<TextItem2> fontViewModels;

    private ViewGroup mContainerView;

    private PlaybackController mPlayerController;
    private DecorationEditor mDecorationEditor;
    private VideoEditor mVideoEditor;

    private final TextBitmapRenderer textRasterizer = new TextBitmapRenderer();

    /**
     * Container size captured by the posted runnable after layout; the no-argument saveFonts uses
     * these, so they are 0 until that runnable runs.
     */
    private int width, height;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tp_fragment_edit_text_label_overlay, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContainerView = (ViewGroup) view;

        mVideoEditor = getModule().getHost().getSessionModule();
        mDecorationEditor = getModule().getHost().getTrackController();
        mPlayerController = getModule().getHost().getPlaybackController();

        fontViewModels = getModule().getTextLabelModule().getFontViewModels();
        getModule().getHost().addListener(this);
        // The panel sets selectedFont before calling requestFontInput, so this reads it for the
        // new view, list entry and decoration. createView runs first because it writes the track's
        // bounds before the decoration is added.
        getModule().getTextLabelModule().setFontInputRequester(() -> {
            TextTrack track = createView(getModule().getTextLabelModule().selectedFont);
            fontViewModels.add(getModule().getTextLabelModule().selectedFont);
            DecorationEditor.DecorationItem item = new DecorationEditor.DecorationItem();
            item.type = "type_font";
            item.track = track;
            mDecorationEditor.addDecoration(item);
        });

        // Posted so it runs after layout, when getWidth and getHeight return the real container
        // size instead of 0.
        mContainerView.post(new Runnable() {
            @Override
            public void run() {
                reconstructExistFont(mContainerView.getWidth(), mContainerView.getHeight());
                width = mContainerView.getWidth();
                height = mContainerView.getHeight();
            }
        });
    }

    /**
     * Rasterizes the item's text, centres it both in normalized project coordinates and on screen,
     * then adds the view to the container. The normalized width is bitmap width over project
     * width: a 200-pixel bitmap on a 1000-wide project gives 0.2, so left and right become 0.4 and
     * 0.6. The on-screen scale is that fraction times the container width over the bitmap width,
     * so a 500-wide container gives 0.2*500/200 = 0.5.
     */
    private TextTrack createView(TextItem2 textItem) {
        TPSingleTouchView textView = new TPSingleTouchView(getContext());

        Bitmap fontBitmap = textRasterizer.renderText(textItem.textTrack.getText(), textItem.textTrack.getFontSize(), textItem.textTrack.getTextColor(), textItem.textTrack.getTypeface());
        textView.setImageBitmap(fontBitmap);
        textView.setOnDeleteListener(new DeleteListener(textView));
        textView.setOnClickListener(new FontSelectListener(textView));

        int videoProjectWidth = mVideoEditor.getWidth();
        int videoProjectHeight = mVideoEditor.getHeight();

        int containerWidth = mContainerView.getWidth();

        float widthRatio = (float)fontBitmap.getWidth() / videoProjectWidth;
        float heightRatio = (float)fontBitmap.getHeight() / videoProjectHeight;

        TextTrack textTrack = textItem.textTrack;
        ProjectUtil.setLeft(textTrack, 0.5f - widthRatio/2);
        ProjectUtil.setRight(textTrack,0.5f + widthRatio/2);
        ProjectUtil.setTop(textTrack,0.5f - heightRatio/2);
        ProjectUtil.setBottom(textTrack,0.5f + heightRatio/2);

        float scale = widthRatio * containerWidth / fontBitmap.getWidth();

        textView.setCenterPoint(new PointF(containerWidth / 2f, mContainerView.getHeight() / 2f));
        textView.setImageScale(scale);

        textItem.touchView = textView;
        fontViewCreated(textItem);
        return textTrack;
    }


    /**
     * Hides the font decorations, then builds one non-editable touch view per font decoration. It
     * returns before clearing the list when there are none. Scale is the normalized width times
     * the container width over the bitmap width. The centre is the midpoint of the normalized
     * bounds times the container size: left 0.4, right 0.6 and width 1000 give x = 500. Afterwards
     * it selects the last item, attaches all views, applies visibility for the current playback
     * position and pushes the tracks to the track group.
     */
    public void reconstructExistFont(int width, int height){
        mDecorationEditor.setDecorationsVisible("type_font", false);
        List<DecorationEditor.DecorationItem> list = mDecorationEditor.getDecorations("type_font");
        if(list == null || list.size() == 0){
            return;
        }
        fontViewModels.clear();
        for (DecorationEditor.DecorationItem item : list){
            TextTrack track = (TextTrack) item.track;
            TPSingleTouchView touchView = new TPSingleTouchView(getContext());
            Bitmap croppedFontBitmap = textRasterizer.renderText(track.getText(), track.getFontSize(), track.getTextColor(), track.getTypeface());
            touchView.setImageBitmap(croppedFontBitmap);
            float scale = (track.getRightValue() - track.getLeftValue()) / croppedFontBitmap.getWidth() * width;
            touchView.setImageScale(scale);
            float xPosition = (track.getLeftValue() + track.getRightValue()) * width / 2;
            float yPosition = (track.getTopValue() + track.getBottomValue()) * height / 2;
            touchView.setCenterPoint(new PointF(xPosition, yPosition));


            TextItem2 textItem = new TextItem2();
            textItem.textTrack = track;
            textItem.touchView = touchView;
            fontViewModels.add(textItem);
            touchView.setOnDeleteListener(new DeleteListener(touchView));
            touchView.setOnClickListener(new FontSelectListener(touchView));
            touchView.setEditable(false);
        }
        // The index is valid because the list was cleared and one item was added per decoration,
        // so its size equals list.size().
        getModule().getTextLabelModule().selectedFont = fontViewModels.get(list.size() - 1);
        getModule().getTextLabelModule().selectedFont.touchView.setEditable(true);
        fontAttachViews(fontViewModels);
        preViewFonts(mPlayerController.getPosition());
        updateEffectPoint();
    }


    /**
     * Applies every item's text track to the session's current track group through ProjectUtil.
     */
    public void updateEffectPoint(){
        TrackGroup trackGroup =  mVideoEditor.getTrackGroup();

        for (TextItem2 textItem : fontViewModels){
            ProjectUtil.applyToTrackGroup(textItem.textTrack, trackGroup);
        }
    }

    /**
     * 布局中attach所有view用于展示Font
     */
    public void fontAttachViews(ArrayList<TextItem2> fontViewModels) {
        if (fontViewModels == null || fontViewModels.size() == 0) {
            return;
        }
        for (TextItem2 textItem : fontViewModels) {
            mContainerView.addView(textItem.touchView);
        }
    }


    /**
     * Depends on the container size captured by the runnable posted in onViewCreated.
     */
    public void saveFonts() {
        saveFonts(width, height);
    }

    public void saveFonts(int width, int height) {
        // All font decorations are removed first and one is re-added per item, so afterwards the
        // decorations match fontViewModels in order.
        mDecorationEditor.removeDecorations("type_font");

        for (TextItem2 item : fontViewModels) {
            TPSingleTouchView touchView = item.touchView;
            int touchLeft = touchView.getLeft();
            int touchTop = touchView.getTop();
            int touchRight = touchView.getRight();
            int touchBottom = touchView.getBottom();
            //右下角的button的点
            int controllerWidth = touchView.getControlWidth();
            int controllerHeight = touchView.getControlHeight();
            // Trims half the control size from every side before normalizing. For example, left
            // 100, right 300 and control width 40 give 120 and 280, stored as 0.12 and 0.28 on a
            // 1000-wide container.
            touchLeft += controllerWidth / 2;
            touchTop += controllerHeight / 2;
            touchRight -= controllerWidth / 2;
            touchBottom -= controllerHeight / 2;


            ProjectUtil.setLeft(item.textTrack, touchLeft / (float) width);
            ProjectUtil.setTop(item.textTrack, touchTop / (float) height);
            ProjectUtil.setRight(item.textTrack, touchRight / (float) width);
            ProjectUtil.setBottom(item.textTrack, touchBottom / (float) height);

            DecorationEditor.DecorationItem decorationItem = new DecorationEditor.DecorationItem();
            decorationItem.type = "type_font";
            decorationItem.track = item.textTrack;
            mDecorationEditor.addDecoration(decorationItem);
        }
    }

    /**
     * createView calls this as its last step, so a new label is on screen before its track is
     * returned.
     */
    public void fontViewCreated(TextItem2 item) {
        mContainerView.addView(item.touchView);
    }

    @Override
    public void onEditorDataChanged(String category) {

    }

    @Override
    public void onPlayStateChanged(String type, Object object) {
        // Only the progress event is handled; its payload is the playback position as an Integer.
        switch (type) {
            case "state_player_video_progress":
                Integer progress = (Integer) object;
                preViewFonts((progress));
                break;
        }
    }

    @Override
    public void onCommandResponse(String action, Object object) {

    }

    /**
     * A view is visible when start <= progress < end, so a label shows at its start time but not
     * at its end time. Each call also turns edit mode off on every view.
     */
    private void preViewFonts(int progress) {
        if (fontViewModels != null && fontViewModels.size() != 0) {
            for (TextItem2 textItem : fontViewModels) {
                if (ProjectUtil.getStartTime(textItem.textTrack) <= progress && progress < ProjectUtil.getEndTime(textItem.textTrack)) {
                    textItem.touchView.setVisibility(View.VISIBLE);
                } else {
                    textItem.touchView.setVisibility(View.GONE);
                }
                if (textItem.touchView.isEditable()) {
                    textItem.touchView.setEditable(false);
                }
            }
        }
    }

    /**
     * Sets edit mode on the view and forwards the change through the parent module to the panel's
     * font listener.
     */
    private void setFontEditable(@NonNull TextItem2 selectedFont, boolean show) {
        selectedFont.touchView.setEditable(show);
        getModule().getTextLabelModule().notifyFontSelectionChanged(selectedFont, show);
    }

    /**
     * Unregisters the requester and the host listener set up in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getModule().getTextLabelModule().clearFontInputRequester();
        getModule().getHost().removeListener(this);
    }

    @Override
    public void commit() {
        super.commit();
        saveFonts();
    }

    /**
     * Keeps the view it is attached to so the matching item can be found by identity.
     */
    private class DeleteListener implements TPSingleTouchView.TouchActionListener {
        TPSingleTouchView view;

        public DeleteListener(TPSingleTouchView view) {
            this.view = view;
        }

        @Override
        public void onDeleteClicked() {

            getModule().getTextLabelModule().notifyFontRemoved();
            //先移除视图
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
            for (int i = 0; i < fontViewModels.size(); i++) {
                TextItem2 textItem = fontViewModels.get(i);
                if (textItem.touchView == view) {
                    fontViewModels.remove(textItem);
                    DecorationEditor.DecorationItem decorationItem = new DecorationEditor.DecorationItem();
                    decorationItem.type = "type_font";
                    decorationItem.track = textItem.textTrack;
                    mDecorationEditor.removeDecoration(decorationItem);
                    break;
                }

            }
        }
    }

    private class FontSelectListener implements View.OnClickListener {
        TPSingleTouchView view;

        public FontSelectListener(TPSingleTouchView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            mPlayerController.pause();
            for (TextItem2 textItem : fontViewModels) {
                if (textItem.touchView != view) {
                    textItem.touchView.setEditable(false);
                    continue;
                }
                getModule().getTextLabelModule().selectedFont = textItem;
                setFontEditable(textItem, true);
            }
        }
    }

}
