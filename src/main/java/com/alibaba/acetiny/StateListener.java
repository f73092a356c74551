/*
 * Callback interface that reports a single boolean state change.
 */
package com.alibaba.acetiny;

import android.support.annotation.NonNull;

public interface StateListener {
    public void onStateChanged(@NonNull boolean status);
}
