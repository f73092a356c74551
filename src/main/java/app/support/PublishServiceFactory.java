package app.support;

import android.content.Context;

import com.taobao.taopai.api.publish.PublishService;
import com.taobao.taopai.business.ut.PublishTracker;
import com.taobao.taopai.publish.DefaultPublishManager;

/**
 * Gives callers outside the publish package its service, bound to the app's publish host.
 */
public class PublishServiceFactory {

    public static PublishService create(Context context) {
        return new DefaultPublishManager(context, PublishTracker.TRACKER);
    }
}
