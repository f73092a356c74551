/*
 * Keeps one process-wide, static map from a URL pattern to a fragment instance.
 */
package com.taobao.tphome.homepage;

import java.util.HashMap;

import me.yokeyword.fragmentation.ISupportFragment;

public class FragmentRegistry {
    public static HashMap<String, ISupportFragment> fragmentsByUrl = new HashMap<>();
}
