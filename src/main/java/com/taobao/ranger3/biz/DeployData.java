/*
 * Holds one page's deploy settings as parsed from the reply: single buckets for the page's test,
 * gray and routing, plus lists of routers, AB tests and gray buckets. The three list accessors
 * return a fresh empty list when the field is null, so callers can iterate without checks, but
 * adding to that empty list leaves the field null.
 */
package com.taobao.ranger3.biz;

import com.taobao.ranger3.data.Bucket;

import java.util.ArrayList;
import java.util.List;

/**
 * deploy 接口下发的单个页面前置配置；实验的 id 与名称在各分桶的 expId、expName 中
 */
public class DeployData implements IDataObject {
    public String pageId;
    public String pageDes;
    public String pageName;
    public String url;
    public String expType;
    public Bucket bucket;
    public Bucket grayBucket;
    public Bucket pageRouter;
    public Bucket pathRouter;
    public List<Bucket> pageRouters;
    public List<Bucket> r4Abtests;
    public List<Bucket> r4Grays;

    public List<Bucket> pageRouters() {
        return pageRouters == null ? new ArrayList<Bucket>() : pageRouters;
    }

    public List<Bucket> r4Abtests() {
        return r4Abtests == null ? new ArrayList<Bucket>() : r4Abtests;
    }

    public List<Bucket> r4Grays() {
        return r4Grays == null ? new ArrayList<Bucket>() : r4Grays;
    }
}
