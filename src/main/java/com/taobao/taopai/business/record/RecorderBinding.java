package com.taobao.taopai.business.record;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.taopai.clip.ClipTimeline;
import com.taobao.tphome.R;

/**
 * The record page's entries as the recording goes: the top bar hides while a take runs or a panel
 * is open, the preview entry shows once a clip is kept, a template locks the music and speed
 * entries, and a Q&A topic shows its title.
 */
public class RecorderBinding {
    private final RecorderModel model;
    private final ClipTimeline clips;
    private final View topBar;
    private final View controller;
    private final View previewEntry;
    private final TextView topicTitle;
    private final View[] lockedEntries;
    private boolean panelShowing;

    public RecorderBinding(Activity activity, RecorderModel model, ClipTimeline clips) {
        this.model = model;
        this.clips = clips;
        topBar = activity.findViewById(R.id.taopai_recorder_video_topfunction_layout);
        controller = activity.findViewById(R.id.taopai_recorder_video_recorder_controller);
        previewEntry = activity.findViewById(R.id.taopai_record_video_preview);
        topicTitle = activity.findViewById(R.id.taopai_record_topic_title);
        lockedEntries = new View[] {activity.findViewById(R.id.img_add_music),
                activity.findViewById(R.id.taopai_recorder_shift_speed_text)};
    }

    public void setOnPreviewClickListener(View.OnClickListener listener) {
        previewEntry.setOnClickListener(listener);
    }

    public void update() {
        topBar.setVisibility(model.isRecording() || panelShowing ? View.INVISIBLE : View.VISIBLE);
        controller.setVisibility(panelShowing ? View.INVISIBLE : View.VISIBLE);
    }

    public void updatePreviewEntry() {
        previewEntry.setVisibility(!clips.isEmpty() && !model.isRecording() ? View.VISIBLE : View.GONE);
    }

    public void setPanelShowing(boolean showing) {
        panelShowing = showing;
        update();
    }

    public void lockEntries() {
        for (View entry : lockedEntries) {
            entry.setEnabled(false);
        }
    }

    public void setTopicTitle(String title) {
        topicTitle.setText(title);
        topicTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }
}
