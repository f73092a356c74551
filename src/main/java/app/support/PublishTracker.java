package app.support;

import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.tracking.EventSink;
import com.taobao.taopai.tracking.UsabilityTracker;
import com.taobao.tixel.dom.v1.Track;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns the generic event sink callbacks into three tracked actions: publish, uploadImage and
 * uploadVideo. Each action has a start callback, a report callback and a failure finish. The
 * parameter named category carries a video id in one callback and a file path in others, and each
 * report builds its own parameter map.
 */
public class PublishTracker implements EventSink {

	private UsabilityTracker tracker;

	public PublishTracker(EditSession session) {
		this.tracker = session.getTrackerFactory().createUsabilityTracker(session);
	}

	// Publisher
	@Override
    public void flush() {
		tracker.startAction("publish");
	}
	@Override
    public void event(String category) {

		Map<String, Object> param = new HashMap<>();
		// Here category carries the published video id.
		param.put("videoId", category);

		tracker.reportAction("publish", param);
	}
	@Override
    public void error(Throwable error) {
		tracker.finishAction("publish", false, error);
	}

	// Image
	@Override
    public void warning(String category) {
		tracker.startAction("uploadImage");
	}
	@Override
    public void eventWithValue(String category, String value) {
		String filePath = category;

		Map<String, Object> param = new HashMap<>();
		param.put("imageUrl", value);

		// Any failure reading the size only drops fileSize, and the report is still sent; a
		// missing file gives length 0.
		try {
			param.put("fileSize", new File(filePath).length());
		} catch(Exception err) {
		}

		tracker.reportAction("uploadImage", param);
	}
	@Override
    public void warningThrowable(Throwable error) {
		tracker.finishAction("uploadImage", false, error);
	}

	// Video
	@Override
    public void debug(String category) {
		tracker.startAction("uploadVideo");
	}
	@Override
    public void eventWithParams(String category, String action, String label) {

		String filePath = category;
		// Here category is a local file path, and a media track built from it is attached to the
		// report; action carries the video URL and label carries the file id.
		Track track = TrackGroupFactory.createTrackGroupFromPath(filePath);
		Map<String, Object> param = new HashMap<>();
		param.put("mediaTrack", track);
		param.put("fileId", label);
		param.put("videoUrl", action);
		tracker.reportAction("uploadVideo", param);
	}
	@Override
    public void debugThrowable(Throwable error) {
		tracker.finishAction("uploadVideo", false, error);
	}
}
