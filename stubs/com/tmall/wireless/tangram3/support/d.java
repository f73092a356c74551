// Stand-in for the Tangram3 card layout engine: com.tmall.wireless.tangram3.support.d.
package com.tmall.wireless.tangram3.support;

public class d {
}
