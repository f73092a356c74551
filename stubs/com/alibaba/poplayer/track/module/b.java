// Stand-in for the PopLayer popup SDK: the tracking record of the pages a user went through after a pop's jump (up to
// seven pages with their urls, and the time spent on the first six).
package com.alibaba.poplayer.track.module;

public class b extends a_2 {

    /** Whether it was reported already. */
    public boolean M;
    public long I;
    public int m;
    public String n;
    public String o;
    public String p;
    public String q;
    public String r;
    public String s;
    public String t;
    public String u;
    public String v;
    public String w;
    public String x;
    public String y;
    public String z;
    public String A;
    public long B;
    public long C;
    public long D;
    public long E;
    public long F;
    public long G;
}
