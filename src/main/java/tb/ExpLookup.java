/*
 * Looks an experiment up by id across every page in RangerData's page map. Each public lookup
 * passes find a Field that picks one candidate from a page, either a fixed field or a search of
 * one of the page's lists by id. find walks the pages in the map's iteration order and returns the
 * first candidate that is(expId) confirms, or null when no page holds one.
 */
package tb;

import com.taobao.ranger3.data.ExperData;
import com.taobao.ranger3.data.Page;
import com.taobao.ranger3.data.RangerData;

/**
 * 在本地页面中按实验 id 查找各类实验：b 定向，c ABTest，d 流量枢纽，e R4 ABTest，f R4 灰度，g 路径枢纽
 */
public class ExpLookup {

    /**
     * Gets the id as well as the page, so the list lookups (routerExps, r4ABTests, r4Grays) can
     * search by it.
     */
    private interface Field {
        ExperData in(Page page, Long expId);
    }

    private static ExperData find(Long expId, Field field) {
        for (Page page : RangerData.GetPages().pages.values()) {
            ExperData e = field.in(page, expId);
            // The fixed fields (grayExp, detail, pathExp) ignore the id, so each candidate must be
            // checked; a page whose field holds another experiment is skipped and the search goes
            // on.
            if (e != null && e.is(expId)) {
                return e;
            }
        }
        return null;
    }

    public ExperData b(Long expId) {
        return find(expId, new Field() {
            public ExperData in(Page page, Long id) {
                return page.grayExp;
            }
        });
    }

    public ExperData c(Long expId) {
        return find(expId, new Field() {
            public ExperData in(Page page, Long id) {
                return page.detail;
            }
        });
    }

    public ExperData d(Long expId) {
        return find(expId, new Field() {
            public ExperData in(Page page, Long id) {
                return page.find(page.routerExps(), id);
            }
        });
    }

    public ExperData e(Long expId) {
        return find(expId, new Field() {
            public ExperData in(Page page, Long id) {
                return page.find(page.r4ABTests, id);
            }
        });
    }

    public ExperData f(Long expId) {
        return find(expId, new Field() {
            public ExperData in(Page page, Long id) {
                return page.find(page.r4Grays, id);
            }
        });
    }

    public ExperData g(Long expId) {
        return find(expId, new Field() {
            public ExperData in(Page page, Long id) {
                return page.pathExp;
            }
        });
    }
}
