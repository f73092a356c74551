/*
 * Static entry points for loading and saving decoration info. Each call builds a new request
 * executor, and the result is reported to the ResultListener the caller passes in.
 */
package app.support;

import com.taobao.android.cmykit.liquid.network.ResultListener;

@SuppressWarnings("unused")
public class DecorationBusiness {

    public static final String TAG = "DecorationBusiness";

    public static void fetchDecorationInfo(ResultListener listener) {
        // The second argument is the key prefix that the executor is constructed with.
        DecorationInfoFetcher fetcher = new DecorationInfoFetcher(listener, "getDecorationInfo");
        fetcher.execute();
    }

    public static void updateDecorationInfo(ResultListener listener, String decorationInfo) {
        DecorationInfoUpdater updater = new DecorationInfoUpdater(listener, "updateDecorationInfo");
        updater.submit(decorationInfo);
    }

}
