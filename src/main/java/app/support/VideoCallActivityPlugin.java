/*
 * Maps the event map's "class" entry to the edit listener: "activity_mearge" calls onPublish and
 * "activity_selectcover" calls onSelectCover.
 */
package app.support;

import java.util.Map;

public class VideoCallActivityPlugin implements PluginBridge {
    private EditPageController.EditListener callback;

    public VideoCallActivityPlugin(EditPageController.EditListener listener) {
        callback = listener;
    }

    @Override
    public String getName() {
        return "plugin_video_callactivity";
    }

    @Override
    public void dispatch(Object o, Callback2 callback) {
        Map data = (Map) o;
        // this.callback is the listener field, shadowed here by the Callback2 parameter. Other
        // class values are ignored, and a missing one throws.
        if (data.get("class").equals("activity_mearge")) {
            this.callback.onPublish();
        } else if (data.get("class").equals("activity_selectcover")) {
            this.callback.onSelectCover();
        }
    }
}
