/*
 * Starts a new thread per request, named "ZCache-Proxy". The thread reads the response status,
 * copies the body into memory, releases the response and reports to the callback from that same
 * thread.
 */
package app.support;

import com.taobao.zcache.core.ProxyRequest;
import com.taobao.zcache.core.ProxyRequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Makes the downloads the offline-cache core asks for, off the caller's thread, over HTTP,
 * and hands back the status and body.
 */
public class ProxyRequestDispatcher {

    public static void dispatch(final ProxyRequest request, final ProxyRequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ZCacheResponse response = new HttpUrlResponse(request);
                // The status is read before the body, so it is still reported when reading the
                // body fails.
                int status = response.getStatusCode();
                byte[] data = null;
                InputStream in = response.openContentStream();
                if (in != null) {
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int n;
                        // The loop ends at the first read that returns 0 or -1.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                        data = out.toByteArray();
                        in.close();
                    } catch (Exception e) {
                        // On a read failure, error -6 is recorded and data stays null.
                        response.setError(-6, e);
                    }
                }
                response.release();
                // Data is null when no stream was opened or the read failed. The message is null
                // unless an error was recorded on the response.
                callback.onResponse(status, data, response.error == null ? null : response.error.errMsg);
            }
        }, "ZCache-Proxy").start();
    }
}
