/*
 * Platform view that wraps RVideoPlayer. initView merges styles into attrs, builds the player, and
 * wires error, prepared, completion, pause/start and click listeners; these track state and call
 * postStatus for events the element subscribed to. Playback begins in onAttached once a src
 * exists. onResume and onPause forward to the player, touches go through dispatchRenderTouchEvent,
 * and each layout hides a media controller that is showing.
 */
package app.support;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.render.frame.RenderView;
import com.taobao.weex.render.platform.view.video.RVideoPlayer;
import com.taobao.weex.render.platform.view.video.RVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayerView extends PlatformView {

    private RVideoPlayer player;
    private boolean autoPlay;
    private boolean errored;
    private boolean prepared;
    private boolean hideOnPrepare;

    @Override
    public void initView(RenderView renderView, Map<String, String> attrs, Map<String, String> styles, List<String> events) {
        // Changes the caller's attrs map; for a key present in both, such as src, the style value
        // wins.
        attrs.putAll(styles);
        super.bind(renderView, attrs, styles, events);
        player = new RVideoPlayer(renderView.getContext());
        player.createIfNotExist();
        // The progress bar starts hidden, and the error and prepared listeners hide it again.
        player.getProgressBar().setVisibility(View.GONE);
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                player.getProgressBar().setVisibility(View.GONE);
                prepared = false;
                errored = true;
                if (getEvents().contains("fail")) {
                    postStatus("fail", "stop");
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.getProgressBar().setVisibility(View.GONE);
                prepared = true;
                if (autoPlay) {
                    mp.start();
                }
                player.getVideoView().seekTo(5);
                if (player.getMediaController() != null) {
                    // hideOnPrepare affects only one prepare, since it is cleared at the end of
                    // this callback.
                    if (!hideOnPrepare) {
                        player.getMediaController().show(3);
                    } else {
                        player.getMediaController().hide();
                    }
                }
                hideOnPrepare = false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (getEvents().contains("finish")) {
                    postStatus("finish", "stop");
                }
            }
        });
        player.setOnVideoPauseListener(new RVideoView.a_2() {
            @Override
            public void a() {
                if (getEvents().contains("pause")) {
                    postStatus("pause", "pause");
                }
            }

            @Override
            public void b() {
                if (getEvents().contains("start")) {
                    postStatus("start", "play");
                }
            }
        });
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click toggles playback: it pauses while playing and starts otherwise.
                if (player.getVideoView() != null) {
                    if(player.getVideoView().isPlaying()) {
                        player.getVideoView().pause();
                    } else {
                        player.start();
                    }
                }
            }
        });
        player.setRenderView(renderView);
        // Anchors the controller to the inner video view from the start.
        player.getMediaController().setAnchorView(player.getVideoView());
    }

    @Override
    public View getView() {
        return player;
    }

    @Override
    public void onAttached() {
        String src = getAttrs().get("src");
        if (TextUtils.isEmpty(src)) {
            return;
        }
        // Nothing loads before attach; an empty or missing src leaves the player idle.
        player.setVideoURI(Uri.parse(src));
        player.start();
    }

    @Override
    public void onResume() {
        if (player != null) {
            player.resume();
            // start always follows resume, so a video the user had paused also starts playing when
            // the page resumes.
            player.start();
        }

    }

    @Override
    public void onPause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onTouch(MotionEvent event, float x, float y) {
        // Replaces the base dispatchTouchEvent path; x and y are not used.
        player.dispatchRenderTouchEvent(event);
    }

    @Override
    public void onLayout(float x, float y, float width, float height) {
        if (null != player) {
            // The first layout also runs this, so a controller shown earlier is hidden whenever
            // bounds change.
            if (null != player.getMediaController() && player.getMediaController().isShowing()) {
                player.getMediaController().hide();
            }
        }
    }

    private void postStatus(String type, String status) {
        Map<String, Object> details = new HashMap<>(2);
        details.put("playStatus", status);
        details.put("timeStamp", System.currentTimeMillis());
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("playStatus", status);
        params.put("attrs", attrs);
    }
}
