/*
 * Serves a Logger chosen from two slots filled through the nested Builder, preferring the primary
 * one.
 */
package com.taobao.pha.core;

// 默认的Logger Provider
public class DefaultLoggerProvider implements LoggerProvider {
  private Logger primaryLogger;
  private Logger fallbackLogger;

  // 优先返回 primaryLogger，未设置时返回 fallbackLogger
  @Override
  public Logger getLogger() {
    return this.primaryLogger != null ? this.primaryLogger : this.fallbackLogger;
  }

  // Builder Pattern
  public static class Builder {
    // product 代表最终生成的对象
    private DefaultLoggerProvider product;

    public Builder() {
      product = new DefaultLoggerProvider();
    }

    // 设置主logger
    public Builder setPrimaryLogger(Logger logger) {
      product.primaryLogger = logger;
      return this;
    }

    // 设置 fallback logger
    public Builder setFallbackLogger(Logger logger) {
      this.product.fallbackLogger = logger;
      return this;
    }


    /**
     * Returns the one instance the builder has been filling, so setters called after build still
     * change that same provider.
     */
    public DefaultLoggerProvider build() {
      return this.product;
    }
  }
}
