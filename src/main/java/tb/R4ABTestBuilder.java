/*
 * Turns each non-null R4 A/B test bucket of the deploy data into a filled R4ABTest, in the order
 * the buckets come.
 */
package tb;

import com.taobao.ranger3.biz.DeployData;
import com.taobao.ranger3.data.Bucket;
import com.taobao.ranger3.data.R4ABTest;

import java.util.ArrayList;
import java.util.List;

public class R4ABTestBuilder {

    public static List<R4ABTest> build(DeployData dd) {
        List<R4ABTest> list = new ArrayList<>();
        for (Bucket bucket : dd.r4Abtests()) {
            // Null buckets are skipped, so the list can be shorter than the bucket list.
            if (bucket != null) {
                list.add(new R4ABTest().<R4ABTest>fill(bucket));
            }
        }
        return list;
    }
}
