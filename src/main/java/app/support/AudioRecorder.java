/*
 * Records microphone audio to an AMR_NB file for a given number of seconds and reports the result
 * through a RecordListener. startTimed builds and prepares a fresh MediaRecorder through
 * prepareRecorder, starts it, and posts stopTask on a main-looper Handler. stopRecording runs from
 * that task or from a direct call: it cancels any pending task, stops and releases the recorder,
 * then reports the encoded file id or a failure code. The recording flag is the shared state that
 * guards against a double start or a stop with no session.
 */
package app.support;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * 支持自定义录音时间的录音类
 */
public class AudioRecorder implements MediaRecorder.OnErrorListener {
    private RecordListener listener;
    private MediaRecorder recorder;
    private Handler handler;
    //是否正在录音
    private boolean recording = false;
    private File outputFile;
    private Context context;

    /**
     * Posted by startTimed and removed at the start of stopRecording, so a manual stop leaves no
     * pending second stop that would then report INVALID_ACTION.
     */
    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopRecording();
        }
    };

    public AudioRecorder(Context appContext) {
        this.context = appContext;
    }

    public void setListener(RecordListener recordListener) {
        this.listener = recordListener;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Returns true only when the recorder reached the prepared state with an existing output file.
     * On either failure path the recorder is released and the listener, if set, gets a failure
     * code, so callers must not use recorder after false. Source, output format and encoder are
     * set before setOutputFile and prepare, which is the order MediaRecorder requires.
     */
    public boolean prepareRecorder() {
        //创建录音对象
        recorder = new MediaRecorder();
        //设置录音来源为麦克风
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //声音输出格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //音频编码为 AMR_NB
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        //创建输出文件
        outputFile = VoiceFileUtils.createVoiceFile(context);
        // A null file from VoiceFileUtils and a file that does not exist on disk both take the
        // FILE_NOT_EXITS branch.
        if (outputFile != null && outputFile.exists()) {
            recorder.setOutputFile(outputFile.getAbsolutePath());
            //添加错误监听器
            recorder.setOnErrorListener(this);
            try {
                //进入准备状态
                recorder.prepare();
            } catch (IOException e) {
                recorder.release();
                if (listener != null) {
                    listener.onFailure("IO_ERROR", "文件已损坏");
                }
                return false;
            }
            return true;
        } else {
            recorder.release();
            if (listener != null) {
                listener.onFailure("FILE_NOT_EXITS", "文件不存在");
            }
        }
        return false;
    }

    /**
     * time is in seconds; for example, startTimed(5) posts stopTask 5000 ms later. A call made
     * while recording only reports INVALID_ACTION and leaves the running session untouched.
     */
    public void startTimed(int time) {
        if (recording) { //正在录音
            if (listener != null) {
                listener.onFailure("INVALID_ACTION", "无效的行为N");
            }
        } else {
            if (prepareRecorder()) {
                //开始录制
                recorder.start();
                recording = true;
                // The handler is created once and reused; it is bound to the main looper, so
                // stopTask runs there whatever thread started the recording.
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.postDelayed(stopTask, time * 1000);
            }
        }
    }



    /**
     * Also serves as the public manual stop. With no active session it cancels the timer, reports
     * INVALID_ACTION and returns.
     */
    public void stopRecording() {
        if (handler != null) {
            handler.removeCallbacks(stopTask);
        }
        if(!recording){
            if (listener != null) {
                listener.onFailure("INVALID_ACTION", "无效的行为N");
            }
            return;
        }
        try {
            // The flag is cleared before stop(), so even if stop throws, this instance can start a
            // new session.
            recording = false;
            recorder.stop();
            recorder.reset();
            recorder.release();
            // On success the listener receives the name produced by VoiceFileUtils.encodeFileName,
            // not a file path.
            if (outputFile.exists()) {
                if (listener != null) {
                    String voiceId = VoiceFileUtils.encodeFileName(outputFile);
                    listener.onSuccess(voiceId);
                }
            } else {
                if (listener != null) {
                    listener.onFailure("FILE_NOT_EXITS", "文件不存在");
                }
            }
        } catch (Exception e) {
            recorder.release();
            if (listener != null) {
                listener.onFailure("UNKNOWN_ERROR", "未知错误");
            }
        }
    }

    /**
     * Forwards any MediaRecorder error as UNKNOWN_ERROR; what and extra are not passed on, and the
     * recording flag is left as it is.
     */
    @Override
    public void onError(android.media.MediaRecorder mr, int what, int extra) {
        if (listener != null) {
            listener.onFailure("UNKNOWN_ERROR", "未知错误");
        }
    }

    /**
     * Receives either the encoded voice id or an error code with a Chinese message; the codes used
     * here are IO_ERROR, FILE_NOT_EXITS, INVALID_ACTION and UNKNOWN_ERROR.
     */
    public interface RecordListener {
        void onSuccess(String soundId);
        void onFailure(String errorCode, String errorMessage);
    }
}
