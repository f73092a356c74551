// Stand-in for the Tangram3 card layout engine: a card type (r) whose cells a new page may replace.
package com.tmall.wireless.tangram3.structure.card;

public interface r {
}
