/*
 * Measures the time from a lifecycle open to its close and reports it on each close as the
 * FirstFrame action, in seconds.
 */
package app.support;

import android.os.SystemClock;

import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.tracking.LifecycleListener;
import com.taobao.taopai.tracking.TixelMissionTracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.tracking.UsabilityTracker;

public class FirstFrameTracker implements LifecycleListener {

	public static final String ACTION_FIRST_FRAME = "FirstFrame";

	private UsabilityTracker tracker;

	private long startTime;

	public FirstFrameTracker(EditSession session) {

        this.tracker = new TixelMissionTracker(session, Trackers.TRACKER);

	}

	@Override
    public void onOpen() {
		// elapsedRealtime is monotonic, so wall-clock changes do not skew the interval.
		startTime = SystemClock.elapsedRealtime();
	}

	@Override
    public void onClose() {
		// The interval is converted from milliseconds to seconds: an open at 2000 and a close at
		// 3500 reports "1.5". Without an earlier onOpen, the interval counts from boot.
		float timeUsed = (SystemClock.elapsedRealtime() - startTime) / 1000.0F;
		tracker.recordAction(ACTION_FIRST_FRAME, String.valueOf(timeUsed));
	}
}
