package com.taobao.wopccore.wopcsdk.h5.plugin;

/** The old pages' mtop call: how its answer goes back (an event for an asynchronous call). */
public class OldWopcMtopPlugin {

    public static class MtopApiParam {
        public boolean isAsync;
        public String eventName;
    }
}
