package com.taobao.tixel.api.tracking;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that is one of ErrorCodeMapper's unified error codes.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface UnifiedErrorCode {
}
