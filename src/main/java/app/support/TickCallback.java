package app.support;

/**
 * Called on each tick of a task scheduled with TimedTaskScheduler.
 */
public interface TickCallback {

    void onTick();
}
