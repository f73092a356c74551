package app.support;

import anet.channel.ChannelTask;

/**
 * Lifecycle for a ChannelTask: start it, then reSchedule or stop it.
 */
public interface TaskScheduler {
    void start(ChannelTask task);
    void reSchedule();
    void stop();
}
