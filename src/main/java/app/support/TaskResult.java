package app.support;

/**
 * The outcome of a TaskManager task.
 */
public class TaskResult {
    private final boolean success;

    public TaskResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
