/*
 * Supplies the Logger in use; PhaRuntime falls back to its own provider.
 */
package com.taobao.pha.core;

public interface LoggerProvider {
  Logger getLogger();
}
