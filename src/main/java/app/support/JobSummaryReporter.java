package app.support;

import android.content.Context;

import com.taobao.android.job.core.Stage;
import com.taobao.android.job.core.task.ExecutionSummary;

/**
 * Hands the summary of a finished launch stage to the stat sender, keyed by the stage name.
 */
public class JobSummaryReporter {

    public static void report(Context context, Stage<String, Void> stage, ExecutionSummary summary) {
        if (stage == null || summary == null) {
            return;
        }
        StatManager.getInstance().send("launcher/" + stage.getName(), summary.toString());
    }
}
