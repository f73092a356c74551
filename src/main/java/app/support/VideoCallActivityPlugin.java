package app.support;

import java.util.Map;

public class VideoCallActivityPlugin implements PluginBridge {
    private EditorContract.EditListener callback;

    public VideoCallActivityPlugin(EditorContract.EditListener listener) {
        callback = listener;
    }

    @Override
    public String getName() {
        return "plugin_video_callactivity";
    }

    /**
     * Uses the EditListener field, not the callback parameter. Class values other than the two
     * checked are ignored.
     */
    @Override
    public void dispatch(Object o, Callback callback) {
        Map data = (Map) o;
        if (data.get("class").equals("activity_mearge")) {
            this.callback.onHide();
        } else if (data.get("class").equals("activity_selectcover")) {
            this.callback.onShow();
        }
    }
}
