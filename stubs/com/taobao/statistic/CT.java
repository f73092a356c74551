// Stand-in for the TBS control types a click is tracked under.
package com.taobao.statistic;

public enum CT {
    Button
}
