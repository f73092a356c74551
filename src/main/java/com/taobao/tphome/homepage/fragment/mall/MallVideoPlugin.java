/*
 * Plays two videos in turn inside the mall head layout. startPlayback posts a task to the main
 * thread that runs 100 ms later. The task scans the visible cells of the Tangram container for
 * DinamicX root views that hold the widgets VIDEO_VIEW_1 and VIDEO_VIEW_2, and starts the second
 * video. Each video's lifecycle listener starts the other when its onDestroy fires. stopPlayback
 * cancels pending tasks and stops and forgets both views. Mounting the matching cell, becoming
 * visible and refreshing each trigger playback.
 */
package com.taobao.tphome.homepage.fragment.mall;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.homeai.view.video.PureVideoView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;

import app.support.AbstractCellListener;
import app.support.NestedIntStore;
import app.support.PlayerLifecycle;
import app.support.TangramContainer;

public class MallVideoPlugin extends AbstractCellListener {

    public static final String TAG = "MallVideoPlugin";
    public static final String VIDEO_VIEW_1 = "TPSimpleVideoView1";
    public static final String VIDEO_VIEW_2 = "TPSimpleVideoView2";

    private PureVideoView videoView1;
    private PureVideoView videoView2;
    /**
     * Starts as true so a cell mounted before any visibility event can still play.
     */
    private boolean visible = true;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so the plugin does not keep the activity alive. Its hashCode is the key removed
     * from NestedIntStore.
     */
    private WeakReference<Activity> activityRef;

    public MallVideoPlugin(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void afterMountView(BaseCell baseCell, View view) {
        // Only a cell whose b field equals this layout name starts playback.
        if (baseCell.b.equals("tphmall_home_head_space_one_with_two")) {
            startPlayback();
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        // Stored because the delayed task reads the flag when it runs, not when it is posted.
        this.visible = visible;
        if (visible) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }

    @Override
    public void onRefresh(boolean refresh) {
        // Stopping first cancels pending tasks and clears both views, so the start that follows
        // scans the cells again.
        stopPlayback();
        startPlayback();
    }

    public void startPlayback() {
        // The 100 ms delay gives the container time to lay out before positions are read. The task
        // runs on the main looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TangramContainer container = getLayoutContainer();
                if (container == null || !visible) {
                    String message = "play fail: layoutContainer=" + container + ", visible=" + visible;
                    return;
                }
                int firstPos = container.getFirstVisiblePosition();
                int lastPos = container.getLastVisiblePosition();


                // Clamps to the last cell index. With 5 cells and lastPos 8, last is 4.
                int last = Math.min(container.getCells().size() - 1, lastPos);

                // An empty cell list ends the task before any cell is read.
                if (container.getCells().size() == 0) {
                    return;
                }

                // A negative first position is raised to 0, so indexing starts at the first cell.
                int first = Math.max(firstPos, 0);

                for (int i = first; i <= last; i++) {
                    // Only views that are DXRootView instances are searched for the video widgets.
                    View view = container.createView(container.getCells().get(i));
                    if (view != null && (view instanceof DXRootView)) {
                        DXRootView dxRootView = (DXRootView) view;
                        // A match in a later cell overwrites one found earlier, so the last
                        // matching cell wins.
                        DXWidgetNode video_1 = dxRootView.getFlattenWidgetNode().queryWidgetNodeByUserId(VIDEO_VIEW_1);
                        if (video_1 != null) {
                            View videoViewObj = (View) video_1.getWRView().get();
                            if (videoViewObj instanceof PureVideoView) {
                                videoView1 = (PureVideoView) videoViewObj;
                                // Looping is turned off so each video ends and the listener can
                                // start the other one.
                                videoView1.setLoop(false);
                            }
                        }
                        DXWidgetNode video_2 = dxRootView.getFlattenWidgetNode().queryWidgetNodeByUserId(VIDEO_VIEW_2);
                        if (video_2 != null) {
                            View videoViewObj = (View) video_2.getWRView().get();
                            if (videoViewObj instanceof PureVideoView) {
                                videoView2 = (PureVideoView) videoViewObj;
                                videoView2.setLoop(false);
                            }
                        }
                    }
                }
                // the two videos take turns: when one reports back, the other starts
                if (videoView1 != null && videoView2 != null && !videoView1.isPlaying() && !videoView2.isPlaying()) {
                    // The second video plays first, and the first waits for the second's listener.
                    videoView2.startPlay();
                    // The listener reads the videoView1 field when it fires, not when it is set.
                    // It also removes the NestedIntStore key for the activity if the activity
                    // still exists.
                    videoView2.setBizVideoEventListener(new PlayerLifecycle() {
                        @Override
                        public void onDestroy() {
                            if (activityRef.get() != null) {
                                NestedIntStore.getInstance().removeKey(activityRef.get().hashCode());
                            }
                            videoView1.startPlay();
                        }

                    });
                    // Mirrors the other listener, so when this video's onDestroy fires, the second
                    // video starts again.
                    videoView1.setBizVideoEventListener(new PlayerLifecycle() {
                        @Override
                        public void onDestroy() {
                            if (activityRef.get() != null) {
                                NestedIntStore.getInstance().removeKey(activityRef.get().hashCode());
                            }
                            videoView2.startPlay();
                        }
                    });

                } else {
                    String message = "play fail: videoView1=" + videoView1
                            + ", videoView2=" + videoView2
                            + ", videoView1.isPlaying()=" + (videoView1 != null ? videoView1.isPlaying() : "null")
                            + ", videoView2.isPlaying()=" + (videoView2 != null ? videoView2.isPlaying() : "null");
                }

            }
        }, 100);
    }


    public void stopPlayback() {
        // A null token removes every pending callback and message on this handler, which cancels a
        // start that has not yet run.
        handler.removeCallbacksAndMessages(null);

        if (videoView1 != null) {
            videoView1.stopPlay();
            // Cleared so the next startPlayback finds the views again instead of reusing stale
            // ones.
            videoView1 = null;
        }


        if (videoView2 != null) {
            videoView2.stopPlay();
            videoView2 = null;
        }
    }

}
