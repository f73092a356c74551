// Stand-in for the Phenix image SDK: the ticket of a running fetch, which may be cancelled.
package com.taobao.phenix.intf;

public class c {

    volatile boolean cancelled;

    /** Cancels the fetch: its listeners hear nothing more. */
    public void a() {
        cancelled = true;
    }
}
