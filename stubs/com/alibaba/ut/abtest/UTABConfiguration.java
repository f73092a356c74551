// Stand-in for the A/B-test SDK's configuration and its builder (short-named setters as the callers use them).
package com.alibaba.ut.abtest;

public class UTABConfiguration {

    boolean debug;
    UTABEnvironment environment = UTABEnvironment.Product;
    UTABMethod method = UTABMethod.Pull;

    public static class Builder {

        private final UTABConfiguration mConfiguration = new UTABConfiguration();

        public Builder a(boolean debug) {
            mConfiguration.debug = debug;
            return this;
        }

        public Builder a(UTABEnvironment environment) {
            mConfiguration.environment = environment;
            return this;
        }

        public Builder a(UTABMethod method) {
            mConfiguration.method = method;
            return this;
        }

        public UTABConfiguration a() {
            return mConfiguration;
        }
    }
}
