/*
 * Combines one UploadTask per upload item of a Publication into a single PublishResult. start
 * passes each task to the uploader field as that task's own callback. Tasks report back through
 * onTaskUpdated and onTaskFinished, which set the job state and forward it to the single
 * JobObserver. cancel calls cancelAsync for every item. Any onCancel that follows sets the
 * affected task to -2 and feeds computeState.
 */
package com.taobao.taopai.publish;

import android.os.Handler;

import com.taobao.taopai.api.publish.JobState;
import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.api.publish.PublishResult;
import com.taobao.taopai.business.module.upload.UploadRequest;

import java.util.Arrays;
import java.util.List;

import io.reactivex.functions.Cancellable;

class PublishJob implements PublishResult, Cancellable {
    private final List<UploadTask> uploadTasks;

    private final com.uploader.export.e uploader;

    private final Publication publication;

    private JobObserver listener;

    @JobState
    private int state = 0;

    public PublishJob(com.uploader.export.e uploader, Publication publication) {
        this.uploader = uploader;
        this.publication = publication;
        List<UploadRequest> uploadItems = publication.getUploadItems();
        UploadTask[] list = new UploadTask[uploadItems.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = new UploadTask(i, uploadItems.get(i), this);
        }
        this.uploadTasks = Arrays.asList(list);
    }

    /**
     * @param listener has to be same object for all tasks
     */
    public void start(JobObserver listener, Handler handler) {
        // start may run only once; a second call finds listener set and throws
        // IllegalStateException.
        if (this.listener != null) {
            throw new IllegalStateException();
        }
        this.listener = listener;
        for (UploadTask t : this.uploadTasks) {
            // With no tasks, no uploadAsync call is made, and so no observer callback follows.
            uploader.uploadAsync(t.getUploadItem(), t, handler);
        }
    }

    public Publication getPublication() {
        return publication;
    }

    @Override
    public List<UploadTask> getTasks() {
        return uploadTasks;
    }

    @Override
    public PublicationException getError() {
        // Returns the first error in task order; if tasks 1 and 2 both failed, task 1's exception
        // is returned.
        for (UploadTask t : this.uploadTasks) {
            PublicationException e = t.getError();
            if (null != e) {
                return e;
            }
        }
        return null;
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public void cancel() {
        for (UploadTask t : this.uploadTasks) {
            uploader.cancelAsync(t.getUploadItem());
        }
    }

    void onTaskUpdated(UploadTask task) {
        // No recount happens here: even a task's onWait or onPause marks the job running (2). Only
        // a finished task recomputes the state.
        this.state = 2;
        this.listener.onJobUpdate(this);
    }

    void onTaskFinished(UploadTask task) {
        // The state is recomputed before observers are told, so the last update carries the
        // terminal state.
        this.state = computeState();
        this.listener.onJobUpdate(this);
        if (isTerminal(this.state)) {
            this.listener.onJobFinish(this);
        }
    }

    /**
     * @return compute current state, according to current states of the uploading tasks
     */
    @JobState
    private int computeState() {
        // Success (1) falls to default and is not counted. Example with three tasks (success,
        // failure, cancelled): running plus pending is 0 and one is cancelled, so the result is
        // -2, because cancellation takes precedence over failure. With two tasks (success,
        // waiting): pending is 1, not 2, so the result is 2. Zero tasks yield 1.
        int numRunning = 0;
        int numPending = 0;
        int numCancelled = 0;
        int numFailure = 0;
        for (UploadTask t : this.uploadTasks) {
            switch (t.getState()) {
                case 0: // waiting
                    ++numPending;
                    break;
                case 3: // paused
                case 2: // running
                    ++numRunning;
                    break;
                case -1: // failure
                    ++numFailure;
                    break;
                case -2: // cancelled
                    ++numCancelled;
                    break;
                default:
                    break;
            }
        }
        if (numRunning + numPending == 0) {
            // all tasks have completed
            if (numCancelled > 0) {
                return -2;
            } else if (numFailure > 0) {
                return -1;
            } else {
                return 1;
            }
        } else if (numPending == this.uploadTasks.size()) {
            // all tasks are still in pending state.
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * Success (1), failure (-1) and cancelled (-2) end a job; 0 and 2 do not.
     */
    public static boolean isTerminal(@JobState int state) {
        switch (state) {
            case -1:
            case -2:
            case 1:
                return true;
            default:
                return false;
        }
    }
}
