// Stand-in for the mtop SDK's request builder: sends its request to the server stand-in, either
// blocking (syncRequest) or answering its listener later on the main thread (asyncRequest).
package mtopsdk.mtop.intf;

import android.os.Handler;
import android.os.Looper;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.server.Server;

public class MtopBuilder {
    public MtopRequest request;
    public MtopCallback.MtopFinishListener listener;
    private int bizId;

    public MtopBuilder(MtopRequest request) {
        this.request = request;
    }

    public MtopBuilder addListener(MtopCallback.MtopFinishListener listener) {
        this.listener = listener;
        return this;
    }

    /** The stand-in server takes every method alike. */
    public MtopBuilder reqMethod(mtopsdk.mtop.domain.MethodEnum method) {
        return this;
    }

    /** The business the request is counted under (see its statistics). */
    public MtopBuilder setBizId(int bizId) {
        this.bizId = bizId;
        return this;
    }

    /** Answers at once on the calling thread; the response carries its statistics. */
    public MtopResponse syncRequest() {
        MtopStatistics stat = new MtopStatistics(request.getApiName(), bizId);
        MtopResponse response = Server.call(request);
        stat.end();
        response.setMtopStat(stat);
        return response;
    }

    /** The listener, if still set when the answer is posted, gets it on the main thread. */
    public void asyncRequest() {
        final MtopResponse response = syncRequest();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MtopCallback.MtopFinishListener l = listener;
                if (l != null) {
                    l.onFinished(new MtopFinishEvent(response), null);
                }
            }
        });
    }
}
