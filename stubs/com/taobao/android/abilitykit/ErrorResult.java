// Stand-in for the ability kit (the host that runs an ability for a DinamicX or web caller): a failed run: its error, and whether the caller's callback is still told.
package com.taobao.android.abilitykit;

public class ErrorResult extends ExecuteResult implements AbilityErrorResult {
    public final ExecuteError error;
    public final boolean callback;

    public ErrorResult(ExecuteError error, boolean callback) {
        this.error = error;
        this.callback = callback;
    }

    @Override
    public boolean isError() {
        return true;
    }

    @Override
    public ExecuteError getError() {
        return error;
    }
}
