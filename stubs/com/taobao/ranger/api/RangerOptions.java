// Stand-in for the Ranger SDK's call options: the business that a call tracks its buckets under.
package com.taobao.ranger.api;

public class RangerOptions {
    public String bizName;
}
