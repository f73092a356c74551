// Stand-in for the PopLayer popup SDK: the tracking record of one pop (its checks and timings as reported, why it was
// lost, the user's result and the values that the layer adds for its report).
package com.alibaba.poplayer.track.module;

import com.alibaba.fastjson.JSONObject;

public class OnePopModule extends a_2 {

    public enum OnePopLoseReasonCode {
        ConfigCheckFail, OnViewJSClose, OnViewErrorClose, OnViewPageSwitchClose, other
    }

    /** m: reported, n: process reported, o: error reported. */
    public boolean m;
    public boolean n;
    public boolean o;
    public String p;
    public String q;
    public String r;
    public String s;
    /** "true" when the pop is not to be reported. */
    public String t;
    public String u;
    public int v;
    public String w;
    public String x;
    public String y;
    public String z;
    public String A;
    public String B;
    public String C;
    public String D;
    public String E;
    public String F;
    public String G;
    public String H;
    public String I;
    /** How long the pop stood, in milliseconds. */
    public String J;
    public String K;
    public String L;
    public String M;
    public String N;
    public String O;
    public String P;
    public String Q;
    public String R;
    public String S;
    public String T;
    public String U;
    public OnePopLoseReasonCode V;
    /** The sub-reason of the loss, the error message and the error info. */
    public String W;
    public String X;
    public String Y;
    public String Z;
    public String aa;
    public String ab;
    /** The user's result, or who claimed or closed the module. */
    public String ac;
    public String ad;
    public long ae;
    /** When the pop started, on the elapsed-time clock. */
    public long ao;
    public boolean ap;
    public String ar;
    public String as;
    public final JSONObject at = new JSONObject();

    private int jumpTimes;
    private String jumpUrl;

    public void recordJump(String url) {
        jumpTimes++;
        jumpUrl = url;
    }

    public int a() {
        return jumpTimes;
    }

    public String b() {
        return jumpUrl;
    }
}
