package app.support;

/**
 * What the scanner is doing: resumed or paused, whether frames are handled, and the last decoded code.
 */
public class ScancodeGlobalState {

    private boolean resumed;
    private boolean previewing;
    private String lastResult;

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onPreviewStarted() {
        previewing = true;
    }

    public void onPreviewStopped() {
        previewing = false;
    }

    public void onDecodeResult(boolean success, String result) {
        lastResult = success ? result : null;
    }
}
