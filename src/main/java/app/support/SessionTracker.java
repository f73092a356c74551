/*
 * Feeds base tracker log callbacks and material-usage events into one usability tracker created
 * from the session. Info logs start an action named by the log text, and event logs mark that
 * named action as succeeded. Each material callback ends an action under a fixed name. Effect
 * tracking is always enabled at construction.
 */
package app.support;

import com.taobao.taopai.business.session.EditSessionImpl;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.tracking.BaseTracker;
import com.taobao.taopai.tracking.MaterialUsageTracker;
import com.taobao.taopai.tracking.UsabilityTracker;

public class SessionTracker extends BaseTracker implements MaterialUsageTracker {

	private UsabilityTracker tracker;

	public SessionTracker(EditSession session) {
		this.tracker = session.getTrackerFactory().createUsabilityTracker(session);
		this.tracker.setEffectEnabled(true);

		// The cast requires a EditSessionImpl, and any other EditSession throws
		// ClassCastException. Face tracking is turned on only for the RECORE sub-mission.
		SubMission mission = ((EditSessionImpl) session).getSubMission();
		if (SubMission.RECORE == mission) {
			this.tracker.setFaceEnabled(true);
		}
	}

	@Override
    protected void onInfo(String log) {
		// The log text is used directly as the action name, so onEventLog refers to the same
		// action only when given the same text.
		tracker.startAction(log);
	}

	@Override
    protected void onEventLog(String log) {
		tracker.succeedAction(log);
	}

	@Override
    public void onEffectUsed() {
		// Material callbacks use endAction, not the start and succeed pair, under names fixed
		// here.
		tracker.endAction("effect");
	}

	@Override
    public void onEditableMaterialUsed() {
		tracker.endAction("editablMaterial");
	}

	@Override
    public void onTextUsed() {
		tracker.endAction("text");
	}

	@Override
    public void onFilterUsed() {
		tracker.endAction("filter");
	}

	@Override
    public void onStickerUsed() {
		tracker.endAction("sticker");
	}

	@Override
    public void onBeautyUsed() {
		tracker.endAction("beauty");
	}

	@Override
    public void onFaceUsed() {
		tracker.endAction("face");
	}
}
