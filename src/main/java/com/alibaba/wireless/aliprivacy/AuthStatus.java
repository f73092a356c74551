/*
 * The status a callback reports for an authorization type or a permission.
 */
package com.alibaba.wireless.aliprivacy;

/**
 * authorization status
 */
public enum AuthStatus {
    GRANTED,
    SHOULD_SHOW_RATIONALE,
    FIRST_TIME_OR_NEVER_AGAIN,
    UNKNOWN
}
