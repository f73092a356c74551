/*
 * Sends one request through DegradableNetwork on a background thread, decodes the body as UTF-8
 * and lets a subclass turn it into a T with parseResponse. The result goes to an MtopCallback held
 * only weakly. The constructor just builds the AsyncTask; nothing is sent until execute is called.
 * The response field is written in doInBackground and read in onPostExecute, which runs on the
 * main thread.
 */
package com.taobao.android.detail.sdk.request;

import android.content.Context;
import android.os.AsyncTask;

import anetwork.channel.Request;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.h;

import com.taobao.android.trade.boost.request.mtop.MtopCallback;

import java.lang.ref.WeakReference;

public abstract class DegradableRequestTask<T> {

    protected boolean cancelled;
    protected WeakReference<MtopCallback<T, h>> listenerRef;
    protected Request request;
    protected h response;
    protected AsyncTask<Void, Void, T> task;


    public DegradableRequestTask (Context context, Request request, MtopCallback<T, h> listener) {
        this.request = request;
        this.listenerRef = new WeakReference<>(listener);

        // The task is created once per instance, and an AsyncTask runs only once, so each request
        // needs a new DegradableRequestTask.
        task = new AsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... voids) {
                DegradableNetwork network = new DegradableNetwork(context);
                response = network.syncSend(request, null);
                // A null response skips parsing and ends as onFailure(null) in onPostExecute.
                if (response == null) {
                    return null;
                }

                try {
                    String data = new String(response.getBytedata(), "utf-8");
                    return parseResponse(data);

                } catch (Throwable e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(T data) {
                // When cancelled is true the listener is not called at all.
                if (cancelled) {
                    return;
                }

                MtopCallback<T, h> listener = listenerRef.get();
                if (listener == null) {
                    return;
                }

                // Success needs all three: a response, status 200 and non-null parsed data; for
                // example a 200 whose parseResponse returned null goes to onFailure.
                if (response != null && response.getStatusCode() == 200 && data != null) {
                    listener.onSuccess(data);
                    return;
                }

                listener.onFailure(response);
            }
        };
    }


    public void execute() {
        // Runs on the shared thread pool, so several tasks may run in parallel instead of one
        // after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    protected abstract T parseResponse(String jsonData);


}
