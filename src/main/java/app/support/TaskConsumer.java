package app.support;

/**
 * Receives one Task at a time through accept.
 */
public interface TaskConsumer {

    void accept(Task task);

}
