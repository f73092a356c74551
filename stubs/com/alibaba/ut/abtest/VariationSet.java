// Stand-in for the A/B-test SDK's VariationSet: the variations of the group a user falls in, by name.
package com.alibaba.ut.abtest;

import java.util.HashMap;
import java.util.Map;

public class VariationSet {

    private final Map<String, Variation> mVariations = new HashMap<>();

    public int size() {
        return mVariations.size();
    }

    public Variation getVariation(String name) {
        return mVariations.get(name);
    }
}
