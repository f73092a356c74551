package tb;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * One TV-sound recognition for the shake bridge: records the microphone for up to outTime ms,
 * then asks the recognizer for the programme. No recognition service is built, so a finished
 * recording is answered with no match; a failed recorder with its error.
 */
public class AcrRecordTask {

    public interface Callback {
        void onResult(String data);

        void onError(String code, String msg);
    }

    private final Context context;
    private final int outTime;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    public AcrRecordTask(Context context, int outTime, String groupId, String bizName, Callback callback) {
        this.context = context;
        this.outTime = outTime;
        this.callback = callback;
    }

    public void execute() {
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            recorder.setOutputFile(new File(context.getCacheDir(), "acr_record").getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            callback.onError("RECORD_FAIL", String.valueOf(e.getMessage()));
            return;
        }
        handler.postDelayed(timeout, outTime);
    }

    /** Ends the recording and recognizes what was heard. */
    public void stopRecord() {
        if (release()) {
            callback.onError("NO_RESULT", "no programme recognized");
        }
    }

    /** Ends the recording without an answer. */
    public void cancelRecord() {
        release();
    }

    private boolean release() {
        handler.removeCallbacks(timeout);
        if (recorder == null) {
            return false;
        }
        try {
            recorder.stop();
        } catch (Exception ignored) {
        }
        recorder.release();
        recorder = null;
        return true;
    }
}
