/*
 * Makes a Gray filled from the deploy data's grayBucket.
 */
package tb;

import com.taobao.ranger3.biz.DeployData;
import com.taobao.ranger3.data.Gray;

public class GrayBuilder {

    public static Gray build(DeployData dd) {
        return new Gray().fill(dd.grayBucket);
    }
}
