// Stand-in for the ability kit (the host that runs an ability for a DinamicX or web caller): what an ability run
// returns, under the kit's other name; ExecuteResult is it.
package com.taobao.android.abilitykit;

public interface AbilityExecResult {
    boolean isError();

    /** Whether the run stops the caller's event chain. */
    boolean isInterrupt();
}
