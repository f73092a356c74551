/*
 * Process-wide holder, reached through getInstance, of the image editor Config and of whether
 * image editing is enabled. The config is created lazily with default builder values if none was
 * set. The tracker and sticker provider are read from ImageEditorRegistry, with NoopTracker as the
 * tracker fallback.
 */
package app.support;

import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.ImageEditorRegistry;

public class ImageConfigManager {
  public static final String TAG = "ehl";

  private Config config;
  private boolean imageEnabled = false;
  private boolean ready = false;

  private ImageConfigManager() {
  }

  public static ImageConfigManager getInstance() {
    return ImageConfigHolder.instance;
  }

  private static class ImageConfigHolder {
    /**
     * Created by the JVM's class initialization when getInstance first touches this holder class.
     */
    public static ImageConfigManager instance = new ImageConfigManager();
  }


  public static ImageLoader6 getImageLoader() {
    return ImageLoader6.INSTANCE;
  }

  public static StickerProvider getStickerProvider() {
    return ImageEditorRegistry.getInstance().getStickerProvider();
  }

  public Config getConfig() {
    if (config == null) {
      config = new Config.Builder().build();
    }
    return config;
  }

  public ImageConfigManager setConfig(Config config) {
    this.config = config;
    // A config of type 1 turns image editing on; any other type, or null, leaves the flag as it
    // was rather than clearing it.
    if (config != null && config.getType() == 1) {
      imageEnabled = true;
    }
    return this;
  }

  public boolean isImageEnabled() {
    return imageEnabled;
  }

  public void setImageEnabled(boolean imageEnabled) {
    this.imageEnabled = imageEnabled;
  }

  public boolean isReady() {
    return ready;
  }


  public Tracker getTracker() {
    Tracker tracker = ImageEditorRegistry.getInstance().getTracker();
    // Callers always receive a Tracker, so they can call track without a null check.
    if (tracker == null) {
      tracker = new NoopTracker();
    }
    return tracker;
  }
}
