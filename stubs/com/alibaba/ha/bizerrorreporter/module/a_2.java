// Stand-in for the biz-error reporter's short-named report (BizErrorModule under its short field names):
// a type, b aggregation, c code, d detail, e version, f/g/h/j args, k throwable, l thread.
package com.alibaba.ha.bizerrorreporter.module;

public class a_2 {

    public String a;
    public AggregationType b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String j;
    public Throwable k;
    public Thread l;
}
