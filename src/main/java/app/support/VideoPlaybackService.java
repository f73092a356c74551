package app.support;

/**
 * The host's video playback service, asked before a description video plays by itself.
 */
public interface VideoPlaybackService {
    boolean shouldBlockAutoPlay();
}
