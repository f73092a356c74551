/*
 * Runs decode work from S to R on one background HandlerThread, which the constructor starts.
 * While the volatile busy flag is set, submit drops the input, so new frames are ignored until the
 * current decode finishes. Non-null results go to the listener on the decode thread. release quits
 * that thread and clears its queue, after which posted work does not run.
 */
package app.support;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class DecodeWorker<S,R> {
    public volatile boolean busy = false;
    private HandlerThread decodeThread = new HandlerThread(" DecodeThread");
    private Handler decodeHandler;
    private ResultListener<R> resultListener;

    public DecodeWorker(){
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    public void submit(final S input){

        if(busy) return;
        busy = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                busy = true;
                R result = decode(input);
                if(result != null && resultListener != null){
                    resultListener.onResult(result);
                }
                busy = false;
            }
        });
    }

    public void setResultListener(ResultListener listener){
        this.resultListener = listener;

    }

    public void release(){
        try {
            if(decodeThread != null){
                decodeThread.quit();
                decodeHandler.removeCallbacksAndMessages(null);
            }
        }catch (Throwable e){
        }
    }

    protected abstract R decode(S s);

}
