/*
 * Implements PublishService by turning each request into an Observable from
 * PublishManagerService.createJob, which runs on a Handler tied to the main looper. The
 * constructor also binds to ServiceHostService through the inner PublishServiceConnection. Its
 * subscribe starts the bind, and its onServiceConnected completes the cached Single with the
 * binder cast to PublishManagerService and registers itself as a client. Client callbacks from
 * that service are routed by publication id to the matching Subject in the subjects map, when one
 * exists. close unbinds the connection.
 */
package com.taobao.taopai.publish;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.taobao.taopai.api.publish.PublishRequest;
import com.taobao.taopai.api.publish.PublishResult;
import com.taobao.taopai.api.publish.PublishService;
import com.taobao.taopai.business.ut.PublishTracker;
import com.taobao.taopai.workspace.app.ServiceHostService;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

import app.support.Logger5;
import app.support.SchedulerProvider;

public final class DefaultPublishManager implements PublishService {
    /**
     * Keyed by publication id; updates for an id with no entry here are dropped by dispatchUpdate
     * and dispatchFinish.
     */
    private final HashMap<String, Subject<PublishResult>> subjects = new HashMap<>();

    private final Single<PublishManagerService> serviceFuture;

    private final PublishTracker tracker;

    private final PublishServiceConnection connection;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public DefaultPublishManager(Context context, PublishTracker tracker) {
        this.tracker = tracker;
        this.connection = new PublishServiceConnection(context);
        // cache() subscribes upstream once and replays the result, so later subscribers get the
        // same service without a second bindService; subscribeOn makes that bind run on the main
        // thread.
        this.serviceFuture = Single.create(connection)
                .subscribeOn(SchedulerProvider.mainThread())
                .cache();
        // Subscribing here starts the bind at construction instead of waiting for the first
        // consumer.
        this.serviceFuture.subscribe(DefaultPublishManager::onServiceReady, DefaultPublishManager::onServiceError);
    }

    private static void onServiceReady(PublishManagerService manager) throws Exception {
    }

    private static void onServiceError(Throwable err) throws Exception {
    }

    @Override
    public Observable<? extends PublishResult> publish(@NonNull PublishRequest request) {
        // publish does not use the bound service: the job is built directly from the uploader
        // manager obtained from ServiceHostService, and nothing starts until the returned
        // Observable is subscribed.
        com.uploader.export.e uploaderManager = ServiceHostService.getUploaderManager();
        // This main-looper Handler is passed through createJob to PublishJob.start.
        Handler handler = new Handler(Looper.getMainLooper());
        return PublishManagerService.createJob(uploaderManager, request, tracker, handler);
    }

    @Override
    public void close() {
        connection.unbind();
    }

    private void dispatchUpdate(com.taobao.taopai.api.publish.Publication publication, PublishResult job) {
        String id = publication.getId();
        Subject<PublishResult> subject = this.subjects.get(id);
        if (null != subject) {
            subject.onNext(job);
        }
    }

    /**
     * Emits the final result and then completes; a completed Subject ignores any later items for
     * the same id.
     */
    private void dispatchFinish(com.taobao.taopai.api.publish.Publication publication, PublishResult job) {
        String id = publication.getId();
        Subject<PublishResult> subject = this.subjects.get(id);
        if (null != subject) {
            subject.onNext(job);
            subject.onComplete();
        }
    }

    /**
     * One object serves as the bind callback, the client registered with the service, and the
     * source of the service Single.
     */
    private final class PublishServiceConnection implements ServiceConnection, PublishManagerService.ClientCallback, SingleOnSubscribe<PublishManagerService> {
        private final Context context;

        private SingleEmitter<PublishManagerService> emitter;

        private PublishManagerService service;

        public PublishServiceConnection(Context context) {
            this.context = context;
        }

        public void unbind() {
            // The client is removed before unbinding, so the service stops calling back into this
            // connection.
            PublishManagerService current = this.service;
            if (null != current) {
                current.removeClient(this);
                this.service = null;
            }
            context.unbindService(this);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger5.debug("DefaultPublishManager", "service connected ");
            // The cast works only if the binder returned for this action is a
            // PublishManagerService instance; any other binder throws ClassCastException.
            PublishManagerService manager = (PublishManagerService) service;
            this.service = manager;
            manager.addClient(this);
            // emitter is set in subscribe, which calls bindService, so it is already assigned when
            // this callback arrives.
            emitter.onSuccess(manager);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is cleared; the Single has already succeeded and does not emit
            // again.
            this.service = null;
        }

        @Override
        public void subscribe(SingleEmitter<PublishManagerService> e) {
            this.emitter = e;
            Intent intent = new Intent(context, ServiceHostService.class);
            intent.setAction("com.taobao.taopai.ACTION_BIND_PUBLISH_MANAGER");
            // If bindService returns false, the exception thrown from Single.create's subscribe is
            // delivered as onError to subscribers.
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT
                    | Context.BIND_IMPORTANT | Context.BIND_ADJUST_WITH_ACTIVITY)) {
                throw new RuntimeException("service not connected");
            }
        }

        @Override
        public void onPublicationUpdate(com.taobao.taopai.api.publish.Publication publication, PublishResult job) {
            dispatchUpdate(publication, job);
        }

        @Override
        public void onPublicationFinish(com.taobao.taopai.api.publish.Publication publication, PublishResult job) {
            dispatchFinish(publication, job);
        }
    }
}
