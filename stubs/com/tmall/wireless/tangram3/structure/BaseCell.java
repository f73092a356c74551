// Stand-in for the Tangram3 card layout engine: com.tmall.wireless.tangram3.structure.BaseCell.
package com.tmall.wireless.tangram3.structure;

public class BaseCell {
}
