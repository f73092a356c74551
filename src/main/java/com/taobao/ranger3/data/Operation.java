/*
 * Rewrites a URI for an experiment bucket. A non-empty configured scheme, host or path replaces
 * the URI's own. The query is then rebuilt: configured pairs come first, original parameters are
 * copied unless a configured pair overrides, deletes or blanks them, and utparam gains this bucket
 * in its ranger_buckets list. Each time utparam is written for the bucket, dataHubTrack adds
 * exposure parameters to UtTracker. operate() replaces the whole path, while operate2() swaps only
 * the origin URL's path prefix.
 */
package com.taobao.ranger3.data;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.ranger.Ranger;
import com.taobao.ranger.api.RangerOptions;
import com.taobao.ranger3.UrlUtils;
import com.taobao.ranger3.biz.IDataObject;
import com.taobao.ranger3.util.ApiRequester;
import com.taobao.ranger3.util.JsonUtils;
import com.taobao.ranger3.util.RangerLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import tb.IoUtils;
import tb.RangerConfig;
import tb.UtTracker;

public class Operation implements IDataObject {

    /**
     * A value may be one of the markers "<RANGER_DELETE>" or "<RANGER_EMPTY>" instead of a literal
     * value.
     */
    public static class Query implements IDataObject {
        public String key;
        public String value;
    }

    public String scheme;
    public String host;
    public String path;

    /**
     * Pairs are appended in array order.
     */
    public Query[] query;

    public Uri operate(ExperData exper, String bucketId, Uri uri) {
        Uri.Builder builder = new Uri.Builder();
        if (!TextUtils.isEmpty(scheme)) {
            builder.scheme(scheme);
        } else {
            builder.scheme(uri.getScheme());
        }
        if (!TextUtils.isEmpty(host)) {
            // The host is set as the authority, so a value with a port is passed through whole.
            builder.authority(host);
        } else {
            builder.authority(uri.getAuthority());
        }
        if (!TextUtils.isEmpty(path)) {
            builder.path(path);
        } else {
            builder.path(uri.getPath());
        }
        operateParams(exper, bucketId, uri, builder);
        return builder.build();
    }

    private void operateParams(ExperData exper, String bucketId, Uri uri, Uri.Builder builder) {

        Set<String> whiteList = null;
        HashMap<String, String> specialKeys = new HashMap<String, String>();
        // Keys of literal pairs go into whiteList, so an original parameter with the same key is
        // dropped in favour of the configured value.
        if (query != null && query.length > 0) {
            whiteList = new HashSet<>(query.length);
            for (Query q : query) {
                // The key is recorded but nothing is appended now, so the original parameter is
                // left out.
                if ("<RANGER_DELETE>".equals(q.value)) {
                    specialKeys.put(q.key, q.value);
                } else if("<RANGER_EMPTY>".equals(q.value)) {
                    specialKeys.put(q.key, q.value);
                } else {
                    builder.appendQueryParameter(q.key, q.value);
                    whiteList.add(q.key);
                }
            }
        }

        String utparamKey="utparam";

        // Each distinct name is visited once, and getQueryParameter returns only the first value,
        // so repeated parameters collapse to one.
        for (String key : uri.getQueryParameterNames()) {
            if (whiteList != null && whiteList.contains(key)) {

            } else if (specialKeys.containsKey(key)) {
                if ("<RANGER_EMPTY>".equals(specialKeys.get(key))) {
                    builder.appendQueryParameter(key, "");
                }
            } else if (utparamKey.equals(key)) {
                try {
                    String oldUtparam = uri.getQueryParameter(utparamKey);
                    // The utparam value is decoded before it is parsed as JSON; a null parse
                    // result starts a fresh object.
                    oldUtparam = JsonUtils.decode(oldUtparam);
                    JSONObject utparam = JSON.parseObject(oldUtparam);
                    if (utparam == null) {
                        utparam = new JSONObject();
                    }
                    String buckets = utparam.getString("ranger_buckets");
                    if (TextUtils.isEmpty(buckets)) {
                        utparam.put("ranger_buckets", bucketId);
                    } else {
                        // For example, an existing "b1" and bucket b2 give "b1", the configured
                        // separator and "b2".
                        utparam.put("ranger_buckets", buckets + RangerConfig.bucketSeparator() + bucketId);
                    }
                    builder.appendQueryParameter(key, utparam.toString());
                    dataHubTrack(exper, bucketId);
                } catch (Throwable e) {
                    // On failure the original utparam is copied unchanged and no tracking happens.
                    ApiRequester.trackError("operate", uri.toString(), e);
                    RangerLogger.error(IoUtils.getStackTrace(e));
                    builder.appendQueryParameter(key, uri.getQueryParameter(key));
                }
            } else {
                builder.appendQueryParameter(key, uri.getQueryParameter(key));
            }
        }

        // With no utparam in the source URI, a new one naming only this bucket is added.
        if (!uri.getQueryParameterNames().contains(utparamKey)) {
            JSONObject utparam = new JSONObject();
            utparam.put("ranger_buckets", bucketId);
            builder.appendQueryParameter(utparamKey, utparam.toJSONString());
            dataHubTrack(exper, bucketId);
        }

    }

    /**
     * 日志采集
     */
    private void dataHubTrack(ExperData exper, String bucketId) {
        // Without options set, nothing is tracked.
        RangerOptions options = Ranger.options.get();
        if (options == null) {
            return;
        }

        HashMap<String, String> trackMap = new HashMap<>();
        // The key "expId#expName" and the value "bucketId#bucketName" are both taken from exper,
        // not from the bucketId argument.
        trackMap.put(exper.exp.expId + "#" + exper.exp.name, exper.bucket.bucketId + "#" + exper.bucket.name);
        UtTracker.getInstance().addTrackParams("ranger", trackMap);
        // Also written under the business name, unless that name is empty or already "ranger".
        if (!TextUtils.isEmpty(options.bizName) && !options.bizName.equals("ranger")) {
            UtTracker.getInstance().addTrackParams(options.bizName, trackMap);
        }
    }

    public Uri operate2(ExperData exper, String bucketId, String originUrl, Uri uri) {
        Uri.Builder builder = new Uri.Builder();
        if (!TextUtils.isEmpty(scheme)) {
            builder.scheme(scheme);
        } else {
            builder.scheme(uri.getScheme());
        }
        if (!TextUtils.isEmpty(host)) {
            builder.authority(host);
        } else {
            builder.authority(uri.getAuthority());
        }
        if (!TextUtils.isEmpty(path)) {
            // The origin url's path prefix is replaced by the configured path, both ending in "/".
            // For example, origin /a, uri path /a/b and path /x give /x/b. Only a leading occurrence
            // is swapped, and a uri path "/a" equal to the origin gives /x.
            Uri originUri = UrlUtils.parseUri(originUrl);
            String oldPath = originUri.getPath();
            // A missing origin path counts as "/", which every path starts with. For example, uri
            // path /b with path /x gives /x/b.
            if (oldPath == null) {
                oldPath = "/";
            }
            if (!oldPath.endsWith("/")) {
                oldPath = oldPath + "/";
            }

            String newPath = uri.getPath();
            if (newPath == null) {
                newPath = "/";
            }

            String addPath = path;
            if (addPath == null) {
                addPath = "/";
            }
            if (!addPath.endsWith("/")) {
                addPath = addPath + "/";
            }

            String result = newPath;
            // When neither case applies, for example origin /a and uri path /c/d, the uri path is
            // kept.
            if (newPath.startsWith(oldPath)) {
                result = addPath + newPath.substring(oldPath.length());
            } else if (oldPath.equals(newPath + "/")) {
                // The trailing slash added above is dropped, unless the configured path is just
                // "/".
                result = addPath.length() > 1 ? addPath.substring(0, addPath.length() - 1) : addPath;
            }

            builder.path(result);
        } else {
            builder.path(uri.getPath());
        }
        // Query handling is the same as in operate().
        operateParams(exper, bucketId, uri, builder);
        return builder.build();
    }
}
