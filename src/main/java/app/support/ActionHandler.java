/*
 * Callback interface that receives one ActionParams bundle holding title, message, options and
 * success/failure runnables.
 */
package app.support;

public abstract interface ActionHandler {
    public static class ActionParams {
        public String title;
        public String message;
        public String[] options;
        public Runnable onSuccess;
        public Runnable onFailure;
    }

    void handle(ActionParams params);
}
