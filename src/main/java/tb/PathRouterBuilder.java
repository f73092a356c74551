/*
 * Builds a Router filled from the deploy data's pathRouter.
 */
package tb;

import com.taobao.ranger3.biz.DeployData;
import com.taobao.ranger3.data.Router;

public class PathRouterBuilder {

    public static Router build(DeployData dd) {
        return new Router().fill(dd.pathRouter);
    }
}
