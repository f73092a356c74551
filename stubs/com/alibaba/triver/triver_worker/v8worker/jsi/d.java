// Stand-in for the mini-app engine (Triver, a host this build has not): a page's JSI (V8) script worker. No script
// engine runs here, so none is made.
package com.alibaba.triver.triver_worker.v8worker.jsi;

public class d {
}
