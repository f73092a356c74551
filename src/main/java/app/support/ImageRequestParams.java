/*
 * Holds one image request's inputs (instance id, URL, target size, policy, quality, sharpen flag,
 * callback id) together with its load state and resulting bitmap. Only the URL, bitmap and state
 * change after construction: WeexImageAdapter may rewrite the URL, and ImageCallbackHelper sets
 * the bitmap and state.
 */
package app.support;

import android.graphics.Bitmap;

public class ImageRequestParams {
    /**
     * The state starts at loading, and ImageCallbackHelper later moves it to success (1) or
     * failure (-1).
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_LOADING_SUCCESS = 1;
    public static final int STATE_LOADING_FAILED = -1;

    private String instanceId;
    private String url;

    private int height;
    private int width;
    private int policy;
    private int quality;

    private boolean sharpen;
    private String callbackId;

    private int state;

    private Bitmap bitmap;

    public ImageRequestParams(String instanceId, String url, int width, int height, int policy, int quality, boolean sharpen, String callbackId) {
        // A zero dimension becomes -1, so the adapter's width > 0 && height > 0 checks skip size
        // limiting and the URL strategy for it.
        if (width == 0) {
            width = -1;
        }
        if (height == 0) {
            height = -1;
        }

        this.instanceId = instanceId;
        this.url = url;
        this.width = width;
        this.height = height;
        this.policy = policy;
        this.quality = quality;
        this.sharpen = sharpen;
        this.callbackId = callbackId;

        this.state = STATE_LOADING;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPolicy() {
        return policy;
    }

    public int getQuality() {
        return quality;
    }

    public boolean isSharpen() {
        return sharpen;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
