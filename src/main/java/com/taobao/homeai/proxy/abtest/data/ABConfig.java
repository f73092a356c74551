/*
 * Serializable description of one A/B experiment: experiment and release ids, business and test
 * names, watched page names, an activation-time condition and a list of weighted buckets. The
 * constructor leaves `buckets` null, so the list must be supplied afterwards through `setBuckets`.
 * Each `Bucket` holds its own variable map and can point back to its owning config.
 */
package com.taobao.homeai.proxy.abtest.data;

import android.support.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

@Keep
public class ABConfig implements Serializable {

    public static transient volatile/* synthetic */ IpChange $ipChange;

    @Keep
    public static class Bucket implements Serializable {
        public static transient volatile/* synthetic */ IpChange $ipChange;

        public int weight;
        /**
         * 桶id
         */
        public long id;
        /**
         * 桶名，不作为唯一标识建，id作为唯一标识，name做为人类可读的说明（本字段可不使用）
         */
        public String name;
        /**
         * 桶包含的变量集
         */
        public Map<String, Object> variations;
        /**
         * Not set by the constructor. Being weak, it does not keep the owning config alive through
         * a bucket that is still reachable.
         */
        public WeakReference<ABConfig> abConfig;

        public Bucket(long id, String name, Map<String, Object> variations, int weight) {
            this.weight = weight;
            this.id = id;
            this.name = name;
            // The caller's map is stored as given, not copied, so later changes made by the caller
            // show through.
            this.variations = variations;
        }
    }

    /**
     * 实验id，标识某一个实验
     */
    public long experimentId;

    /**
     * 实验版本id
     */
    public long releaseId;

    /**
     * 业务标识
     */
    public String business;
    /**
     * 测试标识
     */
    public String testName;
    /**
     * 监控的页面,可不使用
     */
    public List<String> utPageNames;
    /**
     * 桶/分组，配置为数组/列表
     */
    public List<Bucket> buckets;

    public ABCondition conditions;

    public ABConfig(long experimentId, long releaseId,
                    String business, String testName, List<String> utPageNames,
                    ABCondition conditions) {
        this.experimentId = experimentId;
        this.releaseId = releaseId;
        this.business = business;
        this.testName = testName;
        this.utPageNames = utPageNames;
        // `buckets` is not assigned here and stays null until `setBuckets` is called.
        this.conditions = conditions;
    }


    public void setBuckets(List<Bucket>buckets) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setBuckets.(Ljava/util/List;)V", new Object[]{this, buckets});
            return;
        }
        // Replaces the reference without copying; passing null clears the buckets.
        this.buckets=buckets;
    }

    public static class ABCondition implements Serializable {
        public static transient volatile/* synthetic */ IpChange $ipChange;

        /**
         * 应用激活时间条件
         */
        public long deviceActiveTime;
    }
}
