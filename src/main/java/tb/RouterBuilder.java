/*
 * Builds either the single page router, or one router per page-router bucket, keyed by experiment
 * id.
 */
package tb;

import com.taobao.ranger3.biz.DeployData;
import com.taobao.ranger3.data.Bucket;
import com.taobao.ranger3.data.Router;

import java.util.TreeMap;

public class RouterBuilder {

    public static Router build(DeployData dd) {
        return new Router().fill(dd.pageRouter);
    }

    /** 按实验 id 排序；无实验 id 的分桶略过 */
    public static TreeMap<Long, Router> buildAll(DeployData dd) {
        TreeMap<Long, Router> map = new TreeMap<>();
        for (Bucket bucket : dd.pageRouters()) {
            if (bucket != null && bucket.expId != null) {
                // A later bucket with the same expId replaces the router of an earlier one.
                map.put(bucket.expId, new Router().<Router>fill(bucket));
            }
        }
        return map;
    }
}
