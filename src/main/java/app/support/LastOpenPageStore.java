package app.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

/**
 * The last page the user had open, for the reopen pop: its url, page uri (the url without its
 * query, or the activity's name), the intent that opens it again, its extras as a Base64 parcel
 * and when it was recorded. A page is recorded as the user leaves it, unless the black list names it.
 */
public class LastOpenPageStore {

    private static final String PREFS = "poplayer_reopen";
    private static final String KEY = "lastOpenPage";

    public static String getLastOpenPage(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static String loadRecord(Context context) {
        return getLastOpenPage(context);
    }

    public static void watch(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
                record(activity);
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    static void record(Activity activity) {
        Intent intent = activity.getIntent();
        Uri data = intent.getData();
        String pageUri = data == null ? activity.getClass().getName()
                : data.getScheme() + "://" + data.getEncodedAuthority() + (data.getEncodedPath() == null ? "" : data.getEncodedPath());
        if (PopLayerConfigManager.getInstance().getRecordablePageBlackList().contains(pageUri)) {
            return;
        }
        JSONObject record = new JSONObject();
        record.put("pageUrl", data == null ? "" : data.toString());
        record.put("pageUri", pageUri);
        record.put("intentUri", new Intent(intent).replaceExtras((Bundle) null).toUri(Intent.URI_INTENT_SCHEME));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Parcel parcel = Parcel.obtain();
            extras.writeToParcel(parcel, 0);
            record.put("bundle", Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
            parcel.recycle();
        }
        record.put("recordTime", System.currentTimeMillis());
        record.put("recordTimeType", "pageLeave");
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, record.toJSONString()).apply();
    }
}
