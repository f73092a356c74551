/*
 * Loads a sticker document from a directory and warms the image loader with every image file the
 * document references, all in one reactive chain. preloadStickers runs the load inside
 * Single.fromCallable, so nothing happens until subscription. It then turns the document into a
 * Completable of image loads and finally emits the same directory. A load that throws is logged
 * and replaced by a StickerEmptyDocument, which skips the image work and still completes.
 */
package com.taobao.taopai.business.beautysticker;

import android.support.annotation.NonNull;

import com.taobao.tixel.api.content.ContentLoader;
import com.taobao.tixel.api.content.StickerDocument1;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.support.PhenixLoader;

public class StickerPreloader {

    public static StickerDocument1 loadDocument(@NonNull File directory, boolean ignoreTimeline) throws Exception {
        StickerDocument1 document = null;
        // When ignoreTimeline is set, the path built below is tried first; a null result there
        // falls through to loading the directory itself.
        if (ignoreTimeline) {
            File dummyDirectory = new File(directory, "");
            document = ContentLoader.loadSticker(dummyDirectory);
        }
        if (document == null) {
            document = ContentLoader.loadSticker(directory);
        }
        return document;
    }

    public static Single<File> preloadStickers(@NonNull File directory, boolean ignoreTimeline) {
        // The directory is emitted only after every image load completes; an error from any load
        // fails the Single instead.
        return Single.fromCallable(() -> loadDocumentSafely(directory, ignoreTimeline))
                .flatMapCompletable(StickerPreloader::preloadDocumentAsync)
                .toSingleDefault(directory)
                ;
    }
    private static StickerDocument1 loadDocumentSafely(File directory, boolean ignoreTimeline) throws Exception {
        return loadDocumentOrEmpty(directory, ignoreTimeline);
    }
    private static Completable preloadDocumentAsync(StickerDocument1 document) throws Exception {
        return preloadDocument(document);
    }
    @NonNull
    private static Completable preloadDocument(StickerDocument1 document) {
        // A StickerEmptyDocument comes from loadDocumentOrEmpty after a failed load, so there is
        // nothing to preload.
        if (document instanceof StickerEmptyDocument) {
            return Completable.complete();
        }
        else {
            return preloadImages(document);
        }
    }
    @NonNull
    private static StickerDocument1 loadDocumentOrEmpty(@NonNull File directory, boolean ignoreTimeline) {
        // Set before the attempt so that an exception from loadDocument leaves this placeholder in
        // the result rather than null.
        StickerDocument1 document = new StickerEmptyDocument();
        try {
            document = loadDocument(directory, ignoreTimeline);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return document;
    }
    /**
     * preload all sticker images
     */
    @NonNull
    private static Completable preloadImages(StickerDocument1 document) {
        com.taobao.phenix.intf.b manager;
        // Catching Throwable rather than Exception also covers Errors raised while obtaining the
        // value.
        try {
            manager = com.taobao.phenix.intf.b.h();
        }
        catch (Throwable e) {
            // image loader unavailable: skip preloading
            return Completable.complete();
        }
        List<File> images = ContentLoader.collectImageFiles(document);
        if (images != null) {
            List<Completable> loadings = new ArrayList<>();
            for (File file : images) {
                loadings.add(PhenixLoader.loadFileCompletable(manager, file));
            }
            // Completable.merge subscribes to all loads at once and completes after the last one;
            // an empty list completes at once, and the first failure fails the whole merge.
            return Completable.merge(loadings);
        }
        return Completable.complete();
    }
}
