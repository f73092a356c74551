/*
 * Turns callback-based image loads into RxJava Single and Completable. Each subscription creates a
 * PhenixLoader, which registers itself as the emitter's cancellable, attaches itself as success
 * and failure listener on the creator, and keeps the request returned by fetch. Success emits the
 * ImageSuccessEvent and failure emits an IOException whose message is the result code. Both
 * emissions are skipped once the subscriber has disposed.
 */
package app.support;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.PhenixCreator;

import java.io.File;
import java.io.IOException;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Cancellable;

public class PhenixLoader implements ImageEventListener, Cancellable {
    private final SingleEmitter<ImageSuccessEvent> emitter;

    private com.taobao.phenix.intf.c request;

    public static Completable loadFileCompletable(
        com.taobao.phenix.intf.b manager,
        File file
    ) {
        // Only completion is kept: when the event's drawable is of type g, b() is called on it
        // before the event is discarded.
        return loadFileSingle(manager, file)
            .doOnSuccess(PhenixLoader::recycleDrawable)
            .toCompletable();
    }

    private static void recycleDrawable(ImageSuccessEvent event) throws Exception {
        BitmapDrawable drawable = event.getDrawable();
        if (drawable instanceof com.taobao.phenix.cache.memory.g) {
            ((com.taobao.phenix.cache.memory.g)drawable).b();
        }
    }

    public static Single<ImageSuccessEvent> loadFileSingle(
        com.taobao.phenix.intf.b manager,
        File file
    ) {
        return loadSingle(manager, com.taobao.phenix.request.d.a(file.getAbsolutePath()));
    }

    public static Single<ImageSuccessEvent> loadSingle(
        com.taobao.phenix.intf.b manager,
        String url
    ) {
        return Single.create(emitter -> {
            startLoad(manager, url, emitter);
        });
    }

    private static void startLoad(
        com.taobao.phenix.intf.b manager,
        String url,
        SingleEmitter<ImageSuccessEvent> emitter
    ) throws Exception {
        new PhenixLoader(emitter)
            .fetch2(manager.a(url).releasableDrawable(true));
    }

    public PhenixLoader(SingleEmitter<ImageSuccessEvent> emitter) {
        this.emitter = emitter;
        emitter.setCancellable(this);
    }

    public com.taobao.phenix.intf.c fetch2(PhenixCreator creator) {
        return request = creator.succListener(this)
            .failListener(this::onFail)
            .fetch();
    }

    @Override
    public void cancel() {
        final com.taobao.phenix.intf.c request = this.request;
        // request stays null until fetch returns, so a dispose before then has nothing to call a()
        // on.
        if (null == request) {
            return;
        }
        request.a();
    }

    private boolean onFail(ImageFailEvent event) {
        if (!emitter.isDisposed()) {
            // The result code becomes the whole exception message, e.g. a code of 404 gives "404".
            emitter.onError(new IOException("" + event.getResultCode()));
        }
        return true;
    }

    @Override
    public boolean onHappen(ImageEvent arg0) {
        return onSuccess((ImageSuccessEvent)arg0);
    }

    public boolean onSuccess(ImageSuccessEvent event) {
        if (!emitter.isDisposed()) {
            emitter.onSuccess(event);
        } else {
            final BitmapDrawable bitmap = event.getDrawable();
            if (bitmap instanceof com.taobao.phenix.cache.memory.g) {
                ((com.taobao.phenix.cache.memory.g)bitmap).b();
            }
        }
        return true;
    }
}
