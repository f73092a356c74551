/*
 * Video view on base class b. The override a(Context) creates an RVideoPlayer, takes src from
 * attrs or else styles, and starts playback on the player's message queue when a source exists.
 * The touch override keeps the media controller anchored to getView before passing the event to
 * the base class. onDestroy pauses the player before the base teardown.
 */
package app.support;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.render.platform.texture.b;
import com.taobao.weex.render.platform.view.video.RMediaController;
import com.taobao.weex.render.platform.view.video.RVideoPlayer;

public class TextureVideoView extends b {

    private RVideoPlayer player;
    private RMediaController mediaController;

    @Override
    public View a(Context context) {
        player = new RVideoPlayer(context);
        player.createIfNotExist();
        String src = getAttrs().get("src");
        // attrs take priority, and styles are only a fallback for src.
        if (TextUtils.isEmpty(src)) {
            src = getStyles().get("src");
        }
        if (!TextUtils.isEmpty(src)) {
            player.setVideoURI(Uri.parse(src));
        }
        mediaController = (RMediaController) player.getMediaController();
        a = player;
        if (!TextUtils.isEmpty(src)) {
            // Posting defers start until the player's queue runs it, which is after this method
            // has returned the view.
            player.post(new Runnable() {
                @Override
                public void run() {
                    player.start();
                }
            });
        }
        return player;
    }

    @Override
    public void b(MotionEvent event, float x, float y) {
        if (mediaController != null) {
            if (mediaController.getArchorView() != getView()) {
                mediaController.setAnchorView(getView());
            }
        }
        super.b(event, x, y);
    }

    @Override
    public void onDestroy() {
        // Null before a(Context) has run, in which case there is nothing to pause.
        if (player != null) {
            player.pause();
        }
        super.onDestroy();
    }
}
