/*
 * Keeps publish jobs keyed by random UUID and is confined to the thread whose looper backs its
 * Handler. publish configures a request, validates bizScene, stores the PublishJob in activeJobs
 * and starts it with this service as observer. Job updates are then fanned out to weakly held
 * ClientCallbacks. The static createJob is a separate path: it wraps a job in an Observable
 * without storing it in activeJobs or notifying clients. Every public method except the two
 * observer callbacks and createJob checks the thread first.
 */
package com.taobao.taopai.publish;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.taobao.taopai.api.publish.PublishRequest;
import com.taobao.taopai.api.publish.PublishResult;
import com.taobao.taopai.business.ut.PublishTracker;
import com.taobao.taopai.exception.CalledFromWrongThreadException;

import io.reactivex.Observable;

import app.support.CollectionUtils;
import app.support.Logger5;
import app.support.ValueConsumer;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@TargetApi(16)
public class PublishManagerService extends Binder implements JobObserver, Closeable {
    private static final String TAG = "PublishManagerService";

    private final com.uploader.export.e uploaderManager;

    private final HashMap<String, PublishJob> activeJobs = new HashMap<>();

    /**
     * A client that is garbage collected without calling removeClient leaves a cleared reference,
     * which removeStaleClients prunes on the next add or remove.
     */
    private final ArrayList<WeakReference<ClientCallback>> clients = new ArrayList<>();

    /**
     * new Handler() binds to the constructing thread's looper and throws if that thread has none;
     * mutationGuard then accepts only that thread.
     */
    private final Handler handler = new Handler();

    private final PublishTracker tracker;

    public PublishManagerService(Context context, com.uploader.export.e uploaderManager, PublishTracker tracker) {
        this.uploaderManager = uploaderManager;
        this.tracker = tracker;
    }

    @Override
    public void close() {
        mutationGuard();
    }

    /**
     * @return the publication or null if not found
     */
    @Nullable
    public com.taobao.taopai.api.publish.Publication findPublication(@NonNull String publicationId) {
        mutationGuard();
        PublishJob job = activeJobs.get(publicationId);
        return job != null ? job.getPublication() : null;
    }

    /**
     * @param setup callback to configure the request
     */
    public com.taobao.taopai.api.publish.Publication publish(
            ValueConsumer<PublishRequest> setup
    ) {
        Logger5.debug(TAG, "creating a new publish job");
        mutationGuard();

        PublishRequest request = new PublishRequest();
        setup.accept(request);
        String id = createJobId();
        Publication publication = new Publication(id, request);

        // Validation runs before the job is stored, so a missing bizScene throws
        // IllegalArgumentException and leaves activeJobs unchanged.
        sanityCheck(publication);

        PublishJob job = new PublishJob(uploaderManager, publication);
        // The job is stored before start, so findPublication can return it as soon as uploads
        // begin.
        activeJobs.put(id, job);
        job.start(this, handler);
        return publication;
    }

    @NonNull
    public String cancelPublication(@NonNull String publicationId) {
        mutationGuard();

        // The job stays in activeJobs after cancelling, and the id is returned whether or not a
        // job was found.
        PublishJob job = activeJobs.get(publicationId);
        if (job != null) {
            job.cancel();
        }
        return publicationId;
    }

    public void removePublication(@NonNull String publicationId) {
        mutationGuard();

        // The removed job still holds this service as observer, so callbacks caused by the cancel
        // still reach clients.
        PublishJob job = activeJobs.remove(publicationId);
        if (job != null) {
            job.cancel();
        }
    }

    public void addClient(@NonNull ClientCallback client) {
        mutationGuard();
        removeStaleClients();
        // Matches by identity, so adding the same client twice keeps a single entry.
        if (null == CollectionUtils.find(clients, (item) -> item.get() == client)) {
            clients.add(new WeakReference<>(client));
        }
    }

    public void removeClient(@NonNull ClientCallback client) {
        mutationGuard();
        removeStaleClients();
        CollectionUtils.remove(clients, (item) -> item.get() == client);
    }

    @Override
    public void onJobUpdate(PublishJob job) {
        for (WeakReference<ClientCallback> weak : clients) {
            ClientCallback client = weak.get();
            if (null != client) {
                client.onPublicationUpdate(job.getPublication(), job);
            }
        }
    }

    @Override
    public void onJobFinish(PublishJob job) {
        for (WeakReference<ClientCallback> weak : clients) {
            ClientCallback client = weak.get();
            if (null != client) {
                client.onPublicationFinish(job.getPublication(), job);
            }
        }
    }

    private void removeStaleClients() {
        CollectionUtils.removeAll(clients, (item) -> item.get() == null);
    }

    /**
     * Ensures the caller runs on the handler's thread, so no synchronization is needed.
     */
    private void mutationGuard() {
        // Compares against the looper's thread, not the main thread, because the handler may
        // belong to any looper thread.
        if (Thread.currentThread() != this.handler.getLooper().getThread()) {
            throw new CalledFromWrongThreadException();
        }
    }

    @NonNull
    private static String createJobId() {
        return UUID.randomUUID().toString();
    }

    private static void sanityCheck(Publication publication) throws IllegalArgumentException {
        if (TextUtils.isEmpty(publication.getBizScene())) {
            throw new IllegalArgumentException("bizScene not set");
        }
    }

    /**
     * Each subscription creates and starts a new PublishJob, but all of them share this one
     * Publication and id, because the id is generated outside the lambda. For example, subscribing
     * twice starts two jobs with the same publication id.
     */
    static Observable<? extends PublishResult> createJob(
            com.uploader.export.e uploaderManager,
            PublishRequest request,
            PublishTracker tracker,
            Handler handler
    ) {
        String id = createJobId();
        Publication publication = new Publication(id, request);
        return Observable.create(
                (emitter) -> {
                    JobObserver observer = new JobObserver() {
                        @Override
                        public void onJobUpdate(PublishJob job) {
                            emitter.onNext(job);
                        }

                        @Override
                        public void onJobFinish(PublishJob job) {
                            // Completes without emitting, because the terminal state already
                            // arrived in the onJobUpdate that PublishJob.onTaskFinished sends
                            // first.
                            emitter.onComplete();
                        }
                    };
                    PublishJob job = new PublishJob(uploaderManager, publication);
                    job.start(observer, handler);
                    // Disposing the subscription calls job.cancel.
                    emitter.setCancellable(job::cancel);
                }
        );
    }

    interface ClientCallback {
        void onPublicationUpdate(com.taobao.taopai.api.publish.Publication publication, PublishResult job);

        void onPublicationFinish(com.taobao.taopai.api.publish.Publication publication, PublishResult job);
    }
}
