// Stand-in for the mtop SDK's callback types: the listener a finished request is handed to.
package mtopsdk.mtop.common;

public interface MtopCallback {

    interface MtopFinishListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
