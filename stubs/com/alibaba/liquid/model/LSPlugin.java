// Stand-in for the Liquid SDK's page plugin: its name and data.
package com.alibaba.liquid.model;

import com.alibaba.fastjson.JSONObject;

public class LSPlugin {
    public String name;
    public JSONObject data;
}
