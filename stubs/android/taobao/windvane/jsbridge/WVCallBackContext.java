// Stand-in for the WindVane hybrid web container SDK: answer channel of one JS bridge call.
package android.taobao.windvane.jsbridge;

public class WVCallBackContext {

    /** Receives the answer of a call. */
    public interface Receiver {
        void onResult(boolean success, String result);
    }

    private final Receiver receiver;

    public WVCallBackContext(Receiver receiver) {
        this.receiver = receiver;
    }

    public void success() {
        success("{}");
    }

    public void success(String result) {
        if (receiver != null) {
            receiver.onResult(true, result);
        }
    }

    public void error(String result) {
        if (receiver != null) {
            receiver.onResult(false, result);
        }
    }
}
