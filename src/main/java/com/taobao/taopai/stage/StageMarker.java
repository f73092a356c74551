/*
 * Empty marker interface with no members; types opt in by implementing it.
 */
package com.taobao.taopai.stage;

public interface StageMarker {}
