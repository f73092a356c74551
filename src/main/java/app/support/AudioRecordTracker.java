/*
 * Sends analytics events for an audio-recording page through the PageTracker base, which is built
 * with a page name and a second identifier string. Most user actions go out as control events,
 * some outcomes as plain events or a hit, and two calls attach a duration. Upload failures are
 * both tracked and passed to reportError.
 */
package app.support;

import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.business.ut.PageTracker;

public class AudioRecordTracker extends PageTracker
{
	/**
	 * Shared instance; the constructor stays public, so other instances can still be made.
	 */
	public static final AudioRecordTracker TRACKER = new AudioRecordTracker();

	public AudioRecordTracker()
	{
		super("Page_AudioRecord", "a211fk.13733982");
	}

	private void sendControlEvent(String name)
	{
		send(createControlBuilder(name));
	}

	public void trackRecordStart()
	{
		sendControlEvent("AudioRecordStart");
	}

	public void trackRecordStop(int duration)
	{
		// The duration goes out as its decimal string, so 1500 becomes "1500".
		send(createControlBuilder("AudioRecordStop")
				.setProperty("duration_ms", duration+""));
	}

	public void trackUploadSucceeded()
	{
		sendEvent("AudioUploadSucceeded");
	}

	public void trackUploadFailed(Throwable exc)
	{
		// Stays empty unless the failure is a PublicationException.
		String errCode = "";
		String errDesc;
		if (exc instanceof PublicationException) {
			PublicationException publicationException = (PublicationException) exc;
			// Code 3 with subcode 7 gives "3/7".
			errCode = publicationException.code + "/" + publicationException.subcode;
			errDesc = publicationException.info;
		} else {
			// Other failures carry no code, and their toString() becomes the description.
			errDesc = exc.toString();
		}

		send(createHitBuilder("AudioUploadFailed")
				.setProperty("errorCode", errCode)
				.setProperty("errorDescription", errDesc));

		// Runs after the hit is sent, so the event is out before reporting starts.
		reportError(exc);
	}

	public void trackDurationLimitExceeded()
	{
		sendEvent("AudioRecordDurationLimitExceeded");
	}

	public void trackPlaybackStart()
	{
		sendControlEvent("AudioPlaybackStart");
	}

	public void trackPlaybackPause()
	{
		sendControlEvent("AudioPlaybackPause");
	}

	public void trackPlaybackComplete()
	{
		sendEvent("AudioPlaybackComplete");
	}

	public void trackSeekStart(int seconds)
	{
		sendControlEvent("PlayerSeekStart");
	}

	public void trackSeekStop(int seconds)
	{
		sendControlEvent("PlayerSeekStop");
	}

	public void trackUploadAudio(int duration){
		send(createControlBuilder("UploadAudio")
				.setProperty("duration_ms", duration+""));
	}

	public void trackRetake()
	{
		sendControlEvent("AudioRecordRetake");
	}
}
