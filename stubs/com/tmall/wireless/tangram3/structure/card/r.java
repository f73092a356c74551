// Stand-in for the Tangram3 card layout engine: com.tmall.wireless.tangram3.structure.card.r.
package com.tmall.wireless.tangram3.structure.card;

public class r {
}
