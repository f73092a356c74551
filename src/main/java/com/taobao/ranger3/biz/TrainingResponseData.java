/*
 * Test-experiment reply content: page settings, test buckets, the experiment and the active
 * bucket's id.
 */
package com.taobao.ranger3.biz;

import com.taobao.ranger3.data.Bucket;
import com.taobao.ranger3.data.Exper;

public class TrainingResponseData implements IDataObject {
    public DeployData[] pages;
    public Bucket[] trainingBuckets;
    public Exper exp;
    public String trainingActiveBucketId;
}
