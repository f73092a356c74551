// Stand-in for the PopLayer popup SDK: the base of a pop's tracking records (ids, page, trigger, scene, biz and the
// config version, all as reported).
package com.alibaba.poplayer.track.module;

public class a_2 {

    /** a: uuid (index id in a pop record), b: index id (uuid in a pop record), c_3: page name, d: page url. */
    public String a;
    public String b;
    public String c_3;
    public String d;
    /** e: trigger event, f: scene id, g: biz id, h: config version, i: embed, j: trace id, k: main process, l: A/B group. */
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public String k;
    public String l;
}
