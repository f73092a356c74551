/*
 * Fills a bar with one text view per record tag in the model and colours the selected tag
 * differently. A tap on a tag makes it the only selected one and rebuilds the bar. update()
 * rebuilds the bar from scratch on each call and hides it when it has no tags or the model is
 * recording. updateTopic() shows the topic title instead, but only when there is a title and no
 * tags. Both methods read the selected flags kept in the model's tag list.
 */
package com.taobao.taopai.business.record;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.recordtag.TagModel;
import com.taobao.tphome.R;

import java.util.List;

/**
 * The record page's tag bar: the record tags from the server, one of which a take is filed under
 * (a tap chooses it), or the topic's title; hidden while a take runs.
 */
public class RecordTagBinding {
    private final ViewGroup bar;
    private final RecorderModel model;
    private final TaopaiParams params;

    public RecordTagBinding(View root, RecorderModel model, TaopaiParams params) {
        this.bar = root.findViewById(R.id.taopai_record_tags);
        this.model = model;
        this.params = params;
    }

    public void update() {
        bar.removeAllViews();
        List<TagModel> tags = model.getRecordTags();
        if (tags != null) {
            for (TagModel tag : tags) {
                TextView view = new TextView(bar.getContext());
                view.setText(tag.name);
                view.setPadding(16, 8, 16, 8);
                view.setTextColor(tag.selected ? 0xFFFFB700 : 0xFFFFFFFF);
                view.setOnClickListener(v -> select(tag));
                bar.addView(view);
            }
        }
        // The bar is gone when no view was added (a null or empty tag list) or while recording,
        // even if tags exist.
        bar.setVisibility(bar.getChildCount() == 0 || model.isRecording() ? View.GONE : View.VISIBLE);
    }

    public void updateTopic() {
        if (!TextUtils.isEmpty(params.topicTitle) && (model.getRecordTags() == null || model.getRecordTags().isEmpty())) {
            // A later update() removes this title and, with still no tags, hides the bar again.
            bar.removeAllViews();
            TextView view = new TextView(bar.getContext());
            view.setText(params.topicTitle);
            view.setTextColor(0xFFFFFFFF);
            bar.addView(view);
            bar.setVisibility(View.VISIBLE);
        }
    }

    private void select(TagModel chosen) {
        for (TagModel tag : model.getRecordTags()) {
            // Identity comparison: only the tapped object ends up selected, even if another tag
            // has the same id.
            tag.selected = tag == chosen;
        }
        update();
    }
}
