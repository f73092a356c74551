/*
 * Builds and queries a tree that narrows a page's experiments by one URL query parameter per
 * level, so a URI lookup returns only experiments whose match rules could fit it. The public build
 * picks the rule key with the most distinct values and creates a root; each inner node groups its
 * experiments by that key's values and recursively builds children for the exist, empty and other
 * markers and for each literal value. Leaves keep a plain list, and get walks the tree with the
 * URI, concatenating leaf lists.
 */
package com.taobao.ranger3.index;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.ranger3.data.ExperData;
import com.taobao.ranger3.data.MatchRule;
import com.taobao.ranger3.data.Page;
import com.taobao.ranger3.util.ApiRequester;
import com.taobao.ranger3.util.RangerLogger;
import com.taobao.ranger3.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import tb.IoUtils;
import tb.RangerConfig;

public class ParamIndex<T extends ExperData> {
    /**
     * indexKey is the parameter an inner node splits on and stays null on leaves.
     */
    public String       indexKey;
    public String       parentValue;
    public int          level;
    /**
     * Non-null only on leaves, which is how get tells leaves from inner nodes.
     */
    public List<T>      values;
    /**
     * Children keyed by literal parameter value; exist, empty and other may be null when that
     * group had no experiments.
     */
    public HashMap<String, ParamIndex<T>>   indexData;
    public ParamIndex<T> exist;
    public ParamIndex<T> empty;
    public ParamIndex<T> other;

    public static <T extends ExperData> ParamIndex<T> build(Page page, Collection<T> exps) {
       try {
            // The same threshold bounds both the experiment count and the distinct-value count:
            // with threshold 20, 19 experiments give no index, and so do 30 experiments whose
            // richest key has only 12 values, so callers must handle null.
            int threshold = RangerConfig.n();
            if (exps == null || exps.size() < threshold) {
                return null;
            }
            String bestParam = getMaxKey(exps, threshold);
            if (bestParam == null) {
                return null;
            }
            return new ParamIndex<T>(page, bestParam, exps, bestParam, 1);
        } catch (Throwable throwable) {
            ApiRequester.trackError("ParamIndex.build", page.url, throwable);
            RangerLogger.e(IoUtils.getStackTrace(throwable));
            return null;
        }
    }

    /**
     * Unlike the public build, a small or unsplittable group becomes a leaf rather than null, so
     * its experiments stay reachable; only a null or empty group yields null.
     */
    private static <T extends ExperData> ParamIndex<T> build(Page page, Collection<T> exps, int level, String parentValue) {
        try {
            int threshold = RangerConfig.n();
            if (exps == null || exps.isEmpty()) {
                return null;
            }
            if (exps.size() >= threshold) {
                String bestParam = getMaxKey(exps, threshold);
                if (bestParam == null) {
                    return new ParamIndex(page, exps, parentValue, level);
                }
                else {
                    return new ParamIndex(page, bestParam, exps, parentValue, level);
                }
            }
            return new ParamIndex(page, exps, parentValue, level);
        } catch (Throwable throwable) {
            ApiRequester.trackError("ParamIndex.build", page.url, throwable);
            RangerLogger.e(IoUtils.getStackTrace(throwable));
            return null;
        }
    }

    public ParamIndex() {
    }

    public ParamIndex(Page page, Collection<T> exps, String parentValue, int level) {
        this.indexKey = null;
        this.parentValue = parentValue;
        this.level = level;
        values = new ArrayList<T>(exps);
        indexData = null;
        exist = null;
        empty = null;
        other = null;
    }

    private ParamIndex(Page page, String indexParam, Collection<T> exps, String parentValue, int level) {
        this.indexKey = indexParam;
        this.parentValue = parentValue;
        this.level = level;
        values = null;
        if (level < 2) {
            RangerLogger.b("页面" + page.pageId + " 实验较多(" + exps.size() + "个)，用 " + indexParam + " 参数建立参数索引");
        }
        else {
            RangerLogger.b("> " + ("<RANGER_EXIST>".equals(parentValue) ? "当值存在时" : ("<RANGER_EMPTY>".equals(parentValue) ? "当值不存在时" : "当值不匹配时")) + "实验仍然较多(" + exps.size() + "个)，用 " + indexParam + " 参数建立" + level + "级参数索引");
        }
        HashMap<String, List<T>> group = groupExpers(indexParam, exps);
        // Fewer than two groups means the key does not separate these experiments, so the node
        // becomes a leaf holding them all.
        if (group.size() < 2) {
            values = new ArrayList<T>(exps);
            indexData = null;
            exist = null;
            empty = null;
            other = null;
            return;
        }
        // Marker groups are removed first so the loop below builds children only for literal
        // values.
        Collection<T> existExp = group.remove("<RANGER_EXIST>");
        exist = buildChild(page, existExp, exps.size(), level + 1, "<RANGER_EXIST>");
        Collection<T> emptyExp = group.remove("<RANGER_EMPTY>");
        empty = buildChild(page, emptyExp, exps.size(), level + 1, "<RANGER_EMPTY>");

        Collection<T> otherExp = group.remove("<RANGER_OTHER>");
        other = build(page, otherExp, level + 1, "<RANGER_OTHER>");

        indexData = new HashMap<String, ParamIndex<T>>();
        for (Map.Entry<String, List<T>> entry : group.entrySet()) {
            ParamIndex<T> sub = buildChild(page, entry.getValue(), exps.size(), level + 1, entry.getKey());
            if (sub != null) {
                indexData.put(entry.getKey(), sub);
            }
        }
    }

    /**
     * If a group is as large as its parent, for example all 10 of 10 experiments share one value,
     * getMaxKey would pick the same key again and recurse endlessly, so the group becomes a leaf
     * at once.
     */
    private static <T extends ExperData> ParamIndex<T> buildChild(Page page, Collection<T> sub, int parentSize, int level, String parentValue) {
        if (sub != null && sub.size() >= parentSize) {
            return new ParamIndex<T>(page, sub, parentValue, level);
        }
        return build(page, sub, level, parentValue);
    }

    /**
     * An experiment listing values a and b for the key is passed under both; one with no rule, no
     * query list, no matching query or a null or empty value list goes under the other marker.
     * Null experiments are skipped.
     */
    private HashMap<String, List<T>> groupExpers(String indexParam, Collection<T> exps) {
        HashMap<String, List<T>> map = new HashMap<String, List<T>>();
        for (T exp : exps) {
            if (exp == null) {
                continue;
            }
            boolean added = false;
            if (exp.bucket != null
                && exp.bucket.matchRule() != null
                && exp.bucket.matchRule().query != null) {
                MatchRule.Query query = exp.bucket.matchRule().findQuery(indexParam);
                if (query != null && query.value != null) {
                    for (String value : query.value) {
                        JsonUtils.a(map, value, exp);
                        added = true;
                    }
                }
            }
            // experiments without a value for the key fall into the "other" group
            if (!added) {
                JsonUtils.a(map, "<RANGER_OTHER>", exp);
            }
        }
        return map;
    }

    /**
     * Unions each key's values across all experiments and remembers the key whose set was largest
     * when it last grew, so on a tie the first key to reach that size wins. With threshold 3,
     * rules id=[1,2] and id=[3] give id three values and it is returned.
     */
    private static String getMaxKey(Collection<? extends ExperData> exps, int threshold) {
        String key = "";
        int count = 0;
        HashMap<String, HashSet<String>> map = new HashMap<String, HashSet<String>>();
        for (ExperData exp : exps) {
            if (exp == null || exp.bucket == null || exp.bucket.matchRule() == null || exp.bucket.matchRule().query == null) {
                continue;
            }
            for (MatchRule.Query query : exp.bucket.matchRule().query) {
                if (query == null || TextUtils.isEmpty(query.key) || query.value == null || query.value.isEmpty()) {
                    continue;
                }
                HashSet<String> values = map.get(query.key);
                if (values == null) {
                    values = new HashSet<String>();
                    map.put(query.key, values);
                }
                values.addAll(query.value);
                if (values.size() > count) {
                    count = values.size();
                    key = query.key;
                }
            }
        }
        if (count < threshold) {
            return null;
        }
        return key;
    }

    /**
     * A leaf returns its stored list itself. An inner node merges the empty or exist branch with
     * the matching value child, if any, and other. For ?id=5 it returns the exist results plus
     * the "5" child and other. An experiment can therefore appear twice.
     */
    public List<T> get(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (values != null) {
            return values;
        }
        String pv = uri.getQueryParameter(this.indexKey);
        List<T> list = new ArrayList<T>();
        // An absent or empty parameter follows the empty branch, any non-empty value the exist
        // branch; either is added on top of the value child below.
        if (TextUtils.isEmpty(pv)) {
            if (empty != null) {
                list.addAll(empty.get(uri));
            }
        }
        else {
            if (exist != null) {
                list.addAll(exist.get(uri));
            }
        }
        // Only a child built under exactly this value matches, since this is a plain map lookup.
        ParamIndex sub = indexData.get(pv);
        if (sub != null) {
            list.addAll(sub.get(uri));
        }
        // Other results are always appended, since those experiments set no value for this key.
        if (other != null) {
            list.addAll(other.get(uri));
        }
        return list;
    }
}
