// Stand-in for the short-video SDK's page controller (com.taobao.video.VideoController). No video
// player is rebuilt: the controller's view names the video page it would play, it follows the
// lifecycle calls (playing while started and resumed), and its UT properties are the page URL and
// its query parameters.
package com.taobao.video;

import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.contentbase.ValueSpace;

import java.util.HashMap;
import java.util.Map;

public class VideoController {

    public interface UTDelegateCallback {
    }

    private final TextView view;
    private final ValueSpace valueSpace;
    private boolean started;
    private boolean resumed;

    public VideoController(FragmentActivity activity, Fragment fragment, FragmentManager fragmentManager,
        ValueSpace valueSpace) {
        this.valueSpace = valueSpace;
        view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
    }

    public void setUTDelegateCallback(UTDelegateCallback callback) {
    }

    public void onCreate() {
        Object url = valueSpace.get(Constants.CONTENT_KEY.PAGE_URL);
        view.setText(url == null ? "" : String.valueOf(url));
    }

    public View getView() {
        return view;
    }

    public void onStart() {
        started = true;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
        started = false;
    }

    public void onDestroy() {
        onPause();
        onStop();
    }

    public boolean isPlaying() {
        return started && resumed;
    }

    public Map updateUri(String url) {
        view.setText(url);
        Uri uri = Uri.parse(url);
        Map<String, String> properties = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                properties.put(name, uri.getQueryParameter(name));
            }
        }
        properties.put("url", url);
        return properties;
    }
}
