/*
 * Opens the URL of an OpenUrlEvent2 on the main thread. It uses the context given at construction
 * and calls the service locator's storage provider to do the opening.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.bifrost.event.EventSubscriber;
import com.taobao.android.bifrost.event.OpenUrlEvent2;
import com.taobao.android.bifrost.event.Result;
import com.taobao.android.bifrost.event.ResultType;
import com.taobao.android.bifrost.event.ThreadMode;
import com.taobao.android.bifrost.protocal.ServiceLocator;

public class UrlOpenHandler implements EventSubscriber<OpenUrlEvent2> {

    public Context context;

    public UrlOpenHandler(Context context) {
        this.context = context;
    }

    @Override
    public ResultType onEvent(OpenUrlEvent2 openUrlEvent) {
        // A null or empty url is rejected with FAILURE and nothing is opened.
        if (TextUtils.isEmpty(openUrlEvent.url)) {
            return Result.FAILURE;
        }
        // The handler keeps the context passed to its constructor and uses it for every URL it
        // opens.
        ServiceLocator.getStorageProvider().openUrl(context, openUrlEvent.url);
        return Result.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
