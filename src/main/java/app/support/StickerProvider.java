/*
 * Source of sticker files: download fetches one and reports through a DownloadCallback, and
 * getStickerFile gives its local file.
 */
package app.support;

import java.io.File;

public interface StickerProvider {

  void download(StickerRequest request, DownloadCallback callback);

  File getStickerFile(StickerRequest request);
}
