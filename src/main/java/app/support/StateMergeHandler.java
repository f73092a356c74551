package app.support;

import java.util.ArrayList;

/**
 * Handles the states set under one module with the merge mode: gets them as a batch and reports
 * once the batch is handed on.
 */
public interface StateMergeHandler {

    void handle(ArrayList<Object> batch, Callback callback);

    interface Callback {
        void onFinish(Object result);
    }
}
