// Stand-in for the Weex render engine's video view (a renderer, not rebuilt): the platform's VideoView, telling its
// listener when playback pauses (a) and starts (b).
package com.taobao.weex.render.platform.view.video;

import android.content.Context;
import android.widget.VideoView;

public class RVideoView extends VideoView {

    /** Told of a pause (a) and a start (b). */
    public interface a_2 {
        void a();

        void b();
    }

    private a_2 listener;

    public RVideoView(Context context) {
        super(context);
    }

    public void setOnVideoPauseListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.b();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.a();
        }
    }
}
