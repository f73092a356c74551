package app.support;

/**
 * A task of TimedTaskScheduler: its callback, its interval, when it was scheduled and how many
 * ticks it has had since.
 */
class ScheduledTask {
    TickCallback callback;
    long intervalMs;
    long lastTickTime;
    int tickCount;
}
