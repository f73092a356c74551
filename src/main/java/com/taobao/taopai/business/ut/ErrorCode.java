package com.taobao.taopai.business.ut;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a string that is a taopai error id (the "d" of an error report).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCode {
}
