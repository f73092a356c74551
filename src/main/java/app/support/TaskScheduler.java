package app.support;

/**
 * Lifecycle for a session task: start it, then reSchedule or stop it.
 */
public interface TaskScheduler {
    void start(anet.channel.i task);
    void reSchedule();
    void stop();
}
