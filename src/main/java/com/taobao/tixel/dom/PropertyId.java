package com.taobao.tixel.dom;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that names a node property.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PropertyId {
}
