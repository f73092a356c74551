/*
 * Names the kinds of experiment handled, each with a Chinese display label, and classifies an
 * experiment into one of them from a deployment payload, from a page's loaded experiments, or from
 * an id lookup. Each from overload tests its sources in a fixed order and returns the first match,
 * or null when none applies.
 */
package com.taobao.ranger3.util;

import com.taobao.ranger3.biz.DeployData;
import com.taobao.ranger3.data.Page;

import tb.ExpLookup;

public enum ExperType {
    abtest("ABTest"), gray("定向实验"), pageRouter("流量枢纽"), pathRouter("路径枢纽"), r4abtest("ABTest(R4)"), r4gray("灰度实验(R4)");

    /**
     * Display label returned by getChName.
     */
    private String chName;

    private ExperType(String chName) {
        this.chName = chName;
    }

    public String getChName() {
        return chName;
    }

    /**
     * An explicit expType string takes precedence, and both r4_multi and r4_solo map to r4abtest;
     * loadRet must not be null.
     */
    public static ExperType from(DeployData loadRet) {
        if ("gray".equals(loadRet.expType)) {
            return gray;
        }
        if ("abtest".equals(loadRet.expType)) {
            return abtest;
        }
        if ("r4_multi".equals(loadRet.expType)) {
            return r4abtest;
        }
        if ("r4_solo".equals(loadRet.expType)) {
            return r4abtest;
        }
        if ("r4_gray".equals(loadRet.expType)) {
            return r4gray;
        }

        // Without a recognized expType the type is inferred from which payload is present, in this
        // order, so data carrying both a grayBucket and a bucket is classified as gray.
        if (loadRet.grayBucket != null) {
            return gray;
        }
        else if (!loadRet.pageRouters().isEmpty()) {
            return pageRouter;
        }
        else if (loadRet.pathRouter != null) {
            return pathRouter;
        }
        else if (loadRet.bucket != null) {
            return abtest;
        }
        else if (!loadRet.r4Abtests().isEmpty()) {
            return r4abtest;
        }
        else if (!loadRet.r4Grays().isEmpty()) {
            return r4gray;
        }
        else {
            return null;
        }
    }

    /**
     * Compares the id with the page's single abtest, gray, path and router experiments, then
     * searches the R4 lists; if nothing matches but the page has routers, pageRouter is still
     * returned.
     */
    public static ExperType from(Page page, Long experId) {
        if (experId == null) {
            return null;
        }

        ExperType ret = null;
        if (page.detail != null && page.detail.exp != null && experId.equals(page.detail.exp.expId)) {
            ret = abtest;
        }
        else if (page.grayExp != null && page.grayExp.exp != null && experId.equals(page.grayExp.exp.expId)) {
            ret = gray;
        }
        else if (page.pathExp != null && page.pathExp.exp != null && experId.equals(page.pathExp.exp.expId)) {
            ret = pathRouter;
        }
        else if (page.routerExp != null && page.routerExp.exp != null && experId.equals(page.routerExp.exp.expId)) {
            ret = pageRouter;
        }
        else if (page.find(page.r4ABTests, experId) != null) {
            ret = r4abtest;
        }
        else if (page.find(page.r4Grays, experId) != null) {
            ret = r4gray;
        }
        else if (!page.routersIsEmpty()) {
            ret = pageRouter;
        }
        return ret;
    }

    /**
     * The first lookup method that returns non-null decides, in the order shown; an id none of
     * them returns a value for yields null.
     */
    public static ExperType from(Long experId, ExpLookup expLookup) {
        if (experId == null) {
            return null;
        }

        ExperType ret = null;
        if (expLookup.c(experId) != null) {
            ret = abtest;
        }
        else if (expLookup.b(experId) != null) {
            ret = gray;
        }
        else if (expLookup.d(experId) != null) {
            ret = pageRouter;
        }
        else if (expLookup.g(experId) != null) {
            ret = pathRouter;
        }
        else if (expLookup.e(experId) != null) {
            ret = r4abtest;
        }
        else if (expLookup.f(experId) != null) {
            ret = r4gray;
        }
        return ret;
    }
    
}
