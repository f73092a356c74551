/*
 * Turns each non-null R4 gray bucket of the deploy data into a filled R4Gray, keeping bucket
 * order.
 */
package tb;

import com.taobao.ranger3.biz.DeployData;
import com.taobao.ranger3.data.Bucket;
import com.taobao.ranger3.data.R4Gray;

import java.util.ArrayList;
import java.util.List;

public class R4GrayBuilder {

    public static List<R4Gray> build(DeployData dd) {
        List<R4Gray> list = new ArrayList<>();
        for (Bucket bucket : dd.r4Grays()) {
            // Null buckets are skipped, so the list can be shorter.
            if (bucket != null) {
                list.add(new R4Gray().<R4Gray>fill(bucket));
            }
        }
        return list;
    }
}
