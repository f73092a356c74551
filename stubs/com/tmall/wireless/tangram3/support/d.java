// Stand-in for the Tangram3 card layout engine: the layout monitor service.
package com.tmall.wireless.tangram3.support;

public class d {
}
