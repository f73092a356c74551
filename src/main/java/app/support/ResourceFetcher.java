/*
 * Downloads URLs synchronously and wraps the outcome in a FetchResult: fetch gets one body,
 * fetchAll gets several in a map keyed by URL. A response counts only with status 200 and a
 * non-empty body; otherwise success is false and data stays null.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceFetcher {
    private Context context;

    public ResourceFetcher(Context context) {
        this.context = context;
    }

    public static class FetchResult<T> {
        public boolean success;
        public T data;
    }

    public FetchResult<Map<String, byte[]>> fetchAll(List<String> urls) {
        FetchResult<Map<String, byte[]>> result = new FetchResult<>();

        // Null or empty input is a failure, not an empty success.
        if (urls == null || urls.isEmpty()) {
            result.success = false;
            return result;
        }

        Map<String, byte[]> datas = new HashMap<>();
        // Requests run one after another; the first failing URL returns at once with no data,
        // dropping bodies already fetched. A repeated URL is fetched again and its entry
        // overwritten.
        for (String url : urls) {
            DegradableNetwork network = new DegradableNetwork(context);
            RequestImpl request = new RequestImpl(url);
            // syncSend returns the response itself, so the call blocks until it arrives.
            Response response = network.syncSend(request, null);
            if (response.getStatusCode() != 200 || response.getBytedata() == null || response.getBytedata().length <= 0) {
                result.success = false;
                return result;
            } else {
                datas.put(url, response.getBytedata());
            }
        }

        result.success = true;
        result.data = datas;
        return result;
    }

    public FetchResult<byte[]> fetch(String url) {
        FetchResult<byte[]> result = new FetchResult<>();

        if (TextUtils.isEmpty(url)) {
            result.success = false;
            return result;
        }

        DegradableNetwork network = new DegradableNetwork(context);
        RequestImpl request = new RequestImpl(url);
        Response response = network.syncSend(request, null);

        if (response.getStatusCode() != 200 || response.getBytedata() == null || response.getBytedata().length <= 0) {
            result.success = false;
            return result;
        } else {
            result.success = true;
            result.data = response.getBytedata();
            return result;
        }
    }
}
