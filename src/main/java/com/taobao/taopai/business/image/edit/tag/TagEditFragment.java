/*
 * Builds its view in code: an input prefilled from the "text" argument, one row per fetched hint
 * that copies its text into the input, and cancel and confirm buttons. The rows are built once
 * from tagModel, so hints show only if preFetchTagData has answered before onCreateView. Confirm
 * reads the "index", "x" and "y" arguments: a nonzero index renames that tag, otherwise a new tag
 * is added at the given point or, when either coordinate is missing, at the picture's centre. Both
 * buttons end in dismiss, which pops the back stack.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.tag.TagModel;

import io.reactivex.functions.BiConsumer;

/**
 * The tag editor over the photo editor: the text of a new tag at the tapped point (x, y of the
 * picture) or of the tag under "index". ✓ with a text adds or changes the tag in the picture's
 * tag manager; ✗ or Back closes it. The editor's tag hints (onion.tag.get) are fetched ahead and
 * handed to the consumer the pages set.
 */
public class TagEditFragment extends Fragment {

    /** The display has a cutout the editor's bars keep clear of. */
    public static boolean isCutOut;

    /**
     * Business name sent with the tag request.
     */
    private static final String TAG_BIZ_NAME = "comment";

    /**
     * Receives the confirmed tag; with none set, confirm only closes.
     */
    private TagManager tagManager;
    private boolean goodMode;
    /**
     * Only records what show and dismiss last set; it does not add or hide any view itself.
     */
    private boolean showing;
    private BiConsumer preFetchDataConsumer;
    /**
     * Latest fetched hints, read only when the view is built.
     */
    private TagModel tagModel;
    private EditText input;

    public void setTagManager(TagManager tagManager) {
        this.tagManager = tagManager;
    }

    public void setGoodMode(boolean goodMode) {
        this.goodMode = goodMode;
    }

    public void setPreFetchDataConsumer(BiConsumer consumer) {
        this.preFetchDataConsumer = consumer;
    }

    /** Asks for the tag hints once; the answer (or the error) goes to the consumer. */
    public void preFetchTagData(TaopaiParams params) {
        // The pair consumer gets either the model or the error, and the model is stored either
        // way, so a failed fetch leaves tagModel null.
        DataService.newInstance().getTags(TAG_BIZ_NAME, "")
                .subscribe((model, error) -> {
                    tagModel = model;
                    if (preFetchDataConsumer != null) {
                        preFetchDataConsumer.accept(model, error);
                    }
                });
    }

    public boolean isShow() {
        return showing;
    }

    public void show(boolean show) {
        showing = show;
    }

    public void dismiss() {
        showing = false;
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.popBackStackImmediate();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xCC000000);
        // A clickable root takes the touches that land on it, so they don't reach the editor
        // beneath.
        root.setClickable(true);
        input = new EditText(getContext());
        input.setId(R.id.tp_tag_edit_input);
        input.setTextColor(Color.WHITE);
        // Goods mode only changes the hint text.
        input.setHint(goodMode ? R.string.tp_tag_edit_goods_hint : R.string.tp_tag_edit_hint);
        Bundle args = getArguments();
        if (args != null && args.getString("text") != null) {
            input.setText(args.getString("text"));
        }
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (tagModel != null && tagModel.anchorTextDOList != null) {
            for (TagModel.AnchorText hint : tagModel.anchorTextDOList) {
                TextView row = new TextView(getContext());
                row.setText(hint.text);
                row.setTextColor(Color.WHITE);
                row.setPadding(24, 16, 24, 16);
                // A tap only fills the input; the tag is written on confirm.
                row.setOnClickListener(v -> input.setText(hint.text));
                root.addView(row);
            }
        }
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        TextView cancel = new TextView(getContext());
        cancel.setId(R.id.tp_tag_edit_cancel);
        cancel.setText(R.string.tp_image_crop_cancel);
        cancel.setTextColor(Color.WHITE);
        cancel.setPadding(32, 24, 32, 24);
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = new TextView(getContext());
        confirm.setId(R.id.tp_tag_edit_confirm);
        confirm.setText(R.string.tp_image_crop_confirm);
        confirm.setTextColor(0xFFFF5000);
        confirm.setPadding(32, 24, 32, 24);
        confirm.setOnClickListener(v -> confirm());
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        return root;
    }

    private void confirm() {
        // Trimmed, so text of only spaces counts as empty and writes nothing.
        String text = input.getText().toString().trim();
        Bundle args = getArguments();
        if (!TextUtils.isEmpty(text) && tagManager != null && args != null) {
            Tag tag = new Tag();
            tag.setTagName(text);
            // Index 0 means a new tag, since TagManager numbers tags from 1.
            int index = args.getInt("index", 0);
            if (index != 0) {
                tag.setIndex(index);
                tagManager.updateTag(null, tag);
            } else {
                tag.setDirection("right");
                // x and y are pixels of the shown picture, -1 when absent.
                tag.setRealX(args.getInt("x", -1));
                tag.setRealY(args.getInt("y", -1));
                // Without both coordinates the tag goes to the picture's centre, fractions 0.5 and
                // 0.5.
                if (tag.getRealX() == -1 || tag.getRealY() == -1) {
                    tag.setPosX(0.5f);
                    tag.setPosY(0.5f);
                }
                tagManager.addTag(null, tag);
            }
        }
        // Closes whether or not a tag was written, so empty text acts as cancel.
        dismiss();
    }
}
