/*
 * Connects the seek-line trimming widget on a cut screen to the editor's playback controller and
 * view model. The constructor wires the widget's callbacks. Dragging seeks and pauses the player.
 * Releasing seeks again and, unless the release reports the end, applies the selected range
 * through applyCutRange. The outside playback callbacks (onProgressChanged, onPlayStateChanged,
 * refreshPosition) push the player's position and play state back into the widget. applyCutRange
 * remembers the last applied bounds so that the same range is not applied twice in a row.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.taobao.taopai.business.edit.CutFeatureFragment;
import com.taobao.taopai.business.edit.CutHost;
import com.taobao.taopai.business.edit.EditorViewModel;
import com.taobao.taopai.business.edit.PlayerController;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.media.AbstractMediaPlayer;

public class CutPreviewManager {

    private SeekLineLayout seekLine;
    private final Context context;
    private final PlayerController controller;
    private final EditorViewModel editor;
    private final CutHost host;
    private final CutFeatureFragment fragment;
    long lastLeftMillis = 0;
    long lastRightMillis = 0;

    public CutPreviewManager(CutFeatureFragment fragment,View rootView, EditorViewModel vm){
        this.fragment = fragment;
        this.editor = vm;
        // The fragment's activity must implement CutHost, or this cast throws a ClassCastException
        // at construction.
        this.host = (CutHost) fragment.getActivity();
        this.controller = vm.getPlaybackController();
        this.context = fragment.getContext();
        seekLine = rootView.findViewById(R.id.slide_seek_line);
        seekLine.setAutoPlay(true);


        seekLine.initData(
            editor.getEditSession(),
            editor.getDuration(),
            editor.getDuration()
        );
        seekLine.setSeekTimelineCallback(
            new SeekLineLayout.SeekTimelineCallback() {
                @Override
                public void onSeekStart(int timeMillis) {
                    if(controller !=null) {
                        // The widget reports milliseconds and the controller takes seconds, so
                        // 2500 ms seeks to 2.5.
                        controller.seekTo(timeMillis / 1000f);
                        controller.pause();
                    }
                }

                @Override
                public void onSeekEnd(int timeMillis, boolean isEnd) {
                    if(controller != null) {
                        controller.seekTo(timeMillis / 1000f);
                    }
                    if(!isEnd){
                        applyCutRange();
                    }
                }

                @Override
                public void onShortSelection(long minHop) {
                    // Shows a fixed toast when the widget reports a selection that is too short;
                    // minHop is not used.
                    ToastUtil.show(context, "3\u79d2\u4ee5\u4e0b\u89c6\u9891\u4e0d\u652f\u6301\u88c1\u526a");
                }
            }
        );
    }


    public void onProgressChanged(long position) {
        Logger5.error("TPCutPreviewManager", "progressChanged: "+controller.getPositionMillis());
        // The position argument is ignored; the widget gets the controller's current millisecond
        // position instead.
        int time = controller.getPositionMillis();
        if(seekLine != null){
            seekLine.updateCurrentTimeMillis(time);
        }
    }

    public void onPlayStateChanged(AbstractMediaPlayer player) {
        if(player.isPlaying()){
            seekLine.setTargetPlaying(true);
        }else {
            seekLine.setTargetPlaying(false);

        }
    }

    public void refreshPosition() {
        if(seekLine != null){
            seekLine.positionAnim();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void applyCutRange() {
        // Returns early when both bounds equal the last applied ones. The progress values are
        // multiplied by 1000 here and when stored below, so the two sides match: a left bound of 3
        // is stored and compared as 3000.
        if(lastLeftMillis == seekLine.getLeftProgress()*1000L && lastRightMillis == seekLine.getRightProgress()*1000L) return;
        long leftProgress = seekLine.getLeftProgress();
        long rightProgress = seekLine.getRightProgress();
        boolean success = editor.applyTrimRange(leftProgress,rightProgress);

        // The bounds are recorded even when the editor rejected them, so an unchanged failing
        // range is not retried.
        lastLeftMillis = seekLine.getLeftProgress()*1000L;
        lastRightMillis = seekLine.getRightProgress()*1000L;
        // onCutFinish runs only when the editor accepted the range, but the cut is tracked either
        // way.
        if (success) {
            host.onCutFinish();
        }
        TPUTUtil.editTracker.trackCut();
    }
}
