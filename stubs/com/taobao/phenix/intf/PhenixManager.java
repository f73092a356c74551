// Stand-in for Phenix's preload manager (com.taobao.phenix.intf.PhenixManager): preloading fetches
// each image through the load builder, which warms nothing here but does the fetch.
package com.taobao.phenix.intf;

import java.util.ArrayList;
import java.util.List;

public class PhenixManager {
    private static final PhenixManager INSTANCE = new PhenixManager();

    public static PhenixManager instance() {
        return INSTANCE;
    }

    public void prepare() {
    }

    public Preload preload(String bizName, List<String> urls) {
        return new Preload(urls);
    }

    public static class Preload {
        private final List<String> urls;

        Preload(List<String> urls) {
            this.urls = new ArrayList<>(urls);
        }

        public void fetch() {
            for (String url : urls) {
                Phenix.instance().load(url).fetch();
            }
        }
    }
}
