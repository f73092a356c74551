/*
 * Sticker id and Context for one lookup; StickerDownloader uses the id as download URL and
 * file-name source, and the context to find the cache directory.
 */
package app.support;

import android.content.Context;

public class StickerRequest {
  private String stickerId;
  private Context context;

  public StickerRequest() {
  }

  public StickerRequest(String stickerId, Context context) {
    this.stickerId = stickerId;
    this.context = context;
  }

  public String getStickerId() {
    return stickerId;
  }

  public void setStickerId(String stickerId) {
    this.stickerId = stickerId;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }
}
