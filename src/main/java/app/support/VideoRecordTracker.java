package app.support;

import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.ut.ErrorReportingTracker;
import com.taobao.taopai.tracking.TaskListener;
import com.taobao.taopai.tracking.UsabilityTracker;
import com.ut.mini.UTHitBuilders;

/**
 * Tracks a recording as one record action. onSuccess enables effect and face tracking, starts the
 * action and clears any stored error. onFailure sends an error hit and stores the throwable.
 * onCancel finishes the action, as succeeded only when no error was stored since the last start.
 */
public class VideoRecordTracker extends ErrorReportingTracker implements TaskListener {

	private UsabilityTracker tracker;
	private Throwable error;

	public VideoRecordTracker(EditSession session) {

		this.tracker = session.getTrackerFactory().createUsabilityTracker(session);
	}

	@Override
    public void onSuccess() {

		tracker.setEffectEnabled(true);
		tracker.setFaceEnabled(true);
		tracker.startAction("record");
		error = null;
	}

	@Override
    public void onCancel() {

		tracker.finishAction("record", error == null, error);
	}

	@Override
    public void onFailure(Throwable error) {

		UTHitBuilders.UTHitBuilder builder = createHitBuilder("VideoRecord-error");

		if (error != null) {
			builder.setProperty("errorMessage", ThrowableFormatter.format(error));
		}

		send(builder);

		// The error is stored after sending so the next onCancel reports this failure; a null
		// error is stored too and then counts as success.
		this.error = error;
	}
}
