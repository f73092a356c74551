/*
 * Effects tab of the editor. It shows a thumbnail ruler of the video with colored overlays for
 * effect ranges, and a list of three effects that feeds the model's EffectTrackEditor.
 * onActivityCreated builds the ruler from the model's timeline source, attaches a
 * GradientDecoration to paint effect ranges, and reports ruler scrolling to the player. Playback
 * time scrolls the ruler. Effect-track callbacks repaint the committed groups as start gradients
 * and the pending group as an end gradient, both at the editor's current time.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.util.TPUTUtil;
import app.support.SpacingDecoration;
import com.taobao.taopai.media.AbstractMediaPlayer;

import app.support.BitmapLoader;
import app.support.GradientDecoration;
import app.support.RulerAdapter;
import app.support.RulerScrollListener;
import app.support.ToolItem;
import app.support.ToolListAdapter;

public class EffectFeatureFragment extends TPEditFeatureBaseFragment {
    private RulerAdapter timelineAdapter;
    private BitmapLoader thumbnailer;
    private ToolListAdapter effectListAdapter;
    private GradientDecoration effectTrackVisualizer;

    /**
     * Builds new items on every call, each carrying an id from 401 to 403, a title and tint color
     * read from resources, and an icon.
     */
    static final ToolItem[] getEffectList(Context context) {
        return new ToolItem[]{
                newEffect(context, 401, R.drawable.ic_audio_waveform, R.string.tp_edit_effect_vhs, R.color.vhs),
                newEffect(context, 402, R.drawable.ic_thunderbolt, R.string.tp_edit_effect_scan_lines, R.color.scan_lines),
                newEffect(context, 403, R.drawable.ic_computer_classic, R.string.tp_edit_effect_glitch, R.color.glitch),
        };
    }

    private static ToolItem newEffect(
            Context context,
            int id, @DrawableRes int iconRes, @StringRes int nameRes, @ColorRes int colorRes
    ) {
        Resources resources = context.getResources();
        ToolItem item = new ToolItem();
        item.id = id;
        item.tintColor = resources.getColor(colorRes);
        item.title = resources.getString(nameRes);
        item.iconRes = iconRes;
        return item;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EditorViewModel viewModel = getModel();
        PlayerController player = viewModel.getPlaybackController();

        EffectTrackEditor effectTrackEditor = viewModel.getEffectTrackEditor();

        Context context = getContext();
        final ToolItem[] effectList = getEffectList(context);

        thumbnailer = viewModel.getTimelineSource();
        timelineAdapter = new RulerAdapter(context, thumbnailer);

        // This must follow creation of timelineAdapter, because onTimelineChanged sets its
        // progress to the video length.
        onTimelineChanged();

        effectTrackVisualizer = new GradientDecoration(timelineAdapter);
        effectListAdapter = new ToolListAdapter(effectTrackEditor, effectList);

        effectTrackVisualizer.updateAlphas(effectList, 240);

        View view = getView();

        final RecyclerView timelineView = view.findViewById(R.id.recyclerView);
        timelineView.setAdapter(timelineAdapter);
        timelineView.addItemDecoration(new SpacingDecoration(context));
        timelineView.addItemDecoration(effectTrackVisualizer);
        // Scrolling the ruler is reported back to the player through RulerScrollListener.
        timelineView.addOnScrollListener(new RulerScrollListener(player, timelineAdapter));

        final RecyclerView effectListView = view.findViewById(R.id.file_list_view);
        effectListView.setHasFixedSize(true);
        effectListView.setAdapter(effectListAdapter);

        // Both overlays are drawn once here, after the decoration exists; later updates come only
        // through these two callbacks.
        onEffectTrackChanged();
        onEffectTrackOverlayChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = R.layout.fragment_tab_container_effect;
        return inflater.inflate(layout, container, false);
    }

    @Override
    void utTabVisible() {
        TPUTUtil.EditPage.onTabShown("Effect");
    }

    @Override
    public void onTimelineChanged() {
        EditorViewModel viewModel = getModel();
        PlayerController editor = viewModel.getPlaybackController();
        float totalDuration = editor.getVideoDurationMillis();
        timelineAdapter.setProgress(totalDuration);
    }

    @Override
    public void onTimeChanged(AbstractMediaPlayer player, long nowUs) {
        // Player time arrives in microseconds and the ruler works in milliseconds; for example,
        // 2500000 µs scrolls to 2500 ms.
        timelineAdapter.scrollToTime(nowUs / 1000f);
    }

    @Override
    protected void onEffectTrackOverlayChanged() {
        EffectTrackEditor editor = getModel().getEffectTrackEditor();
        float time = editor.getCurrentTime();
        // Paints the pending effect group up to the editor's current time.
        effectTrackVisualizer.setEndGradient(editor.getPendingEffectGroup(), time);
    }

    @Override
    protected void onEffectTrackChanged() {
        EffectTrackEditor editor = getModel().getEffectTrackEditor();
        float time = editor.getCurrentTime();
        // Paints the effect groups already in the project, using the editor's current time.
        effectTrackVisualizer.setStartGradient(editor.getProjectTrackGroup(), time);
    }
}
