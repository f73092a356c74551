/*
 * Decides whether a picture's original is on hand and, if not, downloads it. A non-http path
 * counts as local; otherwise the code looks for a cached copy named by the hex hash of the URL in
 * the cache's originals folder. downloadOrginalFile streams the URL on a new thread into a .part
 * file and renames it into place. The cache name therefore appears only after the download has
 * finished.
 */
package com.taobao.message.uibiz.mediaviewer.view.image;

import com.taobao.message.kit.util.Env;
import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The originals of chat pictures: a picture shown from its thumbnail can have its original (the image path, a URL)
 * downloaded, with its percent, into the app's cache; once there it is shown instead.
 */
public class ImageProvider {

    public interface IDownloadCallback {
        void onSuccess(String filePath);

        void onFail();

        void onProgress(int progress);
    }

    private final boolean mOfferOriginals;

    /** offerOriginals: whether pictures with only a thumbnail offer their original for download. */
    public ImageProvider(boolean offerOriginals) {
        mOfferOriginals = offerOriginals;
    }

    private static File cacheFile(ImageItem item) {
        return new File(new File(Env.getApplication().getCacheDir(), "originals"),
                Integer.toHexString(String.valueOf(item.getImagePath()).hashCode()));
    }

    /** The original is a local file, or was downloaded before. */
    public boolean hasOriginalFile(ImageItem item) {
        String path = item.getImagePath();
        if (path == null) {
            return false;
        }
        // The "http" prefix covers both http and https; any other path counts as already local.
        return !path.startsWith("http") || cacheFile(item).exists();
    }

    public boolean needShowOriginalBtn(ImageItem item) {
        return mOfferOriginals && item instanceof FullImageItem && ((FullImageItem) item).getThumbnailPath() != null
                && !hasOriginalFile(item);
    }

    public void downloadOrginalFile(final ImageItem item, final IDownloadCallback callback) {
        // Every callback runs on this download thread, so a caller that updates views must post
        // back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = cacheFile(item);
                File part = new File(target.getPath() + ".part");
                try {
                    target.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(item.getImagePath()).openConnection();
                    try {
                        // getContentLength returns -1 when no length is sent; progress is then not
                        // reported until the final 100.
                        long total = connection.getContentLength();
                        InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(part);
                        try {
                            byte[] buffer = new byte[8192];
                            long done = 0;
                            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                                out.write(buffer, 0, n);
                                done += n;
                                if (total > 0) {
                                    // Percent is computed in long, so large files don't overflow:
                                    // 524288 bytes of 2097152 gives 524288*100/2097152 = 25.
                                    callback.onProgress((int) (done * 100 / total));
                                }
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // The rename happens only after the streams have closed, so hasOriginalFile
                    // never sees a half-written original.
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot keep " + target);
                    }
                    callback.onProgress(100);
                    callback.onSuccess(target.getAbsolutePath());
                } catch (IOException e) {
                    // Any IO failure, including a failed rename, deletes the partial file and
                    // reports onFail instead of success.
                    part.delete();
                    callback.onFail();
                }
            }
        }, "original-download").start();
    }
}
