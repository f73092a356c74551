// Stand-in for the mini-app engine (Ariver, a host this build has not): the suffix the engine adds to a web view's
// user agent.
package com.alibaba.ariver.engine.api;

public class EngineUtils {

    public static String getUserAgentSuffix() {
        return "AriverApp";
    }
}
