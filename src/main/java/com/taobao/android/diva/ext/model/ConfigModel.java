package com.taobao.android.diva.ext.model;

import java.util.List;

/**
 * An item's panorama rule from the config: turn it off everywhere, on the listed device models, below
 * an Android level, below an amount of memory (in thousands of the memory reading), or on a CPU not in
 * the white list.
 */
public class ConfigModel {
    public boolean degradeAll;
    public List<String> device;
    public int os;
    public Hardware hardware;
    public List<String> whiteCpuList;

    public static class Hardware {
        public int mem;
    }
}
