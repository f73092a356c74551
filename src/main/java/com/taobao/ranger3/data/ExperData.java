/*
 * Pairs an experiment with its bucket and supplies the id check, text search, fill and label that
 * the subclasses share.
 */
package com.taobao.ranger3.data;

import com.taobao.ranger3.biz.IDataObject;

/**
 * 一个实验与它命中的分桶
 */
public class ExperData implements IDataObject {
    public Exper exp;
    public Bucket bucket;

    public boolean is(Long expId) {
        // False when either id is null, so a null expId never matches.
        return exp != null && expId != null && expId.equals(exp.expId);
    }

    /** 实验或分桶的 id、名称包含 key */
    public boolean searchFilter(String key) {
        // Matches a substring of the experiment id (turned to text), experiment name, bucket id or
        // bucket name; null fields are skipped.
        return exp != null && (String.valueOf(exp.expId).contains(key) || (exp.name != null && exp.name.contains(key)))
                || bucket != null && ((bucket.bucketId != null && bucket.bucketId.contains(key))
                || (bucket.name != null && bucket.name.contains(key)));
    }

    /** 以 bucket 及其实验填充 */
    public <T extends ExperData> T fill(Bucket bucket) {
        this.bucket = bucket;
        this.exp = Exper.of(bucket);
        // Returns this cast to the caller's type, so new Gray().fill(b) can be assigned straight
        // to a Gray.
        return (T) this;
    }

    @Override
    public String toString() {
        // Example: experiment A[7] with bucket B[x] gives "A[7] - B[x]"; a missing part adds
        // nothing.
        return (exp == null ? "" : exp.name + "[" + exp.expId + "]") + (bucket == null ? "" : " - " + bucket.name + "[" + bucket.bucketId + "]");
    }
}
