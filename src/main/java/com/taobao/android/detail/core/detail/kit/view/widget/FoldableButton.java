package com.taobao.android.detail.core.detail.kit.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;

/**
 * A button with an icon and a text that folds to its icon and unfolds to show the text too.
 */
public class FoldableButton extends LinearLayout {

    /** Told when the button is tapped. */
    public interface OnButtonClickListener {
        void onButtonClick(FoldableButton foldButton);
    }

    private final AliImageView iconView;
    private final TextView contentView;
    private boolean folded;

    public FoldableButton(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        iconView = new AliImageView(context);
        contentView = new TextView(context);
        addView(iconView);
        addView(contentView);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public AliImageView getIconView() {
        return iconView;
    }

    public void setOnClickListener(final OnButtonClickListener listener) {
        super.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClick(FoldableButton.this);
            }
        });
    }

    public boolean isFolded() {
        return folded;
    }

    /** Folds to the icon alone. */
    public void startFold() {
        folded = true;
        contentView.setVisibility(GONE);
    }

    /** Unfolds to the icon and the text. */
    public void startUnFold() {
        folded = false;
        contentView.setVisibility(VISIBLE);
    }
}
