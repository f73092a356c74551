// Stand-in for the short-video SDK's page controller (com.taobao.video.VideoController). No video
// player is rebuilt: the controller's view names the video page it would play (the lifecycle calls
// have no player to drive), and its UT properties are the page URL and its query parameters.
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
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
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
