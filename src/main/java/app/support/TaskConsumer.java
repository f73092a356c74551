package app.support;

/**
 * Receives one VideoResponseCallback at a time through accept.
 */
public interface TaskConsumer {

    void accept(VideoResponseCallback task);

}
