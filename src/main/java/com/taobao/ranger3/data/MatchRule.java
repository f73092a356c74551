/*
 * Decides whether a page Uri's query parameters satisfy a list of per-key rules. init compacts the
 * rule array in place, findQuery returns the first rule with a given key, and match requires every
 * rule to accept the Uri.
 */
package com.taobao.ranger3.data;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.ranger3.biz.IDataObject;

import java.util.List;

/**
 * 参数匹配：每个 query 的参数值须在其 value 中；&lt;RANGER_EXIST&gt; 要求参数存在，&lt;RANGER_EMPTY&gt; 要求参数为空
 */
public class MatchRule implements IDataObject {

    public static class Query implements IDataObject {
        public String key;
        public List<String> value;

        boolean match(Uri uri) {
            // A rule with no allowed values accepts any Uri.
            if (value == null || value.isEmpty()) {
                return true;
            }
            String v = uri.getQueryParameter(key);
            // A missing parameter and an empty one are treated alike here.
            if (TextUtils.isEmpty(v)) {
                return value.contains("<RANGER_EMPTY>");
            }
            // Example: values ["a", "<RANGER_EXIST>"] accept ?k=b but reject a Uri without k.
            return value.contains(v) || value.contains("<RANGER_EXIST>");
        }
    }

    public Query[] query;

    /** 去掉无 key 的 query */
    public void init() {
        if (query == null) {
            return;
        }
        // Kept entries slide to the front and n counts them, so [q1, null, q2] ends as [q1, q2].
        int n = 0;
        for (Query q : query) {
            if (q != null && !TextUtils.isEmpty(q.key)) {
                query[n++] = q;
            }
        }
        if (n < query.length) {
            query = java.util.Arrays.copyOf(query, n);
        }
    }

    public Query findQuery(String key) {
        if (query != null) {
            for (Query q : query) {
                if (q != null && TextUtils.equals(key, q.key)) {
                    return q;
                }
            }
        }
        return null;
    }

    public boolean match(Uri uri) {
        if (query != null) {
            for (Query q : query) {
                // Null entries are skipped; an absent array matches every Uri.
                if (q != null && !q.match(uri)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(query);
    }
}
