/*
 * Builds a full-size, half-transparent black cover in the constructor, with a white vertical sheet
 * pinned to its bottom. show adds the cover to the root frame and dismiss removes it. Whether the
 * panel is showing is read from whether the cover has a parent, so repeated show or dismiss calls
 * change nothing.
 */
package tb;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A panel of mini-program entries laid over a page: a dimmed cover over the page's foreground
 * view with a sheet at the bottom. A tap on the cover closes it.
 */
public class MiniProgramPanel {

    private final FrameLayout rootFrame;
    private final FrameLayout cover;
    /**
     * Protected so that subclasses can add their entries to the sheet.
     */
    protected final LinearLayout sheet;

    public MiniProgramPanel(FrameLayout rootFrame, View foreground) {
        this.rootFrame = rootFrame;
        cover = new FrameLayout(rootFrame.getContext());
        // The colour string is ARGB: alpha 0x80, about half of 0xFF, over black.
        cover.setBackgroundColor(Color.parseColor("#80000000"));
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sheet = new LinearLayout(rootFrame.getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        // Making the sheet clickable stops taps on it from reaching the cover, whose click
        // listener would close the panel.
        sheet.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        // Bottom gravity with wrap-content height keeps the sheet only as tall as its entries.
        cover.addView(sheet, params);
    }

    public boolean isShowing() {
        return cover.getParent() != null;
    }

    public void show() {
        if (!isShowing()) {
            rootFrame.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (isShowing()) {
            rootFrame.removeView(cover);
        }
    }
}
