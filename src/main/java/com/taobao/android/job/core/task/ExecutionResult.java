/*
 * Holds the outcome of one task: its id, result value, status code, message and timing summary.
 * The two factories fix the status, 2 with real timings for success and 0 with a message and -1
 * timings for failure. Equality and hashing consider the id only.
 */
package com.taobao.android.job.core.task;

/**
 * The result of a single task execution
 *
 */
public final class ExecutionResult<T, R>
{
    /**
     * logical ID associated with the task
     */
    private final T id;

    /**
     * Can hold any value, including null; equals and hashCode never look at it.
     */
    private final R result;

    // 2 means success, 0 means failure
    private int status = 2;

    private final String message;

    private final ExecutionSummary summary;

    private ExecutionResult(T id, R result, int status, String message, ExecutionSummary summary) {
        this.id = id;
        this.result = result;
        this.status = status;
        this.message = message;
        this.summary = summary;
    }

    /**
     * Any other status passed here makes both isSuccess and isFailed return false.
     */
    public ExecutionResult(T id, R result, int status, ExecutionSummary summary) {
        this(id, result, status, "", summary);
    }

    /**
     * The summary counts one task out of one, spanning startTime to endTime.
     */
    public static <T, R> ExecutionResult<T, R> withTiming(T id, R result, long startTime, long endTime) {
        return new ExecutionResult<T, R>(id, result, 2, "", ExecutionSummary.createSingle(startTime, endTime));
    }

    public static <T, R> ExecutionResult<T, R> withMessage(T id, R result, String message) {
        return new ExecutionResult<T, R>(id, result, 0, message, ExecutionSummary.createSingle(-1, -1));
    }

    public T getId() {
        return id;
    }

    public ExecutionSummary getSummary() {
        return summary;
    }

    public R getResult() {
        return result;
    }

    /**
     * @return execution status of the task 
     */
    public int getStatus() {
        return status;
    }

    /**
     * @return true if the task was executed successfully
     */
    public boolean isSuccess() {
        return 2 == status;
    }

    /**
     * @return true if the task failed to execute
     */
    public boolean isFailed() {
        return status == 0;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the id feeds the hash, matching equals, so results for the same task id collide in
        // sets and maps even when status or result differ.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact runtime classes rather than using instanceof.
        if (getClass() != obj.getClass())
            return false;
        ExecutionResult other = (ExecutionResult) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }


    @Override
    public String toString() {
        // The summary is not included in this text.
        return "ExecutionResult [id=" + id + ", result=" + result + ", status=" + status + ", message="
                + message + "]";
    }

}
