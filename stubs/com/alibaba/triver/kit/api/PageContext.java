// Stand-in for the mini-app engine (Triver kit, a host this build has not): the page a title bar is bound to, under the
// kit's older name; PageContext2 is one.
package com.alibaba.triver.kit.api;

public interface PageContext {
}
