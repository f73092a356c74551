// Stand-in for the ability kit (the host that runs an ability for a DinamicX or web caller): the parameters of one ability run (a JSON object).
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

public class ActivityComponent extends JSONObject {
}
