// Stand-in for the mini-app engine (Triver, a host this build has not): a preload job under its short name, the
// scheduler's PreloadJob with any result.
package com.alibaba.triver.kit.api.preload.core;

public interface a_2 extends PreloadJob<Object> {
}
