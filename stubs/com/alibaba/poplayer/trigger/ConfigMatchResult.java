// Stand-in for the PopLayer popup SDK: the configs that an event found, and the indexes left to pre-process.
package com.alibaba.poplayer.trigger;

import java.util.ArrayList;
import java.util.List;

public class ConfigMatchResult {

    public final List<BaseConfigItem> readyToShows = new ArrayList<>();
    public List<String> preDealIndexIds = new ArrayList<>();
    public boolean popRightNow;
}
