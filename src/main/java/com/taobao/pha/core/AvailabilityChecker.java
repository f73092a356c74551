/*
 * Contract for a check that reports, as a boolean, whether something is available.
 */
package com.taobao.pha.core;

public interface AvailabilityChecker {
  boolean isAvailable();
}
