/*
 * Looks up the "bucket" variation of an A/B experiment through UTABTest and returns its string
 * value.
 */
package com.taobao.taobaoavsdk.widget.extra;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;

import app.support.BucketProvider;

public class AbTestBucketProvider implements BucketProvider {

    @Override
    public String getBucket(String experimentCode, String dimensionName) {
        try {
            VariationSet variationSet = UTABTest.activate(experimentCode, dimensionName);
            if (variationSet != null && variationSet.size()>0 ) {
                Variation variation = variationSet.getVariation("bucket");
                if ( variation != null ) {
                    return variation.getValueAsString("bucket");
                }
            }
        }
        catch ( Throwable exception ) {
        }
        // An empty string means no bucket: the variation set was empty, there was no "bucket"
        // variation, or the lookup threw any Throwable.
        return "";
    }

}
