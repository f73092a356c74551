// Stand-in for the Tangram3 card layout engine: com.tmall.wireless.tangram3.support.c.
package com.tmall.wireless.tangram3.support;

public class c {
}
