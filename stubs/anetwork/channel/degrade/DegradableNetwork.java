// Stand-in for the network SDK's HTTP client: sends each request with HttpURLConnection on a
// worker thread, retrying on I/O errors up to the request's retry count.
package anetwork.channel.degrade;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import anetwork.channel.Request;
import anetwork.channel.c;
import anetwork.channel.d;
import anetwork.channel.h;
import anetwork.channel.entity.e;

public class DegradableNetwork implements c {
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DegradableNetwork");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;

    public DegradableNetwork(Context context) {
        this.context = context;
    }

    @Override
    public void asyncSend(final Request request, final Object context, final Handler handler, final d listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send((e) request, context, handler, listener);
            }
        });
    }

    /**
     * Sends the request and waits for the answer on the calling thread: its status (negative when none
     * came) and body.
     */
    @Override
    public h syncSend(Request request, Object context) {
        return fetch((e) request);
    }

    @Override
    public anetwork.channel.aidl.Connection getConnection(Request request, Object context) {
        return new BufferedConnection(fetch((e) request));
    }

    private static h fetch(e request) {
        int code = -1;
        String desc = null;
        Map<String, List<String>> headers = null;
        byte[] body = null;
        for (int attempt = 0; attempt <= Math.max(0, request.retryTime); attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setConnectTimeout(request.connectTimeout > 0 ? request.connectTimeout : 15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod(request.method);
                connection.setInstanceFollowRedirects(request.followRedirects);
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.body != null) {
                    if (request.body.getContentType() != null) {
                        connection.setRequestProperty("Content-Type", request.body.getContentType());
                    }
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(request.body.getBytes());
                    out.close();
                }
                code = connection.getResponseCode();
                headers = connection.getHeaderFields();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                if (in != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    body = bytes.toByteArray();
                }
                desc = connection.getResponseMessage();
                break;
            } catch (Exception ex) {
                code = -1;
                desc = ex.toString();
                body = null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return new h(code, desc, headers, body);
    }

    private void send(e request, final Object context, Handler handler, final d listener) {
        final h answer = fetch(request);
        final int finalCode = answer.getStatusCode();
        final String finalDesc = answer.getDesc();
        final Map<String, List<String>> finalHeaders = answer.getConnHeadFields();
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                if (finalCode > 0 && listener instanceof d.d) {
                    ((d.d) listener).onResponseCode(finalCode, finalHeaders, context);
                }
                if (answer.getBytedata() != null && listener instanceof d.c) {
                    ((d.c) listener).a(new anetwork.channel.e.b(answer.getBytedata()), context);
                }
                if (listener instanceof d.a) {
                    ((d.a) listener).onFinished(new anetwork.channel.e.a(finalCode, finalDesc), context);
                }
            }
        };
        if (handler != null) {
            handler.post(callback);
        } else {
            callback.run();
        }
    }
}
