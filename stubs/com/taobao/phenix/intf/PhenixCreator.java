// Stand-in for the Phenix image library's load builder: decodes a local file, an app resource, the server stand-in's copy
// of a remote image (server/files/<host><path>) or a downloaded image off the main thread and reports on the main thread.
package com.taobao.phenix.intf;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.taobao.phenix.request.d;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageSuccessEvent;

public class PhenixCreator {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;

    private final Context context;

    private final com.taobao.phenix.decode.b localProcessor;

    private ImageEventListener<ImageSuccessEvent> successListener;

    private ImageEventListener<ImageFailEvent> failListener;

    private String secondaryUrl;

    private int maxWidth;

    private int maxHeight;

    private app.support.BitmapProcessor[] processors;

    PhenixCreator(String url, Context context, com.taobao.phenix.decode.b localProcessor) {
        this.url = url;
        this.context = context != null ? context : ActivityThread.currentApplication();
        this.localProcessor = localProcessor;
    }

    /**
     * Limits the decoded size to the view's size (its laid-out size, else its layout params);
     * larger images are scaled down keeping their aspect ratio.
     */
    public PhenixCreator limitSize(android.view.View view) {
        if (view != null) {
            maxWidth = view.getWidth() > 0 ? view.getWidth() : (view.getLayoutParams() != null ? view.getLayoutParams().width : 0);
            maxHeight = view.getHeight() > 0 ? view.getHeight() : (view.getLayoutParams() != null ? view.getLayoutParams().height : 0);
        }
        return this;
    }

    /** Load a small copy first; the stand-in decodes one picture, sized by limitSize. */
    public PhenixCreator preloadWithSmall(boolean preload) {
        return this;
    }

    /** Limits the decoded size to the view's size, or to the given size without a view. */
    public PhenixCreator limitSize(android.view.View view, int width, int height) {
        if (view != null) {
            return limitSize(view);
        }
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    /** Images larger than the limit are scaled down to it (as this stand-in always does). */
    /** The processors run in turn on the decoded, size-limited picture. */
    public PhenixCreator bitmapProcessors(app.support.BitmapProcessor... processors) {
        this.processors = processors;
        return this;
    }

    public PhenixCreator scaleFromLarge(boolean scale) {
        return this;
    }

    public PhenixCreator succListener(ImageEventListener<ImageSuccessEvent> listener) {
        successListener = listener;
        return this;
    }

    public PhenixCreator failListener(ImageEventListener<ImageFailEvent> listener) {
        failListener = listener;
        return this;
    }

    /** A smaller preview to load when the image itself can't be had. */
    public PhenixCreator secondary(String previewUrl) {
        secondaryUrl = previewUrl;
        return this;
    }

    /** Loads the image and shows it in the view. */
    public void into(final android.widget.ImageView view) {
        final ImageEventListener<ImageSuccessEvent> listener = successListener;
        successListener = new ImageEventListener<ImageSuccessEvent>() {
            @Override
            public boolean onHappen(ImageSuccessEvent event) {
                view.setImageDrawable(event.getDrawable());
                return listener != null && listener.onHappen(event);
            }
        };
        fetch();
    }

    /** Tags the request for the loader's statistics; the stand-in loader sends none, so the tag is not kept. */
    public PhenixCreator addLoaderExtra(String key, String value) {
        return this;
    }

    /** Keeps the drawable releasable; the stand-in's bitmaps are plain and left to the collector. */
    public PhenixCreator releasableDrawable(boolean releasable) {
        return this;
    }

    public c fetch() {
        final c ticket = new c();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String reason = null;
                int code = -1;
                InputStream served;
                try {
                    d request = d.b(url);
                    if (request == null) {
                        reason = "empty url";
                    } else if (request.a()) {
                        bitmap = BitmapFactory.decodeFile(request.g);
                        if (bitmap != null && localProcessor != null) {
                            bitmap = localProcessor.a(url, bitmap);
                        }
                    } else if (request.c()) {
                        bitmap = context == null ? null : BitmapFactory.decodeResource(context.getResources(), request.h);
                    } else if ((served = served(url)) != null) {
                        try {
                            bitmap = BitmapFactory.decodeStream(served);
                        } finally {
                            served.close();
                        }
                    } else {
                        String target = url.startsWith("//") ? "https:" + url : url;
                        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(10000);
                        code = connection.getResponseCode();
                        if (code == HttpURLConnection.HTTP_OK) {
                            InputStream in = connection.getInputStream();
                            try {
                                bitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                in.close();
                            }
                        }
                        connection.disconnect();
                    }
                    if (bitmap != null) {
                        bitmap = limit(bitmap);
                    }
                    if (bitmap != null && processors != null) {
                        for (app.support.BitmapProcessor processor : processors) {
                            bitmap = processor.process(url, new app.support.BitmapProcessor.Params(maxWidth, maxHeight), bitmap);
                        }
                    }
                    if (bitmap == null && reason == null) {
                        reason = "not decodable";
                    }
                } catch (Throwable e) {
                    bitmap = null;
                    reason = e.toString();
                }
                if (!ticket.cancelled) {
                    deliver(bitmap, code, reason);
                }
            }
        });
        return ticket;
    }

    /** The server stand-in's own copy of a remote image (server/files/<host><path>), or null. */
    private static InputStream served(String url) {
        android.net.Uri uri = android.net.Uri.parse(url.startsWith("//") ? "https:" + url : url);
        return uri.getHost() == null ? null : PhenixCreator.class.getClassLoader().getResourceAsStream("server/files/" + uri.getHost() + uri.getPath());
    }

    private Bitmap limit(Bitmap bitmap) {
        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
        }
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
        }
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private void deliver(final Bitmap bitmap, final int code, final String reason) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    if (successListener != null) {
                        BitmapDrawable drawable = context == null ? new BitmapDrawable(bitmap) : new BitmapDrawable(context.getResources(), bitmap);
                        successListener.onHappen(new ImageSuccessEvent(url, drawable, false, false));
                    }
                } else if (secondaryUrl != null && !secondaryUrl.equals(url)) {
                    PhenixCreator preview = new PhenixCreator(secondaryUrl, context, localProcessor);
                    preview.successListener = successListener;
                    preview.failListener = failListener;
                    preview.fetch();
                } else if (failListener != null) {
                    failListener.onHappen(new ImageFailEvent(url, code, reason));
                }
            }
        });
    }
}
