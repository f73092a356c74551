// Stand-in for the Umbrella monitor's feedback (com.alibaba.android.umbrella.export): the errors a
// user saw go to the log (no upload).
package com.alibaba.android.umbrella.export;

import android.util.Log;

public class FeedbackService {

    private static final FeedbackService INSTANCE = new FeedbackService();

    public static FeedbackService getInstance() {
        return INSTANCE;
    }

    public void commitFeedback(String biz, String message, String type, String code, String mappingCode) {
        Log.d("Umbrella", biz + " " + type + " " + code + " " + message);
    }
}
