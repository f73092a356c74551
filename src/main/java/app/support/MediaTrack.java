package app.support;

import com.taobao.taopai.mediafw.MediaReader;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

/**
 * A source of PCM that a sink pulls from: start hands it the sink, stop takes it away; the future
 * completes once the sink is no longer used, or is null when that is already so.
 */
public interface MediaTrack {

    void start(MediaReader<ByteBuffer> sink);

    Future<Void> stop(MediaReader<ByteBuffer> sink);

    /**
     * Whether the source gives PCM at all; a recorder leaves out the audio track when not.
     */
    boolean isOpen();
}
