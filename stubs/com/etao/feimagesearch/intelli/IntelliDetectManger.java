// Stand-in for the image-search SDK's on-device object detection (com.etao.feimagesearch.intelli.IntelliDetectManger):
// no detection model runs here, so it shows no preview and reports nothing.
package com.etao.feimagesearch.intelli;

import android.content.Context;
import android.view.View;

public class IntelliDetectManger {

    /** What the scanner hears of a detection. */
    public interface IntelliDetectCallback {
        void onPrepared();

        boolean onPreResult();

        void onDetectAppear();

        void onDetectDisappear();
    }

    private IntelliDetectManger() {
    }

    public static IntelliDetectManger createForSys(Context context, IntelliDetectCallback callback) {
        return new IntelliDetectManger();
    }

    /** The detection preview; none here. */
    public View getRootView() {
        return null;
    }

    public void onDestroy() {
    }
}
