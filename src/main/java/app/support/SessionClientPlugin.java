/*
 * Given an Intent, loads it into the edit session. When the project's video track group has a last
 * track, adds that track's path to the clip timeline and publishes a
 * "record_state_video_extra_add" state update carrying the path and the clips.
 */
package app.support;

import android.content.Intent;
import android.util.ArrayMap;

import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.clip.ClipTimeline;
import com.taobao.taopai.container.record.RecordCustomizerHub;

import java.util.Map;

public class SessionClientPlugin implements PluginBridge {
    public static String PLUGIN_NAME = "plugin_sessionClient";
    private EditSession session;
    private ClipTimeline clipManager;
    private RecordCustomizerHub recordState;
    public SessionClientPlugin(EditSession session, ClipTimeline clipManager, RecordCustomizerHub recordState) {
        this.session = session;
        this.clipManager = clipManager;
        this.recordState = recordState;
    }

    @Override
    public String getName() {
        return PLUGIN_NAME;
    }

    @Override
    public void dispatch(Object o, Callback2 callback) {
        // Anything other than an Intent is ignored, and the callback is never invoked.
        if (o instanceof Intent) {
            session.readFrom((Intent) o);
            TrackGroup videoTrackGroup = ProjectUtil.getVideoTrackGroup(session.getProject());
            if (null != videoTrackGroup) {
                // The cast expects the group's last child to be a VideoTrack. An empty group
                // returns before the clip list changes.
                VideoTrack lastTrack = (VideoTrack) videoTrackGroup.getLastChild();
                if (null == lastTrack) {
                    return;
                }
                clipManager.addClip(lastTrack.getPath());
                Map extra = new ArrayMap();
                extra.put("path", lastTrack.getPath());
                extra.put("clip", clipManager.getClipsCopy());
                recordState.dispatchStateUpdated("record_state_video_extra_add", extra);
            }
        }
    }
}
