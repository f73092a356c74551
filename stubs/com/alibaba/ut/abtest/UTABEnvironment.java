// Stand-in for the A/B-test SDK's server tiers.
package com.alibaba.ut.abtest;

public enum UTABEnvironment {
    Product,
    Prepare,
    Daily
}
