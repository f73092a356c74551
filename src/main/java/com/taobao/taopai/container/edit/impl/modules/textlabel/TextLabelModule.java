/*
 * Acts as the parent module that lazily creates and caches one overlay module and one panel
 * module, giving each a back-reference to itself. It holds the state they share: the list of text
 * items and the current selection. The two sides talk through callbacks stored here. The overlay
 * fragment registers a FontInputRequester so the panel can ask it to place the selected item. The
 * panel fragment registers a FontListener so the overlay can report selection changes and
 * deletions. Each slot holds one handler, and calls made while a slot is empty do nothing.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import app.support.ModuleBase;
import app.support.ModuleManager2;
import app.support.TextItem2;

public final class TextLabelModule extends ModuleManager2 {

    /**
     * Handed out by reference, so both fragments work on this same list and see each other's adds,
     * clears and removes.
     */
    private ArrayList<TextItem2> fontViewModels = new ArrayList<>();

    /**
     * The panel fragment sets this before calling requestFontInput, and the overlay's requester
     * reads it. It is null until text is entered or fonts are rebuilt.
     */
    public TextItem2 selectedFont;

    private FontInputRequester fontInputRequester;
    private FontListener fontListener;

    private TextLabelPanelModule panelModule;
    private TextLabelOverlayModule overlayModule;


    @Override
    protected ModuleBase createModule(String name) {
        if ("Label-overlay".equals(name)) {
            if(overlayModule == null) {
                overlayModule = new TextLabelOverlayModule();
                overlayModule.setTextLabelModule(this);
            }
            return overlayModule;
        } else if ("Label-panel".equals(name)) {
            if(panelModule == null) {
                panelModule = new TextLabelPanelModule();
                panelModule.setTextLabelModule(this);
            }
            return panelModule;
        } else {
            return null;
        }
    }

    public ArrayList<TextItem2> getFontViewModels() {
        return fontViewModels;
    }

    public void requestFontInput() {
        if(fontInputRequester != null) {
            fontInputRequester.addFont();
        }
    }

    public void notifyFontSelectionChanged(@NonNull TextItem2 selectedFont, boolean show) {
        if(fontListener != null) {
            fontListener.onFontSelectionChanged(selectedFont, show);
        }
    }

    public void notifyFontRemoved() {
        if(fontListener != null) {
            fontListener.onFontRemoved();
        }
    }

    public interface FontInputRequester {

        void addFont();

    }

    public void setFontInputRequester(FontInputRequester requester) {
        this.fontInputRequester = requester;
    }

    public void clearFontInputRequester() {
        this.fontInputRequester = null;
    }

    public interface FontListener {

        void onFontSelectionChanged(TextItem2 selectedFont, boolean show);

        void onFontRemoved();

    }

    public void setFontListener(FontListener listener) {
        this.fontListener = listener;
    }
    public void clearFontListener() {
        this.fontListener = null;
    }

}
