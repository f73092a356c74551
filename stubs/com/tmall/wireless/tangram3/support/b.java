// Stand-in for the Tangram3 card layout engine: com.tmall.wireless.tangram3.support.b.
package com.tmall.wireless.tangram3.support;

public class b {
}
