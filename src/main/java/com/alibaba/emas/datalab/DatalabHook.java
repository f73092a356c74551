/*
 * Empty interface with no methods, only usable as a type marker.
 */
package com.alibaba.emas.datalab;

public interface DatalabHook {
}
