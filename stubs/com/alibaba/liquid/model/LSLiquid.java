// Stand-in for the Liquid SDK's parsed page: its plugins.
package com.alibaba.liquid.model;

import java.util.ArrayList;
import java.util.List;

public class LSLiquid {
    public List<LSPlugin> plugins = new ArrayList<>();
}
