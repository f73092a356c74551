/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.taobao.taopai.container.record;

public interface RecordObserver {
}
