/*
 * StickerProvider that fetches stickers into a PISSARRO_STICKER folder under the media cache root.
 * download builds a one-item DownloadJob whose URL is the sticker id and whose file name is the
 * one getStickerFile derives. Finish and error events are forwarded to the DownloadCallback.
 */
package app.support;

import android.content.Context;

import com.taobao.taopai.business.image.util.Md5Util;

import java.io.File;

public class StickerDownloader implements StickerProvider {

  public static final String CACHE_DIRECTORY = "PISSARRO_STICKER";

  public StickerDownloader() {
  }

  @Override
  public void download(StickerRequest request, final DownloadCallback callback) {

    DownloadJob downloadTask = new DownloadJob();

    File cacheDir = getCacheDirectory(request.getContext());

    downloadTask.param.fileStorePath = cacheDir.getAbsolutePath();
    downloadTask.param.bizId = "pissarro";
    DownloadItem fileInfo = new DownloadItem();
    fileInfo.url = request.getStickerId();
    fileInfo.name = getStickerFile(request).getName();

    downloadTask.items.add(fileInfo);

    // Only finish and error are passed on; state, progress, overall-finish and network-limit
    // events are ignored.
    com.taobao.downloader.b.a().a(downloadTask, new DownloadListener2() {
      @Override
      public void onDownloadFinish(String id, String path) {
        callback.onSuccess(id, path);
      }

      @Override
      public void onDownloadStateChange(String id, boolean downloading) {

      }

      @Override
      public void onDownloadError(String id, int error, String info) {
        callback.onError(id, info);
      }

      @Override
      public void onDownloadProgress(int percent) {

      }

      @Override
      public void onFinish(boolean isSuccess) {

      }

      @Override
      public void onNetworkLimit(int dataCost, DownloadRequest request, DownloadListener2.NetworkLimitCallback handler) {

      }
    });
  }

  public static File getCacheDirectory(Context context) {
    // Created on demand, so callers get a path to a directory that exists unless creating it
    // fails.
    File cacheDir = new File(MediaFileHelper.getCacheRootDir(context), CACHE_DIRECTORY);
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  public File getStickerFile(StickerRequest request) {
    File cacheDir = getCacheDirectory(request.getContext());

    // The name depends only on the sticker id, so the same id always maps to the same file.
    return new File(cacheDir, Md5Util.md5Base36(request.getStickerId()));
  }
}
